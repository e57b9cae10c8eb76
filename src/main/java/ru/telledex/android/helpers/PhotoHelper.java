package ru.telledex.android.helpers;

import android.location.Location;
import android.media.ExifInterface;

import org.joda.time.DateTime;

import java.io.IOException;

import ru.telledex.android.helpers.logs.Logger;

public final class PhotoHelper {

    private PhotoHelper() {
    }

    /**
     * Записывает в EXIF фотографии время и, если оно известно, положение.
     */
    public static void processPhotoAndSave(String path, Location location, DateTime dateTime) {
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime.toString("yyyy:MM:dd HH:mm:ss"));
            if (location != null) {
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(location.getLatitude()));
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.getLatitude() < 0 ? "S" : "N");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(location.getLongitude()));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.getLongitude() < 0 ? "W" : "E");
            }
            exif.saveAttributes();
        } catch (IOException e) {
            Logger.exception(PhotoHelper.class, e);
        }
    }

    /**
     * Градусы в виде "гг/1,мм/1,ссссс/1000", как их хранит EXIF.
     */
    private static String toRational(double value) {
        long millis = Math.round(Math.abs(value) * 3600000);
        return millis / 3600000 + "/1," + millis / 60000 % 60 + "/1," + millis % 60000 + "/1000";
    }
}
