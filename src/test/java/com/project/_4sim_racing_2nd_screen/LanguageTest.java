/*
 * Checks the speech language. OK on the options screen sets the spinner's language if the shadow
 * engine has it, and saves its index. A language the engine lacks shows a failure toast and turns
 * speech off. A saved language is applied about five seconds after start.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class LanguageTest extends RunningApp {

    void chooseLanguageAndPressOk(int language) throws Exception {
        launch();
        // Runs past the five-second start-up language step before the choice is made.
        advance(5100);
        openOptions();
        ((Spinner) app.findViewById(R.id.spinner_language)).setSelection(language);
        click(R.id.buttonOK);
        idle(50);
    }

    @Test
    public void okSetsTheChosenLanguage() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        chooseLanguageAndPressOk(1);
        assertEquals(Locale.FRENCH, shadowOf(app.tts).getCurrentLanguage());
        assertEquals("SUCESS FRENCH", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getInt("tts_audio", 0));
    }

    @Test
    public void aLanguageTheEngineLacksFailsAndSilencesTheVoice() throws Exception {
        // Italian was never registered with the shadow engine, so it is unavailable.
        chooseLanguageAndPressOk(3);
        assertEquals("FAILED ITALIAN", ShadowToast.getTextOfLatestToast());
        assertFalse(app.tts_enabled);
    }

    @Test
    public void theSavedLanguageIsSetFiveSecondsAfterStart() throws Exception {
        prefs().edit().putInt("tts_audio", 4).commit();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
        launch();
        // 5.1 s of looper time just passes the five-second delay.
        advance(5100);
        assertEquals(new Locale("es", "ES"), shadowOf(app.tts).getCurrentLanguage());
        assertEquals("SUCESS SPANISH", ShadowToast.getTextOfLatestToast());
    }
}
