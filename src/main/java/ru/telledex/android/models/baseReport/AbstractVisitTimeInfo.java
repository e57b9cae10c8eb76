/*
 * Base for a report's visit timing: it fixes the start from the server-corrected clock at
 * construction, keeps an optional pause time, and writes both with the visit count and first-visit
 * time to a Parcel for subclasses that define the visit rules.
 */
package ru.telledex.android.models.baseReport;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.Interval;

import ru.telledex.android.helpers.DateTimeSynchronizer;

/** A report's visit: it starts at creation; paused is null until set. */
public abstract class AbstractVisitTimeInfo implements Parcelable {

    protected int visitCount;
    protected long firstVisitTimeMilisec;
    private final DateTime started;
    private DateTime paused;

    protected AbstractVisitTimeInfo() {
        started = DateTimeSynchronizer.now();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, long, started, paused.
     */
    protected AbstractVisitTimeInfo(Parcel parcel, boolean worse) {
        visitCount = parcel.readInt();
        firstVisitTimeMilisec = parcel.readLong();
        started = (DateTime) parcel.readSerializable();
        paused = (DateTime) parcel.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(visitCount);
        dest.writeLong(firstVisitTimeMilisec);
        // Joda DateTime is Serializable, which lets it travel as a serializable value.
        dest.writeSerializable(started);
        dest.writeSerializable(paused);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract int getFirstVisitTimeMinutes();

    public abstract int getVisitCount();

    public abstract long getFirstVisitTimeMilisec();

    public abstract void pause();

    public abstract void autoPause();

    public abstract boolean isPauseSupported();

    protected int toMinutes(long milisec) {
        // Whole minutes, truncated: 119999 ms gives 1.
        return (int) (milisec / 60000L);
    }

    public Interval getReportTime() {
        // Runs from the start to the current server-corrected time, so it grows on every call.
        return new Interval(started, DateTimeSynchronizer.now());
    }

    public DateTime getStarted() {
        return started;
    }

    public DateTime getPaused() {
        return paused;
    }

    public void setPaused(DateTime paused) {
        this.paused = paused;
    }

    protected DateTimeSynchronizer getDateTimeSynchronizer() {
        return new DateTimeSynchronizer();
    }
}
