/*
 * Launches the dashboard and checks its layout and hold-options hint, the scrolling name, that
 * sent gear and speed reach their views, and that the hint is hidden 4.2 seconds later.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends RunningApp {

    @Test
    public void startShowsTheDashboardAnimatesTheNameAndReceivesTelemetry() throws Exception {
        launch();
        assertNotNull(app.findViewById(R.id.layout));
        assertTrue(shown(R.id.imageHoldOptions));
        idle(900);
        String title = "4SIM RACING 2ND SCREEN - PROJECT CARS EDITION - ";
        // The session text is an 11-character window sliding over the title, so comparing it
        // against the title written twice also covers windows that wrap round the end.
        assertTrue(text(R.id.textView_session), (title + " " + title).contains(text(R.id.textView_session)));
        assertEquals(11, text(R.id.textView_session).length());

        send("gear=3", "speed=200");
        assertEquals("3", text(R.id.textView_gear));
        assertEquals("200", text(R.id.textView_speed));

        advance(4200);
        assertFalse(shown(R.id.imageHoldOptions));
    }
}
