/*
 * Drives a racing-telemetry dashboard on the device. A UDP_Server started in onCreate fills public
 * fields, and a background thread started by updateUI copies them into the views about every 20 ms
 * through runOnUiThread. Three Runnables on _handler beep on fuel, water and oil limits, scroll
 * the session banner and speak race events through TextToSpeech, optionally routed to a Bluetooth
 * headset over SCO; the tts_* fields remember what was already announced so each event is spoken
 * once. A long press on the gear opens the options screen built by switchToOption, whose OK button
 * rebuilds the dashboard with switchToUI. sharedPref must be loaded before switchToUI, and
 * _handler, created in switchToUI, must exist before onResume starts the Runnables and before any
 * beep.
 */
package com.project._4sim_racing_2nd_screen;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Fields here are shared by the UI thread, the refresh thread, the per-phrase speech threads and
 * the _handler Runnables; the speech threads write bluetoothEnabled and updateBTLogo while the UI
 * thread reads them.
 */
public class MainActivity extends Activity {

	static String _version = "v 1.01 beta";
	/**
	 * Becomes true once tts_speak has requested SCO and put the voice-call stream into the speech
	 * params; audioNormal and every failed headset check clear it, so the next Bluetooth phrase
	 * redoes the whole SCO setup.
	 */
	boolean bluetoothEnabled = false;
	/**
	 * Copy of the use_bluetooth preference, read in onCreate and again when OK is pressed on the
	 * options screen; while false, tts_speak speaks on the normal stream.
	 */
	boolean outputBluetooth = false;
	/**
	 * Set by speech threads and audio helpers and read by the refresh tick on the UI thread, which
	 * redraws the Bluetooth icon and clears it; it only asks for a redraw and holds no routing
	 * state itself.
	 */
	boolean updateBTLogo = false;
	/**
	 * Swipe threshold in the dashboard view's touch coordinates: a move must be longer than 50
	 * along its dominant axis, so taps and small slides change nothing.
	 */
	static final int MIN_DISTANCE = 50;
	/**
	 * Width and height in pixels, taken from the default display's metrics in onCreate.
	 */
	public Point screenSize;
	/**
	 * Touch-down and touch-up coordinates kept by the dashboard touch listener to measure a swipe.
	 */
	private float x1,x2;
	private float y1, y2;

	AudioManager audioManager;
	/**
	 * Created in onCreate; its init callback decides tts_enabled, and onDestroy shuts it down.
	 */
	TextToSpeech tts;
	/**
	 * True only after the engine reports SUCCESS and accepts US English; changeTTSAudio clears it
	 * when the saved language is refused, and nothing sets it back during the same run, so speech
	 * stays off until onCreate builds a new engine.
	 */
	boolean tts_enabled = false;
	/**
	 * Speech parameters for the Bluetooth path, filled with the voice-call stream key once SCO is
	 * set up; its monitor also serialises the tts_speak threads so only one configures audio and
	 * speaks at a time.
	 */
	HashMap<String, String> myHashRender = new HashMap<String, String>();
	//TTS
	//stati da controllare per parlare
	int tts_pos = -1;
	/**
	 * Lap number seen on the previous announcer tick; a change allows the lap-change position
	 * message, and a lower current lap zeroes the per-lap fuel figure.
	 */
	int tts_lap = -1;
	/**
	 * Guards the final-lap phrase so it is said once; resetTTS clears it.
	 */
	boolean tts_lastlap = false;
	/**
	 * Time-remaining flags, set in cascade: crossing a shorter threshold also sets the longer
	 * ones, so joining late gives one message instead of three. resetTTS clears all three.
	 */
	boolean tts_time_remaining_05 = false;
	boolean tts_time_remaining_15 = false;
	boolean tts_time_remaining_30 = false; 
	/**
	 * Session status seen on the last playing tick; -1 makes the next playing tick treat the
	 * status as new, reset the announcement state and say nothing.
	 */
	int tts_last_sessionStatus = -1;
	/**
	 * Best lap seen on the previous tick, so a best-lap message is only considered when the value
	 * changes.
	 */
	float tts_last_lapbesttime = -1;
	/**
	 * Low-fuel flags: each is set when its warning is considered, and cleared when fuel rises
	 * while out of the pits or by resetTTS.
	 */
	boolean tts_warning_5_laps = false;
	boolean tts_warning_2_laps = false;
	/**
	 * Makes the refresh tick run resetTTS once per entry into game status 4; it is cleared again
	 * when the status leaves 4.
	 */
	boolean tts_reset = false;
	/**
	 * Fuel level at the previous out-of-pit tick; a higher current level counts as refuelling and
	 * re-arms both fuel warnings.
	 */
	double tts_last_fuel_remaining = 0;
	/**
	 * Sector seen by the position check that runs on a sector change; resetTTS sets it to 0.
	 */
	int tts_lastsector = 0;
	
	/**
	 * Acquired in onCreate and released in onDestroy so the Wi-Fi stack passes multicast packets
	 * to the UDP receiver while the activity exists; stays null when no WifiManager is available.
	 */
	WifiManager.MulticastLock multicastLock;

	/**
	 * Source of all live data. The code reads its public fields and also writes into it:
	 * dPadChange is consumed, dPadDefault and _layoutActive are pushed every tick, and
	 * updateLapTimes stores the formatted time strings there.
	 */
	UDP_Server server;

	/**
	 * Both must be set before switchToOption runs. Every control on the options screen reads
	 * through sharedPref and writes through editor without a null check.
	 * The preference keys read here are "graphicalLayout" (default 0), "km" (default true) and
	 * "celsius" (default true).
	 */
	SharedPreferences sharedPref;
	/**
	 * Shared editor for every preference write; each change is done as remove, put, commit, and
	 * commit writes synchronously, so the next read through sharedPref sees the new value.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Filled by onActivityResult from the last scan; barcodeText goes back to null when a scan
	 * returns no content.
	 */
	String barcodeText,barcodeType;
	/**
	 * Lap-time display mode, cycled by updateLaps through 0, 1, 2 and read by updateLapTimes each
	 * tick.
	 */
	short LapsTime = 0;

	/**
	 * Dashboard views bound by setLayout; each switchToUI inflates the layout again and replaces
	 * them.
	 */
	ImageView background_image;
	ImageView bt_img;
	ImageView _holdOptions;
	/**
	 * Digital-style font loaded from assets in onCreate and applied to every value and shadow
	 * TextView in setLayout.
	 */
	Typeface customFont;
	/**
	 * Created in switchToUI on the UI thread; the three Runnables and beep post to it, and
	 * stopRepeatingTask removes callbacks from whichever handler the field holds at that moment.
	 */
	Handler _handler;
	// current tyre wear scale (0..1)
	float wearScale;
	//this are the default texts styles used by app
	int defaultColorGear = Color.GREEN;
	int defaultLabelColor = Color.WHITE;
	int defaultShadowColor = Color.DKGRAY;
	int defaultColorTimeAndInfo = Color.CYAN;
	int defaultColor_Good = Color.GREEN;
	int defaultColor_Bad = Color.rgb(255, 153, 0);
	int defaultColor_GearChange = Color.rgb(255, 153, 0);

	/**
	 * onCreate replaces it with the default locale's separator, so the dash placeholders and the
	 * shadow digits match the separator String.format produces.
	 */
	char decimalSeparator = '.';	//separatore decimale punto o virgola
	/**
	 * Milliseconds between scroll steps of the session banner; 800 shifts the text one character
	 * every 0.8 s.
	 */
	int mIntervalAnimation = 800;	//velocità animazione
	/**
	 * Start index of the 11-character window shown by animationName; it runs from 0 up to the text
	 * length and then wraps to 0.
	 */
	int nPosAnimation = 0;
	
	boolean ApplicationActive = true;
	String filenameDefault = "defaults.txt";
	/**
	 * -1 is tested throughout as the state where no config item is active.
	 */
	//session text is only updated while configStatus is -1
	int configStatus = -1;
	/**
	 * Text scrolled in the session field while a config item is active and its value is the single
	 * dash placeholder.
	 */
	String configText = "";
	int configMax = -1;
	int configMin = -1;
	/**
	 * Value being typed for the active config item; updateConfigString builds the next value from
	 * it, and animationName shows it when it is shorter than 13 characters.
	 */
	String configValueString = "";
	boolean configReset = false;

	//initialized to use codeData class
	codeData code = new codeData();
	default_values _default = new default_values();
	/**
	 * Source of the built-in phrases: returnText takes a phrase key and the language index stored
	 * as tts_audio, and its _germanNumberPos array gives the German ordinals by position.
	 */
	translateText tText = new translateText();

	BluetoothHeadset mBluetoothHeadset;

	boolean setDefaultOptions;
	/**
	 * True while the hold-for-options countdown runs; switchToUI checks it so rebuilding the
	 * dashboard does not hide the hint image or apply the language early.
	 */
	Boolean runtimer_HoldforOptions = false;
	//short _layoutActive tells which is the active layout.
	short _layoutActive = 0;
	/**
	 * Set when a touch reports more than one pointer; it blocks the horizontal page swipe and is
	 * cleared by the next vertical swipe, which then does nothing else.
	 */
	boolean multiFinger = false;
	/**
	 * When true, the next refresh tick reapplies the palette through updateGraphicsLayout and
	 * clears it.
	 */
	boolean updateGraphicalLayout = false;
	// The running updateUI thread; each one loops only while it is the one stored here.
	volatile Thread uiUpdater;

