/*
 * Feeds race-session telemetry while driving and checks what the race engineer speaks after each
 * tick, under different options and preferences. The first tick of a run speaks nothing, so each
 * test sends a baseline packet first and the change from it brings the message.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

public class VoiceTest extends RunningApp {

    static final String RACE = "session=5", DRIVING = "state=2";

    /**
     * Sorts in place and returns the same list, so the messages of one tick compare without
     * depending on their order.
     */
    static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }

    @Test
    public void raceEngineerSpeaksFinalLapTimeLeftBestLapAndPositionGained() throws Exception {
        launch();
        send(RACE, DRIVING, "lap=2", "laps=3", "position=5", "participants=10", "timeleft=2000");
        tick();
        assertEquals(List.of(), spoken());

        // Lap 3 of 3, 200 seconds left, 5th to 3rd and a matching best and last lap all change at
        // once, giving four messages in one tick.
        send(RACE, DRIVING, "lap=3", "laps=3", "position=3", "participants=10", "timeleft=200", "best=80.5", "last=80.5");
        tick();
        // under 5 minutes left marks the 15 and 30 minute messages as said
        assertEquals(sorted(Arrays.asList("final lap, this is the final lap", "less than 5 minutes remaining",
                "new best lap time", "you gained 2 positions, currently in 3rd")), sorted(spoken()));

        // Dropping to 4th gives only the position message; the final-lap, time and best-lap
        // messages are not repeated.
        send(RACE, DRIVING, "lap=3", "laps=3", "position=4", "participants=10", "timeleft=100", "best=80.5", "last=80.5");
        tick();
        assertEquals(List.of("you are now in 4th"), spoken());
    }

    @Test
    public void leavingTheSessionResetsWhatWasSaid() throws Exception {
        launch();
        send(RACE, DRIVING, "lap=1", "laps=3");
        tick();
        send(RACE, DRIVING, "lap=3", "laps=3");
        tick();
        assertEquals(List.of("final lap, this is the final lap"), spoken());
        // The final lap is announced once, so a further tick with no new packet stays silent.
        tick();
        assertEquals(List.of(), spoken());

        // Leaving the driving state clears what was said, so the final lap is announced again, but
        // only on the second tick back in state 2.
        send(RACE, "state=1", "lap=3", "laps=3");
        tick();
        send(RACE, DRIVING, "lap=3", "laps=3");
        tick();
        assertEquals(List.of(), spoken());
        tick();
        assertEquals(List.of("final lap, this is the final lap"), spoken());
    }

    /** Fuel for four laps, then for one and a third: consumption is averaged over the laps driven. */
    void driveLapsOnFuel() throws Exception {
        send(RACE, DRIVING, "lap=1", "laps=10", "fuel=50", "current=10");
        tick();
        send(RACE, DRIVING, "lap=2", "laps=10", "fuel=45", "current=10");
        send(RACE, DRIVING, "lap=3", "laps=10", "fuel=40", "current=10");
        tick();
        assertEquals(List.of(), spoken());
        // The warning is expected only once lap 4 brings the level from 50 down to 30 litres.
        send(RACE, DRIVING, "lap=4", "laps=10", "fuel=30", "current=10");
        tick();
    }

    @Test
    public void fuelWarningsForFiveAndTwoLaps() throws Exception {
        launch();
        driveLapsOnFuel();
        assertEquals(List.of("fuel remaining for minus than 5 laps"), spoken());
        send(RACE, DRIVING, "lap=5", "laps=10", "fuel=15", "current=10");
        tick();
        assertEquals(List.of("fuel remaining for minus than 2 laps, pit now"), spoken());
    }

    @Test
    public void untickedFuelWarningStaysSilent() throws Exception {
        launch();
        openOptions();
        // Clicking toggles the five-lap warning checkbox; the run stops at lap 4, before the
        // two-lap warning would come.
        click(R.id.checkBox_Fuel_5laps);
        click(R.id.buttonOK);
        driveLapsOnFuel();
        assertEquals(List.of(), spoken());
    }

    @Test
    public void positionFilterTopFive() throws Exception {
        launch();
        openOptions();
        // Limits position messages to the top five, so moves to 8th and 7th stay silent.
        click(R.id.radioButton_Position_Always_below5);
        click(R.id.buttonOK);
        send(RACE, DRIVING, "lap=2", "laps=9", "position=8", "participants=10");
        tick();
        tick();
        send(RACE, DRIVING, "lap=2", "laps=9", "position=7", "participants=10");
        tick();
        assertEquals(List.of(), spoken());
        // counted from the last position spoken, 8
        send(RACE, DRIVING, "lap=2", "laps=9", "position=4", "participants=10");
        tick();
        assertEquals(List.of("you gained 4 positions, currently in 4th"), spoken());
    }

    @Test
    public void bestLapAndBestSectorTogetherGiveOneMessage() throws Exception {
        launch();
        // Fields every packet shares: sector 1 and 2 bests of 30 and a last sector of 30.
        String[] sector = {RACE, DRIVING, "laps=10", "lastsector=30", "b1=30", "b2=30"};
        send(join(sector, "lap=4", "s1=29", "s2=31", "s3=32", "b3=31"));
        tick();
        // Three packets through lap 5 with no tick between them, each with 1 in the sector being
        // driven.
        send(join(sector, "lap=5", "s1=1", "s2=31", "s3=32", "b3=31"));
        send(join(sector, "lap=5", "s1=29.5", "s2=1", "s3=32", "b3=31"));
        send(join(sector, "lap=5", "s1=29.5", "s2=30.4", "s3=1", "b3=31"));
        // Lap 5's sectors 29.5, 30.4 and 30.5 add up to the new best lap of 90.4, and 30.5 beats
        // the sector 3 best of 31; both come as one message.
        send(join(sector, "lap=6", "s1=1", "s2=30.4", "s3=30.5", "b3=30.5", "best=90.4", "last=90.4"));
        tick();
        assertEquals(List.of("new best times for lap and sector 3"), spoken());
    }

    @Test
    public void chosenLanguageWithItsOrdinal() throws Exception {
        // Audio choice 2 gives German here, as the expected sentence shows, and the TextToSpeech
        // shadow must report German available before launch.
        prefs().edit().putInt("tts_audio", 2).commit();
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
        launch();
        send(RACE, DRIVING, "lap=2", "laps=9", "position=4", "participants=10");
        tick();
        send(RACE, DRIVING, "lap=2", "laps=9", "position=3", "participants=10");
        tick();
        assertEquals(List.of("sie befinden sich nun in dritte"), spoken());
    }

    @Test
    public void customTextsWhenTicked() throws Exception {
        // With custom texts ticked, the stored final-lap text replaces the built-in one.
        prefs().edit().putBoolean("tts_custom", true).putString("tts_custom_finallap", "box this lap").commit();
        launch();
        send(RACE, DRIVING, "lap=2", "laps=3");
        tick();
        send(RACE, DRIVING, "lap=3", "laps=3");
        tick();
        assertEquals(List.of("box this lap"), spoken());
    }

    /**
     * Returns a new array of a's elements followed by b's, leaving both unchanged.
     */
    static String[] join(String[] a, String... b) {
        String[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
