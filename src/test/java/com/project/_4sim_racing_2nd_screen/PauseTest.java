/*
 * Checks the activity lifecycle. Pausing drops the Bluetooth voice route and stops the beep and
 * speech checks, and coming back restores them. Repeated options round trips keep one UI loop, and
 * destroy releases the multicast lock, the speech engine, the socket and the app threads.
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

public class PauseTest extends RunningApp {

    @Test
    public void pauseStopsTheChecksAndAudioComingBackRestoresThem() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        prefs().edit().putBoolean("use_bluetooth", true).commit();
        launch();
        assertTrue(app.audioManager.isBluetoothScoOn());
        // Low fuel and the last lap are both pending, so any check still running during the pause
        // would beep or speak.
        send("session=5", "state=2", "fuel=3", "fuelcap=80", "lap=2", "laps=2");

        controller.pause();
        assertFalse(app.audioManager.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_NORMAL, app.audioManager.getMode());
        // Three minutes of looper time pass with nothing played.
        advance(180_000);
        idle(300);
        assertEquals(List.of(), toneDurations());
        assertEquals(List.of(), spoken());

        controller.stop();
        controller.start();
        controller.resume();
        // Coming back runs the checks at once: one 1000 ms beep.
        assertEquals(List.of(1000), toneDurations());
        assertTrue(app.audioManager.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, app.audioManager.getMode());
        tick();
        // Two check periods pass before the final-lap line is spoken.
        tick();
        assertEquals(List.of("final lap, this is the final lap"), spoken());

        // Paused by an overlay and resumed without being stopped: the checks run again.
        controller.pause();
        controller.resume();
        assertEquals(List.of(1000, 1000), toneDurations());
    }

    @Test
    public void optionsAndBackKeepOneUiLoopAndDestroyReleasesEverything() throws Exception {
        launch();
        for (int i = 0; i < 2; i++) {
            openOptions();
            click(R.id.buttonOK);
        }
        idle(100);
        // Stays at 2 rather than growing with each options round trip.
        assertEquals(2, appThreads());

        controller.pause().stop().destroy();
        assertFalse(app.multicastLock.isHeld());
        assertTrue(voice.isShutdown());
        assertTrue(app.server.datagramSocket.isClosed());
        idle(100);
        // Idling first lets the stopped threads end before they are counted.
        assertEquals(0, appThreads());
    }
}
