/*
 * Base for the dashboard tests. launch builds and starts MainActivity and marks the shadow speech
 * engine ready; send pushes telemetry through the real UDP receiver and waits until it arrives.
 * idle, advance and tick move real time and the main looper so that receiver, speech and UI work
 * interleave. The other helpers read views, spoken text and tones, and endLaunch stops the app's
 * threads after each test.
 */
package com.project._4sim_racing_2nd_screen;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;

import sim.TelemetrySender;

/**
 * Runs the real MainActivity in Robolectric, plays the game through the stubs/ sender's packets to
 * 127.0.0.1:5606, and plays the host's part through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

    /**
     * Set by launch; tests call pause, resume, stop and destroy on it.
     */
    ActivityController<MainActivity> controller;
    MainActivity app;
    /**
     * Shadow of the activity's engine and the source of spoken text.
     */
    ShadowTextToSpeech voice;

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This is the file the app reads and writes, so tests can preset
        // values before launch or read what the app saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Defaults_Values", 0);
    }

    /** Launches the dashboard; the speech engine reports SUCCESS and has US English. */
    MainActivity launch() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        controller = Robolectric.buildActivity(MainActivity.class);
        // The instance is taken before setup runs create, start and resume on it.
        app = controller.get();
        controller.setup();
        voice = shadowOf(app.tts);
        // SUCCESS is delivered by hand to the listener the app registered.
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return app;
    }

    /**
     * Ends what the launch started: the app's UI loop, speech and UDP threads never stop by
     * themselves, and would otherwise post into the next test's main looper.
     */
    @After
    @SuppressWarnings("removal")
    public void endLaunch() throws InterruptedException {
        // Closing the socket first wakes a receive that the thread may be blocked in.
        if (app != null && app.server != null) app.server.datagramSocket.close();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (isAppThread(t)) {
                // A stop that lands inside the socket code can be lost: stop again until it ends.
                while (t.isAlive()) {
                    t.stop();
                    t.join(10);
                }
            }
        }
    }

    /** A thread of the app's own classes: the UI loop, the receiver, speech. */
    static boolean isAppThread(Thread t) {
        String name = t.getClass().getName();
        // Matches nested and anonymous classes of MainActivity and UDP_Server through the $ in
        // their names.
        return name.startsWith(MainActivity.class.getName() + "$") || name.startsWith(UDP_Server.class.getName() + "$");
    }

    int appThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && isAppThread(t)) n++;
        }
        return n;
    }

    /** Sends the game's packet built from name=value pairs, waits until it is received, lets the UI update. */
    void send(String... values) throws Exception {
        Map<String, String> v = TelemetrySender.values(values);
        byte[] packet = TelemetrySender.build(v);
        TelemetrySender.send(v);
        // Every 10 ms, compares the first packet.length bytes of the receiver's buffer with the
        // built packet, for up to about 5 s.
        for (int i = 0; !Arrays.equals(Arrays.copyOf(app.server.bytes, packet.length), packet); i++) {
            if (i > 500) throw new AssertionError("the dashboard did not receive the packet");
            Thread.sleep(10);
        }
        // Then 100 ms for the UI posts to run.
        idle(100);
    }

    /** Lets background threads and the main looper run together for about ms. */
    void idle(long ms) throws InterruptedException {
        // Runs in whole 10 ms steps, so 95 becomes 100; each step sleeps in real time for the
        // background threads, then advances the looper.
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs the main looper ms ahead at once: timers and the repeating checks. */
    void advance(long ms) {
        // No sleep happens here, so work this triggers on other threads shows only after a later
        // idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** One voice check period (5 s by default), then time for the speech threads to speak. */
    void tick() throws InterruptedException {
        advance(5000);
        idle(300);
    }

    /** What was spoken since the last call, with runs of spaces folded. */
    List<String> spoken() {
        List<String> out = new ArrayList<>();
        // Starts at the count already returned, so each call yields only the new text.
        for (String s : voice.getSpokenTextList().subList(heard, voice.getSpokenTextList().size())) {
            out.add(s.trim().replaceAll(" +", " "));
        }
        heard = voice.getSpokenTextList().size();
        return out;
    }

    private int heard;

    List<Integer> toneDurations() {
        List<Integer> out = new ArrayList<>();
        // Unlike spoken, this returns the whole log since the start on every call.
        for (ShadowToneGenerator.Tone t : ShadowToneGenerator.getPlayedTones()) out.add((int) t.duration().toMillis());
        return out;
    }

    String text(int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return app.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The drawable resource an ImageView shows. */
    int image(int id) {
        // The resource id the shadow recorded when the drawable was loaded.
        return shadowOf(((ImageView) app.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void click(int id) {
        app.findViewById(id).performClick();
    }

    int color(int id) {
        return ((TextView) app.findViewById(id)).getCurrentTextColor();
    }

    /** Long-press on the gear: the options screen. */
    void openOptions() {
        app._gear.performLongClick();
    }

    /** A finger drawn across the dashboard from (x1, y1) to (x2, y2). */
    void swipe(float x1, float y1, float x2, float y2) throws InterruptedException {
        View root = app.findViewById(R.id.layout);
        long t = SystemClock.uptimeMillis();
        // A down and an up 100 ms apart with no moves between them, so the listener sees only the
        // two end points.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        idle(50);
    }
}
