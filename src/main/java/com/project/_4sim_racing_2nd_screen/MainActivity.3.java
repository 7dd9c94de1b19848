package com.project._4sim_racing_2nd_screen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

    /**
     * Both must be set before switchToOption runs. Every control on the options screen reads
     * through sharedPref and writes through editor without a null check.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    // TTS
    translateText tText = new translateText(); // Temp TTS msg

    Button _button1_Options;
    /**
     * Mirrors the "use_bluetooth" preference. It is refreshed only when OK is pressed, after that
     * preference has been committed.
     */
    boolean outputBluetooth = false;

    /**
     * Read by the QR code button right after scan_barcode() returns. The toast is shown only when
     * barcodeText is not null.
     */
    String barcodeType;
    String barcodeText;

    /**
     * Used as the Toast context by the QR code button, so it has to be set before that button is
     * pressed.
     */
    Context context;

    /**
     * Rebuilds the options screen from sharedPref and wires each control to write its key back.
     * Toggles, steppers and most checkboxes commit as soon as they are clicked. The language
     * spinner, the bluetooth checkbox, the position radio group and the custom texts are written
     * only by the OK button. Each key's default is repeated at every getX call that reads it, so
     * changing one default means changing every call that uses the same key.
     */
    private void switchToOption() {
        setContentView(R.layout.options);

        // Text to speech - Language Spinner
        final Spinner tts_language = (Spinner) findViewById(R.id.spinner_language);
        // This must run before the custom TTS fields are filled further down. Their fallback texts
        // are looked up by tts_language.getSelectedItemPosition(), so moving this line later would
        // load the texts for position 0 instead of the saved language.
        tts_language.setSelection(sharedPref.getInt("tts_audio", 0));

        // Speed unit
        final TextView tVSpeed = (TextView) findViewById(R.id.tView_speed);
        if (sharedPref.getBoolean("km", true)) {
            tVSpeed.setText("Current setting: KMH");
        } else {
            tVSpeed.setText("Current setting: MPH");
        }
        Button btCH1 = (Button) findViewById(R.id.buttonSPEED);
        btCH1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speed unit is stored as a boolean: true means KMH, and a missing key counts as
                // KMH.
                boolean k1 = sharedPref.getBoolean("km", true);
                if (k1) {
                    editor.remove("km");
                    editor.putBoolean("km", false);
                    editor.commit();
                    tVSpeed.setText("Current setting: MPH");
                } else {
                    editor.remove("km");
                    editor.putBoolean("km", true);
                    editor.commit();
                    tVSpeed.setText("Current setting: KMH");
                }
            }
        });

        // Temperature unit
        final TextView tVTemp = (TextView) findViewById(R.id.tView_temp);
        if (sharedPref.getBoolean("celsius", true)) {
            tVTemp.setText("Current setting: CELSIUS");
        } else {
            tVTemp.setText("Current setting: FAHRENHEIT");
        }
        Button btCH2 = (Button) findViewById(R.id.buttonTEMP);
        btCH2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The current flag is read back from sharedPref instead of being kept in a field.
                // This keeps the toggle correct even if the screen was rebuilt after the last
                // click.
                boolean celsius = sharedPref.getBoolean("celsius", true);
                if (celsius) {
                    editor.remove("celsius");
                    editor.putBoolean("celsius", false);
                    editor.commit();
                    tVTemp.setText("Current setting: FAHRENHEIT");
                    TextView t1 = (TextView) findViewById(R.id.tView_WATER);
                    // The unit has just changed, so the water and oil warning labels are redrawn
                    // here. Otherwise they would keep showing numbers in the old unit until the
                    // screen is rebuilt. The stored thresholds are left unchanged.
                    t1.setText("Water temp warning, currently above: " + String.valueOf(celsius_fahrenheit(sharedPref.getInt("beepWaterValue", 115))));
                    TextView t2 = (TextView) findViewById(R.id.tView_OIL);
                    t2.setText("Oil temp warning, currently above: " + String.valueOf(celsius_fahrenheit(sharedPref.getInt("beepOilValue", 115))));
                } else {
                    editor.remove("celsius");
                    editor.putBoolean("celsius", true);
                    editor.commit();
                    tVTemp.setText("Current setting: CELSIUS");
                    TextView t1 = (TextView) findViewById(R.id.tView_WATER);
                    t1.setText("Water temp warning, currently above: " + String.valueOf(sharedPref.getInt("beepWaterValue", 115)));
                    TextView t2 = (TextView) findViewById(R.id.tView_OIL);
                    t2.setText("Oil temp warning, currently above: " + String.valueOf(sharedPref.getInt("beepOilValue", 115)));
                }
            }
        });

        // Sound on/off
        final CheckBox chkBeepOn = (CheckBox) findViewById(R.id.checkBox_SOUNDS);

        chkBeepOn.setText("Enable sound (overlaps the other sound options)");
        if (sharedPref.getBoolean("beepOn", true)) {
            chkBeepOn.setChecked(true);
        } else {
            chkBeepOn.setChecked(false);
        }

        // Like the other sound and TTS checkboxes, the value is committed on every click, so it
        // survives even if OK is never pressed. A missing key counts as enabled.
        chkBeepOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chkBeepOn.isChecked()) {
                    editor.remove("beepOn");
                    editor.putBoolean("beepOn", true);
                    editor.commit();
                } else {
                    editor.remove("beepOn");
                    editor.putBoolean("beepOn", false);
                    editor.commit();
                }
            }
        });

        // Fuel warning plus
        final TextView tVFuel = (TextView) findViewById(R.id.tView_FUEL);
        tVFuel.setText("Fuel warning, currently below: " + String.valueOf(sharedPref.getInt("beepFuelValue", 5)) + "%");

        Button btFuelPlus = (Button) findViewById(R.id.button_FUEL_PLUS);
        btFuelPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The fuel warning percentage is kept in 5..25. With the default 5, one plus click
                // stores 6, and the minus button can never go below 5.
                int n = sharedPref.getInt("beepFuelValue", 5);
                // The label is updated from the clamped n, so what is shown always matches what is
                // committed.
                if(++n > 25) n = 25;
                tVFuel.setText("Fuel warning, currently below: " + String.valueOf(n) + "%");
                editor.remove("beepFuelValue");
                editor.putInt("beepFuelValue", n);
                editor.commit();
            }
        });

        // Fuel warning minus
        Button btFuelMinus = (Button) findViewById(R.id.button_FUEL_MINUS);
        btFuelMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("beepFuelValue", 5);
                if(--n < 5) n = 5;
                tVFuel.setText("Fuel warning, currently below: " + String.valueOf(n) + "%");
                editor.remove("beepFuelValue");
                editor.putInt("beepFuelValue", n);
                editor.commit();
            }
        });

        // Fuel sound warning
        final CheckBox chkBeepFuelOn = (CheckBox) findViewById(R.id.checkBox_SOUND_FUEL);

        chkBeepFuelOn.setText("Enable fuel sound warning");
        if (sharedPref.getBoolean("beepFuelOn", true)) {
            chkBeepFuelOn.setChecked(true);
        } else {
            chkBeepFuelOn.setChecked(false);
        }

        chkBeepFuelOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chkBeepFuelOn.isChecked()) {
                    editor.remove("beepFuelOn");
                    editor.putBoolean("beepFuelOn", true);
                    editor.commit();
                } else {
                    editor.remove("beepFuelOn");
                    editor.putBoolean("beepFuelOn", false);
                    editor.commit();
                }
            }
        });

        // Oil temp warning plus
        final TextView tVOil = (TextView) findViewById(R.id.tView_OIL);
        // The label follows the current unit flag. The stored threshold itself is never converted.
        if (sharedPref.getBoolean("celsius", true)) {
            tVOil.setText("Oil temp warning, currently above: " + String.valueOf(sharedPref.getInt("beepOilValue", 115)));
        } else {
            tVOil.setText("Oil temp warning, currently above: " + String.valueOf(celsius_fahrenheit(sharedPref.getInt("beepOilValue", 115))));
        }

        Button btOilPlus = (Button) findViewById(R.id.button_OIL_PLUS);
        btOilPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Oil and water thresholds are always stored in the Celsius unit, whatever the
                // display unit is. They are passed through celsius_fahrenheit only for the label.
                // That is why the 90..150 bounds apply to the stored number. With Fahrenheit
                // shown, each click still moves the stored value by 1.
                int n = sharedPref.getInt("beepOilValue", 115);
                if (++n > 150) n = 150;
                boolean celsius = sharedPref.getBoolean("celsius", true);
                if (celsius) {
                    tVOil.setText("Oil temp warning, currently above: " + String.valueOf(n));
                } else {
                    tVOil.setText("Oil temp warning, currently above: " + String.valueOf(celsius_fahrenheit(n)));
                }
                editor.remove("beepOilValue");
                editor.putInt("beepOilValue", n);
                editor.commit();
            }
        });

        // Oil temp warning minus
        Button btOilMinus = (Button) findViewById(R.id.button_OIL_MINUS);
        btOilMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("beepOilValue", 115);
                if (--n < 90) n = 90;
                boolean celsius = sharedPref.getBoolean("celsius", true);
                if (celsius) {
                    tVOil.setText("Oil temp warning, currently above: " + String.valueOf(n));
                } else {
                    tVOil.setText("Oil temp warning, currently above: " + String.valueOf(celsius_fahrenheit(n)));
                }
                editor.remove("beepOilValue");
                editor.putInt("beepOilValue", n);
                editor.commit();
            }
        });

        // Oil sound warning
        final CheckBox chkBeepOilOn = (CheckBox) findViewById(R.id.checkBox_SOUND_OIL);

        chkBeepOilOn.setText("Enable oil sound warning");
        if (sharedPref.getBoolean("beepOilOn", true)) {
            chkBeepOilOn.setChecked(true);
        } else {
            chkBeepOilOn.setChecked(false);
        }

        chkBeepOilOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chkBeepOilOn.isChecked()) {
                    editor.remove("beepOilOn");
                    editor.putBoolean("beepOilOn", true);
                    editor.commit();
                } else {
                    editor.remove("beepOilOn");
                    editor.putBoolean("beepOilOn", false);
                    editor.commit();
                }
            }
        });

        // Water temp warning plus
        final TextView tVWater = (TextView) findViewById(R.id.tView_WATER);
        // Same rule as the oil label: the stored value is unconverted and celsius_fahrenheit is
        // applied only when "celsius" is false.
        if (sharedPref.getBoolean("celsius", true)) {
            tVWater.setText("Water temp warning, currently above: " + String.valueOf(sharedPref.getInt("beepWaterValue", 115)));
        } else {
            tVWater.setText("Water temp warning, currently above: " + String.valueOf(celsius_fahrenheit(sharedPref.getInt("beepWaterValue", 115))));
        }

        Button btWaterPlus = (Button) findViewById(R.id.button_WATER_PLUS);
        btWaterPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("beepWaterValue", 115);
                if (++n > 150) n = 150;
                boolean celsius = sharedPref.getBoolean("celsius", true);
                if (celsius) {
                    tVWater.setText("Water temp warning, currently above: " + String.valueOf(n));
                } else {
                    tVWater.setText("Water temp warning, currently above: " + String.valueOf(celsius_fahrenheit(n)));
                }
                editor.remove("beepWaterValue");
                editor.putInt("beepWaterValue", n);
                editor.commit();
            }
        });

        // Water temp warning minus
        Button btWaterMinus = (Button) findViewById(R.id.button_WATER_MINUS);
        btWaterMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("beepWaterValue", 115);
                if (--n < 90) n = 90;
                boolean celsius = sharedPref.getBoolean("celsius", true);
                if (celsius) {
                    tVWater.setText("Water temp warning, currently above: " + String.valueOf(n));
                } else {
                    tVWater.setText("Water temp warning, currently above: " + String.valueOf(celsius_fahrenheit(n)));
                }
                editor.remove("beepWaterValue");
                editor.putInt("beepWaterValue", n);
                editor.commit();
            }
        });

        // Water sound warning
        final CheckBox chkBeepWaterOn = (CheckBox) findViewById(R.id.checkBox_SOUND_WATER);

        chkBeepWaterOn.setText("Enable water sound warning");
        if (sharedPref.getBoolean("beepWaterOn", true)) {
            chkBeepWaterOn.setChecked(true);
        } else {
            chkBeepWaterOn.setChecked(false);
        }

        chkBeepWaterOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chkBeepWaterOn.isChecked()) {
                    editor.remove("beepWaterOn");
                    editor.putBoolean("beepWaterOn", true);
                    editor.commit();
                } else {
                    editor.remove("beepWaterOn");
                    editor.putBoolean("beepWaterOn", false);
                    editor.commit();
                }
            }
        });

        // RPM in percentage start
        final TextView tVRPM_start = (TextView) findViewById(R.id.tView_RPM_start);
        tVRPM_start.setText("RPM starts at, currently: " + String.valueOf(sharedPref.getInt("rpmStart", 75)));

        Button btRPM1Plus = (Button) findViewById(R.id.button_RPM1_PLUS);
        btRPM1Plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("rpmStart", 75);
                int x = sharedPref.getInt("rpmEnd", 100);
                // The start percentage is capped twice: first at 85, then one below the current
                // end. The result is min(85, end - 1). With start 84 and end 85, ++ gives 85,
                // which is not below 85, so it drops back to 84. With end 100, start stops at 85.
                if (++n > 85) {
                    n = 85;
                }
                // Start must stay below end
                if (n >= x) {
                    // This undoes the increment, so start stays exactly where it was whenever it
                    // would meet or pass the end.
                    n--;
                }
                tVRPM_start.setText("RPM starts at, currently: " + String.valueOf(n));
                editor.remove("rpmStart");
                editor.putInt("rpmStart", n);
                editor.commit();
            }
        });

        Button btRPM1Minus = (Button) findViewById(R.id.button_RPM1_MINUS);
        btRPM1Minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("rpmStart", 75);
                // Lowering start can never reach the end value, so only the floor of 40 is checked
                // here.
                if (--n < 40) n = 40;
                tVRPM_start.setText("RPM starts at, currently: " + String.valueOf(n));
                editor.remove("rpmStart");
                editor.putInt("rpmStart", n);
                editor.commit();
            }
        });

        // RPM in percentage end
        final TextView tVRPM_end = (TextView) findViewById(R.id.tView_RPM_end);
        tVRPM_end.setText("RPM ends at, currently: " + String.valueOf(sharedPref.getInt("rpmEnd", 100)));

        Button btRPM2Plus = (Button) findViewById(R.id.button_RPM2_PLUS);
        btRPM2Plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("rpmEnd", 100);
                // Raising end can never reach start, so only the ceiling of 100 is checked here.
                if (++n > 100) n = 100;
                tVRPM_end.setText("RPM ends at, currently: " + String.valueOf(n));
                editor.remove("rpmEnd");
                editor.putInt("rpmEnd", n);
                editor.commit();
            }
        });

        Button btRPM2Minus = (Button) findViewById(R.id.button_RPM2_MINUS);
        btRPM2Minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("rpmEnd", 100);
                int x = sharedPref.getInt("rpmStart", 75);
                // End may only go down while it stays strictly above start. With start 75 and end
                // 76, --n gives 75, which is <= 75, so n++ restores 76. There is no other floor,
                // so end's lowest value is start + 1.
                if (--n <= x) n++;
                tVRPM_end.setText("RPM ends at, currently: " + String.valueOf(n));
                editor.remove("rpmEnd");
                editor.putInt("rpmEnd", n);
                editor.commit();
            }
        });
        // RPM leds direction
        final TextView tVRPMleds = (TextView) findViewById(R.id.tView_RPM_anim);
        // Only 0 means left to right. Any other stored value is shown as outside to inside.
        if (sharedPref.getInt("ledsDirection", 0) == 0) {
            tVRPMleds.setText("Leds direction, currently: Left to Right");
        } else {
            tVRPMleds.setText("Leds direction, currently: Outside to inside");
        }
        Button btCH3 = (Button) findViewById(R.id.buttonRPM_anim);
        btCH3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The toggle writes only 0 or 1. A nonzero value other than 1 is treated as 1 and
                // turns into 0.
                final int rpm = sharedPref.getInt("ledsDirection", 0);
                if (rpm == 0) {
                    editor.remove("ledsDirection");
                    editor.putInt("ledsDirection", 1);
                    editor.commit();
                    tVRPMleds.setText("Leds direction, currently: Outside to inside");
                } else {
                    editor.remove("ledsDirection");
                    editor.putInt("ledsDirection", 0);
                    editor.commit();
                    tVRPMleds.setText("Leds direction, currently: Left to Right");
                }
            }
        });

        // Beep check delay plus
        final TextView tVbeeps = (TextView) findViewById(R.id.tView_BEEP_check);
        // The stored delay is kept in 1..10 minutes. A saved value above 10 is reset to 1 in
        // storage, and the plus and minus buttons keep later values inside that range.
        int mInt = sharedPref.getInt("mIntervalStatus", 1);
        // Only the upper side is checked on load. Values below 1 are left for the minus button's
        // floor to correct.
        if (mInt > 10) {
            editor.remove("mIntervalStatus");
            editor.putInt("mIntervalStatus", 1);
            editor.commit();
        }
        tVbeeps.setText("Delay between beep check, currently: " + String.valueOf(mInt) + " minutes");

        Button btBeepPlus = (Button) findViewById(R.id.button_BEEP_PLUS);
        btBeepPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("mIntervalStatus", 1);
                if (++n > 10) n = 10;
                tVbeeps.setText("Delay between beep check, currently: " + String.valueOf(n) + " minutes");
                editor.remove("mIntervalStatus");
                editor.putInt("mIntervalStatus", n);
                editor.commit();
            }
        });

        // Beep check delay minus
        Button btBeepMinus = (Button) findViewById(R.id.button_BEEP_MINUS);
        btBeepMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("mIntervalStatus", 1);
                if (--n < 1) n = 1;
                tVbeeps.setText("Delay between beep check, currently: " + String.valueOf(n) + " minutes");
                editor.remove("mIntervalStatus");
                editor.putInt("mIntervalStatus", n);
                editor.commit();
            }
        });

        // DPAD direction for layout change
        final TextView tVDpad = (TextView) findViewById(R.id.tView_DPAD);
        // "dPadDefault" holds one of 1, 2, 4 or 8 (UP, DOWN, LEFT, RIGHT). Any other stored value
        // matches no branch here, so the label keeps its layout text.
        if (sharedPref.getInt("dPadDefault", 1) == 1) {
            tVDpad.setText("DPAD for change layout, currently: UP");
        } else if (sharedPref.getInt("dPadDefault", 1) == 2) {
            tVDpad.setText("DPAD for change layout, currently: DOWN");
        } else if (sharedPref.getInt("dPadDefault", 1) == 4) {
            tVDpad.setText("DPAD for change layout, currently: LEFT");
        } else if (sharedPref.getInt("dPadDefault", 1) == 8) {
            tVDpad.setText("DPAD for change layout, currently: RIGHT");
        }
        Button btDPAD = (Button) findViewById(R.id.buttonDPAD);
        btDPAD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click moves through UP -> DOWN -> LEFT -> RIGHT -> UP, that is 1 -> 2 -> 4
                // -> 8 -> 1. Any unexpected stored value restarts the cycle at 1 (UP).
                if (sharedPref.getInt("dPadDefault", 1) == 1) {
                    tVDpad.setText("DPAD for change layout, currently: DOWN");
                    editor.remove("dPadDefault");
                    editor.putInt("dPadDefault", 2);
                    editor.commit();
                } else if (sharedPref.getInt("dPadDefault", 1) == 2) {
                    tVDpad.setText("DPAD for change layout, currently: LEFT");
                    editor.remove("dPadDefault");
                    editor.putInt("dPadDefault", 4);
                    editor.commit();
                } else if (sharedPref.getInt("dPadDefault", 1) == 4) {
                    tVDpad.setText("DPAD for change layout, currently: RIGHT");
                    editor.remove("dPadDefault");
                    editor.putInt("dPadDefault", 8);
                    editor.commit();
                } else if (sharedPref.getInt("dPadDefault", 1) == 8) {
                    tVDpad.setText("DPAD for change layout, currently: UP");
                    editor.remove("dPadDefault");
                    editor.putInt("dPadDefault", 1);
                    editor.commit();
                } else {
                    tVDpad.setText("DPAD for change layout, currently: UP");
                    editor.remove("dPadDefault");
                    editor.putInt("dPadDefault", 1);
                    editor.commit();
                }
            }
        });

        // Graphical layout
        final ImageView iViewLayout;
        iViewLayout = (ImageView) findViewById(R.id.iView_GraphicalLayout);
        // "graphicalLayout" is an index from 0 to 5. Index n shows drawable layout_(n+1), so 0 is
        // layout_1 and 5 is layout_6.
        if (sharedPref.getInt("graphicalLayout", 0) == 0) {
            iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_1));
        } else if (sharedPref.getInt("graphicalLayout", 0) == 1) {
            iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_2));
        } else if (sharedPref.getInt("graphicalLayout", 0) == 2) {
            iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_3));
        } else if (sharedPref.getInt("graphicalLayout", 0) == 3) {
            iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_4));
        } else if (sharedPref.getInt("graphicalLayout", 0) == 4) {
            iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_5));
        } else if (sharedPref.getInt("graphicalLayout", 0) == 5) {
            iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_6));
        }
        Button btGrLayout = (Button) findViewById(R.id.buttonGraphicalLayout);
        btGrLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Clicks move the index forward and wrap from 5 back to 0. The image and the
                // stored index are updated in the same branch so they stay paired.
                if (sharedPref.getInt("graphicalLayout", 0) == 0) {
                    iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_2));
                    editor.remove("graphicalLayout");
                    editor.putInt("graphicalLayout", 1);
                    editor.commit();
                } else if (sharedPref.getInt("graphicalLayout", 0) == 1) {
                    iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_3));
                    editor.remove("graphicalLayout");
                    editor.putInt("graphicalLayout", 2);
                    editor.commit();
                } else if (sharedPref.getInt("graphicalLayout", 0) == 2) {
                    iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_4));
                    editor.remove("graphicalLayout");
                    editor.putInt("graphicalLayout", 3);
                    editor.commit();
                } else if (sharedPref.getInt("graphicalLayout", 0) == 3) {
                    iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_5));
                    editor.remove("graphicalLayout");
                    editor.putInt("graphicalLayout", 4);
                    editor.commit();
                } else if (sharedPref.getInt("graphicalLayout", 0) == 4) {
                    iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_6));
                    editor.remove("graphicalLayout");
                    editor.putInt("graphicalLayout", 5);
                    editor.commit();
                } else if (sharedPref.getInt("graphicalLayout", 0) == 5) {
                    iViewLayout.setImageDrawable(getResources().getDrawable(R.drawable.layout_1));
                    editor.remove("graphicalLayout");
                    editor.putInt("graphicalLayout", 0);
                    editor.commit();
                }
            }
        });


        // Bluetooth checkbox
        final CheckBox chk_bluetooth = (CheckBox) findViewById(R.id.checkBox_tts_bluetooth);

        // Restore preferences checkbox local audio / bluetooth
        if (sharedPref.getBoolean("use_bluetooth", false)) {
            // This checkbox has no click listener. Its state reaches "use_bluetooth" and
            // outputBluetooth only when OK is pressed, so leaving the screen another way drops the
            // change.
            chk_bluetooth.setChecked(true);
        } else {
            chk_bluetooth.setChecked(false);
        }

        // TTS: Best lap in race
        final CheckBox chk_bestlap_race = (CheckBox) findViewById(R.id.checkBox_BestLap_Race);

        // Restore preferences
        if (sharedPref.getBoolean("tts_bestlap_race", true)) {
            chk_bestlap_race.setChecked(true);
        } else {
            chk_bestlap_race.setChecked(false);
        }

        chk_bestlap_race.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_bestlap_race.isChecked()) {
                    editor.remove("tts_bestlap_race");
                    editor.putBoolean("tts_bestlap_race", true);
                    editor.commit();
                } else {
                    editor.remove("tts_bestlap_race");
                    editor.putBoolean("tts_bestlap_race", false);
                    editor.commit();
                }
            }
        });

        // TTS: Best lap in quali
        final CheckBox chk_bestlap_qua = (CheckBox) findViewById(R.id.checkBox_BestLap_Qua);

        // Restore preferences
        if (sharedPref.getBoolean("tts_bestlap_qua", true)) {
            chk_bestlap_qua.setChecked(true);
        } else {
            chk_bestlap_qua.setChecked(false);
        }

        chk_bestlap_qua.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_bestlap_qua.isChecked()) {
                    editor.remove("tts_bestlap_qua");
                    editor.putBoolean("tts_bestlap_qua", true);
                    editor.commit();
                } else {
                    editor.remove("tts_bestlap_qua");
                    editor.putBoolean("tts_bestlap_qua", false);
                    editor.commit();
                }
            }
        });

        // TTS: Best lap in practice
        final CheckBox chk_bestlap_pra = (CheckBox) findViewById(R.id.checkBox_BestLap_Pra);

        // Restore preferences
        if (sharedPref.getBoolean("tts_bestlap_pra", true)) {
            chk_bestlap_pra.setChecked(true);
        } else {
            chk_bestlap_pra.setChecked(false);
        }

        chk_bestlap_pra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_bestlap_pra.isChecked()) {
                    editor.remove("tts_bestlap_pra");
                    editor.putBoolean("tts_bestlap_pra", true);
                    editor.commit();
                } else {
                    editor.remove("tts_bestlap_pra");
                    editor.putBoolean("tts_bestlap_pra", false);
                    editor.commit();
                }
            }
        });

        // TTS: Best sect in race
        final CheckBox chk_bestsect_race = (CheckBox) findViewById(R.id.checkBox_BestSect_Race);

        // Restore preferences
        if (sharedPref.getBoolean("tts_bestsector_race", true)) {
            chk_bestsect_race.setChecked(true);
        } else {
            chk_bestsect_race.setChecked(false);
        }

        chk_bestsect_race.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_bestsect_race.isChecked()) {
                    editor.remove("tts_bestsector_race");
                    editor.putBoolean("tts_bestsector_race", true);
                    editor.commit();
                } else {
                    editor.remove("tts_bestsector_race");
                    editor.putBoolean("tts_bestsector_race", false);
                    editor.commit();
                }
            }
        });

        // TTS: Best sect in quali
        final CheckBox chk_bestsect_qua = (CheckBox) findViewById(R.id.checkBox_BestSect_Qua);

        // Restore preferences
        if (sharedPref.getBoolean("tts_bestsector_qua", true)) {
            chk_bestsect_qua.setChecked(true);
        } else {
            chk_bestsect_qua.setChecked(false);
        }

        chk_bestsect_qua.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_bestsect_qua.isChecked()) {
                    editor.remove("tts_bestsector_qua");
                    editor.putBoolean("tts_bestsector_qua", true);
                    editor.commit();
                } else {
                    editor.remove("tts_bestsector_qua");
                    editor.putBoolean("tts_bestsector_qua", false);
                    editor.commit();
                }
            }
        });

        // TTS: Best sect in pra
        final CheckBox chk_bestsect_pra = (CheckBox) findViewById(R.id.checkBox_BestSect_Pra);

        // Restore preferences
        if (sharedPref.getBoolean("tts_bestsector_pra", true)) {
            chk_bestsect_pra.setChecked(true);
        } else {
            chk_bestsect_pra.setChecked(false);
        }

        chk_bestsect_pra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_bestsect_pra.isChecked()) {
                    editor.remove("tts_bestsector_pra");
                    editor.putBoolean("tts_bestsector_pra", true);
                    editor.commit();
                } else {
                    editor.remove("tts_bestsector_pra");
                    editor.putBoolean("tts_bestsector_pra", false);
                    editor.commit();
                }
            }
        });

        // TTS: Position change in race
        final CheckBox chk_poschange_race = (CheckBox) findViewById(R.id.checkBox_Position_Race);

        // Restore preferences
        if (sharedPref.getBoolean("tts_poschange_race", true)) {
            chk_poschange_race.setChecked(true);
        } else {
            chk_poschange_race.setChecked(false);
        }

        chk_poschange_race.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_poschange_race.isChecked()) {
                    editor.remove("tts_poschange_race");
                    editor.putBoolean("tts_poschange_race", true);
                    editor.commit();
                } else {
                    editor.remove("tts_poschange_race");
                    editor.putBoolean("tts_poschange_race", false);
                    editor.commit();
                }
            }
        });

        // TTS: Position change in Quali
        final CheckBox chk_poschange_qua = (CheckBox) findViewById(R.id.checkBox_Position_Qua);

        // Restore preferences
        if (sharedPref.getBoolean("tts_poschange_qua", true)) {
            chk_poschange_qua.setChecked(true);
        } else {
            chk_poschange_qua.setChecked(false);
        }

        chk_poschange_qua.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_poschange_qua.isChecked()) {
                    editor.remove("tts_poschange_qua");
                    editor.putBoolean("tts_poschange_qua", true);
                    editor.commit();
                } else {
                    editor.remove("tts_poschange_qua");
                    editor.putBoolean("tts_poschange_qua", false);
                    editor.commit();
                }
            }
        });

        // TTS: Position change in practice
        final CheckBox chk_poschange_pra = (CheckBox) findViewById(R.id.checkBox_Position_Pra);

        // Restore preferences
        if (sharedPref.getBoolean("tts_poschange_pra", true)) {
            chk_poschange_pra.setChecked(true);
        } else {
            chk_poschange_pra.setChecked(false);
        }

        chk_poschange_pra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_poschange_pra.isChecked()) {
                    editor.remove("tts_poschange_pra");
                    editor.putBoolean("tts_poschange_pra", true);
                    editor.commit();
                } else {
                    editor.remove("tts_poschange_pra");
                    editor.putBoolean("tts_poschange_pra", false);
                    editor.commit();
                }
            }
        });

        // TTS: Position change lap
        final CheckBox chk_poschange_lap = (CheckBox) findViewById(R.id.checkBox_Position_LapChange);

        // Restore preferences
        if (sharedPref.getBoolean("tts_poschange_lap", true)) {
            chk_poschange_lap.setChecked(true);
        } else {
            chk_poschange_lap.setChecked(false);
        }

        chk_poschange_lap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_poschange_lap.isChecked()) {
                    editor.remove("tts_poschange_lap");
                    editor.putBoolean("tts_poschange_lap", true);
                    editor.commit();
                } else {
                    editor.remove("tts_poschange_lap");
                    editor.putBoolean("tts_poschange_lap", false);
                    editor.commit();
                }
            }
        });

        // TTS: Position change sector
        final CheckBox chk_poschange_sector = (CheckBox) findViewById(R.id.checkBox_Position_SectorChange);

        // Restore preferences
        if (sharedPref.getBoolean("tts_poschange_sector", true)) {
            chk_poschange_sector.setChecked(true);
        } else {
            chk_poschange_sector.setChecked(false);
        }

        chk_poschange_sector.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_poschange_sector.isChecked()) {
                    editor.remove("tts_poschange_sector");
                    editor.putBoolean("tts_poschange_sector", true);
                    editor.commit();
                } else {
                    editor.remove("tts_poschange_sector");
                    editor.putBoolean("tts_poschange_sector", false);
                    editor.commit();
                }
            }
        });

        // TTS: Position change always
        final RadioButton chk_poschange_always = (RadioButton) findViewById(R.id.radioButton_Position_Always);
        final RadioButton chk_poschange_eq_below_10 = (RadioButton) findViewById(R.id.radioButton_Position_Always_below10);
        final RadioButton chk_poschange_eq_below_5 = (RadioButton) findViewById(R.id.radioButton_Position_Always_below5);
        // "tts_poschange_always" uses 0 for always, 1 for below 10 and 2 for below 5. Any value
        // other than 0 or 1 selects the below-5 option. These radio buttons have no click
        // listeners; the choice is saved only by OK.
        if (sharedPref.getInt("tts_poschange_always", 0) == 0) {
            chk_poschange_always.setChecked(true);
        } else if (sharedPref.getInt("tts_poschange_always", 0) == 1) {
            chk_poschange_eq_below_10.setChecked(true);
        } else {
            chk_poschange_eq_below_5.setChecked(true);
        }

        // TTS: Final lap
        final CheckBox chk_final_lap = (CheckBox) findViewById(R.id.checkBox_FinalLap);

        // Restore preferences
        if (sharedPref.getBoolean("tts_finallap", true)) {
            chk_final_lap.setChecked(true);
        } else {
            chk_final_lap.setChecked(false);
        }

        chk_final_lap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_final_lap.isChecked()) {
                    editor.remove("tts_finallap");
                    editor.putBoolean("tts_finallap", true);
                    editor.commit();
                } else {
                    editor.remove("tts_finallap");
                    editor.putBoolean("tts_finallap", false);
                    editor.commit();
                }
            }
        });

        // TTS: Fuel 5 laps
        final CheckBox chk_fuel_5laps = (CheckBox) findViewById(R.id.checkBox_Fuel_5laps);

        // Restore preferences
        if (sharedPref.getBoolean("tts_fuel_5laps", true)) {
            chk_fuel_5laps.setChecked(true);
        } else {
            chk_fuel_5laps.setChecked(false);
        }

        chk_fuel_5laps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_fuel_5laps.isChecked()) {
                    editor.remove("tts_fuel_5laps");
                    editor.putBoolean("tts_fuel_5laps", true);
                    editor.commit();
                } else {
                    editor.remove("tts_fuel_5laps");
                    editor.putBoolean("tts_fuel_5laps", false);
                    editor.commit();
                }
            }
        });

        // TTS: Fuel 2 laps
        final CheckBox chk_fuel_2laps = (CheckBox) findViewById(R.id.checkBox_Fuel_2laps);

        // Restore preferences
        if (sharedPref.getBoolean("tts_fuel_2laps", true)) {
            chk_fuel_2laps.setChecked(true);
        } else {
            chk_fuel_2laps.setChecked(false);
        }

        chk_fuel_2laps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_fuel_2laps.isChecked()) {
                    editor.remove("tts_fuel_2laps");
                    editor.putBoolean("tts_fuel_2laps", true);
                    editor.commit();
                } else {
                    editor.remove("tts_fuel_2laps");
                    editor.putBoolean("tts_fuel_2laps", false);
                    editor.commit();
                }
            }
        });

        // TTS: 5 min remaining
        final CheckBox chk_timerem_5min = (CheckBox) findViewById(R.id.checkBox_TimeRemaining_5);

        // Restore preferences
        if (sharedPref.getBoolean("tts_time_5min", true)) {
            chk_timerem_5min.setChecked(true);
        } else {
            chk_timerem_5min.setChecked(false);
        }

        chk_timerem_5min.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_timerem_5min.isChecked()) {
                    editor.remove("tts_time_5min");
                    editor.putBoolean("tts_time_5min", true);
                    editor.commit();
                } else {
                    editor.remove("tts_time_5min");
                    editor.putBoolean("tts_time_5min", false);
                    editor.commit();
                }
            }
        });

        // TTS: 15 min remaining
        final CheckBox chk_timerem_15min = (CheckBox) findViewById(R.id.checkBox_TimeRemaining_15);

        // Restore preferences
        if (sharedPref.getBoolean("tts_time_15min", true)) {
            chk_timerem_15min.setChecked(true);
        } else {
            chk_timerem_15min.setChecked(false);
        }

        chk_timerem_15min.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_timerem_15min.isChecked()) {
                    editor.remove("tts_time_15min");
                    editor.putBoolean("tts_time_15min", true);
                    editor.commit();
                } else {
                    editor.remove("tts_time_15min");
                    editor.putBoolean("tts_time_15min", false);
                    editor.commit();
                }
            }
        });

        // TTS: 30 min remaining
        final CheckBox chk_timerem_30min = (CheckBox) findViewById(R.id.checkBox_TimeRemaining_30);

        // Restore preferences
        if (sharedPref.getBoolean("tts_time_30min", true)) {
            chk_timerem_30min.setChecked(true);
        } else {
            chk_timerem_30min.setChecked(false);
        }

        chk_timerem_30min.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_timerem_30min.isChecked()) {
                    editor.remove("tts_time_30min");
                    editor.putBoolean("tts_time_30min", true);
                    editor.commit();
                } else {
                    editor.remove("tts_time_30min");
                    editor.putBoolean("tts_time_30min", false);
                    editor.commit();
                }
            }
        });

        // TTS check sec
        final TextView tVCheck = (TextView) findViewById(R.id.tView_CHECK);
        // The check delay is kept in 3..30 seconds by the plus and minus buttons below.
        tVCheck.setText("Delay between checks, currently: " + String.valueOf(sharedPref.getInt("tts_check_sec", 3)) + " seconds");

        Button btCheckPlus = (Button) findViewById(R.id.button_CHECK_PLUS);
        btCheckPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Plus and minus read this key with default 5 when it has never been saved. The
                // label above reads it with default 3, so a first click can move the shown number
                // by more than one step.
                int n = sharedPref.getInt("tts_check_sec", 5);
                // Clamped at 30. With a stored 30, plus leaves 30 in place.
                if (++n > 30) n = 30;
                tVCheck.setText("Delay between checks, currently: " + String.valueOf(n) + " seconds");
                editor.remove("tts_check_sec");
                editor.putInt("tts_check_sec", n);
                editor.commit();
            }
        });

        Button btCheckMinus = (Button) findViewById(R.id.button_CHECK_MINUS);
        btCheckMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("tts_check_sec", 5);
                // Clamped at 3. With a stored 3, minus leaves 3 in place.
                if (--n < 3) n = 3;
                tVCheck.setText("Delay between checks, currently: " + String.valueOf(n) + " seconds");
                editor.remove("tts_check_sec");
                editor.putInt("tts_check_sec", n);
                editor.commit();
            }
        });

        // TTS: Enable or disable Custom TTS
        final LinearLayout linear1 = (LinearLayout) findViewById(R.id.tts_texts);
        final LinearLayout linear2 = (LinearLayout) findViewById(R.id.tts_obs);
        final LinearLayout linear3 = (LinearLayout) findViewById(R.id.tts_separator_1);

        // The twelve fields below are filled from the saved custom texts. A key that was never
        // saved falls back to tText.returnText for the selected spinner language. The field-to-key
        // pairing here must match the pairing used when OK saves them.
        final EditText tts_edtext1 = (EditText) findViewById(R.id.editText_tts_bestsector);
        final EditText tts_edtext2 = (EditText) findViewById(R.id.editText_tts_finallap);
        final EditText tts_edtext3 = (EditText) findViewById(R.id.editText_tts_min_remaining1);
        final EditText tts_edtext4 = (EditText) findViewById(R.id.editText_tts_min_remaining2);
        final EditText tts_edtext5 = (EditText) findViewById(R.id.editText_tts_fuel_2laps);
        final EditText tts_edtext6 = (EditText) findViewById(R.id.editText_tts_fuel_5laps);
        final EditText tts_edtext7 = (EditText) findViewById(R.id.editText_tts_bestlap_sector3);
        final EditText tts_edtext8 = (EditText) findViewById(R.id.editText_tts_bestlap);
        final EditText tts_edtext9 = (EditText) findViewById(R.id.editText_tts_position);
        final EditText tts_edtext10 = (EditText) findViewById(R.id.editText_tts_position_gain);
        final EditText tts_edtext11 = (EditText) findViewById(R.id.editText_tts_position_lost);
        final EditText tts_edtext12 = (EditText) findViewById(R.id.editText_tts_position_currently);

        // BEST SECTOR
        tts_edtext1.setText(sharedPref.getString("tts_custom_bestsector", tText.returnText("bsect", tts_language.getSelectedItemPosition())));
        // FINAL LAP
        tts_edtext2.setText(sharedPref.getString("tts_custom_finallap", tText.returnText("finallap", tts_language.getSelectedItemPosition())));
        // TIME REMAINING 1
        tts_edtext3.setText(sharedPref.getString("tts_custom_min_remaining_1", tText.returnText("time1", tts_language.getSelectedItemPosition())));
        // TIME REMAINING 2
        tts_edtext4.setText(sharedPref.getString("tts_custom_min_remaining_2", tText.returnText("time2", tts_language.getSelectedItemPosition())));
        // FUEL - 2 laps
        tts_edtext5.setText(sharedPref.getString("tts_custom_fuel_2laps", tText.returnText("fuel2", tts_language.getSelectedItemPosition())));
        // FUEL - 5 laps
        tts_edtext6.setText(sharedPref.getString("tts_custom_fuel_5laps", tText.returnText("fuel5", tts_language.getSelectedItemPosition())));
        // BEST LAP - BSECT 3
        tts_edtext7.setText(sharedPref.getString("tts_custom_bestlap_sector3", tText.returnText("blap_bsect3", tts_language.getSelectedItemPosition())));
        // BEST LAP
        tts_edtext8.setText(sharedPref.getString("tts_custom_bestlap", tText.returnText("b_lap", tts_language.getSelectedItemPosition())));
        // New position
        tts_edtext9.setText(sharedPref.getString("tts_custom_position", tText.returnText("newpos", tts_language.getSelectedItemPosition())));
        // Gain position
        tts_edtext10.setText(sharedPref.getString("tts_custom_position_gain", tText.returnText("gain", tts_language.getSelectedItemPosition())));
        // Lost position
        tts_edtext11.setText(sharedPref.getString("tts_custom_position_lost", tText.returnText("lost", tts_language.getSelectedItemPosition())));
        // Gaining and losing position
        tts_edtext12.setText(sharedPref.getString("tts_custom_position_currently", tText.returnText("common_gain_lost", tts_language.getSelectedItemPosition())));


        // This button refills every custom field with the tText texts for the language selected
        // right now. Nothing is committed here; the refilled texts are saved only if OK is pressed
        // with custom TTS ticked.
        final Button btnCustomtts = (Button) findViewById(R.id.button_tts_custom);
        btnCustomtts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // BEST SECTOR
                tts_edtext1.setText(tText.returnText("bsect", tts_language.getSelectedItemPosition()));
                // FINAL LAP
                tts_edtext2.setText(tText.returnText("finallap", tts_language.getSelectedItemPosition()));
                // TIME REMAINING 1
                tts_edtext3.setText(tText.returnText("time1", tts_language.getSelectedItemPosition()));
                // TIME REMAINING 2
                tts_edtext4.setText(tText.returnText("time2", tts_language.getSelectedItemPosition()));
                // FUEL - 2 laps
                tts_edtext5.setText(tText.returnText("fuel2", tts_language.getSelectedItemPosition()));
                // FUEL - 5 laps
                tts_edtext6.setText(tText.returnText("fuel5", tts_language.getSelectedItemPosition()));
                // BEST LAP - BSECT 3
                tts_edtext7.setText(tText.returnText("blap_bsect3", tts_language.getSelectedItemPosition()));
                // BEST LAP
                tts_edtext8.setText(tText.returnText("b_lap", tts_language.getSelectedItemPosition()));
                // New position
                tts_edtext9.setText(tText.returnText("newpos", tts_language.getSelectedItemPosition()));
                // Gain position
                tts_edtext10.setText(tText.returnText("gain", tts_language.getSelectedItemPosition()));
                // Lost position
                tts_edtext11.setText(tText.returnText("lost", tts_language.getSelectedItemPosition()));
                // Gaining and losing position
                tts_edtext12.setText(tText.returnText("common_gain_lost", tts_language.getSelectedItemPosition()));

            }
        });

        final Button btnCustomQRCode = (Button) findViewById(R.id.button_tts_custom_qrcode);
        btnCustomQRCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // barcodeText and barcodeType are read straight after this call. The log prints
                // them even when they are null, but the toast only appears for a non-null text.
                scan_barcode();
                Log.v("QRCODE", barcodeText + ";" + barcodeType);
                if (barcodeText != null) {
                    Toast.makeText(context, barcodeText, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Custom TTS is off by default. While it is off, the three text sections are GONE and the
        // two buttons are INVISIBLE, so the buttons still keep their space in the layout.
        final CheckBox chk_tts_custom = (CheckBox) findViewById(R.id.checkBox_tts_custom);

        // Custom TTS enabled?
        if (sharedPref.getBoolean("tts_custom", false)) {
            chk_tts_custom.setChecked(true);
        } else {
            // The hidden state has to be set here as well as in the listener below, because the
            // layout starts with every section visible.
            chk_tts_custom.setChecked(false);
            // Hide custom TTS
            linear1.setVisibility(View.GONE);
            linear2.setVisibility(View.GONE);
            linear3.setVisibility(View.GONE);
            btnCustomtts.setVisibility(View.INVISIBLE);
            btnCustomQRCode.setVisibility(View.INVISIBLE);
        }

        // Ticking or unticking here only shows or hides the section. The "tts_custom" flag itself
        // is written by OK.
        chk_tts_custom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_tts_custom.isChecked()) {
                    // Show custom TTS
                    linear1.setVisibility(View.VISIBLE);
                    linear2.setVisibility(View.VISIBLE);
                    linear3.setVisibility(View.VISIBLE);
                    btnCustomtts.setVisibility(View.VISIBLE);
                    btnCustomQRCode.setVisibility(View.VISIBLE);
                } else {
                    // Hide custom TTS
                    linear1.setVisibility(View.GONE);
                    linear2.setVisibility(View.GONE);
                    linear3.setVisibility(View.GONE);
                    btnCustomtts.setVisibility(View.INVISIBLE);
                    btnCustomQRCode.setVisibility(View.INVISIBLE);
                }
            }
        });
