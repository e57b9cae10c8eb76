/*
 * Runs a background thread that fetches a JSON array of file names from the server. It then
 * downloads each named file into a planograms folder under the app's files directory, posting
 * progress and a final result to the attached dialog fragment on the main thread. The running flag
 * stops overlapping loads, and cancel sets a flag checked between files. A recreated dialog must
 * call setDisplayFragment again, because posts made while it is null are dropped.
 */
package ru.telledex.android.helpers.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

import ru.telledex.android.App;
import ru.telledex.android.helpers.ConfigProvider;
import ru.telledex.android.helpers.logs.Logger;

/** Retained and view-less: downloads the planograms into the planograms folder. */
public class DownloadPlanogramsDataFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private DownloadPlanogramsDialogFragment displayFragment;
    private volatile boolean running;
    private volatile boolean cancelled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance, its flags and its thread's target alive across
        // configuration changes, so a new dialog can reattach instead of starting a second
        // download.
        setRetainInstance(true);
    }

    public void setDisplayFragment(DownloadPlanogramsDialogFragment displayFragment) {
        this.displayFragment = displayFragment;
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        cancelled = true;
    }

    public void load() {
        // A call made while a load is still in progress is ignored.
        if (running) {
            return;
        }
        running = true;
        // Clearing the flag stops a cancel from an earlier run from ending this one at once.
        cancelled = false;
        final String serverUrl = ConfigProvider.getServerUrl();
        final File dir = new File(App.getInstance().getFilesDir(), "planograms");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int downloaded = 0;
                int total = 0;
                try {
                    // If fetching or parsing the list fails, the outer catch runs with total still
                    // 0, so the final report is 0 of 0.
                    JSONArray names = new JSONArray(new String(get(serverUrl + "/api/planograms.json"), "UTF-8"));
                    total = names.length();
                    dir.mkdirs();
                    for (int i = 0; i < total && !cancelled; i++) {
                        // Progress is posted before each file, so the count is the number of files
                        // already attempted, e.g. 2 of 5 while the third downloads.
                        notifyDisplay(i, total, false);
                        // getName drops any directory part, so a listed "a/b.json" is fetched and
                        // saved as "b.json" directly in dir.
                        String name = new File(names.getString(i)).getName();
                        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                            out.write(get(serverUrl + "/planograms/" + name));
                            downloaded++;
                        } catch (IOException e) {
                            Logger.exception(DownloadPlanogramsDataFragment.class, e);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(DownloadPlanogramsDataFragment.class, e);
                }
                // A cancelled run sends no finished notice to the dialog.
                if (!cancelled) {
                    notifyDisplay(downloaded, total, true);
                }
                running = false;
            }
        }).start();
    }

    private byte[] get(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // Non-success statuses become IOExceptions, so callers handle them the same way as
            // network failures.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + ": " + url);
            }
            return response.body().bytes();
        }
    }

    private void notifyDisplay(final int count, final int total, final boolean finished) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (displayFragment == null) {
                    return;
                }
                if (finished) {
                    displayFragment.notifyFinished(count, total);
                } else {
                    displayFragment.notifyProgress(count, total);
                }
            }
        });
    }
}
