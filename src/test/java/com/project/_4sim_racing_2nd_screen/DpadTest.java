/*
 * Checks that the d-pad value sent in telemetry acts like a button: a short press changes the
 * lap-time mode and a long hold changes the dashboard page. Only the direction chosen in options
 * counts.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DpadTest extends RunningApp {

    void press(int direction, int packets) throws Exception {
        // Asks the sender for repeated packets with the direction held, then one packet with
        // dpad=0 to release it.
        send("state=2", "dpad=" + direction, "count=" + packets, "interval=5");
        send("state=2", "dpad=0");
    }

    @Test
    public void aPressChangesTheLapModeAndAHoldChangesThePage() throws Exception {
        launch();
        press(1, 3);
        assertEquals(1, app.LapsTime);
        assertEquals("+ --:--.---", text(R.id.textView_btime));
        // Twelve packets count as a hold: the page changes and the lap mode stays at 1.
        press(1, 12);
        assertEquals(1, app.LapsTime);
        assertTrue(shown(R.id.imageView_tyre1));
        // a press on the tyre page leaves the lap mode
        press(1, 3);
        assertEquals(1, app.LapsTime);
    }

    @Test
    public void onlyTheConfiguredDirectionCounts() throws Exception {
        launch();
        press(2, 3);
        assertEquals(0, app.LapsTime);
        openOptions();
        // One click moves the configured direction from the default to 2.
        click(R.id.buttonDPAD);
        click(R.id.buttonOK);
        idle(50);
        press(2, 3);
        assertEquals(1, app.LapsTime);
    }
}
