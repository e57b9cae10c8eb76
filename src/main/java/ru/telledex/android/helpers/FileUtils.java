package ru.telledex.android.helpers;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Удаляет файл, если он есть.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
