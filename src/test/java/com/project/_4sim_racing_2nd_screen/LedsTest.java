/*
 * Checks the eleven rev LEDs and the warning icons. The preferences for start and end percentage,
 * direction and layout are set before launch; then rpm packets are sent and each LED's drawable is
 * compared. O is an unlit LED, and G, Y and RED are the three lit colours.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class LedsTest extends RunningApp {

    static final int[] LEDS = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5,
            R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10, R.id.imageView11};

    void assertLeds(int... drawables) {
        // The message names the LED by its 1-based position, so a failure shows which one differs.
        for (int i = 0; i < LEDS.length; i++) assertEquals("LED " + (i + 1), drawables[i], image(LEDS[i]));
    }

    static final int O = R.drawable.revborder, G = R.drawable.rev1, Y = R.drawable.rev2, RED = R.drawable.rev3;

    @Test
    public void ledsLightBetweenStartAndEndPercentOfMaxRpmAndTheGearTurnsOrange() throws Exception {
        prefs().edit().putInt("rpmStart", 50).putInt("rpmEnd", 90).commit();
        launch();
        // 4000 to 7200 rpm, 290 rpm a LED
        send("state=2", "gear=3", "rpm=3900", "maxrpm=8000");
        assertLeds(O, O, O, O, O, O, O, O, O, O, O);
        send("state=2", "gear=3", "rpm=5500", "maxrpm=8000");
        // (5500 − 4000) / 290 gives 5 lit LEDs: four green, then one yellow, and the gear stays
        // green.
        assertLeds(G, G, G, G, Y, O, O, O, O, O, O);
        assertEquals(Color.GREEN, color(R.id.textView_gear));
        send("state=2", "gear=3", "rpm=7000", "maxrpm=8000");
        // (7000 − 4000) / 290 gives 10 lit LEDs: four green, four yellow and two red, and the gear
        // turns orange.
        assertLeds(G, G, G, G, Y, Y, Y, Y, RED, RED, O);
        assertEquals(Color.rgb(255, 153, 0), color(R.id.textView_gear));
    }

    @Test
    public void outsideInLightsMirroredPairs() throws Exception {
        // Direction 1 lights from both ends toward the middle, one mirrored pair per step.
        prefs().edit().putInt("ledsDirection", 1).commit();
        launch();
        send("state=2", "rpm=7000", "maxrpm=8000");
        assertLeds(G, G, Y, O, O, O, O, O, Y, G, G);
        assertEquals(Color.GREEN, color(R.id.textView_gear));
        send("state=2", "rpm=7700", "maxrpm=8000");
        // Even at 7700 rpm the middle LED stays unlit while its neighbours are red.
        assertLeds(G, G, Y, Y, RED, O, RED, Y, Y, G, G);
        assertEquals(Color.rgb(255, 153, 0), color(R.id.textView_gear));
    }

    @Test
    public void lineLayoutsSweepLeftToRightWithLineLeds() throws Exception {
        // Layout 3 sweeps left to right even with the outside-in direction set.
        prefs().edit().putInt("graphicalLayout", 3).putInt("ledsDirection", 1).commit();
        launch();
        send("state=2", "rpm=7000", "maxrpm=8000");
        assertLeds(R.drawable.rev_line_1_on, R.drawable.rev_line_2_on, R.drawable.rev_line_3_on, R.drawable.rev_line_4_on,
                R.drawable.rev_line_5_on, R.drawable.rev_line_6, R.drawable.rev_line_7, R.drawable.rev_line_7,
                R.drawable.rev_line_7, R.drawable.rev_line_7, R.drawable.rev_line_7);
    }

    @Test
    public void warningIconsShowPastTheirThresholds() throws Exception {
        launch();
        // Fuel 3 of 80 and water at 120 show their icons; oil at 110 does not.
        send("state=2", "fuel=3", "fuelcap=80", "water=120", "oil=110");
        assertTrue(shown(R.id.imageView_lowfuel));
        assertTrue(shown(R.id.imageView_water));
        assertFalse(shown(R.id.imageView_oil));
        // Fuel 5 of 80, water 100 and oil 116 flip all three icons, so the oil threshold lies
        // between 110 and 116.
        send("state=2", "fuel=5", "fuelcap=80", "water=100", "oil=116");
        assertFalse(shown(R.id.imageView_lowfuel));
        assertFalse(shown(R.id.imageView_water));
        assertTrue(shown(R.id.imageView_oil));
    }
}
