package com.project._4sim_racing_2nd_screen;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import java.util.HashMap;

public class MainActivity extends Activity {

	static String _version = "v 1.01 beta";
	boolean bluetoothEnabled = false;
	boolean outputBluetooth = false;
	boolean updateBTLogo = false;
	static final int MIN_DISTANCE = 50;
	public Point screenSize;
	private float x1,x2;
	private float y1, y2;

	AudioManager audioManager;
	TextToSpeech tts;
	boolean tts_enabled = false;
	HashMap<String, String> myHashRender = new HashMap<String, String>();
	//TTS
	//stati da controllare per parlare
	int tts_pos = -1;
	int tts_lap = -1;
	boolean tts_lastlap = false;
	boolean tts_time_remaining_05 = false;
	boolean tts_time_remaining_15 = false;
	boolean tts_time_remaining_30 = false; 
	int tts_last_sessionStatus = -1;
	float tts_last_lapbesttime = -1;
	boolean tts_warning_5_laps = false;
	boolean tts_warning_2_laps = false;
	boolean tts_reset = false;
	double tts_last_fuel_remaining = 0;
	int tts_lastsector = 0;
	
	WifiManager.MulticastLock multicastLock;

	UDP_Server server;

	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	String barcodeText,barcodeType;
	short LapsTime = 0;

	ImageView background_image;
	ImageView bt_img;
	ImageView _holdOptions;
	Typeface customFont;
	Handler _handler;
	float f;
	int defaultColorGear = Color.GREEN;
	int defaultLabelColor = Color.WHITE;
	int defaultShadowColor = Color.DKGRAY;
	int defaultColorTimeAndInfo = Color.CYAN;
	int defaultColor_Good = Color.GREEN;
	int defaultColor_Bad = Color.rgb(255, 153, 0);
	int defaultColor_GearChange = Color.rgb(255, 153, 0);

	char decimalSeparator = '.';	//separatore decimale punto o virgola
	int mIntervalAnimation = 800;	//velocità animazione
	int nPosAnimation = 0;
	
	boolean ApplicationActive = true;
	String filenameDefault = "defaults.txt";
	int configStatus = -1;
	String configText = "";
	int configMax = -1;
	int configMin = -1;
	String configValueString = "";
	boolean configReset = false;

	codeData code = new codeData();
	default_values _default = new default_values();
	translateText tText = new translateText();

	BluetoothHeadset mBluetoothHeadset;

	boolean setDefaultOptions;
	Boolean runtimer_HoldforOptions = false;
	short _layoutActive = 0;
	boolean multiFinger = false;
	boolean updateGraphicalLayout = false;

