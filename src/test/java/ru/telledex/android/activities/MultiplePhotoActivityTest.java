/*
 * Tests MultiplePhotoActivity as a report fragment opens it, using small JPEGs written with
 * ImageIO. The helpers launch it with preset photos and a required count, press the add button to
 * get the camera intent, and read the result that is returned on back. The tests cover capture
 * with and without an app to handle it, cancelled and saved shots with EXIF date and GPS, the
 * built-in camera preference, and viewing and deleting photos.
 */
package ru.telledex.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.location.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.R.id;
import android.support.v4.app.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.helpers.camera.BuildInCameraActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.telledex.android.TestSupport.click;

@RunWith(RobolectricTestRunner.class)
public class MultiplePhotoActivityTest {

    /**
     * Writes an 8 by 8 RGB JPEG with ImageIO and returns its path, so the tests work on real image
     * files.
     */
    private static String jpeg(File file) throws Exception {
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    /** Starts the screen as a report's fragment does. */
    private static ActivityController<MultiplePhotoActivity> start(int required, String... photos) {
        // Hosts a bare fragment on KpiHierarchyActivity so that startThisActivityForResult can
        // launch from it. 4 and 7 come back as the screen and question positions, and required
        // sets the photo target shown in the title.
        KpiHierarchyActivity host = Robolectric.setupActivity(KpiHierarchyActivity.class);
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "report").commitNow();
        MultiplePhotoActivity.startThisActivityForResult(fragment, 4, 7, Arrays.asList(photos), required, 1);
        return Robolectric.buildActivity(MultiplePhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /**
     * Clicks the add button and returns the camera intent, or null when none was started.
     */
    private static Intent capture(MultiplePhotoActivity activity) {
        click(activity.findViewById(R.id.fab));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A back press delivers the result. The helper checks that it is OK and carries positions 4
     * and 7, then returns the photo paths.
     */
    private static List<String> result(MultiplePhotoActivity activity) {
        activity.onBackPressed();
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4, data.getIntExtra(MultiplePhotoActivity.SCREEN_POSITION, 0));
        assertEquals(7, data.getIntExtra(MultiplePhotoActivity.QUESTION_POSITION, 0));
        return data.getStringArrayListExtra(MultiplePhotoActivity.PHOTO_LIST);
    }

    @Test
    public void standardCameraPhotoGetsExifAndJoinsTheGrid() throws Exception {
        MultiplePhotoActivity activity = start(2, jpeg(File.createTempFile("photo", ".jpg"))).get();
        // With no camera activity registered, capture starts nothing and shows a snackbar instead.
        assertNull(capture(activity));
        assertEquals("Нет камеры", ((TextView) activity.findViewById(id.snackbar_text)).getText());

        // Below target 30 Android has the media store scan the camera's target; Robolectric has none.
        activity.getApplicationInfo().targetSdkVersion = 30;
        // Registers a fake activity that answers image capture, so the standard camera path is
        // taken.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // A last known GPS fix is set before capture so that the saved photo can be tagged with
        // it.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(55.75);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        assertEquals("Фото: 1 из 2", activity.getSupportActionBar().getTitle());

        Intent intent = capture(activity);
        // A cancelled capture deletes the file that was prepared for the camera output.
        File cancelled = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.exists());

        intent = capture(activity);
        // Writes a real JPEG at the output path, as a camera would, before reporting success.
        String photo = jpeg(new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        ExifInterface exif = new ExifInterface(photo);
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME));
        // Latitude 55.75 is 55 degrees and 45 minutes, stored as rationals with seconds in
        // thousandths: 55/1,45/1,0/1000.
        assertEquals("55/1,45/1,0/1000", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        assertEquals("Фото: 2 из 2", activity.getSupportActionBar().getTitle());
        // Once the target of 2 is reached, the add button is hidden after the looper runs for a
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.findViewById(R.id.fab).isShown());
        // The new photo follows the one passed in, at index 1.
        assertEquals(photo, result(activity).get(1));
    }

    @Test
    public void buildInCameraPhotoJoinsTheGrid() throws Exception {
        // The preference switches capture to BuildInCameraActivity, which is run here directly
        // with the returned intent.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("use_build_in_camera", true).commit();
        MultiplePhotoActivity activity = start(0).get();
        // With no target, the title shows only the count.
        assertEquals("Фото: 0", activity.getSupportActionBar().getTitle());
        Intent intent = capture(activity);
        BuildInCameraActivity camera = Robolectric.buildActivity(BuildInCameraActivity.class, intent).setup().get();
        click(camera.findViewById(R.id.btn_shutter));
        // Hands the camera's result back as the system would.
        shadowOf(activity).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(new File(result(activity).get(0)).exists());
    }

    @Test
    public void tapShowsPhotoAndConfirmedLongPressDeletesIt() throws Exception {
        String first = jpeg(File.createTempFile("photo", ".jpg"));
        ActivityController<MultiplePhotoActivity> controller = start(0, first, jpeg(File.createTempFile("photo", ".jpg")));
        MultiplePhotoActivity activity = controller.get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.photo_grid);
        // A tap shows the photo in a show_image fragment, and a long press asks whether to delete
        // it.
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("show_image"));
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The confirmation is answered on a recreated activity: onConfirm with photo_remove shows
        // a dialog whose positive button deletes the first file.
        activity = controller.recreate().get();
        activity.onConfirm("photo_remove", 5);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("show_dialog");
        click(((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(new File(first).exists());
        // One of the two photos remains in the result.
        assertEquals(1, result(activity).size());
    }
}
