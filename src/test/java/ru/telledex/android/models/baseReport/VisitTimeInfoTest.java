/*
 * Tests VisitTimeInfo's pause bookkeeping with Joda's clock held fixed. pausedAfter creates the
 * visit at START and pauses it the given number of minutes later, and the @After hook restores
 * system time so later tests see a real clock.
 */
package ru.telledex.android.models.baseReport;

import android.os.Parcel;

import org.joda.time.DateTimeUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VisitTimeInfoTest {

    private static final long START = 1700000000000L;

    private static VisitTimeInfo pausedAfter(int minutes, boolean auto) {
        DateTimeUtils.setCurrentMillisFixed(START);
        VisitTimeInfo info = new VisitTimeInfo();
        // Minutes times 60000 gives milliseconds, so 5 minutes is 300000.
        DateTimeUtils.setCurrentMillisFixed(START + minutes * 60000L);
        if (auto) info.autoPause(); else info.pause();
        return info;
    }

    @After
    public void systemTime() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void firstPauseRecordsTheVisitAndLaterPausesOnlyCount() {
        VisitTimeInfo info = pausedAfter(5, false);
        assertEquals(5, info.getFirstVisitTimeMinutes());
        assertEquals(START + 300000, info.getPaused().getMillis());
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());
        // At 8 minutes a second pause raises the visit count to 2, but the first visit's length
        // and pause time stay at 5 minutes, and exceed_visit_count is logged.
        DateTimeUtils.setCurrentMillisFixed(START + 480000);
        info.autoPause();
        assertEquals(2, info.getVisitCount());
        assertEquals(300000, info.getFirstVisitTimeMilisec());
        assertEquals(START + 300000, info.getPaused().getMillis());
        assertEquals("exceed_visit_count", ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    @Test
    public void autoPauseLimitsTheVisitToTenMinutes() {
        // An auto pause after 25 minutes records only 10 minutes, 600000 ms, with the pause at
        // START plus 10 minutes. An auto pause after 3 minutes keeps 3.
        VisitTimeInfo info = pausedAfter(25, true);
        assertEquals(10, info.getFirstVisitTimeMinutes());
        assertEquals(START + 600000, info.getPaused().getMillis());
        assertEquals(3, pausedAfter(3, true).getFirstVisitTimeMinutes());
    }

    @Test
    public void parcelKeepsTheVisit() {
        // 7 minutes is 420000 ms, which must survive the parcel round trip along with the start,
        // pause and count.
        VisitTimeInfo info = pausedAfter(7, false);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VisitTimeInfo read = VisitTimeInfo.CREATOR.createFromParcel(parcel);
        assertEquals(START, read.getStarted().getMillis());
        assertEquals(info.getPaused(), read.getPaused());
        assertEquals(1, read.getVisitCount());
        assertEquals(420000, read.getFirstVisitTimeMilisec());
    }
}
