/*
 * Shows instructions with one OK button; on the first visit, leaving by OK or by back clears a
 * stored flag and opens the preferences screen, while later visits just close. The flag is read
 * once in onCreate, so a change made while the screen is open is not seen until the screen is
 * created again.
 */
package com.zalvabex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nordetia.fingerprint.lockscreen.R;

public class TutorialActivity extends Activity implements View.OnClickListener {

	private Button ok;
	private SharedPreferences settings;
	boolean firstRun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instruction);
		
		ok = (Button)findViewById(R.id.bOK);
		ok.setOnClickListener(this);
		
		settings = getSharedPreferences("prefs1", MODE_PRIVATE);
		// Its own file and key, separate from the start screen's flag, so the two first-run steps
		// are tracked apart; a missing key reads as true.
		firstRun = settings.getBoolean("firstRun1", true);
	}
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
				case R.id.bOK:
					if(firstRun)
					{
						settings.edit().putBoolean("firstRun1", false).commit();
						Intent myIntent = new Intent(TutorialActivity.this, Preferences.class);
						startActivity(myIntent);
						finish();
					}				
					finish();
					break;
					

		}
	}
	
	/**
	 * Same flow as the OK button, so both ways out of the first visit lead to preferences.
	 */
	@Override
	public void onBackPressed() {
		if(firstRun)
		{
			settings.edit().putBoolean("firstRun1", false).commit();
			Intent myIntent1 = new Intent(TutorialActivity.this, Preferences.class);
			startActivity(myIntent1);
			finish();
		}
		
			finish();
		
	}
}
