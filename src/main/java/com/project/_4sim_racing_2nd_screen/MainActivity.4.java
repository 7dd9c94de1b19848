package com.project._4sim_racing_2nd_screen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity {

	Context context;

	private AdView mAdView;
	private AdRequest adRequest;

	TextView _speed;
	TextView _gear;
	TextView _lastTime;
	TextView _currTime;
	TextView _bestTime;

	// TEXT-TO-SPEECH
	TextToSpeech tts;
	boolean bluetoothEnabled = false;
	boolean outputBluetooth = false;
	boolean updateBTLogo = false;

	ImageView im11;
	ImageView bt_img;

	boolean tts_enabled = false;
	/**
	 * -1 until resetTTS copies the server values.
	 */
	int tts_pos = -1;
	int tts_lap = -1;

	boolean tts_lastlap = false;
	boolean tts_time_remaining_05 = false;
	boolean tts_time_remaining_15 = false;
	boolean tts_time_remaining_30 = false;
	boolean tts_warning_5_laps = false;
	boolean tts_warning_2_laps = false;
	boolean tts_reset = false;
	double tts_last_fuel_remaining = 0;
	int tts_lastsector = 0;
	short LapsTime = 0;

	private float x1, x2;
	private float y1, y2;

	boolean longClick = false;
	Boolean runtimer_HoldforOptions = false;

	short _layoutActive = 0;

	View myView;
	boolean multiFinger = false;

	boolean updateGraphicalLayout = false;

	int defaultColor_Good = Color.GREEN;
	/**
	 * Orange, used for a positive (slower) sector difference.
	 */
	int defaultColor_Bad = Color.rgb(255, 153, 0);

	char decimalSeparator = '.';

	Handler _handler;

	UDP_Server server;
	ImageView iTemp;

	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;

	private void switchToUI()
	{

		// The layout must be inflated before any findViewById call below can find its views.
		setContentView(R.layout.layout_1);

		setLayout();

		//HIDE HOLD FOR OPTION IMAGE UNLESS ITS TIMER IS RUNNING
		if (runtimer_HoldforOptions == false) hideHoldforOption_timer(0);

		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");

		mAdView = findViewById(R.id.adView);

		adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		// Returning true consumes the long press, so no other long-click handling runs for this
		// image.
		im11.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				//CONSUME LONG CLICK WITHOUT ACTION
				return true;
			}
		});

		_gear.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				longClick = true;
				switchToOption();
				return true;
			}
		});

		_gear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		bt_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The beep plays only when Bluetooth output is on and the "beepOn" preference is
				// true (default true).
				if(outputBluetooth == true && sharedPref.getBoolean("beepOn", true) == true) {
					tts_speak("");
					beep(100);
				}
			}
		});

		_currTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateLaps('+');
			}
		});

		_speed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap flips the "km" preference, which defaults to true. commit() writes
				// synchronously.
				boolean k = sharedPref.getBoolean("km", true);

				if(k == true) {
					editor.remove("km");
					editor.putBoolean("km", false);
					editor.commit();
				}
				else {
					editor.remove("km");
					editor.putBoolean("km", true);
					editor.commit();
				}

			}
		});

		myView = findViewById(R.id.layout);

		myView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Once more than one finger has touched, the next vertical swipe only clears the
				// flag and does not change laps. Horizontal swipes do nothing while the flag is
				// set and leave it set.
				if( event.getPointerCount()>1 )
					multiFinger=true;

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						x1 = event.getX();
						y1 = event.getY();
						break;
					}
					case MotionEvent.ACTION_UP: {
						x2 = event.getX();
						y2 = event.getY();

						float deltaX;
						if (x2 > x1) deltaX = x2 - x1;
						else deltaX = x1 - x2;

						float deltaY;
						short _direction;

						if (y2 > y1) {
							deltaY = y2 - y1;
							_direction = 1;
						}
						else {
							deltaY = y1 - y2;
							_direction = -1;
						}

						// HORIZONTAL SWIPE: SWITCH LAYOUT
						if (deltaX > deltaY && deltaX > 50) {
							if(multiFinger==false) {
								if (_direction == 1) {
									// _layoutActive only takes the values 0 and 1 and wraps in
									// both directions.
									_layoutActive++;
									if (_layoutActive == 2) _layoutActive = 0;
									updateLayout();

								} else {
									_layoutActive--;
									if (_layoutActive == -1) _layoutActive = 1;
									updateLayout();
								}
							}
						} else if (deltaY > 50)
						{
							// VERTICAL SWIPE: CHANGE LAPS
							if(multiFinger==true)
								multiFinger=false;
							else if (_direction == -1) {
								updateLaps('+');
							} else {
								updateLaps('-');
							}
						}
					}
					break;
				}
				// Returning true for every event, including ACTION_DOWN, is what lets this
				// listener receive the matching ACTION_UP.
				return true;
			}
		});

		_handler = new Handler();

		updateBTLogo = true;

		updateUI();
	}

	/**
	 * The cast truncates toward zero, so 100 gives 212 and 37 gives 98 (from 98.6).
	 */
	private int celsius_fahrenheit(int celsius) {
		return (int) (celsius * 9.0 / 5.0 + 32);
	}

	private void changeTTSAudio() {

		// tts_audio indices 0 to 5 select US English, French, German, Italian, es-ES and pt-PT.
		// Any other value leaves the engine language unchanged.
		int lang = sharedPref.getInt("tts_audio", 0);

        if (lang == 0) {

            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.v("TTS", "This Language is not supported");
                // A missing or unsupported language turns speech off only in memory. Nothing is
                // written to preferences, so the next launch tries again.
                tts_enabled = false; //DISABLE FOR CURRENT SESSION
                Toast.makeText(context, "FAILED ENGLISH", Toast.LENGTH_SHORT).show();
            }
			else
            //EXTRA DEBUG
				Toast.makeText(context, "SUCESS ENGLISH", Toast.LENGTH_SHORT).show();
        }
		else if (lang == 1) {

            int result = tts.setLanguage(Locale.FRENCH);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.v("TTS", "This Language is not supported");
                tts_enabled = false; //DISABLE FOR CURRENT SESSION
                Toast.makeText(context, "FAILED FRENCH", Toast.LENGTH_SHORT).show();
            } else
            //EXTRA DEBUG
                Toast.makeText(context, "SUCESS FRENCH", Toast.LENGTH_SHORT).show();
        }
		else if (lang == 2) {

            int result = tts.setLanguage(Locale.GERMAN);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.v("TTS", "This Language is not supported");
                tts_enabled = false; //DISABLE FOR CURRENT SESSION
                Toast.makeText(context, "FAILED GERMAN", Toast.LENGTH_SHORT).show();
            }
			else
            //EXTRA DEBUG
				Toast.makeText(context, "SUCESS GERMAN", Toast.LENGTH_SHORT).show();
        }
		else if (lang == 3) {

			int result = tts.setLanguage(Locale.ITALIAN);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.v("TTS", "This Language is not supported");
				tts_enabled = false; //DISABLE FOR CURRENT SESSION
				Toast.makeText(context, "FAILED ITALIAN", Toast.LENGTH_SHORT).show();
			}
			else
			//EXTRA DEBUG
				Toast.makeText(context, "SUCESS ITALIAN", Toast.LENGTH_SHORT).show();
		}
		else if (lang == 4) {

			Locale locTEST = new Locale("es", "ES");
			int result = tts.setLanguage(locTEST);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.v("TTS", "This Language is not supported");
				tts_enabled = false; //DISABLE FOR CURRENT SESSION
				Toast.makeText(context, "FAILED SPANISH", Toast.LENGTH_SHORT).show();
			}
			else
			//EXTRA DEBUG
				Toast.makeText(context, "SUCESS SPANISH", Toast.LENGTH_SHORT).show();
		}
		else if (lang == 5) {

			Locale locTEST = new Locale("pt", "PT");
			int result = tts.setLanguage(locTEST);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.v("TTS", "This Language is not supported");
				tts_enabled = false; //DISABLE FOR CURRENT SESSION
				Toast.makeText(context, "FAILED PORTUGUESE", Toast.LENGTH_SHORT).show();
			}
			else
			//EXTRA DEBUG
				Toast.makeText(context, "SUCESS PORTUGUESE", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A background thread posts one UI refresh about every 20 ms and never stops. All view and
	 * server-field work runs inside runOnUiThread, so it stays on the UI thread.
	 */
	public void updateUI() {

		new Thread() {
			public void run() {

				while (true) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// -1 means no d-pad event is pending. 1 adds a lap, and any other
							// value moves to the next layout. Resetting to -1 afterwards makes
							// each event act only once.
							if (server.dPadChange != -1) {

								if (server.dPadChange == 1) {
									updateLaps('+');
								} else {
									_layoutActive++;
									if (_layoutActive == 2) _layoutActive = 0;
									updateLayout();
								}

								server.dPadChange = -1;
							}

							// RESET TTS STATE ONCE WHEN GAME STATUS 4 IS ENTERED
							if (server.gameStatus == 4 && tts_reset == false) {
								resetTTS();
								tts_reset = true;
							} else if (server.gameStatus != 4) tts_reset = false;

							if (updateGraphicalLayout) {
								updateGraphicsLayout();
								updateGraphicalLayout = false;
							}

							// dPadDefault is read from preferences on every tick, with 1 as the
							// default, so a changed setting applies without a restart.
							server.dPadDefault = (short) sharedPref.getInt("dPadDefault", 1);

							// The Bluetooth icon is redrawn only when updateBTLogo is set, and the
							// flag is cleared afterwards.
							if (updateBTLogo == true) {

								Log.v("BT", String.valueOf(outputBluetooth) + ";" + String.valueOf(bluetoothEnabled) + ";" + String.valueOf(isBTH7Connected()));

								if (outputBluetooth == true && bluetoothEnabled == true && isBTH7Connected()) {
									bt_img.setImageDrawable(getResources().getDrawable(R.drawable.bt_enabled));
								}
								else
									bt_img.setImageDrawable(getResources().getDrawable(R.drawable.bt_disabled));

								updateBTLogo = false;
							}

							updateTextView();
							rpm_Fuel_Oil_Water_Calculator();
							updateLapTimes();
						}
					});

					try {
						Thread.sleep(20);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * With 0 and no timer running, the image is hidden at once. Otherwise the flag is set and
	 * everything happens in onFinish after runtimer ms. A 0 passed while a timer is running starts
	 * a 0 ms countdown. The 1000 ms ticks do nothing.
	 */
	private void hideHoldforOption_timer(int runtimer) {

		if(runtimer ==0 && runtimer_HoldforOptions == false) {
			if (iTemp != null) iTemp.setVisibility(View.INVISIBLE);
			changeTTSAudio();
		}
		else {

			runtimer_HoldforOptions = true;

			new CountDownTimer(runtimer, 1000) {

				public void onTick(long millisUntilFinished) {

				}

				public void onFinish() {
					try {
						runtimer_HoldforOptions = false;
						if (iTemp != null) iTemp.setVisibility(View.INVISIBLE);
						changeTTSAudio();
						audioBluetooth();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	// LapsTime: 0 = CURRENT/BEST/LAST, 1 = CURRENT/SPLITS, 2 = CURRENT SECTOR/SECTOR DIFFERENCES
	private void updateLapTimes() {

		String str;

		long seconds;

		// LapsTime picks what the three time fields hold. Each value shows only when it is above
		// zero; otherwise a dashed placeholder is shown.
		if(LapsTime == 0) {

			if (server.currentLapTime > 0) {

				// Whole seconds inside the current minute. Example: 83.456 s gives 1 minute and 23
				// seconds, and the fraction 0.456 is added back, so the text reads "C 01:23.456".
				seconds = TimeUnit.SECONDS.toSeconds((long) server.currentLapTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.currentLapTime));

				str = "%02d:%2.3f";

				// Below 10 seconds a literal 0 is added before the seconds, so 65.2 s shows
				// "01:05.200" and not "01: 5.200".
				if (seconds < 10) str = "%02d:0%2.3f";

				server.currTime = String.format("C " + str,
						TimeUnit.SECONDS.toMinutes((long) server.currentLapTime), (float) ((server.currentLapTime - (long) server.currentLapTime) + seconds));
			} else {
				// The dashes use decimalSeparator, but String.format uses the default locale's
				// separator, so the two can differ.
				server.currTime = "C --:--" + decimalSeparator + "---";
			}

			if (server.bestLapTime > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.bestLapTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.bestLapTime));

				str = "%02d:%2.3f";

				if (seconds < 10) str = "%02d:0%2.3f";

				server.bestTime = String.format("B " + str,
						TimeUnit.SECONDS.toMinutes((long) server.bestLapTime), (float) ((server.bestLapTime - (long) server.bestLapTime) + seconds));
			} else {
				server.bestTime = "B --:--" + decimalSeparator + "---";
			}

			if (server.lastLapTime > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.lastLapTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.lastLapTime));

				str = "%02d:%2.3f";

				if (seconds < 10) str = "%02d:0%2.3f";

				server.lastTime = String.format("L " + str,
						TimeUnit.SECONDS.toMinutes((long) server.lastLapTime), (float) ((server.lastLapTime - (long) server.lastLapTime) + seconds));
			} else {
				server.lastTime = "L --:--" + decimalSeparator + "---";
			}
		}
		else if(LapsTime == 1) {

			if (server.currentLapTime > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.currentLapTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.currentLapTime));

				str = "%02d:%2.3f";

				if (seconds < 10) str = "%02d:0%2.3f";

				server.currTime = String.format("C " + str,
						TimeUnit.SECONDS.toMinutes((long) server.currentLapTime), (float) ((server.currentLapTime - (long) server.currentLapTime) + seconds));
			} else {
				server.currTime = "C --:--" + decimalSeparator + "---";
			}

			if (server.splitBefore > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.splitBefore)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.splitBefore));

				str = "%02d:%2.3f";

				if (seconds < 10) str = "%02d:0%2.3f";

				server.bestTime = String.format("+ " + str,
						TimeUnit.SECONDS.toMinutes((long) server.splitBefore), (float) ((server.splitBefore - (long) server.splitBefore) + seconds));
			} else {
				server.bestTime = "+ --:--" + decimalSeparator + "---";
			}

			if (server.splitAfter > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.splitAfter)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.splitAfter));

				str = "%02d:%2.3f";

				if (seconds < 10) str = "%02d:0%2.3f";

				server.lastTime = String.format("- " + str,
						TimeUnit.SECONDS.toMinutes((long) server.splitAfter), (float) ((server.splitAfter - (long) server.splitAfter) + seconds));
			} else {
				server.lastTime = "- --:--" + decimalSeparator + "---";
			}
		}
		else if(LapsTime == 2) {


			if (server.currentLapTime > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.currentLapTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.currentLapTime));

				str = "%02d:%2.3f";
				if (seconds < 10) str = "%02d:0%2.3f";

				// A sector of -1 is shown as sector 1.
				if (server.currentSector == -1)
					server.currTime = String.format("1 " + str,
							TimeUnit.SECONDS.toMinutes((long) server.currentLapTime), (float) ((server.currentLapTime - (long) server.currentLapTime) + seconds));
				else
					server.currTime = String.format(String.valueOf(server.currentSector) + " " + str,
							TimeUnit.SECONDS.toMinutes((long) server.currentLapTime), (float) ((server.currentLapTime - (long) server.currentLapTime) + seconds));
			} else {
				server.currTime = "  --:--" + decimalSeparator + "---";
			}

			// When sectorTotal is exactly zero, both difference fields show dashes and their
			// colours are left unchanged.
			if (server.sectorTotal != 0) {

				float minSector;
				minSector = server.sectorDiff;

				// The sign is shown separately and the magnitude is formatted. A negative
				// difference shows "-" in the good colour, a positive one shows "+" in the bad
				// colour, and zero shows "+" in the good colour.
				String diff = "+";

				_bestTime.setTextColor(defaultColor_Bad);

				if (minSector < 0) {
					minSector = minSector * -1;
					diff = "-";
					_bestTime.setTextColor(defaultColor_Good);
				}

				if (minSector == 0) _bestTime.setTextColor(defaultColor_Good);

				seconds = TimeUnit.SECONDS.toSeconds((long) minSector)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) minSector));

				str = "%02d:%2.3f";
				if (seconds < 10) str = "%02d:0%2.3f";

				server.bestTime = diff + " " + String.format(str,
						TimeUnit.SECONDS.toMinutes((long) minSector), (float) ((minSector - (long) minSector) + seconds));

				minSector = server.sectorTotal;

				diff = "+";

				_lastTime.setTextColor(defaultColor_Bad);

				if (minSector < 0) {
					minSector = minSector * -1;
					diff = "-";
					_lastTime.setTextColor(defaultColor_Good);
				}

				if (minSector == 0) _bestTime.setTextColor(defaultColor_Good);

				seconds = TimeUnit.SECONDS.toSeconds((long) minSector)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) minSector));

				str = "%02d:%2.3f";
				if (seconds < 10) str = "%02d:0%2.3f";

				server.lastTime = diff + " " + String.format(str,
						TimeUnit.SECONDS.toMinutes((long) minSector), (float) ((minSector - (long) minSector) + seconds));

			} else {
				server.bestTime = "  --:--" + decimalSeparator + "---";
				server.lastTime = "  --:--" + decimalSeparator + "---";
			}
		}
	}

	private void setDefaults() {
	}

	/**
	 * Each runnable runs once immediately and then reschedules itself on _handler.
	 * stopRepeatingTask removes only the pending posts, not a run that is already executing.
	 */
	private void startRepeatingTask()
	{
		mStatusChecker.run() ;
		mAnimationProjectCarsName.run();
		mTTSControl.run();
	}

	private void stopRepeatingTask()
	{
		_handler.removeCallbacks(mStatusChecker);
		_handler.removeCallbacks(mAnimationProjectCarsName);
		_handler.removeCallbacks(mTTSControl);
	}

	Runnable mAnimationProjectCarsName = new Runnable() {
		@Override
		public void run() {

			animationName();
			_handler.postDelayed(mAnimationProjectCarsName, mIntervalAnimation);
		}
	};

	/**
	 * Takes a snapshot of the current lap, position and fuel as the baseline for later
	 * announcements, and clears all one-shot warning flags.
	 */
	private void resetTTS() {

		tts_time_remaining_05 = false;
		tts_time_remaining_15 = false;
		tts_time_remaining_30 = false;
		tts_lap = server._lap;
		tts_pos = server._pos;
		tts_lastlap = false;
		tts_warning_5_laps = false;
		tts_warning_2_laps = false;

		tts_last_fuel_remaining = server.fuelRemaining;
		tts_lastsector = 0;
	}


}