	/**
	 * Voice announcer. It reschedules itself first and then, only while the game status is 2 and
	 * sounds are on, compares the server fields with the tts_* memory and speaks each new event
	 * once. Session status 5 is paired with the race preferences, 3 with qualifying, and 1, 2 or 6
	 * with practice.
	 */
	Runnable mTTSControl = new Runnable() {
		@Override 
		public void run() {
			// Reposting before the checks keeps the period at tts_check_sec seconds from the start
			// of each run; the default 5 gives one check every 5000 ms.
			_handler.postDelayed(mTTSControl, sharedPref.getInt("tts_check_sec", 5)*1000);
			
			// Game status 1 forgets the session status, so the first playing tick afterwards
			// counts as a new session and only resets state.
			if (server.gameStatus == 1) tts_last_sessionStatus = -1;
			
			if (server.gameStatus == 2 && sharedPref.getBoolean("beepOn", true)){ //play ---> impostazioni audio
				// With a connected headset and SCO off, SCO is requested and asked once more if
				// still off; this check does not wait for the link.
				if (isHeadsetConnected() && !audioManager.isBluetoothScoOn()){ //cuffia bluetooth collegata ma SCO non attivo
					audioManager.startBluetoothSco(); //voglio usare la sco 
					if (!audioManager.isBluetoothScoOn()) audioManager.startBluetoothSco(); //richiedo di nuovo
				}
				
				// A changed session status rebaselines the memory from current values and skips
				// every check this tick, so nothing that was already true when the session began
				// gets announced.
				if (server.sessionStatus!=tts_last_sessionStatus){
					tts_last_sessionStatus = server.sessionStatus;
					resetTTS();
				} else {
					tts_last_sessionStatus = server.sessionStatus;
					
					// A sector change seen while no sector update is pending triggers the position
					// check; mode 0 of tts_poschange_always never announces here.
					if (!server.updateSector && server._currentsector!=tts_lastsector){ //nuovo settore e comando di non aggiornamento
						tts_lastsector = server._currentsector;
						if (sharedPref.getInt("tts_poschange_always", 0)!=0 && server._pos!=tts_pos && sharedPref.getBoolean("tts_poschange_sector", true)){
							speak(_translateText("newpos")+" "+addTextPos(server._pos));
							tts_pos = server._pos;
						}
					}
					
					// Best-sector phrase waiting to be spoken; the best-lap block below may merge
					// it into a combined message, otherwise it is spoken near the end of the tick.
					String strSettore = null;
					if (server.updateSector) {
						
						// Announcing is allowed only when the preference for the current session
						// kind is on: status 5 uses the race key, 3 the qualifying key, and 1, 2
						// or 6 the practice key.
						boolean _autorize = false;
						if (sharedPref.getBoolean("tts_bestsector_race", true) && server.sessionStatus==5){
							_autorize = true;
						} else if (sharedPref.getBoolean("tts_bestsector_qua", true) && server.sessionStatus==3){
							_autorize = true;
						} else if (sharedPref.getBoolean("tts_bestsector_pra", true) && (server.sessionStatus==1||server.sessionStatus==2||server.sessionStatus==6)){
							_autorize = true;
						}						
						// A negative sector difference is treated as a best sector; pit status 4
						// suppresses it.
						if (server.sectorDiff<0 && _autorize && server.pitStatus!=4){
							// currentSector already names the sector just entered, so the finished
							// one is the one before: entering 1 means sector 3 ended, entering 2
							// means sector 1, any other value means sector 2.
							if (server.currentSector==1) strSettore = _translateText("bsect")+" 3";
							else if (server.currentSector==2) strSettore = _translateText("bsect")+" 1";
							else strSettore = _translateText("bsect")+" 2";
							// In a lap-limited session the phrase is dropped once the lap counter
							// has passed the lap count.
							if (server._nlaps > 0 && server._lap > server._nlaps) strSettore = null;
						}
						// Consumes the flag so each sector update is handled once.
						server.updateSector = false;
						
						// On an updated sector, a position change is also spoken when the mode is
						// not 0 and sector announcements are on.
						if (sharedPref.getInt("tts_poschange_always", 0)!=0 && server._pos!=tts_pos && sharedPref.getBoolean("tts_poschange_sector", true)){
							speak(_translateText("newpos")+" "+addTextPos(server._pos));
							tts_pos = server._pos;
						}
					}
					
					//ultimo giro
					if (server.sessionStatus==5 && sharedPref.getBoolean("tts_finallap", true) && server._lap==server._nlaps && !tts_lastlap){
						// Spoken once when the lap counter equals the session lap count in status
						// 5.
						tts_lastlap=true;
						speak(_translateText("finallap"));	
					}
					
					//messaggio di tempo rimanente
					if (server._sessionTimeRemaining>0){
						// The limits 5*60, 15*60 and 30*60 read the remaining time as seconds, and
						// zero or less skips all three. Checked shortest first: with 250 s left
						// and no flag set, the 5-minute phrase is spoken and the 15 and 30 flags
						// are set with it, so neither longer message follows. Flags are set even
						// when the preference is off, so enabling it later brings no late message.
						if (server._sessionTimeRemaining < 5*60 && !tts_time_remaining_05){
							if (sharedPref.getBoolean("tts_time_5min", true)) speak(_translateText("time1")+" "+"5"+" "+_translateText("time2"));
							tts_time_remaining_05 = true;
							tts_time_remaining_15 = true;
							tts_time_remaining_30 = true;
						}
						// Same cascade one level up: at 800 s left the 15-minute phrase is spoken
						// and the 30-minute flag is set with it.
						if (server._sessionTimeRemaining < 15*60 && !tts_time_remaining_15){
							if (sharedPref.getBoolean("tts_time_15min", true)) speak(_translateText("time1")+" "+"15"+" "+_translateText("time2"));
							tts_time_remaining_15 = true;
							tts_time_remaining_30 = true;
						}
						// The 30-minute phrase is only reached when more than 900 s remain but
						// fewer than 1800.
						if (server._sessionTimeRemaining < 30*60 && !tts_time_remaining_30){
							if (sharedPref.getBoolean("tts_time_30min", true)) speak(_translateText("time1")+" "+"30"+" "+_translateText("time2"));
							tts_time_remaining_30 = true;
						}
					}
					//avvisi carburante
					if (server._lap < tts_lap){
						//il giro è tornato indietro: azzero il consumo per giro
						server.fuelConsumptionByLap = 0;							
					} else if (server.pitStatus==0){
						//se non sono nei box
						
						if (server.fuelRemaining > tts_last_fuel_remaining){
							//ho rifornito
							tts_warning_2_laps = false;
							tts_warning_5_laps = false;
						}
						// A consumption of 0 makes the floating-point quotient Infinity, or NaN
						// when the tank is empty too, so no threshold test below passes and no
						// warning fires.
						if (server.fuelConsumptionByLap>=0){
							// Laps of fuel left: 12.0 remaining at 3.0 per lap gives 4.0, which is
							// below 5 and triggers the five-lap warning once.
							double curFuel = server.fuelRemaining/server.fuelConsumptionByLap;
							// Below 2 laps both flags are set, so the five-lap phrase never
							// follows; the two-lap phrase is muted when the lap counter equals the
							// session lap count.
							if (curFuel<2 && !tts_warning_2_laps){
								tts_warning_2_laps = true;
								tts_warning_5_laps = true;
								if (server._lap!=server._nlaps && sharedPref.getBoolean("tts_fuel_2laps", true)) speak(_translateText("fuel2"));
							}
							// Between 2 and 3 laps the five-lap flag is set silently, so first
							// seeing 2.5 laps skips the five-lap phrase; that phrase is only
							// spoken when first seen between 3 and 5 laps.
							if (curFuel<3 && !tts_warning_5_laps){
								tts_warning_5_laps = true;
							}
							if (curFuel<5 && !tts_warning_5_laps){
								tts_warning_5_laps = true;
								if (sharedPref.getBoolean("tts_fuel_5laps", true)) speak(_translateText("fuel5"));
							}
						}
						// Remembered only while out of the pits, so fuel added in the pits is
						// detected on the first tick back on track.
						tts_last_fuel_remaining = server.fuelRemaining;
					}
					// Considered only when the best lap changed and is positive.
					if (server.bestLapTime!=tts_last_lapbesttime && server.bestLapTime>0){
						// The new best counts as this lap's when it equals the last lap time,
						// except while the lap counter is 2.
						if (server.bestLapTime==server.lastLapTime && server._lap != 2){
							//ho ottenuto un tempo migliore							
							boolean _autorize = false;
							if (sharedPref.getBoolean("tts_bestlap_race", true) && server.sessionStatus==5){
								_autorize = true;
							} else if (sharedPref.getBoolean("tts_bestlap_qua", true) && server.sessionStatus==3){
								_autorize = true;
							} else if (sharedPref.getBoolean("tts_bestlap_pra", true) && (server.sessionStatus==1||server.sessionStatus==2||server.sessionStatus==6)){
								_autorize = true;
							}
							// A best sector and a best lap together become one combined phrase
							// instead of two.
							if (strSettore!=null && _autorize){ //bestsector=bestlap
								strSettore = null;
								speak(_translateText("blap_bsect3"));
							} else if (_autorize) speak(_translateText("b_lap"));
						} else if (strSettore!=null) {
							//stampo il bestsector e basta
							speak(strSettore);
							// Cleared after speaking so the end-of-tick check does not say it
							// again.
							strSettore = null;
						}
					}
					//		strSettore = settore migliore
					if (strSettore!=null) speak(strSettore);
									
					// A lap change within the session lap count allows the lap-change position
					// message, which also needs a non-zero mode and the lap preference.
					boolean autorize = false;
					if (server._lap != tts_lap && server._lap <= server._nlaps) autorize = true;
					if (tts_pos != server._pos && autorize && sharedPref.getInt("tts_poschange_always", 0)!=0 && sharedPref.getBoolean("tts_poschange_lap", true)) {
						speak(_translateText("newpos")+" "+addTextPos(server._pos));
						tts_pos = server._pos;
					}
					// Mode 0 of tts_poschange_always reports every change, 1 only when the new
					// position is 10 or better, 2 only when it is 5 or better, each gated by the
					// session-kind preference.
					if (tts_pos != server._pos){ //cambio posizione durante il giro
						boolean _autorize = false;
						if (sharedPref.getBoolean("tts_poschange_race", true) && server.sessionStatus==5){
							if (sharedPref.getInt("tts_poschange_always", 0)==0){
								_autorize = true;
							} else if (sharedPref.getInt("tts_poschange_always", 0)==1 && server._pos<=10){
								_autorize = true;
							} else if (sharedPref.getInt("tts_poschange_always", 0)==2 && server._pos<=5){
								_autorize = true;
							}
						} else if (sharedPref.getBoolean("tts_poschange_qua", true) && server.sessionStatus==3){
							if (sharedPref.getInt("tts_poschange_always", 0)==0){
								_autorize = true;
							} else if (sharedPref.getInt("tts_poschange_always", 0)==1 && server._pos<=10){
								_autorize = true;
							} else if (sharedPref.getInt("tts_poschange_always", 0)==2 && server._pos<=5){
								_autorize = true;
							}
						} else if (sharedPref.getBoolean("tts_poschange_pra", true) && (server.sessionStatus==1||server.sessionStatus==2||server.sessionStatus==6)){
							if (sharedPref.getInt("tts_poschange_always", 0)==0){
								_autorize = true;
							} else if (sharedPref.getInt("tts_poschange_always", 0)==1 && server._pos<=10){
								_autorize = true;
							} else if (sharedPref.getInt("tts_poschange_always", 0)==2 && server._pos<=5){
								_autorize = true;
							}
						}
						
						// A one-place move speaks the new-position phrase; a bigger move gives the
						// count, so going from 7th to 4th says a gain of 3 and then 4th.
						if (server._pos < tts_pos && _autorize){
							if (server._pos+1 == tts_pos){
								speak(_translateText("newpos")+addTextPos(server._pos));
							} else {
								speak(_translateText("gain")+" "+String.valueOf((tts_pos - server._pos))+" "+_translateText("common_gain_lost")+" "+addTextPos(server._pos));
							}
						} else if (_autorize){
							if (server._pos == tts_pos+1){
								speak(_translateText("newpos")+addTextPos(server._pos));
							} else {
								speak(_translateText("lost")+" "+String.valueOf((server._pos - tts_pos))+ " "+_translateText("common_gain_lost")+" "+addTextPos(server._pos));
							}
						}
						// tts_pos moves only after an allowed announcement: in mode 1 a climb from
						// 12th to 11th is not spoken, and, if no lap or sector message intervenes,
						// reaching 10th later reports a gain of 2.
						if (_autorize) tts_pos = server._pos;
					}
					// Remembered for the next tick's change tests.
					tts_last_lapbesttime = server.bestLapTime;
					tts_lap = server._lap;
				}
			}
		}
	};
	
	/**
	 * Every mIntervalStatus minutes, beeps once if fuel, water or oil crosses its preference
	 * limit; a stored interval above 10 is put back to 1 for the next run.
	 */
	Runnable mStatusChecker = new Runnable() {
		@Override 
		public void run() {
			beep_Fuel_Water_Oil();
			int mIntervalStatus = sharedPref.getInt("mIntervalStatus", 1);
			if (mIntervalStatus>10){
				editor.remove("mIntervalStatus");
				editor.putInt("mIntervalStatus", 1);
				editor.commit();
			}
			// Minutes to milliseconds: the default 1 gives 60000 ms between checks.
			_handler.postDelayed(mStatusChecker, mIntervalStatus*60*1000);
		}
	};
	
	/**
	 * Scrolls the session banner one step every mIntervalAnimation milliseconds.
	 */
	Runnable mAnimationProjectCarsName = new Runnable() {
		@Override 
		public void run() {
			animationName();
			_handler.postDelayed(mAnimationProjectCarsName, mIntervalAnimation);
		}
	};

	/**
	 * Each value TextView has a _shadow twin that setLayout fills with 8s in the shadow colour, so
	 * unlit segments show behind the digits; value texts are padded to the same width.
	 */
	TextView _lap,_lap_name,_lap_shadow,_speed,_speed_shadow,_position,_position_shadow,_position_name,_rpm,_rpm_shadow,_rpm_name,_rpm2,_rpm2_shadow,_report,_session_time,_session_time_shadow,_session_time_name,_currTime,_currTime_shadow,_bestTime,_bestTime_shadow,_lastTime,_lastTime_shadow,_gear,_gear_shadow;
	TextView _tyre1_temp,_tyre1_disctemp,_tyre1_airpressure;
	TextView _tyre2_temp,_tyre2_disctemp,_tyre2_airpressure;
	TextView _tyre3_temp,_tyre3_disctemp,_tyre3_airpressure;
	TextView _tyre4_temp,_tyre4_disctemp,_tyre4_airpressure;
	TextView _km_miles;
	TextView _water,_water_shadow,_fuel,_oil_shadow,_oil,_fuel_shadow;
	ImageView imWater,imFuel,imOil;
	ImageView imWater_shadow,imFuel_shadow,imOil_shadow;
	/**
	 * Eleven rev LEDs, lit by rpm_Fuel_Oil_Water_Calculator across the rpm band and reset every
	 * tick by setImageRevInv.
	 */
	ImageView im1,im2,im3,im4,im5,im6,im7,im8,im9,im10,im11;
	/**
	 * Wear bars scaled vertically by tyreGraphControl; the shadow copies only change image with
	 * the wear band.
	 */
	ImageView tyre1_wear,tyre2_wear,tyre3_wear,tyre4_wear;
	ImageView tyre1_wear_shadow,tyre2_wear_shadow,tyre3_wear_shadow,tyre4_wear_shadow;
	Button _button1_Options;
	TextView _session,_session_shadow;
	
	private AdView mAdView;
	private AdRequest adRequest;

	/**
	 * Tyre outlines, shown only on page 1.
	 */
	ImageView tyre1,tyre2,tyre3,tyre4;
	boolean longClick = false; //long touch
	/**
	 * Application context set in onCreate and used for toasts.
	 */
	Context context;

	View myView;
	
	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


	//----------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Hold for option select
		hideHoldforOption_timer(5000);

		// Engine start is asynchronous; until onInit reports success tts_enabled stays false and
		// speak drops text. US English is set first, and changeTTSAudio switches to the saved
		// language when the hold timer ends.
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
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

		// No content view is set yet, so this lookup finds nothing; setLayout looks the image up
		// again once the dashboard layout exists.
		_holdOptions = (ImageView) findViewById(R.id.imageHoldOptions);

		// Used by every audio-routing helper and by the announcer's SCO check.
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		//load settings
		sharedPref = getApplicationContext().getSharedPreferences("Defaults_Values", 0);
		// The editor is taken once and reused by every preference write; both fields must exist
		// before switchToUI and the Runnables run.
		editor = sharedPref.edit();
		outputBluetooth = false;
		// Restores the speech output choice; the options screen changes it again on OK.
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
		// NumberFormat.getInstance normally returns a DecimalFormat for the default locale;
		// otherwise the separator stays '.'.
		if (nf instanceof DecimalFormat) {

			DecimalFormatSymbols dfs = ((DecimalFormat) nf).getDecimalFormatSymbols();
			decimalSeparator = dfs.getDecimalSeparator();
		}

		//Start receiving UDP packages - in background
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Without a WifiManager no lock is taken and the receiver starts anyway.
		if (wifi != null){

			multicastLock = wifi.createMulticastLock("multicastLock");
			// Reference counting means each acquire needs a matching release; onDestroy releases
			// once.
			multicastLock.setReferenceCounted(true);
			multicastLock.acquire();

		}
		// The receiver is created and started before the dashboard, so every refresh tick and
		// Runnable finds server set.
		server = new UDP_Server();
		server.startUDP();
		server.runUDP_v1();

		// Set before switchToUI, whose helpers may show toasts through it.
		context = getApplicationContext();

