package com.project._4sim_racing_2nd_screen;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends Activity {

	//screen
	public Point screenSize;

	//struct to store settings
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;

	//sound
	AudioManager audioManager;
	boolean bluetoothEnabled = false;
	boolean outputBluetooth = false;
	boolean updateBTLogo = false;
	boolean tts_enabled = false;

	HashMap<String, String> myHashRender = new HashMap<String, String>();

	//background server
	UDP_Server server;

	char decimalSeparator = '.';

	//activity
	Typeface customFont;
	ImageView iTemp;

	//wifi multicast lock
	WifiManager.MulticastLock multicastLock;

	Context context;

	TextToSpeech tts;

	boolean ApplicationActive = true;

	//----------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Hold for option select
		hideHoldforOption_timer(5000);

		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					// The flag is set first and cleared again if US English is missing; speak()
					// drops text until onInit has set it.
					tts_enabled = true;

					int result = tts.setLanguage(Locale.US);
					if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
						Log.v("TTS","This Language is not supported");
						tts_enabled =false;
					}


				} else {
					Log.v("TTS", "Init Failed!");
					tts_enabled =false;
				}

			}
		});

		iTemp = (ImageView) findViewById(R.id.imageHoldOptions);

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		//load settings
		sharedPref = getApplicationContext().getSharedPreferences("Defaults_Values", 0);
		editor = sharedPref.edit();
		outputBluetooth = false;
		// A missing key means Bluetooth output is off.
		if(sharedPref.getBoolean("use_bluetooth", false)) outputBluetooth =true;



		//set all defaults values
		setDefaults();

		//get screen resolution
		screenSize = getScreenResolution(this);

		//Set custom font
		customFont = Typeface.createFromAsset(getAssets(),"fonts/alarm-clock.ttf");

		//Prevent device from sleeping
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//get decimal separator
		NumberFormat nf = NumberFormat.getInstance();
		// The separator comes from the default locale; '.' stays if the formatter is not a
		// DecimalFormat.
		if (nf instanceof DecimalFormat) {

			DecimalFormatSymbols dfs = ((DecimalFormat) nf).getDecimalFormatSymbols();
			decimalSeparator = dfs.getDecimalSeparator();
		}

		//Start receiving UDP packages - in background
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi != null){

			multicastLock = wifi.createMulticastLock("multicastLock");
			// Reference counted, so each acquire() needs its own release().
			multicastLock.setReferenceCounted(true);
			multicastLock.acquire();

		}
		server = new UDP_Server();
		server.startUDP();
		server.runUDP_v1();

		context = getApplicationContext();

		switchToUI();

	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onPause() {
		super.onPause();

		stopRepeatingTask();

		if (mAdView != null) {
			mAdView.pause();
		}

		ApplicationActive = false;
		audioNormal();
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onResume() {
		super.onResume();

		if (mAdView != null) {
			mAdView.resume();
		}

		ApplicationActive = true;
		audioBluetooth();
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onStart() {
		super.onStart();

		startRepeatingTask();
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onStop() {
		super.onStop();
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
	////// Google ADS /////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////

	private AdView mAdView;

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Text to speech /////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////

	private void speak(String text) {

		if(tts_enabled) {
			tts_speak(text);
		}
	}

	 public static boolean isBTH7Connected() {
	 	BluetoothAdapter mBTAdapter;
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		// A value of 2 is BluetoothProfile.STATE_CONNECTED, so this is true only when an adapter
		// exists, is enabled and has a connected headset-profile device.
		return (mBTAdapter != null) && (mBTAdapter.isEnabled()) &&
				(mBTAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == 2);
	 }

	 public void tts_speak(final String tts_str){

		// Runs on a new thread because the SCO and isSpeaking() loops below can wait; each call
		// starts its own thread.
		Thread thread = new Thread() {
			@Override
			public void run() {

				//check if blutooth on
				if (!isBTH7Connected()) {
					bluetoothEnabled = false;
					updateBTLogo = true;
					audioNormal();
				}

				if (outputBluetooth) {

					if (isBTH7Connected()) {
						if (!audioManager.isBluetoothScoOn()) {
							while (!audioManager.isBluetoothScoOn()) {
								audioManager.setBluetoothScoOn(true);
							}
						}
					}

					// SCO setup runs only once; bluetoothEnabled then stays true until
					// audioNormal() clears it.
					if (!bluetoothEnabled) {

						if (isBTH7Connected()) {
							audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
							audioManager.startBluetoothSco();
							// Keeps asking for SCO until it reports on, so this thread does not go
							// on to speak before the headset link is up.
							while (!audioManager.isBluetoothScoOn()) {
								audioManager.startBluetoothSco();
							}
							audioManager.setBluetoothScoOn(true);
							// Speech is put on the voice-call stream so it plays over the SCO
							// link; this map is passed to speak() only while bluetoothEnabled is
							// true.
							myHashRender.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
									String.valueOf(AudioManager.STREAM_VOICE_CALL));
							bluetoothEnabled = true;
							updateBTLogo = true;
						} else {
							audioNormal();
							bluetoothEnabled = false;
							updateBTLogo = true;
						}

					}

				} else {
					audioNormal();
					bluetoothEnabled = false;
					updateBTLogo = true;
				}


				while (tts.isSpeaking()) ;

				if (bluetoothEnabled) {

					tts.speak(tts_str, TextToSpeech.QUEUE_FLUSH, myHashRender);

				} else {

					// Without Bluetooth, null leaves speech on the default stream.
					tts.speak(tts_str, TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		};
		thread.start();
	 }

	private void audioBluetooth(){
		//Resume
		 if(outputBluetooth) {

			 if(isBTH7Connected()) {
				 audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				 audioManager.setBluetoothScoOn(true);
				 audioManager.startBluetoothSco();
				 while (!audioManager.isBluetoothScoOn()) {
					 audioManager.startBluetoothSco();
				 }
				 audioManager.setBluetoothScoOn(true);
				 updateBTLogo = true;
			 }
		 }
	 }

	/**
	 * Called from the UI thread and from speech threads; always leaves bluetoothEnabled false.
	 */
	private void audioNormal(){
		//pause
		//Set audio output back to normal
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.stopBluetoothSco();
		audioManager.setBluetoothScoOn(false);
		bluetoothEnabled = false;
	}

}
