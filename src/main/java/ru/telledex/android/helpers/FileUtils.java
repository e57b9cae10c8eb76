package ru.telledex.android.helpers;

import java.io.File;

public final class FileUtils {

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
