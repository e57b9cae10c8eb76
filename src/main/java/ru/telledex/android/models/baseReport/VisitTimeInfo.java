/*
 * Records how long a report was visited before its first pause and how many times it has been
 * paused. The first pause freezes the visit duration and the pause moment. Later pauses only raise
 * the count. autoPause also caps that first duration.
 */
package ru.telledex.android.models.baseReport;

import android.os.Parcel;
import android.os.Parcelable;

import ru.telledex.android.App;
import ru.telledex.android.helpers.logs.Logger;

/**
 * Класс, имеющую информацию о посещениях отчета
 *
 */
public class VisitTimeInfo extends AbstractVisitTimeInfo {


    public static final Parcelable.Creator<VisitTimeInfo> CREATOR = new Parcelable.Creator<VisitTimeInfo>() {
        public VisitTimeInfo createFromParcel(Parcel in) {
            // Restoring from a Parcel always passes false as the constructor's second flag.
            return new VisitTimeInfo(in, false);
        }

        public VisitTimeInfo[] newArray(int size) {
            return new VisitTimeInfo[size];
        }
    };

    /* package */ VisitTimeInfo(Parcel parcel, boolean worse) {
        super(parcel, worse);
    }

    public VisitTimeInfo() {
    }

    @Override
    public int getFirstVisitTimeMinutes() {
        return toMinutes(getFirstVisitTimeMilisec());
    }

    @Override
    public int getVisitCount() {
        return visitCount;
    }

    @Override
    public long getFirstVisitTimeMilisec() {
        return firstVisitTimeMilisec;
    }

    @Override
    public void pause() {
        if (visitCount == 0) {
            // Only the first pause captures the duration and pause moment, so repeated pauses
            // never overwrite them.
            firstVisitTimeMilisec = getReportTime().toDurationMillis();
            setPaused(getDateTimeSynchronizer().now());
            Logger.info(getClass(), "Приостановка отчета в: " + getPaused() + ". Время посещения (сек.): " + firstVisitTimeMilisec / 1000);
        } else {
            Logger.info(getClass(), "Повторная приостановка отчета");
        }
        visitCount++;
        // The check is >= 2, so every pause after the first is reported to analytics, not just the
        // second one.
        if (visitCount >= 2) {
            App.getAnalytics().logExceedVisitCount();
        }
    }

    @Override
    public void autoPause() {
        pause();
        // время посещения ограничено 10 минутами
        if (visitCount == 1) {
            // This runs only when the call above was the first pause. For example, a 15-minute
            // report time becomes 600000 ms, and the pause moment is moved back to start plus 10
            // minutes instead of now.
            firstVisitTimeMilisec = Math.min(getReportTime().toDurationMillis(), 600000L);
            setPaused(getStarted().plus(firstVisitTimeMilisec));
        }
    }

    @Override
    public boolean isPauseSupported() {
        return true;
    }

}
