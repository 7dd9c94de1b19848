/*
 * Checks two taps on the live dashboard: the speed toggles between km/h and mph, and the Bluetooth
 * icon beeps only once Bluetooth output is ticked.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class DashboardTapsTest extends RunningApp {

    @Test
    public void tappingTheSpeedSwitchesKmhAndMph() throws Exception {
        launch();
        send("state=2", "speed=100");
        assertEquals("100", text(R.id.textView_speed));
        click(R.id.textView_speed);
        idle(50);
        // 100 km/h shows as 62 mph, padded to three characters.
        assertEquals(" 62", text(R.id.textView_speed));
        assertEquals("MPH", text(R.id.textView_km_miles));
        click(R.id.textView_speed);
        idle(50);
        assertEquals("KMH", text(R.id.textView_km_miles));
    }

    @Test
    public void tappingTheBluetoothIconBeepsOnlyWithBluetoothOutput() throws Exception {
        launch();
        click(R.id.imageView_bluetooth);
        assertEquals(List.of(), toneDurations());
        openOptions();
        click(R.id.checkBox_tts_bluetooth);
        click(R.id.buttonOK);
        click(R.id.imageView_bluetooth);
        // The tone log holds only the one 100 ms beep from the second tap.
        assertEquals(List.of(100), toneDurations());
    }
}
