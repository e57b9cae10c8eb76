/*
 * Stamps a photo file's EXIF data with a time and an optional GPS position, logging rather than
 * throwing on I/O failure.
 */
package ru.telledex.android.helpers;

import android.location.Location;
import android.media.ExifInterface;

import org.joda.time.DateTime;

import java.io.IOException;

import ru.telledex.android.helpers.logs.Logger;

public final class PhotoHelper {

    /** Writes the time and, when known, the location into the photo's EXIF data. */
    public static void processPhotoAndSave(String path, Location location, DateTime dateTime) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // EXIF keeps date and time as yyyy:MM:dd HH:mm:ss.
            exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime.toString("yyyy:MM:dd HH:mm:ss"));
            if (location != null) {
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(location.getLatitude()));
                // The rational holds no sign, so the hemisphere goes into the reference tag.
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.getLatitude() < 0 ? "S" : "N");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(location.getLongitude()));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.getLongitude() < 0 ? "W" : "E");
            }
            // Nothing reaches the file until saveAttributes runs.
            exif.saveAttributes();
        } catch (IOException e) {
            Logger.exception(PhotoHelper.class, e);
        }
    }

    // Degrees as EXIF keeps them: "d/1,m/1,s*1000/1000".
    private static String toRational(double degrees) {
        // Works in thousandths of an arc second: 55.7558 gives 200720880, which splits into 55
        // degrees, 45 minutes and 20880/1000 seconds.
        long millis = Math.round(Math.abs(degrees) * 3600000);
        return millis / 3600000 + "/1," + millis / 60000 % 60 + "/1," + millis % 60000 + "/1000";
    }
}