		// Builds the dashboard, creates _handler and starts the refresh thread; onResume then
		// starts the Runnables on that handler.
		switchToUI();

	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mAdView != null) {
			mAdView.destroy();
		}
		// Releases the multicast lock taken in onCreate.
		if (multicastLock != null) multicastLock.release();
		tts.shutdown();
		// Clearing server_active and closing the socket stop the receiver; closing also ends a
		// receive call blocked on the socket, which then throws a SocketException.
		server.server_active = false;
		if (server.datagramSocket != null) server.datagramSocket.close();
		// The refresh loop runs while uiUpdater equals its own thread, so clearing the field ends
		// it after the current pass.
		uiUpdater = null;
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onPause() {
		super.onPause();

		// Removes the pending runs of the three Runnables, so no beep, scroll or speech check
		// happens while paused.
		stopRepeatingTask();

		if (mAdView != null) {
			mAdView.pause();
		}

		ApplicationActive = false;
		// Drops the SCO link and communication mode while the app is in the background.
		audioNormal();
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onResume() {
		super.onResume();

		if (mAdView != null) {
			mAdView.resume();
		}

		// Runs each Runnable at once; each run reposts itself, so the three chains start again.
		startRepeatingTask();

		ApplicationActive = true;
		// Asks for SCO again when Bluetooth output is chosen and a headset is connected.
		audioBluetooth();
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onStart() {
		super.onStart();
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onStop() {
		super.onStop();
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Text to speech /////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////

	private void speak(String text) {

		// Text is dropped, not queued, while the engine is not ready or its language was refused.
		if(tts_enabled) {
			tts_speak(text);
		}
	}

	 public static boolean isHeadsetConnected() {
	 	BluetoothAdapter mBTAdapter;
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		// True only when an adapter exists, is enabled and has a connected headset-profile device.
		return (mBTAdapter != null) && (mBTAdapter.isEnabled()) &&
				(mBTAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_CONNECTED);
	 }

	 /**
	  * Each call starts its own thread, so the caller never waits for audio routing or speech; the
	  * threads take myHashRender's lock one at a time, not necessarily in call order.
	  */
	 public void tts_speak(final String tts_str){

		Thread thread = new Thread() {
			@Override
			public void run() {
				// One speech thread at a time sets up the audio route and speaks.
				synchronized (myHashRender) {

					//check if blutooth on
					if (!isHeadsetConnected()) {
						// A missing headset resets routing to normal and asks for an icon refresh
						// before the output choice is even looked at.
						bluetoothEnabled = false;
						updateBTLogo = true;
						audioNormal();
					}

					if (outputBluetooth) {

						if (isHeadsetConnected()) {
							if (!audioManager.isBluetoothScoOn()) {
								audioManager.setBluetoothScoOn(true);
							}
						}

						// The full setup runs only while routing is not yet active: communication
						// mode, an SCO request, then the bounded wait below.
						if (!bluetoothEnabled) {

							if (isHeadsetConnected()) {
								audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
								audioManager.startBluetoothSco();
								// Keeps asking for SCO for up to 3 s, so this thread does not go on
								// to speak before the headset link is up, nor waits forever for one
								// that never comes.
								for (int i = 0; i < 30 && !audioManager.isBluetoothScoOn(); i++) {
									audioManager.startBluetoothSco();
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Routing is marked active after the wait whether or not SCO came
								// up, and the voice-call stream is put into the params so speech
								// follows the headset path.
								audioManager.setBluetoothScoOn(true);
								myHashRender.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
										String.valueOf(AudioManager.STREAM_VOICE_CALL));
								bluetoothEnabled = true;
								updateBTLogo = true;
							} else {
								// Bluetooth chosen but no headset: speech goes to the normal
								// stream.
								audioNormal();
								bluetoothEnabled = false;
								updateBTLogo = true;
							}

						}

					} else {
						// Local output chosen: any SCO link is dropped before speaking.
						audioNormal();
						bluetoothEnabled = false;
						updateBTLogo = true;
					}


					while (tts.isSpeaking()) ;

					// QUEUE_FLUSH replaces anything still queued; the busy wait above lets the
					// current utterance finish first. Only the Bluetooth path passes the stream
					// parameter, the other uses the engine's default stream.
					if (bluetoothEnabled) {

						tts.speak(tts_str, TextToSpeech.QUEUE_FLUSH, myHashRender);

					} else {

						tts.speak(tts_str, TextToSpeech.QUEUE_FLUSH, null);
					}
				}
			}
		};
		thread.start();
	 }

	/**
	 * Called on resume and when the hold timer ends; unlike tts_speak it asks for SCO at most
	 * twice and leaves bluetoothEnabled false, so the first Bluetooth phrase still runs the full
	 * setup.
	 */
	private void audioBluetooth(){
		//Resume
		 if(outputBluetooth) {

			 if(isHeadsetConnected()) {
				 audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				 audioManager.setBluetoothScoOn(true);
				 audioManager.startBluetoothSco();
				 // Asks once more and goes on: the UI thread does not wait for the headset link.
				 if (!audioManager.isBluetoothScoOn()) {
					 audioManager.startBluetoothSco();
				 }
				 audioManager.setBluetoothScoOn(true);
				 updateBTLogo = true;
			 }
		 }
	 }

	/**
	 * Returns routing to normal and clears bluetoothEnabled, which makes tts_speak redo the SCO
	 * setup for the next Bluetooth phrase.
	 */
	private void audioNormal(){
		//pause
		//Set audio output back to normal
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.stopBluetoothSco();
		audioManager.setBluetoothScoOn(false);
		bluetoothEnabled = false;
	}

    /**
     * Replaces the dashboard with the options screen and wires each control to the shared editor.
     * Most controls save on click; the language, position mode, custom texts and Bluetooth choice
     * are saved only by OK, which then rebuilds the dashboard. The refresh thread keeps running
     * meanwhile and writes to the detached dashboard views until switchToUI binds new ones.
     */
    private void switchToOption() {
        setContentView(R.layout.options);

        // Text to speech - Language Spinner
        final Spinner tts_language = (Spinner) findViewById(R.id.spinner_language);
        // The spinner index is the language index used by tText, changeTTSAudio and addTextPos: 0
        // English, 1 French, 2 German, 3 Italian, 4 Spanish, 5 Portuguese, as changeTTSAudio maps
        // them.
        tts_language.setSelection(sharedPref.getInt("tts_audio", 0));

        // Speed unit
        final TextView tVSpeed = (TextView) findViewById(R.id.tView_speed);
        // Shows the stored unit; the button flips it and commits at once, the same preference the
        // dashboard speed tap flips.
        if (sharedPref.getBoolean("km", true)) {
            tVSpeed.setText("Current setting: KMH");
        } else {
            tVSpeed.setText("Current setting: MPH");
        }
        Button btSpeed = (Button) findViewById(R.id.buttonSPEED);
        btSpeed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean kmEnabled = sharedPref.getBoolean("km", true);
                if (kmEnabled) {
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
        Button btTemp = (Button) findViewById(R.id.buttonTEMP);
        btTemp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the display unit changes: water and oil limits stay stored in Celsius and
                // are shown converted, so the default 115 appears as 239.
                boolean celsius = sharedPref.getBoolean("celsius", true);
                if (celsius) {
                    editor.remove("celsius");
                    editor.putBoolean("celsius", false);
                    editor.commit();
                    tVTemp.setText("Current setting: FAHRENHEIT");
                    TextView t1 = (TextView) findViewById(R.id.tView_WATER);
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

        // Master sound switch: when off, beeps and the voice announcer are both silent, whatever
        // the other options say.
        chkBeepOn.setText("Enable sound (overlaps the other sound options)");
        if (sharedPref.getBoolean("beepOn", true)) {
            chkBeepOn.setChecked(true);
        } else {
            chkBeepOn.setChecked(false);
        }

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
        // Fuel limit as a percentage of tank capacity, kept within 5 to 25 by the two buttons; the
        // default is 5.
        tVFuel.setText("Fuel warning, currently below: " + String.valueOf(sharedPref.getInt("beepFuelValue", 5)) + "%");

        Button btFuelPlus = (Button) findViewById(R.id.button_FUEL_PLUS);
        btFuelPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("beepFuelValue", 5);
                // Clamped at 25: plus at 25 saves 25 again.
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
                // Clamped at 5.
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
        // Oil and water limits are kept within 90 to 150 (default 115) in Celsius, whatever unit
        // is shown.
        if (sharedPref.getBoolean("celsius", true)) {
            tVOil.setText("Oil temp warning, currently above: " + String.valueOf(sharedPref.getInt("beepOilValue", 115)));
        } else {
            tVOil.setText("Oil temp warning, currently above: " + String.valueOf(celsius_fahrenheit(sharedPref.getInt("beepOilValue", 115))));
        }

        Button btOilPlus = (Button) findViewById(R.id.button_OIL_PLUS);
        btOilPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("beepOilValue", 115);
                // At 150 plus saves 150 again; in Fahrenheit the label shows the converted value,
                // 150 appearing as 302.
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
                // Floor is 90, shown as 194 in Fahrenheit.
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
        // Start and end of the LED band as percentages of the car's maximum rpm;
        // rpm_Fuel_Oil_Water_Calculator spreads the LEDs across this band.
        tVRPM_start.setText("RPM starts at, currently: " + String.valueOf(sharedPref.getInt("rpmStart", 75)));

        Button btRPM1Plus = (Button) findViewById(R.id.button_RPM1_PLUS);
        btRPM1Plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("rpmStart", 75);
                int x = sharedPref.getInt("rpmEnd", 100);
                // Start is capped at 85 and kept below the end: with end 85 and start 84, plus
                // gives 85, which equals the end and is stepped back to 84.
                if (++n > 85) {
                    n = 85;
                }
                // Start must stay below end
                if (n >= x) {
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
                // Start floor is 40; minus does not look at the end, since lowering the start
                // cannot reach it.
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
                // End ceiling is 100 percent of the maximum rpm.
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
                // End is kept above start: with start 75 and end 76, minus gives 75, which is not
                // above start, so 76 is saved again.
                if (--n <= x) n++;
                tVRPM_end.setText("RPM ends at, currently: " + String.valueOf(n));
                editor.remove("rpmEnd");
                editor.putInt("rpmEnd", n);
                editor.commit();
            }
        });
        // RPM leds direction
        final TextView tVRPMleds = (TextView) findViewById(R.id.tView_RPM_anim);
        // 0 lights the LEDs left to right, 1 from both ends inwards; the line-style layouts 1, 3
        // and 5 always fill left to right.
        if (sharedPref.getInt("ledsDirection", 0) == 0) {
            tVRPMleds.setText("Leds direction, currently: Left to Right");
        } else {
            tVRPMleds.setText("Leds direction, currently: Outside to inside");
        }
        Button btLedsDirection = (Button) findViewById(R.id.buttonRPM_anim);
        btLedsDirection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final int direction = sharedPref.getInt("ledsDirection", 0);
                if (direction == 0) {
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
        // Beep interval in minutes, valid 1 to 10; a larger stored value is repaired to 1 here as
        // well as in the status checker.
        int mInt = sharedPref.getInt("mIntervalStatus", 1);
        if (mInt > 10) {
            editor.remove("mIntervalStatus");
            editor.putInt("mIntervalStatus", 1);
            editor.commit();
            mInt = 1;
        }
        tVbeeps.setText("Delay between beep check, currently: " + String.valueOf(mInt) + " minutes");

        Button btBeepPlus = (Button) findViewById(R.id.button_BEEP_PLUS);
        btBeepPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = sharedPref.getInt("mIntervalStatus", 1);
                // Ceiling 10 minutes.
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
                // Floor 1 minute.
                if (--n < 1) n = 1;
                tVbeeps.setText("Delay between beep check, currently: " + String.valueOf(n) + " minutes");
                editor.remove("mIntervalStatus");
                editor.putInt("mIntervalStatus", n);
                editor.commit();
            }
        });

        // DPAD direction for layout change
        final TextView tVDpad = (TextView) findViewById(R.id.tView_DPAD);
        // The d-pad choice is one of 1, 2, 4, 8, shown as up, down, left and right; the refresh
        // tick passes it to the receiver as dPadDefault.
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
                // Each press steps to the next direction in the order 1, 2, 4, 8 and back to 1;
                // any other stored value restarts at 1.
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
        // Preview image for the stored layout, 0 to 5; other values leave the preview as the
        // layout file set it.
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

                // Cycles 0 to 5 and back to 0, saving at once; the dashboard takes the new look
                // when switchToUI runs setLayout after OK. A stored value outside 0 to 5 matches
                // no branch and cannot be changed here.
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
            // Only mirrors the stored choice; this checkbox has no click listener and is saved by
            // OK.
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

        // Each TTS checkbox here restores its key with default true and commits its new state on
        // every click, so the announcer uses it on its next tick.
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
        // 0 selects every change, 1 only the top ten, 2 only the top five; any other stored value
        // also checks the top-five button. The choice is saved only by OK.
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
        // Announcer period in seconds, kept within 3 to 30; mTTSControl reads it each time it
        // reposts itself, so a change applies after the current wait.
        tVCheck.setText("Delay between checks, currently: " + String.valueOf(sharedPref.getInt("tts_check_sec", 5)) + " seconds");

        Button btCheckPlus = (Button) findViewById(R.id.button_CHECK_PLUS);
        btCheckPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Plus and minus read this key with default 5 when it has never been saved, as the
                // label above and the voice checker do.
                int n = sharedPref.getInt("tts_check_sec", 5);
                // Ceiling 30 seconds.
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
                // Floor 3 seconds.
                if (--n < 3) n = 3;
                tVCheck.setText("Delay between checks, currently: " + String.valueOf(n) + " seconds");
                editor.remove("tts_check_sec");
                editor.putInt("tts_check_sec", n);
                editor.commit();
            }
        });

        // TTS: Enable or disable Custom TTS
        final LinearLayout ttsTextsLayout = (LinearLayout) findViewById(R.id.tts_texts);
        // Section with the custom phrase fields, their notes and a separator, shown or hidden with
        // the custom TTS checkbox.
        final LinearLayout ttsObsLayout = (LinearLayout) findViewById(R.id.tts_obs);
        final LinearLayout ttsSeparatorLayout = (LinearLayout) findViewById(R.id.tts_separator_1);

        // The twelve fields show the saved custom phrase or, when none is saved, the built-in
        // phrase for the language currently selected in the spinner.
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


        // Resets the twelve fields to the built-in phrases for the spinner's current language;
        // nothing is stored until OK with custom TTS checked.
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

        // Starts the scanner; the scanned phrases are written into the text boxes later by
        // onActivityResult.
        final Button btnCustomQRCode = (Button) findViewById(R.id.button_tts_custom_qrcode);
        btnCustomQRCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                scan_barcode();
                Log.v("QRCODE", barcodeText + ";" + barcodeType);
                if (barcodeText != null) {
                    Toast.makeText(context, barcodeText, Toast.LENGTH_SHORT).show();
                }
            }
        });

        final CheckBox chk_tts_custom = (CheckBox) findViewById(R.id.checkBox_tts_custom);

        // Custom TTS enabled?
        if (sharedPref.getBoolean("tts_custom", false)) {
            chk_tts_custom.setChecked(true);
        } else {
            // The section is hidden with GONE so it takes no space, while the two buttons use
            // INVISIBLE and keep their place in the layout.
            chk_tts_custom.setChecked(false);
            // Hide custom TTS
            ttsTextsLayout.setVisibility(View.GONE);
            ttsObsLayout.setVisibility(View.GONE);
            ttsSeparatorLayout.setVisibility(View.GONE);
            btnCustomtts.setVisibility(View.INVISIBLE);
            btnCustomQRCode.setVisibility(View.INVISIBLE);
        }

        chk_tts_custom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (chk_tts_custom.isChecked()) {
                    // Show custom TTS
                    ttsTextsLayout.setVisibility(View.VISIBLE);
                    ttsObsLayout.setVisibility(View.VISIBLE);
                    ttsSeparatorLayout.setVisibility(View.VISIBLE);
                    btnCustomtts.setVisibility(View.VISIBLE);
                    btnCustomQRCode.setVisibility(View.VISIBLE);
                } else {
                    // Hide custom TTS
                    ttsTextsLayout.setVisibility(View.GONE);
                    ttsObsLayout.setVisibility(View.GONE);
                    ttsSeparatorLayout.setVisibility(View.GONE);
                    btnCustomtts.setVisibility(View.INVISIBLE);
                    btnCustomQRCode.setVisibility(View.INVISIBLE);
                }
            }
        });
