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

    /**
     * Создает новый .jpg файл с данным префиксом в папке изображений приложения.
     */
    public File createTempImageFile(String name) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            throw new IOException("Нет папки для фотографий: " + dir);
        }
        return File.createTempFile(name, ".jpg", dir);
    }
}
