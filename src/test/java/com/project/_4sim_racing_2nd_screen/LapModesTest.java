/*
 * Checks the three lap-time modes on the dashboard's three time lines, how taps and vertical
 * swipes move between them, and the signed, coloured sector differences. Times are sent in seconds
 * and shown as mm:ss.mmm, each with a one-character prefix for the line's meaning.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.util.List;

import org.junit.Test;

public class LapModesTest extends RunningApp {

    void assertTimes(String current, String second, String third) {
        assertEquals(current, text(R.id.textView_ctime));
        assertEquals(second, text(R.id.textView_btime));
        assertEquals(third, text(R.id.textView_ltime));
    }

    @Test
    public void tappingTheCurrentTimeCyclesTheModes() throws Exception {
        launch();
        send("state=2", "current=83.456", "best=82.1", "last=64.25", "splitbefore=1.5");
        // 83.456 s is 1 min 23.456 s; the default mode shows the current, best and last times.
        assertTimes("C 01:23.456", "B 01:22.100", "L 01:04.250");
        click(R.id.textView_ctime);
        idle(50);
        // splitbefore=1.5 appears as + 00:01.500; the third line has no value yet.
        assertTimes("C 01:23.456", "+ 00:01.500", "- --:--.---");
        click(R.id.textView_ctime);
        idle(50);
        assertTimes("1 01:23.456", "  --:--.---", "  --:--.---");
        click(R.id.textView_ctime);
        idle(50);
        assertTimes("C 01:23.456", "B 01:22.100", "L 01:04.250");
        // Each tap beeps once for 100 ms.
        assertEquals(List.of(100, 100, 100), toneDurations());
    }

    @Test
    public void verticalSwipesChangeTheModeUpAndDown() throws Exception {
        launch();
        send("state=2", "current=83.456", "best=82.1", "last=64.25");
        // An upward swipe (y from 440 to 300) moves one mode forward; the two downward swipes then
        // step back past mode 0 and wrap to the sector mode.
        swipe(160, 440, 160, 300);
        assertEquals("+ --:--.---", text(R.id.textView_btime));
        swipe(160, 300, 160, 440);
        swipe(160, 300, 160, 440);
        assertEquals("  --:--.---", text(R.id.textView_btime));
    }

    @Test
    public void sectorDifferencesShowTheirSignInTheirColour() throws Exception {
        launch();
        String s = "lastsector=30", b1 = "b1=30", b2 = "b2=30", b3 = "b3=31";
        send("state=2", s, b1, b2, b3, "s1=29", "s2=31", "s3=32");
        send("state=2", s, b1, b2, b3, "s1=1", "s2=31", "s3=32");
        send("state=2", s, b1, b2, b3, "s1=29.5", "s2=1", "s3=32");
        click(R.id.textView_ctime);
        click(R.id.textView_ctime);
        idle(50);
        // Sector 1 took 29.5 against a best of 30: 0.5 faster, shown with a minus in green.
        assertEquals("- 00:00.500", text(R.id.textView_btime));
        assertEquals(Color.GREEN, color(R.id.textView_btime));
        send("state=2", s, b1, b2, b3, "s1=29.5", "s2=30.4", "s3=1");
        // Sector 2 took 30.4 against 30: 0.4 slower, shown with a plus in orange.
        assertEquals("+ 00:00.400", text(R.id.textView_btime));
        assertEquals(Color.rgb(255, 153, 0), color(R.id.textView_btime));
        // Matches (29.5 + 30.4) − (30 + 30) = −0.1 over the first two sectors.
        assertEquals("- 00:00.100", text(R.id.textView_ltime));
        assertEquals(Color.GREEN, color(R.id.textView_ltime));
    }
}
