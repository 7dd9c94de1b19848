package com.project._4sim_racing_2nd_screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class MainActivity extends Activity {
	TextView _gear;
	UDP_Server server;
	short _layoutActive=0;

	ImageView im1,im2,im3,im4,im5,im6,im7,im8,im9,im10,im11;
	ImageView imWater,imFuel,imOil,imFuel_shadow,imWater_shadow,imOil_shadow;
	SharedPreferences sharedPref;
	int defaultColorGear=Color.GREEN;
	int defaultColor_GearChange=Color.rgb(255, 153, 0);//ORANGE
	int configStatus=-1;

	String configValueString="";
	String barcodeType;

	private void setImageRevInv(){
		int ledsType=sharedPref.getInt("graphicalLayout", 0);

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

	private void rpm_Fuel_Oil_Water_Calculator(){
		if(configStatus==-1){
			// Resets every LED to its unlit image and hides the warning icons, so only LEDs whose
			// threshold is passed on this call end up lit.
			setImageRevInv();

			int rpmMax=server.maxRpm;
			int rev=server.rpm;
			// Both limits are percentages of the server's maximum RPM, multiplied before dividing
			// so the percentage isn't truncated first. With maxRpm 8000 and the defaults 75 and
			// 100, the bar runs from 6000 to 8000.
			int minRpm=rpmMax*sharedPref.getInt("rpmStart", 75)/100; //START LEDS RPM
			int maxRpm=rpmMax*sharedPref.getInt("rpmEnd", 100)/100; //END LEDS RPM

			// Integer division gives the RPM per LED step. For example, (8000-6000)/11 is 181, so
			// the eleventh threshold is 7991, just under the configured end. If the start and end
			// match (or maxRpm is 0), the step is 0 and every LED lights once rev exceeds minRpm.
			int changeLight=(int)(maxRpm-minRpm)/11;
			// The gear text goes back to its normal colour each call and only turns orange again
			// while LED 9 or higher is lit.
			_gear.setTextColor(defaultColorGear);
			int typeLayout=sharedPref.getInt("graphicalLayout", 0);

			// Line layouts 1, 3 and 5 always use the single left-to-right sweep, whatever
			// ledsDirection says.
			if(sharedPref.getInt("ledsDirection", 0)==0 || typeLayout== 1 || typeLayout== 3 || typeLayout== 5){
				for (int i=0;i<11;i++){
					if(rev>=minRpm){
						// LED i lights only when rev is strictly above its threshold, so every
						// lower LED is lit too and the bar fills without gaps.
						if(rev>minRpm+((i+1)*changeLight)){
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
				// The two-ended mode lights mirrored pairs from the outside in, so it needs only 6
				// steps. For example, 2000/6 gives 333 RPM per step.
				changeLight=(int)(maxRpm-minRpm)/6;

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
								_gear.setTextColor(defaultColor_GearChange);
							}
							// The centre LED has no partner, so step 6 lights im6 alone.
							if(i==5){
								im6.setImageDrawable(getResources().getDrawable(R.drawable.rev3));
								_gear.setTextColor(defaultColor_GearChange);
							}
						}
					}
				}
			}
		}

		int fuel_beep=sharedPref.getInt("beepFuelValue", 5);
		// The fuel threshold is a percentage of the tank. For example, fuelMax 60 at 5% gives 3.
		// When fuelMax*percent is below 100, the result truncates to 0.
		int fuel_Value=server.fuelMax*fuel_beep/100;

		// The icons are hidden only in setImageRevInv, which runs only while configStatus is -1.
		// Outside that state, an icon shown here stays visible.
		if (server.fuelRemaining <fuel_Value)
		{
			imFuel.setVisibility(View.VISIBLE);
		}

		int beepWaterValue= sharedPref.getInt("beepWaterValue", 115);

		// Water and oil warnings are suppressed while _layoutActive is 1.
		if (server.water>beepWaterValue && _layoutActive!=1) {
			imWater.setVisibility(View.VISIBLE);
		}

		int beepOilValue= sharedPref.getInt("beepOilValue", 115);

		if (server.oil>beepOilValue && _layoutActive!=1) {
			imOil.setVisibility(View.VISIBLE);
		}

	}

	private static Point getScreenResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    DisplayMetrics metrics = new DisplayMetrics();
	    display.getMetrics(metrics);

		int width = metrics.widthPixels;
	    int height = metrics.heightPixels;
		return new Point(width, height);
	}

	private void beep(int durationBeep){
		// The tone plays only when beepOn is set, which defaults to on. A new ToneGenerator on the
		// alarm stream is created for every call.
		if (sharedPref.getBoolean("beepOn", true))
		{
			ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, durationBeep);
			toneG.startTone(97,durationBeep);
		}
	}

/**
 * callFrom 0 blanks all eleven LEDs. Any other value also turns im11 into the confirm button.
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

	// This is drawn before the per-mode images, so modes 2, 3 and 4 overwrite im1 and the reset
	// icon survives only for other callFrom values.
	if(configStatus==0 && callFrom!=0){
		im1.setImageDrawable(getResources().getDrawable(R.drawable.rev_reset));
	}

	if(callFrom==1){
		im9.setImageDrawable(getResources().getDrawable(R.drawable.rev_y));
		im10.setImageDrawable(getResources().getDrawable(R.drawable.rev_n));

	}else if(callFrom==2){
		// LED imN shows digit N-1, the same offset updateConfigString applies to btnPressed.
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


	private void scan_barcode(){
		IntentIntegrator scanIntegrator = new IntentIntegrator(this);
		scanIntegrator.initiateScan();
	}

	String barcodeText;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// The result is null for request codes that aren't scanner results. getContents is null
		// when the scan produced no code.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanningResult != null && scanningResult.getContents() != null) {
			barcodeText = scanningResult.getContents().toString();
			 barcodeType = scanningResult.getFormatName().toString();

			 Log.v("QRCODE",barcodeText +";"+barcodeType);

			 if(barcodeType.equals("QR_CODE")){
				 // The split argument is a regex, so the pipe must be escaped.
				 String[] items= barcodeText.split("\\|");

				 Log.v("QRCODE", String.valueOf(items.length));

				 // Only exactly 24 fields are accepted, and only while the options screen is
				 // showing. Only the odd-indexed fields are used as values.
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
			barcodeText=null;
		}
	}

	private void configFile(int btnPressed){
	}


	/**
	 * This builds the value typed on the LED keypad, up to three characters. For example, "12"
	 * plus button 4 gives "123". A fourth press leaves "123" unchanged.
	 */
	private String updateConfigString(int btnPressed){

		String numString="";

		//the pressed LED's digit is appended only while the value has at most two characters
		if(configValueString.length()<=2){
			//a lone dash placeholder is dropped before the digit is appended
			if("-".equals(configValueString)){
				configValueString="";
			}

			// The buttons are 1-based, so button 1 appends "0".
			numString=String.valueOf(btnPressed-1);
		}

		return configValueString+numString;
	}
}
