/*
 * Deletes a file by path, doing nothing for a null path.
 */
package ru.telledex.android.helpers;

import java.io.File;

public final class FileUtils {

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
