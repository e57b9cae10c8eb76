/*
 * Tests the date picker and planogram download dialogs on a KpiHierarchyActivity's fragment
 * manager, and collects every listener result in one list. show adds a dialog and drains the
 * looper so that the dialog is built. serve fills a temporary folder that the stub server exposes,
 * and download starts the download and waits for the given subtitle.
 */
package ru.telledex.android.helpers.dialogs;

import android.os.*;
import android.support.v4.app.*;
import android.view.View;
import android.widget.*;

import java.io.File;
import java.util.*;

import org.joda.time.DateTime;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

import ru.telledex.android.R;
import ru.telledex.android.activities.KpiHierarchyActivity;
import ru.telledex.android.interfaces.OnCompleteListener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.telledex.android.TestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * The temporary folder is the stub server's root, so each test serves its own files.
     */
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    private final FragmentManager manager = Robolectric.setupActivity(KpiHierarchyActivity.class).getSupportFragmentManager();
    private final List<Object> results = new ArrayList<>();

    /**
     * Each listener appends what it receives, so results holds all dialog outcomes in order.
     */
    private <T> OnCompleteListener<T> listener() {
        return new OnCompleteListener<T>() {
            @Override
            public void onComplete(T result) {
                results.add(result);
            }
        };
    }

    /**
     * Draining the looper lets the show transaction commit, so getDialog is built before its decor
     * view is returned.
     */
    private View show(DialogFragment dialog) {
        dialog.show(manager, "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    private View datePicker(DateTime date) {
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", date);
        dialog.setArguments(args);
        dialog.setListener(this.<DateTime>listener());
        return show(dialog);
    }

    @Test
    public void datePickerKeepsTheTimeAndResetsOrCancels() {
        View view = datePicker(new DateTime(2020, 5, 6, 14, 30));
        ((DatePicker) view.findViewById(R.id.date_picker)).updateDate(2021, 0, 2);
        // DatePicker months count from 0, so month 0 is January, and OK keeps the 14:30 of the
        // start date, giving 2021-01-02 14:30.
        click(view.findViewById(R.id.btn_ok));
        // Reset reports a null date.
        click(datePicker(null).findViewById(R.id.btn_reset));
        assertEquals(Arrays.asList(new DateTime(2021, 1, 2, 14, 30), null), results);
        view = datePicker(null);
        // With no date given, the picker opens on the current year.
        assertEquals(DateTime.now().getYear(), ((DatePicker) view.findViewById(R.id.date_picker)).getYear());
        // Cancel reports nothing and removes the dialog.
        click(view.findViewById(R.id.btn_cancel));
        assertEquals(2, results.size());
        assertNull(manager.findFragmentByTag("dialog"));
    }

    private Button download(String expected) throws Exception {
        DownloadPlanogramsDialogFragment dialog = new DownloadPlanogramsDialogFragment();
        dialog.setOnCompleteListener(this.<Boolean>listener());
        View view = show(dialog);
        click(view.findViewById(R.id.btn_ok));
        TextView text = (TextView) view.findViewById(R.id.loading_subtitle);
        await(() -> text.getText().toString().equals(expected));
        return (Button) view.findViewById(R.id.btn_cancel_download);
    }

    /** Serves the planograms; a folder among them fails to download. */
    private void serve(String... names) throws Exception {
        File planograms = server.newFolder("planograms");
        for (String name : names) {
            // A directory named folder is created instead of a file, so that its download fails.
            assertTrue(name.equals("folder") ? new File(planograms, name).mkdir() : new File(planograms, name).createNewFile());
        }
        server(server.getRoot());
    }

    @Test
    public void planogramsDownloadIntoTheFolder() throws Exception {
        serve("1", "2", "3");
        Button button = download("Загружено 3 из 3");
        assertEquals("Готово", button.getText());
        // All three files land in the app's planograms folder, and Done reports a null result.
        assertEquals(3, new File(button.getContext().getFilesDir(), "planograms").list().length);
        click(button);
        assertEquals(Collections.singletonList(null), results);
    }

    @Test
    public void failedPlanogramsAreCounted() throws Exception {
        serve("1", "2", "folder");
        assertEquals("Закрыть", download("Не загружено 1 из 3").getText());
        // A server that is started and stopped at once leaves the URL with nothing listening, so
        // no list loads and the count reads 0 of 0.
        server(server.getRoot()).stop(0);
        download("Загружено 0 из 0");
    }
}
