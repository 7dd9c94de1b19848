package com.project._4sim_racing_2nd_screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Second-screen dashboard that fills its views from the UDP_Server fields. It shows either a main
 * page or a tyre page, chosen by _layoutActive. Every view field, server and sharedPref must be
 * assigned before any of these methods run, or the first access throws a NullPointerException.
 */
public class MainActivity extends Activity {

	//declaration of all ImageView
	ImageView background_image, imWater_shadow, imOil_shadow,
	tyre1,tyre2, tyre3, tyre4,
	tyre1_wear, tyre2_wear, tyre3_wear, tyre4_wear,
	tyre1_wear_shadow, tyre2_wear_shadow, tyre3_wear_shadow, tyre4_wear_shadow;

	//declaration of all TextView
	TextView _gear, _gear_shadow,
	_speed, _speed_shadow, _km_miles,
	_lap, _lap_shadow, _lap_name,
	_position, _position_shadow, _position_name,
	_rpm, _rpm_shadow, _rpm_name, _rpm2, _rpm2_shadow,
	_fuel, _fuel_shadow,
	_oil, _oil_shadow,
	_water, _water_shadow,
	_report, _session, _session_shadow,
	_bestTime, _bestTime_shadow,
	_currTime, _currTime_shadow,
	_lastTime, _lastTime_shadow,
	_session_time, _session_time_shadow, _session_time_name,

	_tyre1_temp, _tyre2_temp, _tyre3_temp, _tyre4_temp,
	_tyre1_disctemp, _tyre2_disctemp, _tyre3_disctemp, _tyre4_disctemp,
	_tyre1_airpressure, _tyre2_airpressure, _tyre3_airpressure, _tyre4_airpressure;

	//initialized to use codeData class 
	codeData code = new codeData();

	//short _layoutActive tells which is the active layout.
	short _layoutActive = 0;

	//this are the default texts styles used by app
	int defaultColorGear = Color.GREEN, defaultLabelColor = Color.WHITE,
			defaultShadowColor = Color.DKGRAY, defaultColorTimeAndInfo = Color.CYAN,
			defaultColor_Good = Color.GREEN, defaultColor_Bad = Color.rgb(255,153,0),
			defaultColor_GearChange = Color.rgb(255,153,0);

	//session text is only updated while configStatus is -1
	int configStatus = -1;

	//variables used by app
	UDP_Server server; //class and all related methods used to access UDP_Server
	/**
	 * The preference keys read here are "graphicalLayout" (default 0), "km" (default true) and
	 * "celsius" (default true).
	 */
	SharedPreferences sharedPref;

	// procedure that update TextView depending on the layout choosen
	private void updateGraphicsLayout(){

	//retrieve the graphical layout choosen by user with the preferences
		int graphicalLayout = sharedPref.getInt("graphicalLayout", 0);

	//first / standard layout
		if(graphicalLayout == 0)
		{
			// Layouts come in pairs with the same colors and background: 0 and 1, 2 and 3, 4 and
			// 5. The two layouts of a pair differ only in which rpm view is shown. Any value
			// outside 0 to 5 leaves the colors and background as they were.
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
					// Even layouts use _rpm with its label, odd ones use _rpm2 without a label. A
					// value outside 0 to 5 also lands in the _rpm2 branch.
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
			// The gear falls back to "n" and the other values are blanked. The KMH/MPH label is
			// blanked too and returns on the next update that does not come from the menu.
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
				// Each branch pads to five characters so the digits stay in place: 850 becomes "
				// 850" and 12000 stays "12000". Values of 100000 or more get no padding and grow
				// wider.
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
				// The compound assignment truncates the double product back to int, so 100 km/h
				// becomes 62.1371 and shows as 62 mph. The padding below tests the converted
				// value.
				speedFinal *= 0.621371;
			}

			// Speed is padded to three characters, so 7 becomes "  7" and 62 becomes " 62". Values
			// of 1000 or more print unpadded.
			if(speedFinal  < 10)
				_speed.setText("  " + String.format("%01d", speedFinal));
			else if(speedFinal < 100)
				_speed.setText(" " + String.format("%02d", speedFinal));
			else
				_speed.setText(String.format("%03d", speedFinal));

			//tipo di unità di misura
			_km_miles.setText("KMH");
			// "km" defaults to true, so KMH shows until the preference is set to false. This is
			// the same key that decides the speed conversion above.
			boolean kmEnabled = sharedPref.getBoolean("km", true);
			if(!kmEnabled)
			{
				_km_miles.setText("MPH");
			}

			//temperatura olio e acqua con unità di misura configurata
			int oilFinal = server.oil;
			int waterFinal = server.water;

			if(!sharedPref.getBoolean("celsius", true))
			{
				// The conversion happens before the padding tests, so the three-character width is
				// judged on the Fahrenheit value.
				oilFinal = celsius_fahrenheit(server.oil);
				waterFinal = celsius_fahrenheit(server.water);
			}


			// Oil and water use the same three-character padding as speed: 90 becomes " 90".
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



			// These values are shown as received, with no padding or unit conversion.
			_session_time.setText(server.session_time_remaining);
			_bestTime.setText(server.bestTime);
			_currTime.setText(server.currTime);
			_lastTime.setText(server.lastTime);
			_lap.setText(server.lap);
			_position.setText(server.position);
			// A session equal to the string "null" is never shown. While configStatus is anything
			// but -1, the session text keeps its last value.
			if(!"null".equals(server.session) && configStatus ==-1)
				_session.setText(server.session);

			//check tyre temperature measure
			if(sharedPref.getBoolean("celsius", true))
			{
				// Tyre and disc temperatures get no padding, so their width changes with the
				// number of digits. Only these and the oil and water values follow the "celsius"
				// preference.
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

			// The cast applies before the division, so the division is in floating point: a raw
			// 185 shows as "1.85". String.format uses the default locale, so the decimal separator
			// can be a comma.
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
		int graphicalLayout = sharedPref.getInt("graphicalLayout", 0);

		//layout 0 shows all texts, and hide report. uses rpm1 or rpm2 depending on graphical layout
		if(_layoutActive == 0)
		{
			// _report stays hidden on both pages. Any _layoutActive other than 0 or 1 changes no
			// visibility at all.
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
			
			// Only the rpm pair for this layout is made visible. The other pair is not hidden
			// here, so this relies on updateGraphicsLayout having already hidden it. Both methods
			// must keep the same even/odd rule.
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

			// Only layouts 0, 2 and 4 hide _rpm2 here. With 1, 3 and 5, _rpm2 and its shadow keep
			// whatever visibility they already had, so they can stay on the tyre page.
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

}
