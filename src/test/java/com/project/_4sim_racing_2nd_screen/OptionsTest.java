/*
 * Drives the options screen that a long press on the gear opens. It covers the layout picker and
 * what OK applies, the plus and minus steppers with their bounds and labels, and which toggles
 * write their preferences at once versus only on OK. Each step is checked against the preferences
 * file or the label text, so one test both clicks and reads back.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class OptionsTest extends RunningApp {

    void clicks(int id, int times) {
        for (int i = 0; i < times; i++) click(id);
    }

    @Test
    public void longPressOpensOptionsAndOkReturnsWithTheChosenLayout() throws Exception {
        launch();
        openOptions();
        assertEquals("options", app.findViewById(R.id.options).getTag());
        // The options screen replaces the dashboard content, so the dashboard root is absent until
        // OK.
        assertNull(app.findViewById(R.id.layout));
        assertEquals(R.drawable.layout_1, image(R.id.iView_GraphicalLayout));
        // Four clicks from the first layout reach the fifth.
        clicks(R.id.buttonGraphicalLayout, 4);
        assertEquals(R.drawable.layout_5, image(R.id.iView_GraphicalLayout));
        click(R.id.buttonOK);
        assertNotNull(app.findViewById(R.id.layout));
        send("state=2", "speed=120", "rpm=1000", "maxrpm=8000");
        assertEquals(R.drawable.background_silver, image(R.id.background));
        assertEquals(Color.BLACK, color(R.id.textView_rpm_name));
        assertEquals(Color.rgb(13, 81, 133), color(R.id.textView_speed));
        assertTrue(shown(R.id.TextView_rpm));
        assertEquals(R.drawable.revborder, image(R.id.imageView1));

        openOptions();
        // One more click moves to layout index 5, saved on OK; that layout uses the second rpm
        // view and the line LEDs.
        click(R.id.buttonGraphicalLayout);
        click(R.id.buttonOK);
        idle(50);
        assertEquals(5, prefs().getInt("graphicalLayout", 0));
        assertTrue(shown(R.id.TextView_rpm2));
        assertFalse(shown(R.id.TextView_rpm));
        assertEquals(R.drawable.rev_line_1, image(R.id.imageView1));
        assertEquals(R.drawable.oil_shadow_low, image(R.id.imageView_oil_shadow));
    }

    @Test
    public void steppersKeepTheirBounds() {
        launch();
        openOptions();
        click(R.id.button_FUEL_MINUS);
        // Minus at the start stays at the 5% floor.
        assertEquals("Fuel warning, currently below: 5%", text(R.id.tView_FUEL));
        clicks(R.id.button_FUEL_PLUS, 25);
        // Capped at 25.
        assertEquals(25, prefs().getInt("beepFuelValue", 0));
        clicks(R.id.button_OIL_PLUS, 40);
        // Oil is capped at 150.
        assertEquals(150, prefs().getInt("beepOilValue", 0));
        clicks(R.id.button_WATER_MINUS, 30);
        // Water floors at 90.
        assertEquals("Water temp warning, currently above: 90", text(R.id.tView_WATER));
        clicks(R.id.button_RPM1_PLUS, 15);
        // rpmStart rises to 85 and no further here.
        assertEquals(85, prefs().getInt("rpmStart", 0));
        clicks(R.id.button_RPM2_MINUS, 20);
        // rpmEnd stops at 86, one above rpmStart.
        assertEquals("RPM ends at, currently: 86", text(R.id.tView_RPM_end));
        clicks(R.id.button_RPM1_MINUS, 50);
        // 40 is the floor.
        assertEquals(40, prefs().getInt("rpmStart", 0));
        clicks(R.id.button_BEEP_PLUS, 12);
        // Capped at 10 minutes.
        assertEquals("Delay between beep check, currently: 10 minutes", text(R.id.tView_BEEP_check));
        clicks(R.id.button_BEEP_MINUS, 12);
        // Floors at 1, and the check-delay label still reads 5 seconds.
        assertEquals(1, prefs().getInt("mIntervalStatus", 0));
        assertEquals("Delay between checks, currently: 5 seconds", text(R.id.tView_CHECK));
        clicks(R.id.button_CHECK_MINUS, 5);
        // 3 s is the floor.
        assertEquals(3, prefs().getInt("tts_check_sec", 0));
        clicks(R.id.button_CHECK_PLUS, 30);
        // 30 s is the ceiling.
        assertEquals("Delay between checks, currently: 30 seconds", text(R.id.tView_CHECK));
    }

    @Test
    public void togglesAndCheckboxesSaveTheirKeysAndOkTheRest() {
        launch();
        openOptions();
        click(R.id.buttonSPEED);
        // Saved at once, before OK is pressed.
        assertFalse(prefs().getBoolean("km", true));
        assertEquals("Current setting: MPH", text(R.id.tView_speed));
        click(R.id.buttonTEMP);
        assertFalse(prefs().getBoolean("celsius", true));
        // 239 °F equals 115 °C, so the label converts the stored oil threshold.
        assertEquals("Oil temp warning, currently above: 239", text(R.id.tView_OIL));
        click(R.id.buttonRPM_anim);
        assertEquals(1, prefs().getInt("ledsDirection", 0));
        clicks(R.id.buttonDPAD, 3);
        assertEquals("DPAD for change layout, currently: RIGHT", text(R.id.tView_DPAD));
        // Three clicks from the default end at 8, shown as RIGHT.
        assertEquals(8, prefs().getInt("dPadDefault", 0));
        click(R.id.checkBox_SOUND_WATER);
        assertFalse(prefs().getBoolean("beepWaterOn", true));
        click(R.id.checkBox_TimeRemaining_15);
        assertFalse(prefs().getBoolean("tts_time_15min", true));

        click(R.id.radioButton_Position_Always_below10);
        click(R.id.checkBox_tts_bluetooth);
        click(R.id.checkBox_tts_custom);
        // The radio button and these two checkboxes are held on screen and written only by OK.
        assertFalse(prefs().contains("use_bluetooth"));
        click(R.id.buttonOK);
        assertEquals(1, prefs().getInt("tts_poschange_always", 0));
        assertTrue(prefs().getBoolean("use_bluetooth", false));
        assertTrue(app.outputBluetooth);
        assertTrue(prefs().getBoolean("tts_custom", false));
        assertEquals("final lap, this is the final lap", prefs().getString("tts_custom_finallap", null));
    }
}
