/*
 * Shows a date picker inside an alert dialog and hands the chosen date to a listener.
 * onCreateDialog inflates and binds the layout, reads the starting DateTime from the "DATA"
 * argument (or the current time) and seeds the picker from it. OK sends that DateTime with only
 * its date replaced, so the time of day is kept; Reset sends null; Cancel only closes. The
 * listener is set through setListener and is not kept in saved state, so a recreated instance
 * dismisses itself in onCreate.
 */
package ru.telledex.android.helpers.dialogs;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.joda.time.DateTime;

import ru.telledex.android.R;
import ru.telledex.android.interfaces.OnCompleteListener;

/**
 * Окно выбора даты.
 *
 */
public class DatePickerDialogFragment extends DialogFragment {

    private DateTime dateTime;

    private OnCompleteListener<DateTime> listener;

    @Bind(R.id.date_picker)
    DatePicker datePicker;

    @OnClick(R.id.btn_ok)
    void onOkClicked() {
        if (listener != null) {
            // DatePicker months run 0 to 11 and Joda months run 1 to 12, so picker month 0 becomes
            // January (1).
            listener.onComplete(dateTime.withDate(datePicker.getYear(), datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth()));
        }
        dismiss();
    }

    @OnClick(R.id.btn_reset)
    void onResetClicked() {
        if (listener != null) {
            listener.onComplete(null);
        }
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClicked() {
        dismiss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_datepicker, null);
        ButterKnife.bind(this, view);
        // getArguments() must have been set before showing; a missing "DATA" entry falls back to
        // the current time.
        dateTime = (DateTime) getArguments().getSerializable("DATA");
        if (dateTime == null) dateTime = DateTime.now();
        // The reverse month shift (-1) is applied here; the null listener means picker changes are
        // read only when OK is pressed.
        datePicker.init(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), null);

        return new AlertDialog.Builder(getActivity())
            .setView(view)
            .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On Lollipop and later in portrait the window gets a fixed 360 x 520 dp size; density
        // converts dp to pixels, e.g. density 2.0 gives 720 x 1040 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            float density = getResources().getDisplayMetrics().density;
            getDialog().getWindow().setLayout((int) (360 * density), (int) (520 * density));
        }
    }

    public void setListener(OnCompleteListener<DateTime> listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment would have no listener, so it closes instead of showing a picker
        // whose result nobody receives.
        if (savedInstanceState != null) dismiss();
    }
}
