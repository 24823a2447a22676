/*
 * Home screen that wires four image buttons and one button to other screens, starts interstitial
 * ads as it is created, and opens the tutorial once on first launch. The back key reads a stored
 * "show" flag to choose between an exit screen and a screen loaded by class name, then closes this
 * screen. Two preference files hold the shared state: "prefs" keeps this screen's first-run flag,
 * and the file named by filename keeps the "show" flag, which this class only reads.
 */
package com.zalvabex;

import ads.home.system.AdsSystem;
import ads.home.system.Exit;
import ads.home.system.NotificationAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordetia.fingerprint.lockscreen.R;

public class StartActivity extends Activity implements View.OnClickListener {
    
    private LinearLayout linear;
    private ImageView setings, social, demo, instruction;
    private Button other;
    /**
     * Name of the preference file read on back press; it is public and static, so other classes
     * can read it.
     */
    public static String filename="MySharedData";
    SharedPreferences SomeData;
    /**
     * Created in adMob; its listener shows the ad as soon as loading finishes.
     */
    private InterstitialAd interstitial;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        
        // Must run after setContentView because it looks up views by id, and linear is used on the
        // next line.
        inicialize();
        
        linear.setBackgroundResource(R.drawable.bg);
        
        SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as the first run.
        boolean firstRun = settings.getBoolean("firstRun", true);

        if (firstRun){
        	// The flag is committed before the tutorial starts, so the tutorial opens at most once
        	// from here.
        	settings.edit().putBoolean("firstRun", false).commit();
        	Intent myIntent1 = new Intent(StartActivity.this, TutorialActivity.class);
			startActivity(myIntent1);
        }
}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
           SomeData = getSharedPreferences(filename,
                  0);
    // A missing key reads as true, so the exit screen is the default.
    boolean DataResult = SomeData.getBoolean("show", true);
 if(DataResult){
            Intent goRate = new Intent(getBaseContext(), Exit.class);
            startActivity(goRate);
 }

 // When the flag is false, the screen opens only if the class loads; on failure the trace is
 // printed and this activity still finishes.
 if(!DataResult){
	 Class c;
		try {
			// looked up by name so the screen is only opened when the class is present
			c = Class.forName("ads.home.system.OtherApps");
			Intent i = new Intent(StartActivity.this, c);
			startActivity(i);
        } catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
 }
        	
            finish();
            // Returning true consumes the back key, so the default back handling does not also
            // run; every other key returns false and goes to the system.
            return true;
        default:
            return false;
        }
    }
    
    void inicialize() 
    {
    	// Two ad paths start before any view is looked up: the library interstitial from adMob and
    	// the one from AdsSystem.
    	ads();
    	
	   	linear = (LinearLayout) findViewById(R.id.lhome);
	   	
	   	demo = (ImageView)findViewById(R.id.iDemo);
	   	demo.setOnClickListener(this);
	   	
	   	setings = (ImageView)findViewById(R.id.iSettings);
	   	setings.setOnClickListener(this);
	   	
	   	social = (ImageView)findViewById(R.id.iSocial);
	   	social.setOnClickListener(this);
	   	
	   	instruction = (ImageView)findViewById(R.id.iInstruction);
	   	instruction.setOnClickListener(this);
	   	
	   	other = (Button)findViewById(R.id.other);
	   	other.setOnClickListener(this);
    }

    private void ads() {
    	adMob();
    	 AdsSystem adSystem = new AdsSystem(this,false);
    	 NotificationAd noti = new NotificationAd();
     	 noti.setAlarm(getBaseContext(), 20);
     	 adSystem.showInterstitial();
	}
    
    private void adMob() 
    {
  	   interstitial = new InterstitialAd(this);
  	   interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
  	   AdRequest adRequest = new AdRequest.Builder().build();
  	   interstitial.loadAd(adRequest);
  	   // The ad is shown from onAdLoaded, so it appears when loading completes and nothing else
  	   // has to call show.
  	   interstitial.setAdListener(new AdListener() 
  	   {
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Log.e("admob","ad failed");
			super.onAdFailedToLoad(errorCode);
		}
		
		@Override
		public void onAdLoaded() {
			Log.e("admob","ad loaded");
			// isLoaded is checked again so show is only called on a ready ad.
			if(interstitial.isLoaded()) interstitial.show();
			super.onAdLoaded();
		}  	
  	}); 
    }
    
    
	@Override
    public void onClick(View view) 
    {
		switch (view.getId()) 
		{		
			// This screen finishes before the lock screen starts, so it leaves the back stack and
			// pressing back there will not return here.
			case R.id.iDemo:
				finish(); 
				Intent myIntent = new Intent(StartActivity.this, LockScreenFinger.class);
				startActivity(myIntent);
				break;
			case R.id.iSocial:
				 Intent intent = new Intent();
				 intent.setAction(Intent.ACTION_SEND);
				 intent.setType("text/plain");
				 Context context = getApplicationContext();
			     // The share text ends with this app's own package name, so the store link follows
			     // whatever package the app is built as.
			     String packageName = context.getPackageName();
				 intent.putExtra(Intent.EXTRA_TEXT, "Check this out!!! https://play.google.com/store/apps/details?id="+packageName);
				 startActivity(Intent.createChooser(intent, "Share"));
		    	 break;
			case R.id.iSettings:
				Intent myIntent1 = new Intent(StartActivity.this, Preferences.class);
				startActivity(myIntent1);
				break;
			case R.id.iInstruction:
				Intent inst = new Intent(StartActivity.this, TutorialActivity.class);
	        	startActivity(inst);
				break;
			// An id that matches no case does nothing.
			case R.id.other:
				startActivity(new Intent(this,FullScreenInterstitial.class));
		}
    }
	
}