// BUTTON OK
        _button1_Options = (Button) findViewById(R.id.buttonOK);
        // OK stores the language index; switchToUI applies it at once through
        // hideHoldforOption_timer when the hold countdown has already ended.
        _button1_Options.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editor.remove("tts_audio");
                editor.putInt("tts_audio", tts_language.getSelectedItemPosition());
                editor.commit();

                // Radiobutton: position always
                final RadioButton chk_poschange_always = (RadioButton) findViewById(R.id.radioButton_Position_Always);
                final RadioButton chk_poschange_eq_below_10 = (RadioButton) findViewById(R.id.radioButton_Position_Always_below10);
                final RadioButton chk_poschange_eq_below_5 = (RadioButton) findViewById(R.id.radioButton_Position_Always_below5);
                // The radio buttons are read again here; with none checked the stored mode is
                // kept.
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
                    // Texts are stored only while custom TTS is checked; unchecking keeps the
                    // earlier texts, which reappear when it is checked again.
                    editor.remove("tts_custom");
                    editor.putBoolean("tts_custom", true);
                    editor.commit();

                    // BEST SECTOR
                    editor.remove("tts_custom_bestsector");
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
                    // outputBluetooth is refreshed from the committed value, so the next phrase
                    // uses the new output.
                    outputBluetooth = true;
                } else {
                    outputBluetooth = false;
                }

                // Switch back to main UI
                switchToUI();
            }
        });
    }

	/**
	 * Inflates layout_1, binds and styles its views, wires the touch handlers and starts a new
	 * refresh thread. It runs at start and after each OK on the options screen, so each run
	 * replaces the view fields, the ad request and _handler.
	 */
	private void switchToUI()
	{

		setContentView(R.layout.layout_1);

		// Must come before the listeners below, which use the views it binds.
		setLayout();

		//HIDE HOLD FOR OPTION IMAGE UNLESS ITS TIMER IS RUNNING
		if (runtimer_HoldforOptions == false) hideHoldforOption_timer(0);

		// Ads are initialised and a new banner is requested on every rebuild of the dashboard.
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");

		mAdView = findViewById(R.id.adView);

		adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		im11.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				//CONSUME LONG CLICK WITHOUT ACTION
				return true;
			}
		});

		// A long press on the gear is the way into the options screen.
		_gear.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				longClick = true;
				switchToOption();
				return true;
			}
		});

		// The empty click handler makes the gear clickable; the long press above does the work.
		_gear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Tapping the Bluetooth icon runs tts_speak with empty text, which sets up or drops
		// routing and refreshes the icon, then plays a short beep as an audible test.
		bt_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if(outputBluetooth == true && sharedPref.getBoolean("beepOn", true) == true) {
					tts_speak("");
					beep(100);
				}
			}
		});

		// Tapping the current lap time steps the lap-time mode forward.
		_currTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateLaps('+');
			}
		});

		// Tapping the speed toggles between km/h and mph; the next refresh tick converts with the
		// new unit.
		_speed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean kmEnabled = sharedPref.getBoolean("km", true);

				if(kmEnabled == true) {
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

		// Swipe handling on the whole dashboard: a horizontal swipe flips between page 0 and page
		// 1, a vertical one steps the lap-time mode. Returning true keeps the rest of the
		// gesture's events coming to this view.
		myView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Any event with two or more pointers marks the gesture as multi-finger.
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
						// Absolute horizontal distance.
						if (x2 > x1) deltaX = x2 - x1;
						else deltaX = x1 - x2;

						float deltaY;
						short _direction;

						// _direction comes from the vertical movement only: 1 when the finger
						// moved down, -1 when it moved up or not at all; the horizontal branch
						// below uses this same sign.
						if (y2 > y1) {
							deltaY = y2 - y1;
							_direction = 1;
						}
						else {
							deltaY = y1 - y2;
							_direction = -1;
						}

						// HORIZONTAL SWIPE: SWITCH LAYOUT
						if (deltaX > deltaY && deltaX > MIN_DISTANCE) {
							// Horizontal wins when it is longer than the vertical distance and
							// over 50: down at (100,100) and up at (300,120) give 200 against 20,
							// so the page changes, and the slight downward drift picks the +1
							// direction.
							if(multiFinger==false) {
								if (_direction == 1) {
									_layoutActive++;
									// Two pages only, so both steps just toggle between 0 and 1.
									if (_layoutActive == 2) _layoutActive = 0;
									updateLayout();

								} else {
									_layoutActive--;
									if (_layoutActive == -1) _layoutActive = 1;
									updateLayout();
								}
							}
						} else if (deltaY > MIN_DISTANCE)
						{
							// VERTICAL SWIPE: CHANGE LAPS
							if(multiFinger==true)
								multiFinger=false;
							else if (_direction == -1) {
								// Swipe up steps the lap-time mode forward, swipe down steps it
								// back; a multi-finger gesture only clears its flag.
								updateLaps('+');
							} else {
								updateLaps('-');
							}
						}
					}
					break;
				}
				return true;
			}
		});

		// New Handler on the UI thread; the Runnables read this field each time they repost, so
		// later posts go to the newest handler.
		_handler = new Handler();

		// Forces the first tick to draw the Bluetooth icon for the current state.
		updateBTLogo = true;

		// Starting a new refresh thread retires the previous one, whose loop ends once uiUpdater
		// no longer points to it.
		updateUI();
	}

	private int celsius_fahrenheit(int celsius) {
		// The cast truncates: 100 gives exactly 212, 37 gives 98.6, which becomes 98.
		return (int) (celsius * 9.0 / 5.0 + 32);
	}

	/**
	 * Applies the stored language to the engine; indexes outside 0 to 5 change nothing. A refused
	 * language turns speech off for the rest of this run, and each handled index shows a toast
	 * with the outcome.
	 */
	private void changeTTSAudio() {

		int lang = sharedPref.getInt("tts_audio", 0);

        if (lang == 0) {

            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.v("TTS", "This Language is not supported");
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

			// Spanish and Portuguese are asked for with explicit country variants, Spain and
			// Portugal.
			int result = tts.setLanguage(new Locale("es", "ES"));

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

			int result = tts.setLanguage(new Locale("pt", "PT"));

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
	 * A background thread posts one UI refresh about every 20 ms until the next updateUI call or
	 * onDestroy replaces it. All view and server-field work runs inside runOnUiThread, so it stays
	 * on the UI thread.
	 */
	public void updateUI() {

		uiUpdater = new Thread() {
			public void run() {

				// The check reads the volatile field, so a new updateUI call or onDestroy is seen
				// on the next pass.
				while (uiUpdater == this) {

					// Each pass posts one tick, keeping every view and server-field write on the
					// UI thread; this thread itself only posts and sleeps.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// A d-pad event from the receiver: 1 steps the lap-time mode, any
							// other value flips the page, and -1 marks it consumed so it is
							// handled once.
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

							// Palette reapplied once when requested.
							if (updateGraphicalLayout) {
								updateGraphicsLayout();
								updateGraphicalLayout = false;
							}

							// Passes the chosen d-pad direction to the receiver every tick, so an
							// options change reaches it within one tick.
							server.dPadDefault = sharedPref.getInt("dPadDefault", 1);
							// The receiver ignores a short d-pad press while the tyre page shows.
							server._layoutActive = _layoutActive;

							// Redrawn only when flagged; the enabled icon needs Bluetooth chosen,
							// routing active and a headset connected.
							if (updateBTLogo == true) {

								Log.v("BT", String.valueOf(outputBluetooth) + ";" + String.valueOf(bluetoothEnabled) + ";" + String.valueOf(isHeadsetConnected()));

								if (outputBluetooth == true && bluetoothEnabled == true && isHeadsetConnected()) {
									bt_img.setImageDrawable(getResources().getDrawable(R.drawable.bt_enabled));
								}
								else
									bt_img.setImageDrawable(getResources().getDrawable(R.drawable.bt_disabled));

								updateBTLogo = false;
							}

							// Order matters: updateTextView shows the time strings that
							// updateLapTimes wrote on the previous tick, so times lag by one tick,
							// about 20 ms.
							updateTextView();
							rpm_Fuel_Oil_Water_Calculator();
							updateLapTimes();
						}
					});

					try {
						// About 50 ticks a second; the pause runs on this background thread, never
						// on the UI thread.
						Thread.sleep(20);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		uiUpdater.start();
	}

	/**
	 * With 0 and no countdown running, hides the hint at once and applies the language; otherwise
	 * starts a countdown that does the same and also asks for Bluetooth routing when it ends.
	 * switchToUI passes 0 only after checking that no countdown runs.
	 */
	private void hideHoldforOption_timer(int runtimer) {

		if(runtimer ==0 && runtimer_HoldforOptions == false) {
			if (_holdOptions != null) _holdOptions.setVisibility(View.INVISIBLE);
			changeTTSAudio();
		}
		else {

			runtimer_HoldforOptions = true;

			// The one-second tick does nothing; only the finish matters. onCreate passes 5000, so
			// the hint stays for five seconds.
			new CountDownTimer(runtimer, 1000) {

				public void onTick(long millisUntilFinished) {

				}

				public void onFinish() {
					// Exceptions from the language and audio calls are printed and swallowed.
					try {
						runtimer_HoldforOptions = false;
						if (_holdOptions != null) _holdOptions.setVisibility(View.INVISIBLE);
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

		// Each time is split into whole minutes and a seconds part: 83.456 gives 1 minute and
		// 23.456 s, formatted as C 01:23.456. String.format uses the default locale, so its
		// separator matches decimalSeparator in the placeholders.
		if(LapsTime == 0) {

			if (server.currentLapTime > 0) {

				// Seconds within the minute: TimeUnit.SECONDS.toSeconds returns its input, and the
				// whole minutes converted back to seconds are subtracted, so 83 gives 83 - 60 =
				// 23.
				seconds = TimeUnit.SECONDS.toSeconds((long) server.currentLapTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.currentLapTime));

				str = "%02d:%2.3f";

				// %2.3f does not zero-pad, so below 10 s a literal 0 is inserted: 65.2 gives
				// 01:05.200 instead of 01:5.200.
				if (seconds < 10) str = "%02d:0%2.3f";

				server.currTime = String.format("C " + str,
						TimeUnit.SECONDS.toMinutes((long) server.currentLapTime), ((server.currentLapTime - (long) server.currentLapTime) + seconds));
			} else {
				// Zero or negative times show dashes with the locale separator.
				server.currTime = "C --:--" + decimalSeparator + "---";
			}

			if (server.bestLapTime > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.bestLapTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.bestLapTime));

				str = "%02d:%2.3f";

				if (seconds < 10) str = "%02d:0%2.3f";

				server.bestTime = String.format("B " + str,
						TimeUnit.SECONDS.toMinutes((long) server.bestLapTime), ((server.bestLapTime - (long) server.bestLapTime) + seconds));
			} else {
				server.bestTime = "B --:--" + decimalSeparator + "---";
			}

			if (server.lastLapTime > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.lastLapTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.lastLapTime));

				str = "%02d:%2.3f";

				if (seconds < 10) str = "%02d:0%2.3f";

				server.lastTime = String.format("L " + str,
						TimeUnit.SECONDS.toMinutes((long) server.lastLapTime), ((server.lastLapTime - (long) server.lastLapTime) + seconds));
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
						TimeUnit.SECONDS.toMinutes((long) server.currentLapTime), ((server.currentLapTime - (long) server.currentLapTime) + seconds));
			} else {
				server.currTime = "C --:--" + decimalSeparator + "---";
			}

			// Mode 1 keeps the current time and shows the splits, marked + and -, in the best and
			// last fields.
			if (server.splitBefore > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.splitBefore)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.splitBefore));

				str = "%02d:%2.3f";

				if (seconds < 10) str = "%02d:0%2.3f";

				server.bestTime = String.format("+ " + str,
						TimeUnit.SECONDS.toMinutes((long) server.splitBefore), ((server.splitBefore - (long) server.splitBefore) + seconds));
			} else {
				server.bestTime = "+ --:--" + decimalSeparator + "---";
			}

			if (server.splitAfter > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.splitAfter)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.splitAfter));

				str = "%02d:%2.3f";

				if (seconds < 10) str = "%02d:0%2.3f";

				server.lastTime = String.format("- " + str,
						TimeUnit.SECONDS.toMinutes((long) server.splitAfter), ((server.splitAfter - (long) server.splitAfter) + seconds));
			} else {
				server.lastTime = "- --:--" + decimalSeparator + "---";
			}
		}
		else if(LapsTime == 2) {


			// Mode 2 prefixes the current time with the sector number; -1 is shown as sector 1.
			if (server.currentLapTime > 0) {

				seconds = TimeUnit.SECONDS.toSeconds((long) server.currentLapTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes((long) server.currentLapTime));

				str = "%02d:%2.3f";
				if (seconds < 10) str = "%02d:0%2.3f";

				if (server.currentSector == -1)
					server.currTime = String.format("1 " + str,
							TimeUnit.SECONDS.toMinutes((long) server.currentLapTime), ((server.currentLapTime - (long) server.currentLapTime) + seconds));
				else
					server.currTime = String.format(String.valueOf(server.currentSector) + " " + str,
							TimeUnit.SECONDS.toMinutes((long) server.currentLapTime), ((server.currentLapTime - (long) server.currentLapTime) + seconds));
			} else {
				server.currTime = "  --:--" + decimalSeparator + "---";
			}

			// A zero sector total is shown as dashes; updateTextView zeroes the sector values
			// while in game status 1.
			if (server.sectorTotal != 0) {

				float minSector;
				// The sign picks prefix and colour and the magnitude is formatted: -0.35 shows as
				// - 00:00.350 in the good colour, 1.2 as + 00:01.200 in the bad colour.
				minSector = server.sectorDiff;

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
						TimeUnit.SECONDS.toMinutes((long) minSector), ((minSector - (long) minSector) + seconds));

				// The same treatment for sectorTotal in the last-time field.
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
						TimeUnit.SECONDS.toMinutes((long) minSector), ((minSector - (long) minSector) + seconds));

			} else {
				server.bestTime = "  --:--" + decimalSeparator + "---";
				server.lastTime = "  --:--" + decimalSeparator + "---";
			}
		}
	}

	private void setDefaults() {
	}

	private void startRepeatingTask()
	{
		// Runs each Runnable at once and each reposts itself, so calling this twice without
		// stopRepeatingTask would leave two chains of each.
		mStatusChecker.run() ;
		mAnimationProjectCarsName.run();
		mTTSControl.run();
	}

	private void stopRepeatingTask()
	{
		// Only callbacks on the handler currently held in _handler are removed.
		_handler.removeCallbacks(mStatusChecker);
		_handler.removeCallbacks(mAnimationProjectCarsName);
		_handler.removeCallbacks(mTTSControl);
	}

	/**
	 * Rebaselines the announcer from the current server values so nothing already true when a
	 * session starts is announced, and clears the flags so every one-shot message can fire again.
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



	/**
	 * Under custom TTS, which is off by default, an unmatched key returns "". Otherwise the text
	 * comes from tText for the tts_audio index.
	 */
	private String _translateText(String textToSpeech){
		String textTranslation = "";		
		
		if(sharedPref.getBoolean("tts_custom", false))
		{
			// Each phrase key maps to the preference the options screen saves for it.
			if(textToSpeech.equals("bsect")){
				textTranslation = sharedPref.getString("tts_custom_bestsector","");
			}
			else if(textToSpeech.equals("finallap")){
				textTranslation = sharedPref.getString("tts_custom_finallap","");
			}
			else if(textToSpeech.equals("time1")){
				textTranslation = sharedPref.getString("tts_custom_min_remaining_1","");
			}
			else if(textToSpeech.equals("time2")){
				textTranslation = sharedPref.getString("tts_custom_min_remaining_2","");
			}
			else if(textToSpeech.equals("fuel2")){
				textTranslation = sharedPref.getString("tts_custom_fuel_2laps","");
			}
			else if(textToSpeech.equals("fuel5")){
				textTranslation = sharedPref.getString("tts_custom_fuel_5laps","");
			}
			else if(textToSpeech.equals("blap_bsect3")){
				textTranslation = sharedPref.getString("tts_custom_bestlap_sector3","");
			}
			else if(textToSpeech.equals("b_lap")){
				textTranslation = sharedPref.getString("tts_custom_bestlap","");
			}
			else if(textToSpeech.equals("newpos")){
				textTranslation = sharedPref.getString("tts_custom_position","");
			}
			else if(textToSpeech.equals("gain")){
				textTranslation = sharedPref.getString("tts_custom_position_gain","");
			}
			else if(textToSpeech.equals("lost")){
				textTranslation = sharedPref.getString("tts_custom_position_lost","");
			}
			else if(textToSpeech.equals("common_gain_lost")){
				textTranslation = sharedPref.getString("tts_custom_position_currently","");
			}
		}else{
			// Built-in phrase for the saved language index.
			textTranslation = tText.returnText(textToSpeech,sharedPref.getInt("tts_audio", 0));
		}
		
		return textTranslation;			
	}
	
	/**
	 * Builds the spoken position with the ordinal form of the saved language: English 1st, 2nd,
	 * 3rd, then th, so 11 becomes 11th; French 1er, then e; German from the _germanNumberPos table
	 * indexed by position, so pos must lie within it; Italian, Spanish and Portuguese with º; any
	 * other index gives the plain number.
	 */
	private String addTextPos(int pos) {
		
		return
		(sharedPref.getInt("tts_audio", 0) == 0) ?
			pos==1 ? String.valueOf(pos)+"st" :
			pos==2 ? String.valueOf(pos)+"nd" :
			pos==3 ? String.valueOf(pos)+"rd" :
			String.valueOf(pos)+"th"
		:
		(sharedPref.getInt("tts_audio", 0) == 1) ?
			pos==1 ? String.valueOf(pos)+"er" :
			String.valueOf(pos)+"e"
		:
		(sharedPref.getInt("tts_audio", 0) == 2) ?
			tText._germanNumberPos[pos]
		: 
		(sharedPref.getInt("tts_audio", 0) == 3) ?
			String.valueOf(pos)+"º"
		:
		(sharedPref.getInt("tts_audio", 0) == 4) ?
			String.valueOf(pos)+"º"
		:
		(sharedPref.getInt("tts_audio", 0) == 5) ?
			String.valueOf(pos)+"º"
		: String.valueOf(pos);
	}
	
	/**
	 * Sounds at most one 1000 ms beep per call: fuel is tested first, then water, then oil, so the
	 * first limit crossed decides.
	 */
	private void beep_Fuel_Water_Oil(){
		// The fuel limit uses integer math: a capacity of 60 at 5 percent gives 300 / 100 = 3.
		// Water and oil are compared with the Celsius limits as stored.
		if(sharedPref.getBoolean("beepOn", true)&&((server.session!="null")||configStatus!=-1))
		{		
			if(server.fuelRemaining<server.fuelMax*sharedPref.getInt("beepFuelValue", 5)/100
					&&sharedPref.getBoolean("beepFuelOn", true))
				beep(1000);
			else if(server.water>sharedPref.getInt("beepWaterValue", 115)&&sharedPref.getBoolean("beepWaterOn", true))				
				beep(1000);
			else if(server.oil>sharedPref.getInt("beepOilValue", 115)&&sharedPref.getBoolean("beepOilOn", true))
				beep(1000);
		}
	}
	
	/**
	 * Fills the session field: with no session and no active config item it scrolls the app
	 * banner, with a dash value it scrolls the config text, and otherwise it shows the config
	 * value when that is shorter than 13 characters.
	 */
	private void animationName(){			

		if(server.session.equals("null") && configStatus==-1)
		{				
			String animString = "4SIM RACING 2ND SCREEN - PROJECT CARS EDITION - ";
			
			// Shows an 11-character window starting at nPosAnimation.
			_session.setText(stringTruncate(animString, nPosAnimation, 11));
			
			nPosAnimation++;
			
			// The index may equal the text length, which stringTruncate still serves because it
			// appends the start of the text.
			if(nPosAnimation>animString.length())
				nPosAnimation=0;   						
		}
		else if(configStatus>=0 && configValueString=="-"){
			
			String animString = configText;
			
			_session.setText(stringTruncate(animString, nPosAnimation, 11));
			
			nPosAnimation++;
			
			if(nPosAnimation>animString.length())
				nPosAnimation=0;   	
			
		}	
		else if(configStatus!=-1 && configValueString.length()<13)
		{				
			// Resets the scroll so the next dash value starts from its beginning.
			nPosAnimation=0;
			_session.setText(configValueString);
		}			
	}
	
	/**
	 * Returns max characters from pos out of the text followed by a space and its first max-1
	 * characters, so the window wraps around.
	 */
	private String stringTruncate(String str, int pos, int max)
	{
		// With "ABCDE" and max 3 the buffer becomes "ABCDE AB", and pos 4 gives "E A". pos must
		// lie between 0 and the text length, and the text needs at least max-1 characters.
		String str2 = " " + str;
		
		char [] chTemp = str2.toCharArray();
		
		for(int i=0; i<max; i++)
			str+=String.valueOf(chTemp[i]);

		char [] ch = str.toCharArray();
	
		return String.copyValueOf(ch, pos, max);
	}		
	
	/**
	 * Steps the lap-time mode through 0, 1, 2, wrapping in both directions; any other character
	 * leaves the mode alone.
	 */
	private void updateLaps(char ch){

		if(ch=='+'){
			LapsTime++;	
			if(LapsTime==3)
				LapsTime = 0;
		}
		else if(ch=='-'){
			LapsTime--;
			if(LapsTime==-1)
				LapsTime = 2;
		}
				
		if(sharedPref.getBoolean("beepOn", true)){
			// A 100 ms click confirms the step.
			beep(100);
		}
	}
	
	
	/**
	 * Picks the shadow image by wear band: up to 0.30 the first, up to 0.50 the second, above that
	 * the third; 0.40 gives the second.
	 */
	private void changeDrawing_ImageView(ImageView image, float wear){

		if(wear<=0.30){
			image.setImageDrawable(getResources().getDrawable(R.drawable.tyre_wear1));
		}
		else if(wear<=0.50){
			image.setImageDrawable(getResources().getDrawable(R.drawable.tyre_wear2));
		}
		else
		{
			image.setImageDrawable(getResources().getDrawable(R.drawable.tyre_wear3));
		}
	}
	
	/**
	 * 1 - (100 - w)/100 equals w/100: 40 gives a bar at 0.40 of its height in the second band, and
	 * the menu value 1 set by updateTextView gives 0.01.
	 */
	private void tyreGraphControl(){
		
		wearScale = 1 - (100-server.tyrewear[0])/100.0f;
		tyre1_wear.setScaleY(wearScale);
		changeDrawing_ImageView(tyre1_wear_shadow, wearScale);
		
		wearScale = 1 - (100-server.tyrewear[1])/100.0f;		
		tyre2_wear.setScaleY(wearScale);
		changeDrawing_ImageView(tyre2_wear_shadow, wearScale);
		
		wearScale = 1 - (100-server.tyrewear[2])/100.0f;			
		tyre3_wear.setScaleY(wearScale);
		changeDrawing_ImageView(tyre3_wear_shadow, wearScale);
		
		wearScale = 1 - (100-server.tyrewear[3])/100.0f;		
		tyre4_wear.setScaleY(wearScale);
		changeDrawing_ImageView(tyre4_wear_shadow, wearScale);		
	}
	
	/**
	 * Binds every dashboard view from the layout just inflated by switchToUI, sets the digital
	 * font, fills the shadow twins with 8s, then applies the page visibility and the palette.
	 */
	private void setLayout(){
		
		background_image = (ImageView)  findViewById(R.id.background);
		background_image.setImageDrawable(getResources().getDrawable(R.drawable.background));
		
		_holdOptions = (ImageView) findViewById(R.id.imageHoldOptions);
		
		bt_img = (ImageView)  findViewById(R.id.imageView_bluetooth);
		bt_img.setImageDrawable(getResources().getDrawable(R.drawable.bt_disabled));
		
		_report = (TextView) findViewById(R.id.textView_report);
		_report.setText("");
		
		_gear = (TextView)  findViewById(R.id.textView_gear);
		_gear.setText("n");
		_gear.setTypeface(customFont);
		
		_gear_shadow  = (TextView)  findViewById(R.id.textView_gear_shadow);
		_gear_shadow.setTypeface(customFont);
		
		_speed = (TextView)findViewById(R.id.textView_speed);			   
		_speed.setText("");
		_speed.setTypeface(customFont);
		
		_speed_shadow = (TextView)findViewById(R.id.textView_speed_shadow);			
		// Shadow texts have as many 8s as the padded value fields have characters, three here for
		// speed.
		_speed_shadow.setText("888");	
		_speed_shadow.setTypeface(customFont);
		
		_km_miles = (TextView)findViewById(R.id.textView_km_miles);			   
		_km_miles.setText("");
		_km_miles.setTypeface(customFont);
						
		_lap_name = (TextView)findViewById(R.id.textView_lap_name);
		
		_lap = (TextView)findViewById(R.id.textView_lap);			   
		_lap.setText("");
		_lap.setTypeface(customFont);
		
		_lap_shadow = (TextView)findViewById(R.id.textView_lap_shadow);			
		_lap_shadow.setText("88888");	
		_lap_shadow.setTypeface(customFont);
		
		_position_name = (TextView)findViewById(R.id.textView_position_name);
		
		_position = (TextView)findViewById(R.id.textView_position);			   
		_position.setText("");
		_position.setTypeface(customFont);
		
		_position_shadow = (TextView)findViewById(R.id.textView_position_shadow);			
		_position_shadow.setText("88888");	
		_position_shadow.setTypeface(customFont);
		
		_fuel = (TextView)  findViewById(R.id.textView_fuel);
		_fuel.setText("");
		_fuel.setTypeface(customFont);		
		
		imFuel_shadow = (ImageView)findViewById(R.id.imageView_lowfuel2);

		
		_fuel_shadow = (TextView)findViewById(R.id.textView_fuel_shadow);			
		// The fuel shadow includes the locale separator to match the one-decimal fuel format.
		_fuel_shadow.setText("888"+decimalSeparator+"8");
		_fuel_shadow.setTypeface(customFont);
		
		_water = (TextView)findViewById(R.id.textView_water);			   
		_water.setText("");
		_water.setTypeface(customFont);

		_water_shadow = (TextView)findViewById(R.id.textView_water_shadow);			
		_water_shadow.setText("888");
		_water_shadow.setTypeface(customFont);
		
		_oil = (TextView)findViewById(R.id.textView_oil);			   
		_oil.setText("");
		_oil.setTypeface(customFont);

		_oil_shadow = (TextView)findViewById(R.id.textView_oil_shadow);			
		_oil_shadow.setText("888");	
		_oil_shadow.setTypeface(customFont);
		
		imOil = (ImageView)findViewById(R.id.imageView_oil);
		imOil_shadow = (ImageView)findViewById(R.id.imageView_oil_shadow);
		
		imWater = (ImageView)findViewById(R.id.imageView_water);
		imWater_shadow = (ImageView)findViewById(R.id.imageView_water_shadow);
		
		_session_time_name = (TextView)findViewById(R.id.textView_session_time_name);
		
		_session_time = (TextView)findViewById(R.id.textView_session_time);			   
		_session_time.setText("");
		_session_time.setTypeface(customFont);

		_session_time_shadow = (TextView)findViewById(R.id.textView_session_time_shadow);			
		_session_time_shadow.setText("88:88:88");
		_session_time_shadow.setTypeface(customFont);
		
		_rpm_name = (TextView)findViewById(R.id.textView_rpm_name);
		
		_rpm = (TextView)findViewById(R.id.TextView_rpm);			   
		_rpm.setText("");
		_rpm.setTypeface(customFont);

		_rpm_shadow = (TextView)findViewById(R.id.TextView_rpm_shadow);			
		_rpm_shadow.setText("88888");	
		_rpm_shadow.setTypeface(customFont);
		
		_rpm2 = (TextView)findViewById(R.id.TextView_rpm2);			   
		_rpm2.setText("");
		_rpm2.setTypeface(customFont);

		_rpm2_shadow = (TextView)findViewById(R.id.TextView_rpm2_shadow);			
		_rpm2_shadow.setText("88888");	
		_rpm2_shadow.setTypeface(customFont);
		
		_bestTime = (TextView)findViewById(R.id.textView_btime);			   
		_bestTime.setText("");
		_bestTime.setTypeface(customFont);
		
		_bestTime_shadow = (TextView)findViewById(R.id.textView_btime_shadow);			
		// Time shadows keep slots for the prefix, the colon and the separator of the formatted lap
		// times.
		_bestTime_shadow.setText("8 88:88"+decimalSeparator+"888");		
		_bestTime_shadow.setTypeface(customFont);
		
		_currTime = (TextView)findViewById(R.id.textView_ctime);			   
		_currTime.setText("");					
		_currTime.setTypeface(customFont);
		
		_currTime_shadow = (TextView)findViewById(R.id.textView_ctime_shadow);			
		_currTime_shadow.setText("8 88:88"+decimalSeparator+"888");	
		_currTime_shadow.setTypeface(customFont);
			
		_lastTime = (TextView)findViewById(R.id.textView_ltime);			   
		_lastTime.setText("");
		_lastTime.setTypeface(customFont);
			
		_lastTime_shadow = (TextView)findViewById(R.id.textView_ltime_shadow);			
		_lastTime_shadow.setText("8 88:88"+decimalSeparator+"888");
		_lastTime_shadow.setTypeface(customFont);
		
		_session = (TextView)findViewById(R.id.textView_session);			   
		_session.setText("");
		_session.setTypeface(customFont);
		
		_session_shadow = (TextView)findViewById(R.id.textView_session_shadow);			
		// Eleven 8s, the width of the session banner window.
		_session_shadow.setText("88888888888");
		_session_shadow.setTypeface(customFont);
		
		// tyres
		
		tyre1 = (ImageView)findViewById(R.id.imageView_tyre1);
		tyre2 = (ImageView)findViewById(R.id.imageView_tyre2);
		tyre3 = (ImageView)findViewById(R.id.imageView_tyre3);
		tyre4 = (ImageView)findViewById(R.id.imageView_tyre4);
		
		// 6 dp in pixels, rounded: at density 2.0, 6 * 2.0 + 0.5 = 12.5, cast to 12.
		int padding_in_px, padding_in_dp = 6;
		float scale = getResources().getDisplayMetrics().density;
		padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		
		 tyre1_wear = (ImageView)  findViewById(R.id.imageView_tyre1_wear);				
		 // The pivot sits below the bar's height, so setScaleY shrinks each wear bar toward that
		 // point; tyres 3 and 4 use twice the offset.
		 tyre1_wear.setPivotY(tyre1_wear.getHeight()+padding_in_px);
		 
		 tyre2_wear = (ImageView)  findViewById(R.id.imageView_tyre2_wear);
		 tyre2_wear.setPivotY(tyre2_wear.getHeight()+padding_in_px);
		 
		 tyre3_wear = (ImageView)  findViewById(R.id.imageView_tyre3_wear);
		 tyre3_wear.setPivotY(tyre3_wear.getHeight()+padding_in_px*2);
		 
		 tyre4_wear = (ImageView)  findViewById(R.id.imageView_tyre4_wear);
		 tyre4_wear.setPivotY(tyre4_wear.getHeight()+padding_in_px*2);		 
		 
		 
		 tyre1_wear_shadow = (ImageView)  findViewById(R.id.imageView_tyre1_wear_shadow);				
		 tyre1_wear_shadow.setPivotY(tyre1_wear_shadow.getHeight()+padding_in_px);
		 
		 tyre2_wear_shadow = (ImageView)  findViewById(R.id.imageView_tyre2_wear_shadow);
		 tyre2_wear_shadow.setPivotY(tyre2_wear_shadow.getHeight()+padding_in_px);
		 
		 tyre3_wear_shadow = (ImageView)  findViewById(R.id.imageView_tyre3_wear_shadow);
		 tyre3_wear_shadow.setPivotY(tyre3_wear_shadow.getHeight()+padding_in_px*2);
		 
		 tyre4_wear_shadow = (ImageView)  findViewById(R.id.imageView_tyre4_wear_shadow);
		 tyre4_wear_shadow.setPivotY(tyre4_wear_shadow.getHeight()+padding_in_px*2);
		 
																																																								
		_tyre1_temp = (TextView)findViewById(R.id.textView_tyre1_temp); 
		_tyre1_temp.setTypeface(customFont);
		
		_tyre2_temp = (TextView)findViewById(R.id.textView_tyre2_temp);			   
		_tyre2_temp.setTypeface(customFont);
		
		_tyre3_temp = (TextView)findViewById(R.id.textView_tyre3_temp);			   
		_tyre3_temp.setTypeface(customFont);
		
		_tyre4_temp = (TextView)findViewById(R.id.textView_tyre4_temp);			   
		_tyre4_temp.setTypeface(customFont);
		
		_tyre1_disctemp = (TextView)findViewById(R.id.textView_tyre1_disc_temp); 
		_tyre1_disctemp.setTypeface(customFont);
		
		_tyre2_disctemp = (TextView)findViewById(R.id.textView_tyre2_disc_temp);			   
		_tyre2_disctemp.setTypeface(customFont);
		
		_tyre3_disctemp = (TextView)findViewById(R.id.textView_tyre3_disc_temp);			   
		_tyre3_disctemp.setTypeface(customFont);
		
		_tyre4_disctemp = (TextView)findViewById(R.id.textView_tyre4_disc_temp);			   
		_tyre4_disctemp.setTypeface(customFont);
		
		_tyre1_airpressure = (TextView)findViewById(R.id.textView_tyre1_airpressure); 
		_tyre1_airpressure.setTypeface(customFont);
		
		_tyre2_airpressure = (TextView)findViewById(R.id.textView_tyre2_airpressure); 
		_tyre2_airpressure.setTypeface(customFont);
		
		_tyre3_airpressure = (TextView)findViewById(R.id.textView_tyre3_airpressure); 
		_tyre3_airpressure.setTypeface(customFont);
		
		_tyre4_airpressure = (TextView)findViewById(R.id.textView_tyre4_airpressure); 
		_tyre4_airpressure.setTypeface(customFont);
					
		im1 = (ImageView)findViewById(R.id.imageView1);
		im2 = (ImageView)findViewById(R.id.imageView2); 
		im3 = (ImageView)findViewById(R.id.imageView3);
		im4 = (ImageView)findViewById(R.id.imageView4); 
		im5 = (ImageView)findViewById(R.id.imageView5);
		im6 = (ImageView)findViewById(R.id.imageView6); 
		im7 = (ImageView)findViewById(R.id.imageView7);
		im8 = (ImageView)findViewById(R.id.imageView8); 
		im9 = (ImageView)findViewById(R.id.imageView9);
		im10 = (ImageView)findViewById(R.id.imageView10); 
		im11 = (ImageView)findViewById(R.id.imageView11);
		imFuel = (ImageView)findViewById(R.id.imageView_lowfuel);	
		// The low-fuel icon starts hidden; setImageRevInv hides it again at the start of each tick
		// before the fuel test.
		imFuel.setVisibility(View.INVISIBLE);
		
		// Draws the LED off images for the stored style before the first tick.
		setImageRevInv();	
		
		

		_tyre1_temp.setText("");
		_tyre2_temp.setText("");
		_tyre3_temp.setText("");
		_tyre4_temp.setText("");
		
		_tyre1_disctemp.setText("");
		_tyre2_disctemp.setText("");
		_tyre3_disctemp.setText("");
		_tyre4_disctemp.setText("");
			
		_tyre1_airpressure.setText("");
		_tyre2_airpressure.setText("");
		_tyre3_airpressure.setText("");
		_tyre4_airpressure.setText("");
		
		// Applies page 0 or page 1 visibility and then the palette for the stored graphical
		// layout.
		updateLayout();
		updateGraphicsLayout();
	}

	// procedure that update TextView depending on the layout choosen
	private void updateGraphicsLayout(){

	//retrieve the graphical layout choosen by user with the preferences
		int graphicalLayout = sharedPref.getInt("graphicalLayout", 0);

	//first / standard layout
		if(graphicalLayout == 0)
		{
			// Layouts come in pairs sharing a palette: 0 and 1 use the standard green and cyan, 2
			// and 3 one shared colour for times and info, 4 and 5 another with black labels on the
			// silver background. In each pair the even layout shows _rpm and the bordered LEDs,
			// the odd one _rpm2 and the line-style LEDs.
			defaultColorGear = Color.GREEN;
			defaultLabelColor = Color.WHITE;
			defaultShadowColor = Color.DKGRAY;
			defaultColorTimeAndInfo = Color.CYAN;
			defaultColor_Good = Color.GREEN;
			defaultColor_Bad = Color.rgb(255,153,0);
			defaultColor_GearChange = Color.rgb(255,153,0);
			background_image.setImageDrawable(getResources().getDrawable(R.drawable.background));

		}
		else if(graphicalLayout == 1)
		{
			defaultColorGear = Color.GREEN;
			defaultLabelColor = Color.WHITE;
			defaultShadowColor = Color.DKGRAY;
			defaultColorTimeAndInfo = Color.CYAN;
			defaultColor_Good = Color.GREEN;
			defaultColor_Bad = Color.rgb(255,153,0);
			defaultColor_GearChange = Color.rgb(255,153,0);
			background_image.setImageDrawable(getResources().getDrawable(R.drawable.background));
			}
		else if(graphicalLayout == 2)
			{
			defaultColorGear = Color.GREEN;
			defaultLabelColor = Color.WHITE;
			defaultShadowColor = Color.DKGRAY;
			defaultColorTimeAndInfo = Color.rgb(129,174,200);
			defaultColor_Good = Color.rgb(129,174,200);
			defaultColor_Bad = Color.rgb(129,174,200);
			defaultColor_GearChange = Color.rgb(255,153,0);
			background_image.setImageDrawable(getResources().getDrawable(R.drawable.background));
			}
		else if(graphicalLayout == 3)
			{
			defaultColorGear = Color.GREEN;
			defaultLabelColor = Color.WHITE;
			defaultShadowColor = Color.DKGRAY;
			defaultColorTimeAndInfo = Color.rgb(129,174,200);
			defaultColor_Good = Color.rgb(129,174,200);
			defaultColor_Bad = Color.rgb(129,174,200);
			defaultColor_GearChange = Color.rgb(255,153,0);
			background_image.setImageDrawable(getResources().getDrawable(R.drawable.background));

			}
		else if(graphicalLayout == 4)
			{
			defaultColorGear = Color.GREEN;
			defaultLabelColor = Color.BLACK;
			defaultShadowColor = Color.rgb(168,170,171);
			defaultColorTimeAndInfo = Color.rgb(13, 81, 133);
			defaultColor_Good = Color.rgb(13, 81, 133);
			defaultColor_Bad = Color.rgb(13, 81, 133);
			defaultColor_GearChange = Color.rgb(255,153,0);
			background_image.setImageDrawable(getResources().getDrawable(R.drawable.background_silver));

			}
		else if(graphicalLayout == 5)
				{
			defaultColorGear = Color.GREEN;
			defaultLabelColor = Color.BLACK;
			defaultShadowColor = Color.rgb(168,170,171);
			defaultColorTimeAndInfo = Color.rgb(13, 81, 133);
			defaultColor_Good = Color.rgb(13, 81, 133);
			defaultColor_Bad = Color.rgb(13, 81, 133);
			defaultColor_GearChange = Color.rgb(255,153,0);
			background_image.setImageDrawable(getResources().getDrawable(R.drawable.background_silver));

				}

	//select which rpm view to show depending on the graphical layout
		if(graphicalLayout == 0 || graphicalLayout == 2 || graphicalLayout == 4)
		{
					// Even layouts show _rpm with its label, odd ones _rpm2 without a label.
					_rpm.setVisibility(View.VISIBLE);
					_rpm_shadow.setVisibility(View.VISIBLE);
					_rpm_name.setVisibility(View.VISIBLE);
					_rpm2.setVisibility(View.INVISIBLE);
					_rpm2_shadow.setVisibility(View.INVISIBLE);

		}
		else 
		{
					_rpm2.setVisibility(View.VISIBLE);
					_rpm2_shadow.setVisibility(View.VISIBLE);
					_rpm.setVisibility(View.INVISIBLE);
					_rpm_shadow.setVisibility(View.INVISIBLE);
					_rpm_name.setVisibility(View.INVISIBLE);		
		}

	//assigned to every TextView he's own color. _shadow enable a soft shadow for easy readibility.
		_bestTime_shadow.setTextColor(defaultShadowColor);
		// Best time starts in the good colour and last time in the bad one; lap-time mode 2
		// recolours both on every tick.
		_bestTime.setTextColor(defaultColor_Good);
		_currTime_shadow.setTextColor(defaultShadowColor);
		_currTime.setTextColor(defaultColorTimeAndInfo);
		_lastTime_shadow.setTextColor(defaultShadowColor);
		_lastTime.setTextColor(defaultColor_Bad);

		_fuel_shadow.setTextColor(defaultShadowColor);
		_fuel.setTextColor(defaultColorTimeAndInfo);

		_gear_shadow.setTextColor(defaultShadowColor);
		_gear.setTextColor(defaultColorGear);

		_lap_shadow.setTextColor(defaultShadowColor);
		_lap.setTextColor(defaultColorTimeAndInfo);

		_oil_shadow.setTextColor(defaultShadowColor);
		_oil.setTextColor(defaultColorTimeAndInfo);

		_position_shadow.setTextColor(defaultShadowColor);
		_position.setTextColor(defaultColorTimeAndInfo);

		_rpm_shadow.setTextColor(defaultShadowColor);
		_rpm.setTextColor(defaultColorTimeAndInfo);

		_rpm2_shadow.setTextColor(defaultShadowColor);
		_rpm2.setTextColor(defaultColorTimeAndInfo);

		_session_shadow.setTextColor(defaultShadowColor);
		_session.setTextColor(defaultColorTimeAndInfo);

		_speed_shadow.setTextColor(defaultShadowColor);
		_speed.setTextColor(defaultColorTimeAndInfo);

		_water_shadow.setTextColor(defaultShadowColor);
		_water.setTextColor(defaultColorTimeAndInfo);

		_session_time_shadow.setTextColor(defaultShadowColor);
		_session_time.setTextColor(defaultColorTimeAndInfo);

		_rpm_name.setTextColor(defaultLabelColor);
		_position_name.setTextColor(defaultLabelColor);
		_km_miles.setTextColor(defaultLabelColor);
		_lap_name.setTextColor(defaultLabelColor);
		_session_time_name.setTextColor(defaultLabelColor);

		_tyre1_temp.setTextColor(defaultColorTimeAndInfo);
		_tyre2_temp.setTextColor(defaultColorTimeAndInfo);
		_tyre3_temp.setTextColor(defaultColorTimeAndInfo);
		_tyre4_temp.setTextColor(defaultColorTimeAndInfo);
		_tyre1_disctemp.setTextColor(defaultColorTimeAndInfo);
		_tyre2_disctemp.setTextColor(defaultColorTimeAndInfo);
		_tyre3_disctemp.setTextColor(defaultColorTimeAndInfo);
		_tyre4_disctemp.setTextColor(defaultColorTimeAndInfo);
		_tyre1_airpressure.setTextColor(defaultColorTimeAndInfo);
		_tyre2_airpressure.setTextColor(defaultColorTimeAndInfo);
		_tyre3_airpressure.setTextColor(defaultColorTimeAndInfo);
		_tyre4_airpressure.setTextColor(defaultColorTimeAndInfo);
	}
		
	// aggiornamento dati a schermo
	private void updateTextView(){
		//se i dati provengono dal menu
		if(server.gameStatus == 1)
		{
			//report e session non vengono svuotati
			_gear.setText("n");		
			// Blanking on every tick while in the menu keeps values from the last session off the
			// dashboard.
			_position.setText("");
			_lap.setText("");
			_water.setText("");
			_oil.setText("");
			_fuel.setText("");
			_currTime.setText("");
			_lastTime.setText("");
			_bestTime.setText("");
			_rpm.setText("");
			_rpm2.setText("");
			_speed.setText("");
			_km_miles.setText("");
			_session_time.setText("");
			_tyre1_temp.setText("");
			_tyre2_temp.setText("");
			_tyre3_temp.setText("");
			_tyre4_temp.setText("");
			_tyre1_disctemp.setText("");
			_tyre2_disctemp.setText("");
			_tyre3_disctemp.setText("");
			_tyre4_disctemp.setText("");
			_tyre1_airpressure.setText("");
			_tyre2_airpressure.setText("");
			_tyre3_airpressure.setText("");
			_tyre4_airpressure.setText("");

			//tyrewear assume valore 1 nel menu
			server.tyrewear[0] = 1;
			server.tyrewear[1] = 1;
			server.tyrewear[2] = 1;
			server.tyrewear[3] = 1;
			// Zeroed sector values make lap-time mode 2 show dashes, and wear 1 shrinks each tyre
			// bar to 0.01 of its height.
			server.sectorTotal = 0;
			server.sectorDiff = 0;
		}
		else
		{
		
			// se i dati non provengono dal menu
			_gear.setText(code.gear(server.gear));

			//set dei valori a schermo: si aggiungono spazi vuoti prima del valore in modo da avere sempre
			//una quantità fissa di caratteri, così il numero non si sposta sullo schermo.

			//carburante
			if(server.fuelRemaining < 10) 
				_fuel.setText("  " +  String.format("%3.1f", server.fuelRemaining));
			else if(server.fuelRemaining < 100)
				_fuel.setText(" " + String.format("%3.1f", server.fuelRemaining));
			else
				_fuel.setText(String.format("%3.1f", server.fuelRemaining));

			//giri al minuto
			if(server.rpm < 10)
			{
				// Pads to five characters to sit over the 88888 shadow: 7 becomes four spaces and
				// 7, 850 two spaces and 850.
				_rpm.setText("    " + String.format("%01d", server.rpm));
				_rpm2.setText("    " + String.format("%01d", server.rpm));
			}
			else if(server.rpm < 100)
			{
				_rpm.setText("   " + String.format("%02d", server.rpm));
				_rpm2.setText("   " + String.format("%02d", server.rpm));
			}
			else if(server.rpm < 1000)
			{
				_rpm.setText("  " + String.format("%03d", server.rpm));
				_rpm2.setText("  " + String.format("%03d", server.rpm));
			}
			else if(server.rpm < 10000)
			{
				_rpm.setText(" " + String.format("%04d", server.rpm));
				_rpm2.setText(" " + String.format("%04d", server.rpm));
			}
			else
			{
				_rpm.setText(String.format("%05d", server.rpm));
				_rpm2.setText(String.format("%05d", server.rpm));
			}


			//velocità
			int speedFinal = server.speed;
			if(!sharedPref.getBoolean("km", true))
			{
				// The compound assignment truncates back to int: 100 km/h gives 62.1371, shown as
				// 62.
				speedFinal *= 0.621371;
			}

			// Padded to three characters over the 888 shadow: 5 becomes two spaces and 5.
			if(speedFinal  < 10)
				_speed.setText("  " + String.format("%01d", speedFinal));
			else if(speedFinal < 100)
				_speed.setText(" " + String.format("%02d", speedFinal));
			else
				_speed.setText(String.format("%03d", speedFinal));

			//tipo di unità di misura
			_km_miles.setText("KMH");
			// The unit label follows the same preference as the conversion above.
			boolean kmEnabled = sharedPref.getBoolean("km", true);
			if(!kmEnabled)
			{
				_km_miles.setText("MPH");
			}

			//temperatura olio e acqua con unità di misura configurata
			int oilFinal = server.oil;
			int waterFinal = server.water;

			// Only the shown values are converted; warning limits elsewhere stay in Celsius.
			if(!sharedPref.getBoolean("celsius", true))
			{
				oilFinal = celsius_fahrenheit(server.oil);
				waterFinal = celsius_fahrenheit(server.water);
			}


			// Same three-character padding as the speed.
			if(oilFinal < 10)
				_oil.setText("  " + String.format("%01d", oilFinal));
			else if(oilFinal < 100)
				_oil.setText(" " + String.format("%02d", oilFinal));
			else
				_oil.setText(String.format("%03d", oilFinal));

			if(waterFinal < 10)
				_water.setText("  " + String.format("%01d", waterFinal));
			else if(waterFinal < 100)
				_water.setText(" " + String.format("%02d", waterFinal));
			else
				_water.setText(String.format("%03d", waterFinal));



			// Strings prepared by the receiver and by updateLapTimes are shown as they are.
			_session_time.setText(server.session_time_remaining);
			_bestTime.setText(server.bestTime);
			_currTime.setText(server.currTime);
			_lastTime.setText(server.lastTime);
			_lap.setText(server.lap);
			_position.setText(server.position);
			// The session name replaces the banner only when a session is known and no config item
			// is active; otherwise the scrolling text keeps the field.
			if(!"null".equals(server.session) && configStatus ==-1)
				_session.setText(server.session);

			//check tyre temperature measure
			if(sharedPref.getBoolean("celsius", true))
			{
				// Tyre and disc temperatures are shown without padding, converted when Fahrenheit
				// is chosen.
				_tyre1_temp.setText(String.valueOf(server.tyretemp[0]));
				_tyre2_temp.setText(String.valueOf(server.tyretemp[1]));
				_tyre3_temp.setText(String.valueOf(server.tyretemp[2]));
				_tyre4_temp.setText(String.valueOf(server.tyretemp[3]));

				_tyre1_disctemp.setText(String.valueOf(server.disctemp[0]));
				_tyre2_disctemp.setText(String.valueOf(server.disctemp[1]));
				_tyre3_disctemp.setText(String.valueOf(server.disctemp[2]));
				_tyre4_disctemp.setText(String.valueOf(server.disctemp[3]));
			}
			else{
				_tyre1_temp.setText(String.valueOf(celsius_fahrenheit(server.tyretemp[0])));
				_tyre2_temp.setText(String.valueOf(celsius_fahrenheit(server.tyretemp[1])));
				_tyre3_temp.setText(String.valueOf(celsius_fahrenheit(server.tyretemp[2])));
				_tyre4_temp.setText(String.valueOf(celsius_fahrenheit(server.tyretemp[3])));

				_tyre1_disctemp.setText(String.valueOf(celsius_fahrenheit(server.disctemp[0])));
				_tyre2_disctemp.setText(String.valueOf(celsius_fahrenheit(server.disctemp[1])));
				_tyre3_disctemp.setText(String.valueOf(celsius_fahrenheit(server.disctemp[2])));
				_tyre4_disctemp.setText(String.valueOf(celsius_fahrenheit(server.disctemp[3])));			
			}

			// Pressure divided by 100 with two decimals: a raw 185 shows as 1.85.
			_tyre1_airpressure.setText(String.format("%2.2f", (float) server.tyreAirPressure[0]/100));
			_tyre2_airpressure.setText(String.format("%2.2f", (float) server.tyreAirPressure[1]/100));
			_tyre3_airpressure.setText(String.format("%2.2f", (float) server.tyreAirPressure[2]/100));
			_tyre4_airpressure.setText(String.format("%2.2f", (float) server.tyreAirPressure[3]/100));


			//update tyre graphs
			tyreGraphControl();
		}
	}

	//manage switch between layout 0 and layout 1
	private void updateLayout()
	{
		// Page 0 shows the driving values and hides the tyre widgets, page 1 does the opposite.
		// The graphical layout decides which rpm field page 0 shows; the other one keeps the
		// visibility updateGraphicsLayout gave it.
		int graphicalLayout = sharedPref.getInt("graphicalLayout", 0);

		//layout 0 shows all texts, and hide report. uses rpm1 or rpm2 depending on graphical layout
		if(_layoutActive == 0)
		{
			_report.setVisibility(View.INVISIBLE);

			_speed.setVisibility(View.VISIBLE);
			_speed_shadow.setVisibility(View.VISIBLE);
			_km_miles.setVisibility(View.VISIBLE);
			
			_lap.setVisibility(View.VISIBLE);
			_lap_shadow.setVisibility(View.VISIBLE);
			_lap_name.setVisibility(View.VISIBLE);
			
			_position.setVisibility(View.VISIBLE);
			_position_shadow.setVisibility(View.VISIBLE);
			_position_name.setVisibility(View.VISIBLE);
			
			if(graphicalLayout == 0 || graphicalLayout == 2 || graphicalLayout == 4)
			{
				_rpm.setVisibility(View.VISIBLE);
				_rpm_shadow.setVisibility(View.VISIBLE);
				_rpm_name.setVisibility(View.VISIBLE);
			}
			else
			{
				_rpm2.setVisibility(View.VISIBLE);
				_rpm2_shadow.setVisibility(View.VISIBLE);
			}

			_bestTime.setVisibility(View.VISIBLE);
			_currTime.setVisibility(View.VISIBLE);
			_lastTime.setVisibility(View.VISIBLE);
			_bestTime_shadow.setVisibility(View.VISIBLE);
			_currTime_shadow.setVisibility(View.VISIBLE);
			_lastTime_shadow.setVisibility(View.VISIBLE);

			_session_time.setVisibility(View.VISIBLE);
			_session_time_shadow.setVisibility(View.VISIBLE);
			_session_time_name.setVisibility(View.VISIBLE);

			imWater_shadow.setVisibility(View.VISIBLE);
			imOil_shadow.setVisibility(View.VISIBLE);
			_oil.setVisibility(View.VISIBLE);
			_water.setVisibility(View.VISIBLE);
			_oil_shadow.setVisibility(View.VISIBLE);
			_water_shadow.setVisibility(View.VISIBLE);

			// Tyre outlines, wear bars and tyre readings are all hidden on page 0.
			tyre1.setVisibility(View.INVISIBLE);
			tyre2.setVisibility(View.INVISIBLE);
			tyre3.setVisibility(View.INVISIBLE);
			tyre4.setVisibility(View.INVISIBLE);
			
			tyre1_wear.setVisibility(View.INVISIBLE);
			tyre2_wear.setVisibility(View.INVISIBLE);
			tyre3_wear.setVisibility(View.INVISIBLE);
			tyre4_wear.setVisibility(View.INVISIBLE);
			
			tyre1_wear_shadow.setVisibility(View.INVISIBLE);
			tyre2_wear_shadow.setVisibility(View.INVISIBLE);
			tyre3_wear_shadow.setVisibility(View.INVISIBLE);
			tyre4_wear_shadow.setVisibility(View.INVISIBLE);
			
			

			_tyre1_temp.setVisibility(View.INVISIBLE); 
			_tyre2_temp.setVisibility(View.INVISIBLE); 
			_tyre3_temp.setVisibility(View.INVISIBLE); 
			_tyre4_temp.setVisibility(View.INVISIBLE); 
			_tyre1_disctemp.setVisibility(View.INVISIBLE); 
			_tyre2_disctemp.setVisibility(View.INVISIBLE); 
			_tyre3_disctemp.setVisibility(View.INVISIBLE); 
			_tyre4_disctemp.setVisibility(View.INVISIBLE);
			_tyre1_airpressure.setVisibility(View.INVISIBLE); 
			_tyre2_airpressure.setVisibility(View.INVISIBLE); 
			_tyre3_airpressure.setVisibility(View.INVISIBLE); 
			_tyre4_airpressure.setVisibility(View.INVISIBLE);


		}
		else if(_layoutActive == 1)
		{
			// Page 1: driving values hidden, tyre widgets shown.
			_report.setVisibility(View.INVISIBLE);
			_speed.setVisibility(View.INVISIBLE);
			_speed_shadow.setVisibility(View.INVISIBLE);
			_km_miles.setVisibility(View.INVISIBLE);
			
			_lap.setVisibility(View.INVISIBLE);
			_lap_shadow.setVisibility(View.INVISIBLE);
			_lap_name.setVisibility(View.INVISIBLE);
			
			_position.setVisibility(View.INVISIBLE);
			_position_shadow.setVisibility(View.INVISIBLE);
			_position_name.setVisibility(View.INVISIBLE);
			
			_rpm.setVisibility(View.INVISIBLE);
			_rpm_shadow.setVisibility(View.INVISIBLE);
			_rpm_name.setVisibility(View.INVISIBLE);
			
			if(graphicalLayout == 0 || graphicalLayout == 2 || graphicalLayout == 4)
			{

			_rpm2.setVisibility(View.INVISIBLE);
			_rpm2_shadow.setVisibility(View.INVISIBLE);		
		}

			_bestTime.setVisibility(View.INVISIBLE);
			_currTime.setVisibility(View.INVISIBLE);
			_lastTime.setVisibility(View.INVISIBLE);
			_bestTime_shadow.setVisibility(View.INVISIBLE);
			_currTime_shadow.setVisibility(View.INVISIBLE);
			_lastTime_shadow.setVisibility(View.INVISIBLE);

			_session_time.setVisibility(View.INVISIBLE);
			_session_time_shadow.setVisibility(View.INVISIBLE);
			_session_time_name.setVisibility(View.INVISIBLE);

			imWater_shadow.setVisibility(View.INVISIBLE);
			imOil_shadow.setVisibility(View.INVISIBLE);
			_oil.setVisibility(View.INVISIBLE);
			_water.setVisibility(View.INVISIBLE);
			_oil_shadow.setVisibility(View.INVISIBLE);
			_water_shadow.setVisibility(View.INVISIBLE);

			// Tyre outlines, wear bars and readings become visible.
			tyre1.setVisibility(View.VISIBLE);
			tyre2.setVisibility(View.VISIBLE);
			tyre3.setVisibility(View.VISIBLE);
			tyre4.setVisibility(View.VISIBLE);
			
			tyre1_wear.setVisibility(View.VISIBLE);
			tyre2_wear.setVisibility(View.VISIBLE);
			tyre3_wear.setVisibility(View.VISIBLE);
			tyre4_wear.setVisibility(View.VISIBLE);
			
			tyre1_wear_shadow.setVisibility(View.VISIBLE);
			tyre2_wear_shadow.setVisibility(View.VISIBLE);
			tyre3_wear_shadow.setVisibility(View.VISIBLE);
			tyre4_wear_shadow.setVisibility(View.VISIBLE);
		

			_tyre1_temp.setVisibility(View.VISIBLE); 
			_tyre2_temp.setVisibility(View.VISIBLE); 
			_tyre3_temp.setVisibility(View.VISIBLE); 
			_tyre4_temp.setVisibility(View.VISIBLE); 
			_tyre1_disctemp.setVisibility(View.VISIBLE); 
			_tyre2_disctemp.setVisibility(View.VISIBLE); 
			_tyre3_disctemp.setVisibility(View.VISIBLE); 
			_tyre4_disctemp.setVisibility(View.VISIBLE);
			_tyre1_airpressure.setVisibility(View.VISIBLE); 
			_tyre2_airpressure.setVisibility(View.VISIBLE); 
			_tyre3_airpressure.setVisibility(View.VISIBLE); 
			_tyre4_airpressure.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Puts every LED in its off image for the stored style and hides the three warning icons; it
	 * runs at the start of every tick while no config item is active, so
	 * rpm_Fuel_Oil_Water_Calculator only has to turn on what currently applies.
	 */
	private void setImageRevInv(){
		int ledsType=sharedPref.getInt("graphicalLayout", 0);

		// Line-style off images for the odd layouts, with LEDs 7 to 11 sharing one image; even
		// layouts use the bordered LED.
		if(ledsType== 1 || ledsType== 3 || ledsType== 5){
			im1.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_1));
			im2.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_2));
			im3.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_3));
			im4.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_4));
			im5.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_5));
			im6.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_6));
			im7.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7));
			im8.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7));
			im9.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7));
			im10.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7));
			im11.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7));
		}else{
			im1.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im2.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im3.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im4.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im5.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im6.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im7.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im8.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im9.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im10.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
			im11.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
		}

		// The warning icons start hidden and are shown again within the same tick if their limit
		// is still crossed, so a recovered value clears its icon.
		imFuel.setVisibility(View.INVISIBLE);
		imWater.setVisibility(View.INVISIBLE);
		imOil.setVisibility(View.INVISIBLE);

		//layouts 4 and 5 use the low shadow images
		if(ledsType==4 || ledsType==5){
			imFuel_shadow.setImageDrawable(getResources().getDrawable(R.drawable.low_fuel2_low));
			imWater_shadow.setImageDrawable(getResources().getDrawable(R.drawable.water_shadow_low));
			imOil_shadow.setImageDrawable(getResources().getDrawable(R.drawable.oil_shadow_low));
		}else{
			imFuel_shadow.setImageDrawable(getResources().getDrawable(R.drawable.low_fuel2));
			imWater_shadow.setImageDrawable(getResources().getDrawable(R.drawable.water_shadow));
			imOil_shadow.setImageDrawable(getResources().getDrawable(R.drawable.oil_shadow));
		}
	}

	/**
	 * Lights the rev LEDs and the warning icons for one tick; the LEDs are drawn only while no
	 * config item is active, the icons are tested on every tick.
	 */
	private void rpm_Fuel_Oil_Water_Calculator(){
		if(configStatus==-1){
			setImageRevInv();

			int rpmMax=server.maxRpm;
			int rev=server.rpm;
			// Band edges in rpm from the percentages: a maximum of 8000 with 75 and 100 gives 6000
			// and 8000.
			int minRpm=rpmMax*sharedPref.getInt("rpmStart", 75)/100; //START LEDS RPM
			int maxRpm=rpmMax*sharedPref.getInt("rpmEnd", 100)/100; //END LEDS RPM

			// Eleven steps across the band: 2000 / 11 = 181 in integer math, so LED 1 lights above
			// 6181 and LED 11 above 7991.
			int changeLight=(maxRpm-minRpm)/11;
			// The gear colour resets each tick and switches to the shift colour once LED 9 or a
			// later one is lit.
			_gear.setTextColor(defaultColorGear);
			int typeLayout=sharedPref.getInt("graphicalLayout", 0);

			// Left-to-right fill for direction 0 and for every line-style layout, whatever the
			// direction preference says.
			if(sharedPref.getInt("ledsDirection", 0)==0 || typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
				for (int i=0;i<11;i++){
					if(rev>=minRpm){
						if(rev>minRpm+((i+1)*changeLight)){
							// LEDs 1 to 4 use rev1, 5 to 8 rev2 and 9 to 11 rev3; line-style
							// layouts replace each with its lit line image.
							if(i==0){
								im1.setImageDrawable(getResources().getDrawable(R.drawable.rev1));
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im1.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_1_on));
								}
							}
							if(i==1){
								im2.setImageDrawable(getResources().getDrawable(R.drawable.rev1));
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im2.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_2_on));
								}
							}
							if(i==2){
								im3.setImageDrawable(getResources().getDrawable(R.drawable.rev1));
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im3.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_3_on));
								}
							}
							if(i==3){
								im4.setImageDrawable(getResources().getDrawable(R.drawable.rev1));
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im4.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_4_on));
								}
							}
							if(i==4){
								im5.setImageDrawable(getResources().getDrawable(R.drawable.rev2));
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im5.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_5_on));
								}
							}
							if(i==5){
								im6.setImageDrawable(getResources().getDrawable(R.drawable.rev2));
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im6.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_6_on));
								}
							}
							if(i==6){
								im7.setImageDrawable(getResources().getDrawable(R.drawable.rev2));
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im7.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7_on));
								}
							}
							if(i==7){
								im8.setImageDrawable(getResources().getDrawable(R.drawable.rev2));
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im8.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7_on));
								}
							}
							if(i==8){
								im9.setImageDrawable(getResources().getDrawable(R.drawable.rev3));
								_gear.setTextColor(defaultColor_GearChange);
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im9.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7_on));
								}
							}
							if(i==9){
								im10.setImageDrawable(getResources().getDrawable(R.drawable.rev3));
								_gear.setTextColor(defaultColor_GearChange);
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im10.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7_on));
								}
							}
							if(i==10){
								im11.setImageDrawable(getResources().getDrawable(R.drawable.rev3));
								_gear.setTextColor(defaultColor_GearChange);
								if(typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
									im11.setImageDrawable(getResources().getDrawable(R.drawable.rev_line_7_on));
								}
							}
						}
					}
				}
			}else{
				// Outside-in uses six steps over the same band and lights mirrored pairs from the
				// ends: 1 and 11, 2 and 10, down to LED 6 alone; with 6000 to 8000 each step is
				// 333 rpm.
				changeLight=(maxRpm-minRpm)/6;

				for (int i=0;i<6;i++){
					if(rev>=minRpm){
						if(rev>minRpm+((i+1)*changeLight)){
							if(i==0){
								im1.setImageDrawable(getResources().getDrawable(R.drawable.rev1));
								im11.setImageDrawable(getResources().getDrawable(R.drawable.rev1));
							}
							if(i==1){
								im2.setImageDrawable(getResources().getDrawable(R.drawable.rev1));
								im10.setImageDrawable(getResources().getDrawable(R.drawable.rev1));
							}
							if(i==2){
								im3.setImageDrawable(getResources().getDrawable(R.drawable.rev2));
								im9.setImageDrawable(getResources().getDrawable(R.drawable.rev2));
							}
							if(i==3){
								im4.setImageDrawable(getResources().getDrawable(R.drawable.rev2));
								im8.setImageDrawable(getResources().getDrawable(R.drawable.rev2));
							}
							if(i==4){
								im5.setImageDrawable(getResources().getDrawable(R.drawable.rev3));
								im7.setImageDrawable(getResources().getDrawable(R.drawable.rev3));
								// The shift colour comes from the fifth step on.
								_gear.setTextColor(defaultColor_GearChange);
							}
							if(i==5){
								im6.setImageDrawable(getResources().getDrawable(R.drawable.rev3));
								_gear.setTextColor(defaultColor_GearChange);
							}
						}
					}
				}
			}
		}

		// Fuel icon limit in integer math, as in beep_Fuel_Water_Oil; it shows on both pages.
		int fuel_beep=sharedPref.getInt("beepFuelValue", 5);
		int fuel_Value=server.fuelMax*fuel_beep/100;

		if (server.fuelRemaining <fuel_Value)
		{
			imFuel.setVisibility(View.VISIBLE);
		}

		int beepWaterValue= sharedPref.getInt("beepWaterValue", 115);

		// Water and oil icons show only on page 0.
		if (server.water>beepWaterValue && _layoutActive!=1) {
			imWater.setVisibility(View.VISIBLE);
		}

		int beepOilValue= sharedPref.getInt("beepOilValue", 115);

		if (server.oil>beepOilValue && _layoutActive!=1) {
			imOil.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Reads the default display's metrics and returns width and height in pixels.
	 */
	private static Point getScreenResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    DisplayMetrics metrics = new DisplayMetrics();
	    display.getMetrics(metrics);

		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	private void beep(int durationBeep){
		// The tone plays only when beepOn is set, which defaults to on. A new ToneGenerator on the
		// alarm stream is created for every call, at full volume, and released once the tone ends.
		if (sharedPref.getBoolean("beepOn", true))
		{
			final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
			toneG.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT,durationBeep);
			// Release is posted on _handler, so _handler must exist before any beep, which holds
			// once switchToUI has run.
			_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toneG.release();
				}
			}, durationBeep);
		}
	}

