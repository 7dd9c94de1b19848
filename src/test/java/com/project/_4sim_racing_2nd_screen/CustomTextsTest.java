/*
 * Covers the custom speech texts on the options screen. The default-texts button fills the fields
 * in the spinner's language. A QR result, answered through a shadow scanner activity, fills the
 * twelve fields only when it holds exactly 24 fields. The scan helper registers a resolvable scan
 * activity with the shadow package manager, so the app's request has a target, and then feeds a
 * result back to the activity.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

public class CustomTextsTest extends RunningApp {

    /**
     * The order the QR texts must land in: the value after the i-th key goes to FIELDS[i]. Index 1
     * is the final-lap text, which the QR test later reads from preferences.
     */
    static final int[] FIELDS = {R.id.editText_tts_bestsector, R.id.editText_tts_finallap, R.id.editText_tts_min_remaining1,
            R.id.editText_tts_min_remaining2, R.id.editText_tts_fuel_2laps, R.id.editText_tts_fuel_5laps,
            R.id.editText_tts_bestlap_sector3, R.id.editText_tts_bestlap, R.id.editText_tts_position,
            R.id.editText_tts_position_gain, R.id.editText_tts_position_lost, R.id.editText_tts_position_currently};

    @Test
    public void defaultTextsButtonFillsTheFieldsForTheChosenLanguage() {
        launch();
        openOptions();
        assertEquals(View.GONE, app.findViewById(R.id.tts_texts).getVisibility());
        click(R.id.checkBox_tts_custom);
        assertEquals(View.VISIBLE, app.findViewById(R.id.tts_texts).getVisibility());
        ((Spinner) app.findViewById(R.id.spinner_language)).setSelection(3);
        click(R.id.button_tts_custom);
        assertEquals("nuovo miglior tempo nel settore ", text(R.id.editText_tts_bestsector));
        assertEquals("ultimo giro, questo è il giro finale", text(R.id.editText_tts_finallap));
        assertEquals(" posizioni, attualmente in ", text(R.id.editText_tts_position_currently));
    }

    /** Presses the QR button; the scanner app answers with this text. */
    void scan(String qr) {
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Without a matching activity and intent filter, the scan intent would not resolve in the
        // shadow package manager.
        packages.addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(scanner, filter);

        // Ticking custom texts first shows the block that holds the QR button.
        click(R.id.checkBox_tts_custom);
        click(R.id.button_tts_custom_qrcode);
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        Intent result = new Intent().putExtra("SCAN_RESULT", qr).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // The reply goes to the same intent the app started, with RESULT_OK, so the activity
        // receives the text under SCAN_RESULT.
        shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void qrCodeOfTwentyFourFieldsFillsTheTwelveTexts() {
        launch();
        openOptions();
        StringBuilder qr = new StringBuilder();
        // Builds key0|text 0|key1|text 1|...|key11|text 11: 24 fields, with keys at even positions
        // and texts at odd ones.
        for (int i = 0; i < 12; i++) qr.append(i == 0 ? "" : "|").append("key").append(i).append("|text ").append(i);
        scan(qr.toString());
        for (int i = 0; i < 12; i++) assertEquals("text " + i, text(FIELDS[i]));
        click(R.id.buttonOK);
        assertEquals("text 1", prefs().getString("tts_custom_finallap", null));
    }

    @Test
    public void qrCodeOfAnotherLengthFillsNone() {
        launch();
        openOptions();
        // Four fields instead of 24, so the final-lap field keeps its English default.
        scan("a|b|c|d");
        assertEquals("final lap, this is the final lap", text(R.id.editText_tts_finallap));
    }
}
