/*
 * Full-screen lock screen shown over the keyguard, on which the user holds a finger image to scan
 * it. Pressing starts a looping scan-line animation and a frame animation. Releasing stops them,
 * and finishes the activity only if the unlock view was clicked earlier; otherwise the finger
 * turns red. Default preferences read in onCreate decide the wallpaper background, whether a
 * service and a call-state listener start, tap vibration and a siren. Interstitial ads load on the
 * second release and on every second long press. A DigitalClock helper redraws HH:mm each second
 * while the screen is resumed.
 */
package com.zalvabex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nordetia.fingerprint.lockscreen.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LockScreenFinger extends Activity implements View.OnClickListener,
		View.OnTouchListener, View.OnLongClickListener {

	/**
	 * Names a private preference file used by putValue and getValue, separate from the default
	 * preferences.
	 */
	private static final String PREFS_NAME = "preferences";
	public MediaPlayer mp1;
	private Animation vanish;
	private LinearLayout linear_1;
	private ImageView unlock;
	private ImageView finger;
	private ImageView line;
	/**
	 * Set by clicking the unlock view and checked when the finger is released.
	 */
	private boolean stateunlock = false;
	private boolean sound;
	private TextView clock;
	private AnimationDrawable myAnimationDrawable;
	private Vibrator v;
	private boolean vibre;
	/**
	 * Counts long presses on the finger; reset to 0 on reaching 2.
	 */
	private int count = 0;
	private DigitalClock dc;
	boolean touch = false;
	boolean lock = false;
	/**
	 * Limits the no-vibrator toast to two showings.
	 */
	private int vibracount;
	private boolean vibratorAvailable = true;
	/**
	 * red and first decide whether a press swaps in the frame animation.
	 */
	private boolean red = false;
	private boolean first = false;
	RelativeLayout realtiveL;
	StateListener phoneStateListener;
	

	/**
	 * Counts finger releases; an ad is requested when it is 1, that is on the second release.
	 */
	int count2 = 0;

	@Override
	public void onAttachedToWindow() {

		this.getWindow()
				.setType(WindowManager.LayoutParams.TYPE_INPUT_METHOD);

		super.onAttachedToWindow();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Lets the window show over the keyguard, keeps the screen on and hides the status bar.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		setContentView(R.layout.fing);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		
		// iniUI has to run first, because inicialize, wallpaper and lock use the views it finds.
		// lock may finish the activity early.
		iniUI();
		inicialize();
		wallpaper();
		lock();
		vibration();
		sound();
	}

	private void counter() {
		// Reads the stored count, logs it and writes back the count plus one.
		int i = getValue(this, "counter", 0);
		Log.d("counter", Integer.toString(i));
		i++;
		putValue(this, i, "counter");
	}

	@SuppressLint("NewApi")
	void inicialize() {

		v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		mp1 = MediaPlayer.create(this, R.raw.siren);

		vanish = AnimationUtils.loadAnimation(this, R.anim.animation);
		vanish.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// keep the scan line running while the finger is held down
				if (touch == true)
					line.startAnimation(vanish);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		// hasVibrator needs API 11; on older devices vibratorAvailable keeps its default of true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			checkvibrate();

		}
		finger.setImageResource(R.drawable.finger0);
		first = true;
		vibracount = 0;

	}

	@SuppressLint("NewApi")
	private void checkvibrate() {
		vibratorAvailable = v.hasVibrator();
	}

	private void iniUI() {
		linear_1 = (LinearLayout) findViewById(R.id.layout_1);
		unlock = (ImageView) findViewById(R.id.bUnlock);
		unlock.setOnClickListener(this);

		finger = (ImageView) findViewById(R.id.bFinger);
		finger.setOnClickListener(this);
		finger.setOnTouchListener(this);
		finger.setOnLongClickListener(this);

		line = (ImageView) findViewById(R.id.iLine);
		line.setVisibility(View.GONE);

		clock = (TextView) findViewById(R.id.tClock);
		dc = new DigitalClock();
		dc.digiClock(clock, 120, Color.WHITE);
		
		realtiveL = (RelativeLayout) findViewById(R.id.relativelayout);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// 60% of the screen width in integer math; for example, 1080 px gives 1080*60/100 = 648.
		width = Math.round(width * 60 / 100);
		
		// Finger, scan line and container share one size, so the line sweeps exactly over the
		// finger.
		finger.getLayoutParams().width = width;
		line.getLayoutParams().width = width;
		realtiveL.getLayoutParams().height = width;

	}

	void wallpaper() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// When the preference is absent, it reads as false and the bundled background is used.
		boolean check = prefs.getBoolean("wallpaperpref", false);
		if (check == true) {

			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(this);
			Drawable wallpaperDrawable = wallpaperManager.getFastDrawable();
			linear_1.setBackgroundDrawable(wallpaperDrawable);
		} else
			linear_1.setBackgroundResource(R.drawable.bg);

	}

	void lock() {
		// A "kill" extra equal to 1 closes the screen at once and skips the service and listener
		// setup.
		if (getIntent() != null && getIntent().hasExtra("kill")
				&& getIntent().getExtras().getInt("kill") == 1) {
			finish();
			return;
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean check = prefs.getBoolean("lockpref", false);
		if (check == true) {
			try {
				// Any failure here is swallowed, and lock stays false.
				startService(new Intent(LockScreenFinger.this, MyService.class));

				phoneStateListener = new StateListener();
				TelephonyManager telephonyManager = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);

				// Clearing keep-screen-on lets the display time out while lock mode is enabled.
				LockScreenFinger.this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				lock = true;
			} catch (Exception e) {

			}
		}
	}

	void vibration() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean check = prefs.getBoolean("vibrapref", false);
		if (check == true) {
			vibre = true;
		} else
			vibre = false;

	}

	void sound() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean check = prefs.getBoolean("soundpref", false);
		if (check == true) {
			sound = true;
		} else
			sound = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bUnlock:
			stateunlock = true;
			break;

		case R.id.bFinger:
			if (vibre) {
				// The warning shows at most twice, but vibrate is still called each time.
				if (vibratorAvailable == false && vibracount < 2) {
					Toast.makeText(getApplicationContext(),
							"Your device doesn't have vibration !",
							Toast.LENGTH_SHORT).show();

					vibracount++;
				}

				v.vibrate(500);
				

			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.bFinger:
			count++;
			// Example: the second long press with sound on starts the siren, requests an ad and
			// resets count, so the next press counts as 1 again.
			if (count == 2 && sound) {
				mp1.start();
			}
			if (count == 2) {
				adMob();
				count = 0;
			}

			break;

		default:
			break;
		}
		// Returning false leaves the long press unconsumed, so the click handler still runs on
		// release.
		return false;

	}

	private void adMob() {

		interstitial = new InterstitialAd(this);
		// Each call creates a new interstitial, and the listener shows it as soon as it has
		// loaded.
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("admob", "ad failed");
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				Log.e("admob", "ad loaded");
				if (interstitial.isLoaded())
					interstitial.show();

				super.onAdLoaded();
			}
		});
	}

	private InterstitialAd interstitial;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.bFinger:
			line.setVisibility(View.VISIBLE);
			// Any touch shows the line; only ACTION_DOWN starts the animations.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touch = true;
				line.startAnimation(vanish);
				// first is set in inicialize, so each press loads the frame animation resource;
				// the cast below needs that AnimationDrawable instead of the static finger image.
				if (red) {
					finger.setImageResource(R.anim.finger_anim);
				} else if (first) {
					finger.setImageResource(R.anim.finger_anim);
				}

				myAnimationDrawable = (AnimationDrawable) finger.getDrawable();
				myAnimationDrawable.start();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touch = false;
				line.setVisibility(View.GONE);
				line.clearAnimation();

				// Checked before the increment: the first release sees 0 and the second sees 1.
				if (count2 == 1) {
					adMob();
				}
				count2++;

				myAnimationDrawable.stop();
				// The unlock view was clicked before this release: the siren stops if sound is on,
				// and the screen closes with the touch consumed.
				if (stateunlock) {
					if (sound) {
						mp1.stop();
					}

					finish();

					return true;
				}
				if (stateunlock == false) {
					// Otherwise the finger shows red until the next press swaps the animation back
					// in.
					finger.setImageResource(R.drawable.fingerred);
					red = true;

				}
			}

			break;

		default:
			break;
		}

		// Returning false lets the click and long-click listeners still receive the touch.
		return false;

	}

	/**
	 * Left empty so Back does not close the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		// Restarts the once-a-second tick; onPause removes it.
		dc.handler.post(dc.tickRunnable);
		super.onResume();

	}

	@Override
	protected void onPause() {
		// Writes the time once more before the ticks stop, so the clock is current when the screen
		// returns.
		Date date = new Date();
		DateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String time = timeFormat.format(date);
		if (time.length() == 4) {
			time = "0" + time;
		}

		clock.setText(time);

		dc.handler.removeCallbacks(dc.tickRunnable);
		super.onPause();
	}

	/**
	 * Styles the given TextView, then starts a self-reposting runnable on a Handler tied to the
	 * calling thread.
	 */
	public class DigitalClock {
		TextView textView2;
		Handler handler;

		public void digiClock(TextView textView, int textSize, int color) {
			textView2 = textView;
			Typeface tf = Typeface.createFromAsset(
					LockScreenFinger.this.getAssets(), "Roboto-Light.ttf");
			textView.setTypeface(tf);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			textView.setTextColor(color);

			handler = new Handler();

			handler.post(tickRunnable);

		}

		Runnable tickRunnable = new Runnable() {
			@Override
			public void run() {
				UpdateTime();
				// Reposting itself every 1000 ms keeps the clock running until removeCallbacks is
				// called.
				handler.postDelayed(this, 1000);
			}
		};

		public String UpdateTime() {
			Log.e("update", "Update Time");

			Date date = new Date();
			DateFormat timeFormat = new SimpleDateFormat("HH:mm");
			String time = timeFormat.format(date);

			if (time.length() == 4) {
				time = "0" + time;
			}
			textView2.setText(time);

			return time;
		}

	}

	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// Off-hook, meaning a call is dialed or answered, closes the lock screen so the call
			// can be used.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LockScreenFinger.this.finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes these keys, so their default handling does not run here.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_POWER)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_CAMERA)
				|| (keyCode == KeyEvent.KEYCODE_HOME)) {

			return true;
		}

		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if ((event.getKeyCode() != KeyEvent.KEYCODE_POWER)
				&& (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
			System.out.println("alokkkkkkkkkkkkkkkkk");
		}

		// Whatever the key, the event still goes to the default dispatch.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
		// Unregisters with LISTEN_NONE and frees the player; both are null if setup never reached
		// them.
		if (phoneStateListener != null)
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (mp1 != null)
			mp1.release();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns a BitmapDrawable's own bitmap; otherwise renders into a new ARGB_8888 bitmap of the
	 * intrinsic size, which has to be positive for createBitmap to succeed.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}

		bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	void putValue(Context c, int value, String pref) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(pref, value);
		// commit writes synchronously; its success result is ignored.
		editor.commit();
	}

	int getValue(Context c, String pref, int defValue) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getInt(pref, defValue);
	}

}
