/*
 * Creates uniquely named .jpg files in the app's external pictures folder.
 */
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

    public File createTempImageFile(String name) throws IOException {
        // The prefix needs at least three characters, or createTempFile throws
        // IllegalArgumentException.
        return File.createTempFile(name, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }
}
