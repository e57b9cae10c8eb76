/*
 * Asks the user to confirm a planogram download, then shows its progress while a headless
 * DownloadPlanogramsDataFragment, kept in the fragment manager under a tag, does the work. OK
 * swaps the content view for the progress view, finds or creates that data fragment, attaches this
 * dialog to it and calls load; the data fragment then reports back through notifyProgress and
 * notifyFinished. When the dialog is recreated, onCreateDialog restores the progress bar from
 * saved state and reattaches to the data fragment, while onDestroy detaches it. Cancel-download
 * stops and removes the data fragment and passes null to the listener.
 */
package ru.telledex.android.helpers.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.telledex.android.R;
import ru.telledex.android.interfaces.OnCompleteListener;

/**
 * Окно загрузки планограмм с сервера
 *
 */
public class DownloadPlanogramsDialogFragment extends DialogFragment {

    private static final String PROGRESS = "progress";
    private static final String PROGRESS_MAX = "progress_max";
    /**
     * Tag used to find the same data fragment again after this dialog is recreated.
     */
    private static final String DATA_FRAGMENT_TAG = "data fragment";

    @Bind(R.id.progress_bar) ProgressBar progressBar;
    @Bind(R.id.loading_subtitle) TextView progressText;
    @Bind(R.id.btn_cancel) Button btnCancel;
    @Bind(R.id.btn_cancel_download) Button btnCancelDownload;
    @Bind(R.id.progress_layout) View progressView;
    @Bind(R.id.content_layout) View contentView;

    /**
     * Null until a download has been started or an existing data fragment has been found by tag.
     */
    private DownloadPlanogramsDataFragment dataFragment;

    private OnCompleteListener<Boolean> onCompleteListener;

    @OnClick(R.id.btn_cancel)
    void onCancelClicked() {
        dismiss();
    }

    @OnClick(R.id.btn_cancel_download)
    void onCancelDownloadClicked() {
        if (dataFragment != null) {
            // Retaining is switched off before removal so the removed fragment is not kept across
            // a configuration change.
            dataFragment.cancel();
            dataFragment.setRetainInstance(false);
            getFragmentManager().beginTransaction().remove(dataFragment).commit();
        }
        if (onCompleteListener != null) {
            // The listener gets null rather than a Boolean; this is the only place the dialog
            // calls it.
            onCompleteListener.onComplete(null);
        }
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    void onOkClicked() {
        contentView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        // An existing fragment under the tag is reused so only one is registered at a time.
        dataFragment = (DownloadPlanogramsDataFragment) getFragmentManager().findFragmentByTag(DATA_FRAGMENT_TAG);

        if (dataFragment == null) {
            dataFragment = new DownloadPlanogramsDataFragment();
            getFragmentManager().beginTransaction().add(dataFragment, DATA_FRAGMENT_TAG).commit();
        }

        // Attaching before load gives progress callbacks a dialog to update.
        dataFragment.setDisplayFragment(this);
        dataFragment.load();
    }

    void notifyProgress(int progress, int max) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // progress is a zero-based index, so the text shows progress + 1, e.g. progress 2 with max
        // 5 reads as item 3 of 5.
        progressText.setText(getString(R.string.message_planogram_downloading, progress + 1, max));
    }

    void notifyFinished(int downloadedPlanograms, int totalPlanograms) {
        progressBar.setVisibility(View.INVISIBLE);
        // With 8 of 10 downloaded the else branch reports 2 failures out of 10; either way the
        // relabelled button still runs onCancelDownloadClicked.
        if (downloadedPlanograms == totalPlanograms) {
            progressText.setText(getString(R.string.message_planograms_loaded, totalPlanograms, totalPlanograms));
            btnCancelDownload.setText(R.string.completed);
        } else {
            progressText.setText(getString(R.string.message_failed_to_load_planograms, totalPlanograms - downloadedPlanograms, totalPlanograms));
            btnCancelDownload.setText(R.string.close);
        }
    }

    public void setOnCompleteListener(OnCompleteListener<Boolean> onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_download_planograms, null);
        ButterKnife.bind(this, view);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();

        // Restores the values written in onSaveInstanceState, using the same +1 text formula as
        // notifyProgress.
        if (savedInstanceState != null) {
            int progress = savedInstanceState.getInt(PROGRESS);
            int max = savedInstanceState.getInt(PROGRESS_MAX);
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            progressText.setText(getString(R.string.message_planogram_downloading, progress + 1, max));
        } else {
            // Placeholder text (0 of 1) before any progress has been reported.
            progressText.setText(getString(R.string.message_planogram_downloading, 0, 1));
        }

        dataFragment = (DownloadPlanogramsDataFragment) getFragmentManager().findFragmentByTag(DATA_FRAGMENT_TAG);
        if (dataFragment != null) {
            dataFragment.setDisplayFragment(this);

            // Views switch only while a load is running; otherwise the confirmation content stays
            // visible even if a data fragment exists.
            if (dataFragment.isRunning()) {
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }
        }

        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press or an outside touch cannot close the dialog, so it closes only through its
        // buttons.
        setCancelable(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so a recreated dialog shows the same progress until the next callback arrives.
        outState.putInt(PROGRESS, progressBar.getProgress());
        outState.putInt(PROGRESS_MAX, progressBar.getMax());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataFragment != null) {
            // Detaching stops the data fragment from updating views of this destroyed instance.
            dataFragment.setDisplayFragment(null);
        }
    }
}
