package ru.telledex.android.helpers.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.telledex.android.R;
import ru.telledex.android.helpers.ImageFileUtils;
import ru.telledex.android.helpers.logs.Logger;

/**
 * Встроенная камера: превью и кнопка спуска. Снимок пишется в файл, путь возвращается в
 * MediaStore.EXTRA_OUTPUT.
 */
public class BuildInCameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    @Bind(R.id.camera_preview) SurfaceView preview;
    @Bind(R.id.btn_shutter) Button shutter;

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_in_camera);
        ButterKnife.bind(this);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Logger.exception(BuildInCameraActivity.class, e);
        }
        shutter.setEnabled(camera != null);
        if (camera != null && preview.getHolder().getSurface().isValid()) {
            surfaceCreated(preview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @OnClick(R.id.btn_shutter)
    void onShutterClicked() {
        shutter.setEnabled(false);
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                savePicture(data);
            }
        });
    }

    private void savePicture(byte[] data) {
        try {
            File file = new ImageFileUtils(this).createTempImageFile("camera" + System.currentTimeMillis());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, file.getAbsolutePath()));
        } catch (IOException e) {
            Logger.exception(BuildInCameraActivity.class, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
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
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
