/*
 * Checks how the voice is routed when Bluetooth output is ticked. With a connected headset the app
 * turns on SCO and communication mode and shows the enabled icon; without one, audio stays normal.
 * A headset whose SCO link never comes up must not block the screen or the speech. Each test sets
 * the shadow adapter's state before launch, then sends two lap packets one voice check apart so
 * the final-lap announcement is spoken.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.media.AudioManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

public class BluetoothTest extends RunningApp {

    /** Ticks "use Bluetooth" on the options screen, then the final lap is announced. */
    void speakWithBluetoothOn() throws Exception {
        launch();
        openOptions();
        click(R.id.checkBox_tts_bluetooth);
        click(R.id.buttonOK);
        // Lap 2 of 3, then lap 3 of 3, each followed by a check period; the step onto the last lap
        // triggers the announcement.
        send("session=5", "state=2", "lap=2", "laps=3");
        tick();
        send("session=5", "state=2", "lap=3", "laps=3");
        tick();
        assertEquals(List.of("final lap, this is the final lap"), spoken());
    }

    @Test
    public void withAHeadsetSpeechGoesOverSco() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        speakWithBluetoothOn();
        assertTrue(app.audioManager.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, app.audioManager.getMode());
        assertEquals(R.drawable.bt_enabled, image(R.id.imageView_bluetooth));
    }

    /** A headset whose audio link never comes up; endless polling for it fails the test. */
    @Implements(AudioManager.class)
    public static class NoScoLink extends ShadowAudioManager {
        /**
         * Counts calls across the whole test; past 1000 polls the shadow fails rather than let a
         * waiting loop run forever.
         */
        int polls;

        @Implementation
        @Override
        protected boolean isBluetoothScoOn() {
            if (++polls > 1000) throw new AssertionError("the app keeps waiting for the headset link");
            return false;
        }
    }

    @Test
    @Config(shadows = NoScoLink.class)
    public void aHeadsetLinkThatNeverComesUpStopsNeitherTheScreenNorTheVoice() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        // Set directly in preferences instead of through the options screen, so the app reads it
        // during launch.
        prefs().edit().putBoolean("use_bluetooth", true).commit();
        launch();
        send("session=5", "state=2", "lap=2", "laps=3");
        tick();
        send("session=5", "state=2", "lap=3", "laps=3");
        tick();
        // Another 3.5 s of mixed real time and looper steps gives any wait for the link time to
        // finish or give up before the speech is checked.
        idle(3500);
        assertEquals(List.of("final lap, this is the final lap"), spoken());
    }

    @Test
    public void withoutAHeadsetAudioStaysNormal() throws Exception {
        speakWithBluetoothOn();
        assertFalse(app.audioManager.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_NORMAL, app.audioManager.getMode());
        assertEquals(R.drawable.bt_disabled, image(R.id.imageView_bluetooth));
    }
}
