/*
 * Checks the once-a-minute status beep: a 1000 ms tone for low fuel, hot water or hot oil, none
 * once all are normal or the fuel sound is off, and a check interval counted in minutes.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class WarningBeepsTest extends RunningApp {

    @Test
    public void everyMinuteABeepOnLowFuelHotWaterOrHotOil() throws Exception {
        launch();
        // 3 litres in an 80-litre tank is low, while water and oil at 90 are not.
        send("session=5", "state=2", "fuel=3", "fuelcap=80", "water=90", "oil=90");
        advance(60_000);
        assertEquals(List.of(1000), toneDurations());
        send("session=5", "state=2", "fuel=40", "fuelcap=80", "water=120", "oil=90");
        advance(60_000);
        send("session=5", "state=2", "fuel=40", "fuelcap=80", "water=90", "oil=130");
        advance(60_000);
        assertEquals(List.of(1000, 1000, 1000), toneDurations());
        // With every value normal, the next minute adds no tone.
        send("session=5", "state=2", "fuel=40", "fuelcap=80", "water=90", "oil=90");
        advance(60_000);
        assertEquals(3, toneDurations().size());
    }

    @Test
    public void noBeepWhenItsSoundIsOff() throws Exception {
        launch();
        openOptions();
        click(R.id.checkBox_SOUND_FUEL);
        click(R.id.buttonOK);
        send("session=5", "state=2", "fuel=3", "fuelcap=80");
        advance(120_000);
        assertEquals(List.of(), toneDurations());
    }

    @Test
    public void theCheckIntervalIsInMinutes() throws Exception {
        // At three minutes there is nothing by 150 seconds and one beep by 210.
        prefs().edit().putInt("mIntervalStatus", 3).commit();
        launch();
        send("session=5", "state=2", "fuel=3", "fuelcap=80");
        advance(150_000);
        assertEquals(List.of(), toneDurations());
        advance(60_000);
        assertEquals(List.of(1000), toneDurations());
    }
}
