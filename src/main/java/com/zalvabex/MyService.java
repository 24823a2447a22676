/*
 * Runs a screen-off broadcast receiver for as long as the service lives, and each screen-off
 * broadcast starts the lock screen activity. onCreate registers the receiver and onDestroy
 * unregisters it, so the two bracket its lifetime.
 */
package com.zalvabex;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Lock service. While it runs, the lock screen comes up each time the screen turns off.
 */
public class MyService extends Service {

	private BroadcastReceiver screenOff;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		screenOff = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent lock = new Intent(context, LockScreenFinger.class);
				// The receiver's context is not an activity, and starting an activity from such a
				// context needs the new-task flag.
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lock);
			}
		};
		registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOff);
		super.onDestroy();
	}
}