	Runnable mTTSControl = new Runnable() {
		@Override 
		public void run() {
			// Reschedules before doing any work, so an early return below still keeps the loop
			// alive. The period is "tts_check_sec" seconds, default 5, e.g. 5 * 1000 = 5000 ms.
			_handler.postDelayed(mTTSControl, sharedPref.getInt("tts_check_sec", 5)*1000);
			
			// In game state 1 the stored session status is cleared, so the next state-2 tick sees
			// a change and calls resetTTS().
			if (server.gameStatus == 1) tts_last_sessionStatus = -1;
			
			if (server.gameStatus == 2 && sharedPref.getBoolean("beepOn", true)){ //play ---> impostazioni audio
				if (isBTH7Connected() && !audioManager.isBluetoothScoOn()){ //cuffia bluetooth collegata ma SCO non attivo
					audioManager.startBluetoothSco(); //voglio usare la sco 
					if (!audioManager.isBluetoothScoOn()) audioManager.startBluetoothSco(); //richiedo di nuovo
				}
				
				// A session change only resets the spoken-state flags. Nothing is announced on
				// that tick.
				if (server.sessionStatus!=tts_last_sessionStatus){
					tts_last_sessionStatus = server.sessionStatus;
					resetTTS();
				} else {
					tts_last_sessionStatus = server.sessionStatus;
					
					if (!server.updateSector && server._currentsector!=tts_lastsector){ //nuovo settore e comando di non aggiornamento
						tts_lastsector = server._currentsector;
						if (sharedPref.getInt("tts_poschange_always", 0)!=0 && server._pos!=tts_pos && sharedPref.getBoolean("tts_poschange_sector", true)){
							speak(_translateText("newpos")+" "+addTextPos(server._pos));
							tts_pos = server._pos;
						}
					}
					
					String strSettore = null;
					if (server.updateSector) {
						
						boolean _autorize = false;
						if (sharedPref.getBoolean("tts_bestsector_race", true) && server.sessionStatus==5){
							_autorize = true;
						} else if (sharedPref.getBoolean("tts_bestsector_qua", true) && server.sessionStatus==3){
							_autorize = true;
						} else if (sharedPref.getBoolean("tts_bestsector_pra", true) && (server.sessionStatus==1||server.sessionStatus==2||server.sessionStatus==6)){
							_autorize = true;
						}						
						if (server.sectorDiff<0 && _autorize && server.pitStatus!=4){
							// currentSector is the sector now being driven, so the best sector
							// just completed is the previous one: 1 means sector 3 was finished, 2
							// means sector 1.
							if (server.currentSector==1) strSettore = _translateText("bsect")+" 3";
							else if (server.currentSector==2) strSettore = _translateText("bsect")+" 1";
							else strSettore = _translateText("bsect")+" 2";
							// Once _lap passes a positive _nlaps the race is over, so no best
							// sector is announced.
							if (server._nlaps > 0 && server._lap > server._nlaps) strSettore = null;
						}
						// Cleared here so each sector update is handled on one tick only.
						server.updateSector = false;
						
						if (sharedPref.getInt("tts_poschange_always", 0)!=0 && server._pos!=tts_pos && sharedPref.getBoolean("tts_poschange_sector", true)){
							speak(_translateText("newpos")+" "+addTextPos(server._pos));
							tts_pos = server._pos;
						}
					}
					
					//ultimo giro
					if (server.sessionStatus==5 && sharedPref.getBoolean("tts_finallap", true) && server._lap==server._nlaps && !tts_lastlap){
						tts_lastlap=true;
						speak(_translateText("finallap"));	
					}
					
					//messaggio di tempo rimanente
					if (server._sessionTimeRemaining>0){
						// The checks run shortest first, and each one also marks the longer
						// thresholds. Joining with 4 minutes left speaks only "5". With 20 minutes
						// left only "30" is spoken.
						if (server._sessionTimeRemaining < 5*60 && !tts_time_remaining_05){
							if (sharedPref.getBoolean("tts_time_5min", true)) speak(_translateText("time1")+" "+"5"+" "+_translateText("time2"));
							tts_time_remaining_05 = true;
							tts_time_remaining_15 = true;
							tts_time_remaining_30 = true;
						}
						if (server._sessionTimeRemaining < 15*60 && !tts_time_remaining_15){
							if (sharedPref.getBoolean("tts_time_15min", true)) speak(_translateText("time1")+" "+"15"+" "+_translateText("time2"));
							tts_time_remaining_15 = true;
							tts_time_remaining_30 = true;
						}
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
						if (server.fuelConsumptionByLap>=0){
							// Laps of fuel left, e.g. 12 / 4 = 3 laps. With a consumption of 0 the
							// quotient is infinite or NaN, so no warning fires.
							double curFuel = (double)server.fuelRemaining/(double)server.fuelConsumptionByLap;
							if (curFuel<2 && !tts_warning_2_laps){
								tts_warning_2_laps = true;
								// Also marks the 5-lap warning so it is not spoken after the more
								// urgent one.
								tts_warning_5_laps = true;
								// Not spoken on the final lap.
								if (server._lap!=server._nlaps && sharedPref.getBoolean("tts_fuel_2_laps", true)) speak(_translateText("fuel2"));
							}
							// Below 3 laps the 5-lap flag is set silently, so the 5-lap warning is
							// never spoken once fewer than 3 laps remain.
							if (curFuel<3 && !tts_warning_5_laps){
								tts_warning_5_laps = true;
							}
							if (curFuel<5 && !tts_warning_5_laps){
								tts_warning_5_laps = true;
								if (sharedPref.getBoolean("tts_fuel_5_laps", true)) speak(_translateText("fuel5"));
							}
						}
						tts_last_fuel_remaining = server.fuelRemaining;
					}
					if (server.bestLapTime!=tts_last_lapbesttime && server.bestLapTime>0){
						// A best lap equal to the last lap means a new best was just set. It is
						// not announced when _lap is 2.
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
							// When the best lap and a best sector arrive together, one combined
							// message replaces both. strSettore is nulled so the sector is not
							// spoken again below.
							if (strSettore!=null && _autorize){ //bestsector=bestlap
								strSettore = null;
								speak(_translateText("blap_bsect3"));
							} else if (_autorize) speak(_translateText("b_lap"));
						} else if (strSettore!=null) {
							//stampo il bestsector e basta
							speak(strSettore);
						}
					}
					//		strSettore = settore migliore
					if (strSettore!=null) speak(strSettore);
									
					boolean autorize = false;
					// Per-lap position announcements happen only on a new lap within the race
					// distance.
					if (server._lap != tts_lap && server._lap <= server._nlaps) autorize = true;
					if (tts_pos != server._pos && autorize && sharedPref.getInt("tts_poschange_always", 0)!=0 && sharedPref.getBoolean("tts_poschange_lap", true)) {
						speak(_translateText("newpos")+" "+addTextPos(server._pos));
						tts_pos = server._pos;
					}
					if (tts_pos != server._pos){ //cambio posizione durante il giro
						boolean _autorize = false;
						if (sharedPref.getBoolean("tts_poschange_race", true) && server.sessionStatus==5){
							// "tts_poschange_always" 0 announces every position, 1 only positions
							// 1 to 10, 2 only positions 1 to 5.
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
						
						if (server._pos < tts_pos && _autorize){
							if (server._pos+1 == tts_pos){
								speak(_translateText("newpos")+addTextPos(server._pos));
							} else {
								// The difference counts places, e.g. from 7 to 4 it says 3 gained.
								speak(_translateText("gain")+" "+String.valueOf((tts_pos - server._pos))+" "+_translateText("common_gain_lost")+" "+addTextPos(server._pos));
							}
						} else if (_autorize){
							if (server._pos == tts_pos+1){
								speak(_translateText("newpos")+addTextPos(server._pos));
							} else {
								speak(_translateText("lost")+" "+String.valueOf((server._pos - tts_pos))+ " "+_translateText("common_gain_lost")+" "+addTextPos(server._pos));
							}
						}
						// tts_pos moves only when a change is announced. An unannounced change is
						// measured later from the last spoken position.
						if (_autorize) tts_pos = server._pos;
					}
					// Stored last so the next tick compares against this one.
					tts_last_lapbesttime = server.bestLapTime;
					tts_lap = server._lap;
				}
			}
		}
	};
	
