/*
 * Sends a full race packet and checks every dashboard field's text: number padding, unit
 * conversion from the preferences, blanking while the game is in its menu, and fixed widths for a
 * single car or unlimited laps.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LiveDashboardTest extends RunningApp {

    /**
     * state=2 is driving and session=5 a race; timeleft is in seconds.
     */
    static final String[] RACE = {"gear=4", "speed=187", "rpm=6543", "maxrpm=8000", "fuel=42.5", "fuelcap=80",
            "water=95", "oil=104", "lap=3", "laps=10", "position=2", "participants=12", "session=5", "state=2",
            "timeleft=3725.9"};

    @Test
    public void racePacketShowsEveryValue() throws Exception {
        launch();
        send(RACE);
        assertEquals("4", text(R.id.textView_gear));
        assertEquals("187", text(R.id.textView_speed));
        assertEquals("KMH", text(R.id.textView_km_miles));
        assertEquals(" 6543", text(R.id.TextView_rpm));
        assertEquals(" 42.5", text(R.id.textView_fuel));
        assertEquals(" 95", text(R.id.textView_water));
        assertEquals("104", text(R.id.textView_oil));
        assertEquals("03/10", text(R.id.textView_lap));
        assertEquals("02/12", text(R.id.textView_position));
        assertEquals("RACE", text(R.id.textView_session));
        // 3725 s is 1 h 2 min 5 s; the fraction is dropped.
        assertEquals("01:02:05", text(R.id.textView_session_time));
    }

    @Test
    public void unitsFollowTheSettingsAndTheMenuBlanksTheValues() throws Exception {
        launch();
        // Changed after launch, yet the next packet already uses mph and Fahrenheit.
        prefs().edit().putBoolean("km", false).putBoolean("celsius", false).commit();
        send(RACE);
        // 187 km/h × 0.621 ≈ 116 mph; 95 °C × 1.8 + 32 = 203 °F; 104 °C gives 219.2, shown as 219.
        assertEquals("116", text(R.id.textView_speed));
        assertEquals("MPH", text(R.id.textView_km_miles));
        assertEquals("203", text(R.id.textView_water));
        assertEquals("219", text(R.id.textView_oil));

        // state=1 is the menu: the values are blanked and the gear shows n.
        send("gear=4", "speed=187", "lap=3", "laps=10", "state=1");
        assertEquals("n", text(R.id.textView_gear));
        assertEquals("", text(R.id.textView_speed));
        assertEquals("", text(R.id.textView_lap));
        assertEquals("", text(R.id.textView_km_miles));
    }

    @Test
    public void singleCarAndUnlimitedLapsKeepTheWidth() throws Exception {
        launch();
        // laps=0 and participants=1 show only the lap and the position, padded to the five
        // characters of 03/10; gear 15 shows r.
        send("lap=7", "laps=0", "position=1", "participants=1", "session=1", "state=2", "gear=15");
        assertEquals("   07", text(R.id.textView_lap));
        assertEquals("   01", text(R.id.textView_position));
        assertEquals("PRACTICE", text(R.id.textView_session));
        assertEquals("r", text(R.id.textView_gear));
    }
}
