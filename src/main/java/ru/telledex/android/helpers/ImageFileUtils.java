package ru.telledex.android.helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ImageFileUtils {

    private final Context context;

    public ImageFileUtils(Context context) {
        this.context = context;
    }

    /** A new .jpg file with the name prefix in the app's pictures folder. */
    public File createTempImageFile(String name) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            throw new IOException("no pictures folder");
        }
        dir.mkdirs();
        return File.createTempFile(name, ".jpg", dir);
    }
}
