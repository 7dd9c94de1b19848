/*
 * Starts the real dashboard activity under Robolectric with native graphics and registers the
 * saved speech language so the engine can accept it. It then alternates real sleeps with
 * main-looper steps, so the UDP threads and the UI posts both run for the chosen time. Afterwards
 * it reads the shown values straight from the activity's views, the shadow engine's spoken list
 * and the shadow tone log, and draws the window's decor view into a PNG. Everything happens in one
 * test method, so the properties must be set on the JVM that runs it.
 */
package com.project._4sim_racing_2nd_screen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * The start: runs the real MainActivity in Robolectric, in real time, for -Dstart.seconds seconds
 * (default 30), so that telemetry sent to UDP port 5606 meanwhile shows. It plays the host's part
 * only: the text-to-speech engine reports SUCCESS and has the chosen language. At the end it prints
 * the dashboard, what was spoken and the tones played, and writes a screenshot to
 * -Dstart.screenshot (default target/dashboard.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDashboard {

    /**
     * Indexed by the saved tts_audio value, so the order must match the app's language list: index
     * 1 is French, 3 Italian and 4 Spanish in the language tests.
     */
    static final Locale[] LANGUAGES = {Locale.US, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN,
            new Locale("es", "ES"), new Locale("pt", "PT")};

    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("start.seconds", 30);
        String screenshot = System.getProperty("start.screenshot", "target/dashboard.png");

        // Read from the app's own preferences file; a stored index outside 0 to 5 would throw on
        // the array below before launch.
        int language = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Defaults_Values", 0).getInt("tts_audio", 0);
        // Without this the engine would report the language missing and the app would turn speech
        // off, as the language tests show.
        ShadowTextToSpeech.addLanguageAvailability(LANGUAGES[language]);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowTextToSpeech tts = shadowOf(activity.tts);
        // SUCCESS is delivered by hand to the listener the app registered, so the app treats the
        // engine as ready.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        System.out.println("Dashboard running for " + seconds + " s; send telemetry to 127.0.0.1:5606");

        long end = System.currentTimeMillis() + seconds * 1000;
        // Each pass sleeps 10 ms of real time for the receiver threads, then advances the looper
        // by the same 10 ms, keeping posted UI work in step with the wall clock; 30 s gives about
        // 3000 passes.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        StringBuilder out = new StringBuilder("Dashboard:\n");
        line(out, "gear", activity._gear);
        out.append(String.format("  %-13s %s %s%n", "speed", activity._speed.getText(), activity._km_miles.getText()));
        // Only one of the two rpm views is visible, depending on the layout, so the visible one is
        // reported.
        line(out, "rpm", activity._rpm.getVisibility() == View.VISIBLE ? activity._rpm : activity._rpm2);
        line(out, "lap", activity._lap);
        line(out, "position", activity._position);
        line(out, "session", activity._session);
        line(out, "session time", activity._session_time);
        line(out, "current time", activity._currTime);
        line(out, "best time", activity._bestTime);
        line(out, "last time", activity._lastTime);
        line(out, "fuel", activity._fuel);
        line(out, "water", activity._water);
        line(out, "oil", activity._oil);
        out.append("Spoken: ").append(tts.getSpokenTextList()).append('\n');
        out.append("Tones played (ms):");
        // Tones are listed by duration only, in the order they were played.
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) out.append(' ').append(tone.duration().toMillis());
        out.append('\n');

        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; real drawing depends on the NATIVE graphics mode set
        // on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.append("Screenshot: ").append(screenshot);
        System.out.println(out);
    }

    private static void line(StringBuilder out, String name, TextView view) {
        // %-13s pads each name to 13 columns so the values line up.
        out.append(String.format("  %-13s %s%n", name, view.getText()));
    }
}