// BUTTON OK
        _button1_Options = (Button) findViewById(R.id.buttonOK);
        // Saves the settings that are held only in widgets until now, then returns to the main UI.
        // Order matters: "use_bluetooth" is committed before outputBluetooth is read back from it,
        // and switchToUI runs last.
        _button1_Options.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The spinner position is saved as an index. The next visit restores it with
                // setSelection, and the custom TTS fallbacks look up their language by this same
                // index.
                editor.remove("tts_audio");
                editor.putInt("tts_audio", tts_language.getSelectedItemPosition());
                editor.commit();

                // Radiobutton: position always
                final RadioButton chk_poschange_always = (RadioButton) findViewById(R.id.radioButton_Position_Always);
                final RadioButton chk_poschange_eq_below_10 = (RadioButton) findViewById(R.id.radioButton_Position_Always_below10);
                final RadioButton chk_poschange_eq_below_5 = (RadioButton) findViewById(R.id.radioButton_Position_Always_below5);
                // If no radio button is checked, none of these branches runs and the stored value
                // is left unchanged.
                if (chk_poschange_always.isChecked()) {
                    editor.remove("tts_poschange_always");
                    editor.putInt("tts_poschange_always", 0);
                    editor.commit();
                } else if (chk_poschange_eq_below_10.isChecked()) {
                    editor.remove("tts_poschange_always");
                    editor.putInt("tts_poschange_always", 1);
                    editor.commit();
                } else if (chk_poschange_eq_below_5.isChecked()) {
                    editor.remove("tts_poschange_always");
                    editor.putInt("tts_poschange_always", 2);
                    editor.commit();
                }

                // TTS messages: Save preferences - Checkbox and texts
                if (chk_tts_custom.isChecked()) {
                    // Custom texts are stored only while the custom checkbox is ticked. Unticking
                    // writes just the flag, so earlier saved texts stay in sharedPref, but any
                    // edits made in this visit are discarded.
                    editor.remove("tts_custom");
                    editor.putBoolean("tts_custom", true);
                    editor.commit();

                    // BEST SECTOR
                    editor.remove("tts_custom_bestsector");
                    // Text is stored as typed, so an empty field is saved as an empty string, not
                    // as the default message.
                    editor.putString("tts_custom_bestsector", tts_edtext1.getText().toString());
                    editor.commit();
                    // FINAL LAP
                    editor.remove("tts_custom_finallap");
                    editor.putString("tts_custom_finallap", tts_edtext2.getText().toString());
                    editor.commit();
                    // TIME REMAINING 1
                    editor.remove("tts_custom_min_remaining_1");
                    editor.putString("tts_custom_min_remaining_1", tts_edtext3.getText().toString());
                    editor.commit();
                    // TIME REMAINING 2
                    editor.remove("tts_custom_min_remaining_2");
                    editor.putString("tts_custom_min_remaining_2", tts_edtext4.getText().toString());
                    editor.commit();
                    // FUEL - 2 laps
                    editor.remove("tts_custom_fuel_2laps");
                    editor.putString("tts_custom_fuel_2laps", tts_edtext5.getText().toString());
                    editor.commit();
                    // FUEL - 5 laps
                    editor.remove("tts_custom_fuel_5laps");
                    editor.putString("tts_custom_fuel_5laps", tts_edtext6.getText().toString());
                    editor.commit();
                    // BEST LAP - BSECT 3
                    editor.remove("tts_custom_bestlap_sector3");
                    editor.putString("tts_custom_bestlap_sector3", tts_edtext7.getText().toString());
                    editor.commit();
                    // BEST LAP
                    editor.remove("tts_custom_bestlap");
                    editor.putString("tts_custom_bestlap", tts_edtext8.getText().toString());
                    editor.commit();
                    // New position
                    editor.remove("tts_custom_position");
                    editor.putString("tts_custom_position", tts_edtext9.getText().toString());
                    editor.commit();
                    // Gain position
                    editor.remove("tts_custom_position_gain");
                    editor.putString("tts_custom_position_gain", tts_edtext10.getText().toString());
                    editor.commit();
                    // Lost position
                    editor.remove("tts_custom_position_lost");
                    editor.putString("tts_custom_position_lost", tts_edtext11.getText().toString());
                    editor.commit();
                    // Gaining and losing position
                    editor.remove("tts_custom_position_currently");
                    editor.putString("tts_custom_position_currently", tts_edtext12.getText().toString());
                    editor.commit();

                } else {
                    editor.remove("tts_custom");
                    editor.putBoolean("tts_custom", false);
                    editor.commit();
                }

                // Local or bluetooth?
                if (chk_bluetooth.isChecked()) {
                    // The checkbox state is written first. The block below reads it back from
                    // sharedPref to set outputBluetooth.
                    editor.remove("use_bluetooth");
                    editor.putBoolean("use_bluetooth", true);
                    editor.commit();
                } else {
                    editor.remove("use_bluetooth");
                    editor.putBoolean("use_bluetooth", false);
                    editor.commit();
                }
                // Update variable after save data
                if (sharedPref.getBoolean("use_bluetooth", false)) {
                    // The field follows the committed value, not the checkbox directly. Both
                    // always agree after this handler runs.
                    outputBluetooth = true;
                } else {
                    outputBluetooth = false;
                }

                // Switch back to main UI
                switchToUI();
            }
        });
    }
}
