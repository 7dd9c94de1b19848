/*
 * Sends tyre, disc, air and wear values while driving, then swipes right to bring up the tyre page
 * in place of the speed and lap time views, checks how each value is shown, and swipes left to
 * return.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TyrePageTest extends RunningApp {

    @Test
    public void horizontalSwipeShowsTheTyrePageAndBack() throws Exception {
        launch();
        send("state=2", "speed=150", "tyretemp=80,81,82,83", "disctemp=300,310,320,330", "air=185,190,175,180",
                "wear=20,40,60,80");
        swipe(60, 440, 260, 440);
        assertFalse(shown(R.id.textView_speed));
        assertFalse(shown(R.id.textView_ctime));
        assertTrue(shown(R.id.imageView_tyre4));
        assertTrue(shown(R.id.textView_tyre1_temp));
        assertEquals("80", text(R.id.textView_tyre1_temp));
        assertEquals("330", text(R.id.textView_tyre4_disc_temp));
        // Air is sent in hundredths of a bar, so 185 reads 1.85.
        assertEquals("1.85", text(R.id.textView_tyre1_airpressure));
        // Wear 20 scales the front-left wear bar to 0.2.
        assertEquals(0.2f, app.findViewById(R.id.imageView_tyre1_wear).getScaleY(), 0.001f);
        // Wear values 20, 40 and 60 pick the first three shadow drawables in turn.
        assertEquals(R.drawable.tyre_wear1, image(R.id.imageView_tyre1_wear_shadow));
        assertEquals(R.drawable.tyre_wear2, image(R.id.imageView_tyre2_wear_shadow));
        assertEquals(R.drawable.tyre_wear3, image(R.id.imageView_tyre3_wear_shadow));

        swipe(260, 440, 60, 440);
        assertTrue(shown(R.id.textView_speed));
        assertFalse(shown(R.id.imageView_tyre4));
    }
}
