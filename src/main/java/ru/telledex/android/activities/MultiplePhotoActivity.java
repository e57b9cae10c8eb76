/*
 * Builds a list of photo file paths for one question: new photos come from a built-in camera or
 * the system camera app, and photos are removed after a confirmation. startThisActivityForResult
 * passes the screen and question positions, the existing paths and a required count. These values
 * and the pending capture path survive recreation through onSaveInstanceState. onActivityResult
 * appends captured photos to photoPathList and the grid adapter, and onConfirm dispatches by tag
 * to showing, confirming removal of, or removing a photo. Back and Up both end in done, which
 * returns RESULT_OK with the positions and the current list.
 */
package ru.telledex.android.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.adapters.RecyclePhotoGridAdapter;
import ru.telledex.android.helpers.DateTimeSynchronizer;
import ru.telledex.android.helpers.FileUtils;
import ru.telledex.android.helpers.ImageFileUtils;
import ru.telledex.android.helpers.PhotoHelper;
import ru.telledex.android.helpers.camera.MstCameraHelper;
import ru.telledex.android.helpers.dialogs.ConfirmationDialog;
import ru.telledex.android.helpers.dialogs.DialogOnlyPictureShow;
import ru.telledex.android.helpers.guava.Strings;
import ru.telledex.android.helpers.logs.Logger;
import ru.telledex.android.helpers.uisession.UiSession;
import ru.telledex.android.helpers.uisession.UiSessionHelper;
import ru.telledex.android.interfaces.ConfirmActionListener;

public class MultiplePhotoActivity extends SnackBarActivity implements ConfirmActionListener {

    public static final String
            SCREEN_POSITION = "SCREEN_POSITION",
            QUESTION_POSITION = "QUESTION_POSITION",
            PHOTO_LIST = "PHOTO_LIST",
            CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";
    /**
     * Used as the request code for both camera paths, so onActivityResult handles them in one
     * case.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_MANY_IMAGES = 101;
    private static final String REQUIRED_PHOTO_COUNT = "REQUIRED_PHOTO_COUNT";

    @Bind(R.id.photo_grid)
    RecyclerView gridView;
    @Bind(R.id.fab) FloatingActionButton fab;
    @Bind(R.id.label_info) TextView labelInfo;

    @BindString(R.string.photos_loaded) String strPhotoLoaded;
    @BindString(R.string.required_photos_loaded) String strRequiredPhotoLoaded;

    /**
     * Path of the capture in progress. For the system camera it is set before launch, because that
     * app writes to the given file and returns no path. It is saved in onSaveInstanceState since
     * the activity may be recreated while the camera is open.
     */
    private String currentPhotoPath;
    private int screenPosition, questionPosition;
    private ArrayList<String> photoPathList;
    private int requiredPhotoCount;
    private RecyclePhotoGridAdapter adapter;
    private UiSession uiSession;

    @OnClick(R.id.fab)
    void onFabClick() {
        if (MstCameraHelper.isUseBuildInCamera()) {
            launchBuildInCamera();
        } else {
            launchStandardCamera();
        }
    }

