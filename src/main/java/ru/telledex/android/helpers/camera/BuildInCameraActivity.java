/*
 * Camera screen on the old Camera API: the camera opens in onCreate and is released in onDestroy,
 * the preview runs while the surface exists, and the shutter saves the JPEG to a temp file,
 * returns its path and closes.
 */
package ru.telledex.android.helpers.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.telledex.android.R;
import ru.telledex.android.helpers.ImageFileUtils;
import ru.telledex.android.helpers.logs.Logger;

/** The built-in camera: answers RESULT_OK with the JPEG's path in MediaStore.EXTRA_OUTPUT. */
public class BuildInCameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    @Bind(R.id.camera_preview) SurfaceView preview;

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_in_camera);
        ButterKnife.bind(this);
        // The camera stays held for the activity's whole life; the preview cannot start before
        // surfaceCreated supplies a surface.
        camera = Camera.open();
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onDestroy() {
        camera.release();
        super.onDestroy();
    }

    @OnClick(R.id.btn_shutter)
    void onShutterClicked() {
        // The third callback receives the JPEG bytes; the shutter and raw callbacks are not
        // needed.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    File file = new ImageFileUtils(BuildInCameraActivity.this).createTempImageFile("camera");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                    // On IOException no result is set, so the caller gets RESULT_CANCELED with no
                    // data.
                    setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, file.getAbsolutePath()));
                } catch (IOException e) {
                    Logger.exception(BuildInCameraActivity.class, e);
                }
                // Finishes whether or not the file was saved.
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Logger.exception(BuildInCameraActivity.class, e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview when the surface goes away, leaving the camera open until onDestroy.
        camera.stopPreview();
    }
}