/**
 * Draws a button row on the LEDs: all off first, then, when callFrom is not 0, a confirm image on
 * LED 11 and, with configStatus 0, a reset image on LED 1. In digit mode LED k shows k-1, matching
 * updateConfigString, which appends btnPressed - 1.
 */
private void updateLedsImages(int callFrom){
	im1.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im2.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im3.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im4.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im5.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im6.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im7.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im8.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im9.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im10.setImageDrawable(getResources().getDrawable(R.drawable.revborder));
	im11.setImageDrawable(getResources().getDrawable(R.drawable.revborder));

	if(callFrom!=0){
		im11.setImageDrawable(getResources().getDrawable(R.drawable.rev_confirm));
	}

	if(configStatus==0 && callFrom!=0){
		im1.setImageDrawable(getResources().getDrawable(R.drawable.rev_reset));
	}

	// 1 puts yes and no on LEDs 9 and 10; 2 digits 0 to 9 on LEDs 1 to 10; 3 up, down, left, right
	// on LEDs 1 to 4; 4 digits 0 and 1 on LEDs 1 and 2.
	if(callFrom==1){
		im9.setImageDrawable(getResources().getDrawable(R.drawable.rev_y));
		im10.setImageDrawable(getResources().getDrawable(R.drawable.rev_n));

	}else if(callFrom==2){
		im1.setImageDrawable(getResources().getDrawable(R.drawable.rev_0));
		im2.setImageDrawable(getResources().getDrawable(R.drawable.rev_1));
		im3.setImageDrawable(getResources().getDrawable(R.drawable.rev_2));
		im4.setImageDrawable(getResources().getDrawable(R.drawable.rev_3));
		im5.setImageDrawable(getResources().getDrawable(R.drawable.rev_4));
		im6.setImageDrawable(getResources().getDrawable(R.drawable.rev_5));
		im7.setImageDrawable(getResources().getDrawable(R.drawable.rev_6));
		im8.setImageDrawable(getResources().getDrawable(R.drawable.rev_7));
	    im9.setImageDrawable(getResources().getDrawable(R.drawable.rev_8));
	    im10.setImageDrawable(getResources().getDrawable(R.drawable.rev_9));

	}else if(callFrom==3){
		im1.setImageDrawable(getResources().getDrawable(R.drawable.rev_up));
		im2.setImageDrawable(getResources().getDrawable(R.drawable.rev_down));
		im3.setImageDrawable(getResources().getDrawable(R.drawable.rev_left));
		im4.setImageDrawable(getResources().getDrawable(R.drawable.rev_right));

	}else if(callFrom==4){
		im1.setImageDrawable(getResources().getDrawable(R.drawable.rev_0));
		im2.setImageDrawable(getResources().getDrawable(R.drawable.rev_1));
	}
}


	/**
	 * Launches the scanner activity through the ZXing integration; its result arrives in
	 * onActivityResult.
	 */
	private void scan_barcode(){
		IntentIntegrator scanIntegrator = new IntentIntegrator(this);
		scanIntegrator.initiateScan();
	}

	/**
	 * Handles scanner results: a QR code whose text splits on the bar into exactly 24 items fills
	 * the twelve custom phrase fields from items 1, 3, up to 23; the even items are not read.
	 * Nothing is saved until OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanningResult != null && scanningResult.getContents() != null) {
			barcodeText = scanningResult.getContents();
			 barcodeType = scanningResult.getFormatName();

			 Log.v("QRCODE",barcodeText +";"+barcodeType);

			 if(barcodeType.equals("QR_CODE")){
				 // split takes a regular expression, so the bar is escaped; split also drops
				 // trailing empty items, so an empty last phrase leaves 23 items and the code is
				 // not used.
				 String[] items= barcodeText.split("\\|");

				 Log.v("QRCODE", String.valueOf(items.length));

				 // The tag check confirms the options screen is showing, so the text boxes exist.
				 if(items.length==24 && findViewById(R.id.options).getTag().equals("options")){

					 	EditText tv_temp = (EditText)findViewById(R.id.editText_tts_bestsector);
						tv_temp.setText(items[1]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_finallap);
						tv_temp.setText(items[3]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_min_remaining1);
						tv_temp.setText(items[5]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_min_remaining2);
						tv_temp.setText(items[7]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_fuel_2laps);
						tv_temp.setText(items[9]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_fuel_5laps);
						tv_temp.setText(items[11]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_bestlap_sector3);
						tv_temp.setText(items[13]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_bestlap);
						tv_temp.setText(items[15]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_position);
						tv_temp.setText(items[17]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_position_gain);
						tv_temp.setText(items[19]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_position_lost);
						tv_temp.setText(items[21]);
						tv_temp = (EditText)findViewById(R.id.editText_tts_position_currently);
						tv_temp.setText(items[23]);
				 }else{
					 Log.v("QRCODE", "error");
				 }
			 }

		}else{
			// A cancelled or empty scan clears the stored text.
			barcodeText=null;
		}
	}

	private void configFile(int btnPressed){
	}


	/**
	 * Returns the next value without storing it, so the caller must assign configValueString: "-"
	 * with button 5 gives "4", "12" with button 3 gives "122", and "123" stays "123".
	 */
	private String updateConfigString(int btnPressed){

		String numString="";

		//the pressed LED's digit is appended only while the value has at most two characters
		if(configValueString.length()<=2){
			//a lone dash placeholder is dropped before the digit is appended
			if("-".equals(configValueString)){
				configValueString="";
			}

			numString=String.valueOf(btnPressed-1);
		}

		return configValueString+numString;
	}
}