    public static void startThisActivityForResult(Fragment fragment,
                                                  int screenPosition,
                                                  int questionPosition,
                                                  List<String> photoPathList,
                                                  int requiredPhotoCount, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MultiplePhotoActivity.class);
        intent.putExtra(SCREEN_POSITION, screenPosition);
        intent.putExtra(QUESTION_POSITION, questionPosition);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra(PHOTO_LIST, new ArrayList<>(photoPathList));
        intent.putExtra(REQUIRED_PHOTO_COUNT, requiredPhotoCount);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_photo_report);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Saved state wins over the launch extras, so photos added during this visit survive
        // recreation.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
            photoPathList = savedInstanceState.getStringArrayList(PHOTO_LIST);
            screenPosition = savedInstanceState.getInt(SCREEN_POSITION);
            questionPosition = savedInstanceState.getInt(QUESTION_POSITION);
            requiredPhotoCount = savedInstanceState.getInt(REQUIRED_PHOTO_COUNT);
        } else {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                screenPosition = b.getInt(SCREEN_POSITION);
                questionPosition = b.getInt(QUESTION_POSITION);
                photoPathList = b.getStringArrayList(PHOTO_LIST);
                requiredPhotoCount = b.getInt(REQUIRED_PHOTO_COUNT);
            }
        }

        initAdapter();

        // After recreation a removal dialog may still be on screen, so this new instance is set
        // again as its listener and its confirmation arrives here.
        ConfirmationDialog dialog = (ConfirmationDialog)
                getSupportFragmentManager().findFragmentByTag("show_dialog");
        if (dialog != null) {
            dialog.setConfirmListener(this);
        }
        labelInfo.setVisibility(View.GONE);
        updatePhotoCountStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The UI session runs from resume to pause, and onPause finishes the one begun here.
        uiSession = UiSessionHelper.begin(this);
    }

    @Override
    protected void onPause() {
        uiSession.finish();

        super.onPause();
    }

    private void initAdapter() {
        adapter = new RecyclePhotoGridAdapter(photoPathList, this);
        gridView.setAdapter(adapter);
        gridView.setHasFixedSize(true);
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    private void addPhoto(String photoPath) {
        photoPathList.add(photoPath);
        // The new path is always appended at the end, so only that last position is announced.
        adapter.notifyItemInserted(photoPathList.size() - 1);
        updatePhotoCountStatus();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                boolean isUseBuildInCamera = MstCameraHelper.isUseBuildInCamera();
                // The built-in camera returns the photo path in the result's EXTRA_OUTPUT. The
                // system camera path relies on currentPhotoPath set before launch.
                if (isUseBuildInCamera && resultCode == RESULT_OK) {
                    currentPhotoPath = data.getStringExtra(MediaStore.EXTRA_OUTPUT);
                }
                if (resultCode == RESULT_OK && !Strings.isNullOrEmpty(currentPhotoPath)) {
                    // Only photos from the system camera are passed to PhotoHelper, together with
                    // the last location and the synchronized current time.
                    if (!isUseBuildInCamera) {
                        PhotoHelper.processPhotoAndSave(currentPhotoPath,
                                App.getLocationApi().getLastLocation(), DateTimeSynchronizer.now());
                    }

                    // A photo is added only if its file exists on disk.
                    if (new File(currentPhotoPath).exists()) {
                        addPhoto(currentPhotoPath);
                    }

                    // After a 200 ms delay the grid scrolls to the last position, which after
                    // addPhoto is the new photo.
                    gridView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gridView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                    }, 200L);
                } else {
                    // On a cancelled or failed system-camera capture, the temp file made before
                    // launch is deleted. The built-in camera path deletes nothing here.
                    if (!isUseBuildInCamera) {
                        Logger.info(MultiplePhotoActivity.class,
                                "Фотография отменена. Временный файл для фотографии + " + currentPhotoPath + " удален");
                        FileUtils.deleteFile(currentPhotoPath);
                    }
                }
                break;
        }
    }

    private File createTempFile() {
        try {
            ImageFileUtils imageFileUtils = new ImageFileUtils(this);
            // The name comes from the current time in milliseconds. An IOException gives null, and
            // launchStandardCamera then stops without launching.
            String imageFileName = "somefile" + System.currentTimeMillis();
            return imageFileUtils.createTempImageFile(imageFileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void launchBuildInCamera() {
        MstCameraHelper.startBuildInCameraForResult(this, REQUEST_IMAGE_CAPTURE);
    }

    private void launchStandardCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app can handle image capture.
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            showSnackBarMessage(R.string.camera_is_absent);
            Logger.info(MultiplePhotoActivity.class, "Отсутствует камера на устройстве!");
            return;
        }

        File photoFile = createTempFile();
        if (photoFile == null) {
            return;
        }

        currentPhotoPath = photoFile.getAbsolutePath();
        // The file Uri is passed in EXTRA_OUTPUT so the camera app writes the full image to the
        // temp file.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        App.getAnalytics().logStandardCameraLaunched();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CAPTURED_PHOTO_PATH_KEY, currentPhotoPath);
        outState.putStringArrayList(PHOTO_LIST, photoPathList);
        outState.putInt(SCREEN_POSITION, screenPosition);
        outState.putInt(QUESTION_POSITION, questionPosition);
        outState.putInt(REQUIRED_PHOTO_COUNT, requiredPhotoCount);
    }

    /**
     * Always reports RESULT_OK, even with fewer photos than required, and the required count is
     * not sent back.
     */
    public void done() {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(SCREEN_POSITION, screenPosition);
        bundle.putInt(QUESTION_POSITION, questionPosition);
        bundle.putStringArrayList(PHOTO_LIST, photoPathList);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        done();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onConfirm(String tag, int extra) {
        // extra is a list index. Example: with 3 photos an index of 3 is logged and ignored, which
        // guards against stale positions after a removal.
        if (photoPathList.size() <= extra) {
            Logger.warn(getClass(), "out of range index : " + extra + ", length: " + photoPathList.size());
            return;
        }
        switch (tag) {
            case "show_image":
                // Skips showing a dialog fragment while the activity is finishing.
                if (isFinishing()) {
                    break;
                }
                DialogOnlyPictureShow.showThisDialog(BitmapFactory.decodeFile(photoPathList.get(extra)),
                        getSupportFragmentManager());
                break;
            case "photo_remove":
                // Removes both the list entry and its file on disk, then tells the adapter which
                // position went.
                String filePath = photoPathList.remove(extra);
                FileUtils.deleteFile(filePath);
                adapter.notifyItemRemoved(extra);
                updatePhotoCountStatus();
                break;
            // Asks for confirmation first. The dialog carries "photo_remove" and the index, and
            // these return to onConfirm so deletion happens only on confirm. It is shown under the
            // same tag that onCreate looks up after recreation.
            case "show_dialog":
                if (isFinishing()) {
                    break;
                }

                Bundle bundle = new Bundle();
                bundle.putString("confirm_tag", "photo_remove");
                bundle.putInt("confirm_positive_id", R.string.delete);
                bundle.putInt("confirm_message_id", R.string.confirm_photo_delete);
                bundle.putInt("confirm_extra", extra);
                ConfirmationDialog dialog = (ConfirmationDialog) Fragment.instantiate(this,
                        ConfirmationDialog.class.getName(), bundle);
                dialog.setConfirmListener(this);
                dialog.show(getSupportFragmentManager(), "show_dialog");
                break;
        }
    }

    /**
     * Example: with 3 required, 3 photos hide the button and 2 or 4 show it. A required count of 0
     * means no limit, and the button is always shown with the plain count title.
     */
    private void updatePhotoCountStatus() {
        int photoCount = photoPathList.size();

        String title;
        if (requiredPhotoCount == 0) {
            title = String.format(strPhotoLoaded, photoCount);
            fab.show();
        } else {
            title = String.format(strRequiredPhotoLoaded, photoCount, requiredPhotoCount);
            if (photoCount == requiredPhotoCount) {
                fab.hide();
            } else {
                fab.show();
            }
        }
        getSupportActionBar().setTitle(title);
    }
}
