package com.project._4sim_racing_2nd_screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends Activity {
	
	UDP_Server server;
	
	ImageView background_image, bt_img;
	
	TextView _gear,_gear_shadow;
	TextView _speed,_speed_shadow,_km_miles, _lap_name, _lap,_lap_shadow;
	TextView _position, _position_shadow, _position_name;
	TextView _fuel, _fuel_shadow, _water, _water_shadow, _oil, _oil_shadow;
	
	TextView _session_time, _session_time_shadow, _session_time_name, _rpm, _rpm_shadow, _rpm_name, _rpm2, _rpm2_shadow;	
	TextView _bestTime, _bestTime_shadow, _currTime, _currTime_shadow, _lastTime, _lastTime_shadow;
		
	TextView _session, _session_shadow;
	TextView _tyre1_temp, _tyre2_temp, _tyre3_temp, _tyre4_temp;
	TextView _tyre1_disctemp, _tyre2_disctemp, _tyre3_disctemp, _tyre4_disctemp;
	TextView _tyre1_airpressure, _tyre2_airpressure, _tyre3_airpressure, _tyre4_airpressure;
	ImageView tyre1, tyre2, tyre3, tyre4;
	ImageView tyre1_wear, tyre2_wear, tyre3_wear, tyre4_wear;
	ImageView tyre1_wear_shadow, tyre2_wear_shadow, tyre3_wear_shadow, tyre4_wear_shadow;
	ImageView imFuel, imFuel_shadow, imOil, imOil_shadow, imWater, imWater_shadow, iTemp;
	ImageView im1, im2, im3, im4, im5, im6, im7, im8, im9, im10, im11;
	
	Typeface customFont;
	
	TextView _report;
	
	SharedPreferences sharedPref;
	
	translateText tText = new translateText();
	
	/**
	 * Kept in 0..2 by updateLaps.
	 */
	short LapsTime	= 0;
	char decimalSeparator = '.';
	
	// current tyre wear scale (0..1)
	float f;
	
	/**
	 * -1 is tested throughout as the state where no config item is active.
	 */
	int configStatus = -1;
	String configText = "";
	String configValueString = "";
	
	/**
	 * Under custom TTS, which defaults to on, an unmatched key returns "". Otherwise the text
	 * comes from tText for the tts_audio index.
	 */
	private String _translateText(String textToSpeech){
		String textTranslation = "";		
		
		if(sharedPref.getBoolean("tts_custom", true))
		{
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
			textTranslation = tText.returnText(textToSpeech,sharedPref.getInt("tts_audio", 0));
		}
		
		return textTranslation;			
	}
	
	/**
	 * tts_audio picks the suffix style. Index 0 adds st, nd or rd only for exactly 1, 2 or 3, and
	 * th otherwise. Index 1 gives er for 1 and e otherwise. Indexes 3 to 5 append º. Any other
	 * index gives the bare number.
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
	
	private void beep_Fuel_Water_Oil(){
		if(sharedPref.getBoolean("beepOn", true)&&((server.session!="null")||configStatus!=-1))
		{		
			// The percentage is multiplied in before dividing by 100. Dividing the int from getInt
			// first would truncate 5/100 to 0. With fuelMax 80 and the default 5, the threshold is
			// 4. Only one beep sounds per call, checked in the order fuel, water, oil.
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
	 * The scroll offset into the current animated text, from 0 to its length.
	 */
	int nPosAnimation = 0;
	
	private void animationName(){			

		// A session value of "null" is treated as no session. With configStatus at -1 as well, the
		// title scrolls in the session field.
		if(server.session.equals("null") && configStatus==-1)
		{				
			String animString = "4SIM RACING 2ND SCREEN - PROJECT CARS EDITION - ";
			
			_session.setText(stringTruncate(animString, nPosAnimation, 11));
			
			nPosAnimation++;
			
			// The reset comes only after nPosAnimation passes the length, so offset length itself
			// is shown. That offset is the frame where the gap space leads back into the start of
			// the text.
			if(nPosAnimation>animString.length())
				nPosAnimation=0;   						
		}
		else if(configStatus>=0 && configValueString=="-"){
			
			// configText goes through stringTruncate with max 11, so it needs at least 10
			// characters.
			String animString = configText;
			
			_session.setText(stringTruncate(animString, nPosAnimation, 11));
			
			nPosAnimation++;
			
			if(nPosAnimation>animString.length())
				nPosAnimation=0;   	
			
		}	
		else if(configStatus!=-1 && configValueString.length()<13)
		{				
			// The offset is reset so that the next scrolling text starts from its first character.
			nPosAnimation=0;
			_session.setText(configValueString);
		}			
	}
	
	/**
	 * Builds a scrolling window of max characters that wraps around with one space of gap. The
	 * first max characters of " "+str are appended to str, then max characters are read from pos.
	 * For example, "ABCD" with max 3 becomes "ABCD AB", and pos 3 yields "D A". str must be at
	 * least max-1 characters long, or the chTemp loop indexes past its end. pos may run from 0 to
	 * str.length().
	 */
	private String stringTruncate(String str, int pos, int max)
	{
		String str2 = " " + str;
		
		char [] chTemp = str2.toCharArray();
		
		for(int i=0; i<max; i++)
			str+=String.valueOf(chTemp[i]);

		char [] ch = str.toCharArray();
	
		String strTemp = String.copyValueOf(ch, pos, max);
	
		return strTemp;	
	}		
	
	/**
	 * LapsTime cycles through 0, 1, 2 in either direction. Any other character leaves it unchanged
	 * but still beeps.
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
			beep(100);
		}
	}
	
	
	/**
	 * Wear scale up to 0.30 selects tyre_wear1, up to 0.50 selects tyre_wear2, and anything above
	 * selects tyre_wear3.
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
	
	private void tyreGraphControl(){
		
		// This works out to tyrewear/100. For example, a reading of 40 gives 1 - 60/100 = 0.40,
		// which shrinks the bar to 40% height and picks the middle drawable. The same formula
		// repeats for each of the four tyres.
		f = (float) (1 - (100-server.tyrewear[0])/100.0f);
		tyre1_wear.setScaleY(f);
		changeDrawing_ImageView(tyre1_wear_shadow, f);
		
		f = (float) (1 - (100-server.tyrewear[1])/100.0f);		
		tyre2_wear.setScaleY(f);
		changeDrawing_ImageView(tyre2_wear_shadow, f);
		
		f = (float) (1 - (100-server.tyrewear[2])/100.0f);			
		tyre3_wear.setScaleY(f);
		changeDrawing_ImageView(tyre3_wear_shadow, f);
		
		f = (float) (1 - (100-server.tyrewear[3])/100.0f);		
		tyre4_wear.setScaleY(f);
		changeDrawing_ImageView(tyre4_wear_shadow, f);		
	}
	
	private void setLayout(){
		
		background_image = (ImageView)  findViewById(R.id.background);
		background_image.setImageDrawable(getResources().getDrawable(R.drawable.background));
		
		iTemp = (ImageView) findViewById(R.id.imageHoldOptions);
		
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
		// The shadow shows the full digit pattern behind the live value. It is built with
		// decimalSeparator so its layout matches a value written with the same separator.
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
		// The same pattern holds for the three lap-time shadows: one digit, minutes, seconds,
		// separator, milliseconds.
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
		_session_shadow.setText("88888888888");
		_session_shadow.setTypeface(customFont);
		
		// tyres
		
		tyre1 = (ImageView)findViewById(R.id.imageView_tyre1);
		tyre2 = (ImageView)findViewById(R.id.imageView_tyre2);
		tyre3 = (ImageView)findViewById(R.id.imageView_tyre3);
		tyre4 = (ImageView)findViewById(R.id.imageView_tyre4);
		
		int padding_in_px, padding_in_dp = 6;
		float scale = getResources().getDisplayMetrics().density;
		// Converts dp to px with rounding. For example, 6 dp at density 2.0 gives 12.5, which
		// truncates to 12.
		padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		
		 tyre1_wear = (ImageView)  findViewById(R.id.imageView_tyre1_wear);				
		 // The pivot sits below the view by the padding, so setScaleY in tyreGraphControl shrinks
		 // the bar toward its bottom edge.
		 tyre1_wear.setPivotY(tyre1_wear.getHeight()+padding_in_px);
		 
		 tyre2_wear = (ImageView)  findViewById(R.id.imageView_tyre2_wear);
		 tyre2_wear.setPivotY(tyre2_wear.getHeight()+padding_in_px);
		 
		 tyre3_wear = (ImageView)  findViewById(R.id.imageView_tyre3_wear);
		 // Tyres 3 and 4 use twice the padding in their pivot offset.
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
		// The low-fuel icon starts hidden.
		imFuel.setVisibility(View.INVISIBLE);
		
		// Called only after im1 to im11 and imFuel are assigned.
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
		
		// These run last, once every view field above has been looked up.
		updateLayout();
		updateGraphicsLayout();
	}
}