	Runnable mStatusChecker = new Runnable() {
		@Override 
		public void run() {
			beep_Fuel_Water_Oil();
			// Interval in minutes, default 1.
			int mIntervalStatus = sharedPref.getInt("mIntervalStatus", 1);
			// A stored value above 10 is reset to 1 for later runs, but this run still uses it.
			// For example, 15 gives a 15-minute delay now and 1 minute afterwards.
			if (mIntervalStatus>10){
				editor.remove("mIntervalStatus");
				editor.putInt("mIntervalStatus", 1);
				editor.commit();
			}
			_handler.postDelayed(mStatusChecker, mIntervalStatus*60*1000);
		}
	};
	
	Runnable mAnimationProjectCarsName = new Runnable() {
		@Override 
		public void run() {
			animationName();
			// Repeats every mIntervalAnimation ms, 800 by default.
			_handler.postDelayed(mAnimationProjectCarsName, mIntervalAnimation);
		}
	};

	TextView _lap,_lap_name,_lap_shadow,_speed,_speed_shadow,_position,_position_shadow,_position_name,_rpm,_rpm_shadow,_rpm_name,_rpm2,_rpm2_shadow,_report,_session_time,_session_time_shadow,_session_time_name,_currTime,_currTime_shadow,_bestTime,_bestTime_shadow,_lastTime,_lastTime_shadow,_gear,_gear_shadow;
	TextView _tyre1_temp,_tyre1_disctemp,_tyre1_airpressure;
	TextView _tyre2_temp,_tyre2_disctemp,_tyre2_airpressure;
	TextView _tyre3_temp,_tyre3_disctemp,_tyre3_airpressure;
	TextView _tyre4_temp,_tyre4_disctemp,_tyre4_airpressure;
	TextView _km_miles;
	TextView _water,_water_shadow,_fuel,_oil_shadow,_oil,_fuel_shadow;
	ImageView iTemp;
	ImageView imWater,imFuel,imOil;
	ImageView imWater_shadow,imFuel_shadow,imOil_shadow;
	ImageView im1,im2,im3,im4,im5,im6,im7,im8,im9,im10,im11;
	ImageView tyre1_wear,tyre2_wear,tyre3_wear,tyre4_wear;
	ImageView tyre1_wear_shadow,tyre2_wear_shadow,tyre3_wear_shadow,tyre4_wear_shadow;
	Button _button1_Options;
	TextView _session,_session_shadow;
	
	private AdView mAdView;
	private AdRequest adRequest;

	ImageView tyre1,tyre2,tyre3,tyre4;
	boolean longClick = false; //long touch
	Context context;

	View myView;
	
	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

}
