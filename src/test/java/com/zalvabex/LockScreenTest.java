/*
 * Tests the lock screen activity and the lock service with Robolectric. Tests switch on boolean
 * keys in the application's default shared preferences before building the activity, so the screen
 * reads them when it is created. The tests cover the window flags and the clock, the fingerprint
 * scan and unlock, vibration and the siren, and the service that reopens the lock screen on
 * screen-off.
 */
package com.zalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.fingerprint.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Lock screen and lock service. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Turns one boolean preference on. commit writes it at once, so the next activity built sees
	 * it.
	 */
	private void set(String key) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).commit();
	}

	/**
	 * Sends one touch event of the given action at point (1, 1) straight to the view.
	 */
	private static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	@Test
	public void showsTheTimeOverTheKeyguard() {
		ActivityController<LockScreenFinger> controller = Robolectric.buildActivity(LockScreenFinger.class).setup();
		LockScreenFinger lock = controller.get();
		int flags = lock.getWindow().getAttributes().flags;
		// With lockpref unset, the window shows over the keyguard, fills the screen and keeps it
		// on.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(R.drawable.bg, shadowOf(lock.findViewById(R.id.layout_1).getBackground()).getCreatedFromResId());

		TextView clock = lock.findViewById(R.id.tClock);
		assertNotEquals(Typeface.DEFAULT, clock.getTypeface());
		// Blanking the clock and idling one second shows it refilled as HH:MM. After the pause,
		// two idle seconds leave it blank, so updates stop while paused.
		clock.setText("");
		ShadowLooper.idleMainLooper(1, SECONDS);
		assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
		controller.pause();
		clock.setText("");
		ShadowLooper.idleMainLooper(2, SECONDS);
		assertEquals("", clock.getText().toString());

		lock.onBackPressed();
		assertFalse(lock.isFinishing());

		set("wallpaperpref");
		lock = Robolectric.buildActivity(LockScreenFinger.class).setup().get();
		// With wallpaperpref on, layout_1 gets no background drawable.
		assertNull(lock.findViewById(R.id.layout_1).getBackground());
	}

	@Test
	public void scanUnlocksOnlyAfterTheUnlockSpot() {
		LockScreenFinger lock = Robolectric.buildActivity(LockScreenFinger.class).setup().get();
		ImageView finger = lock.findViewById(R.id.bFinger);
		View line = lock.findViewById(R.id.iLine);
		assertEquals(View.GONE, line.getVisibility());

		// Pressing the finger shows the scan line with an animation and starts the scan animation.
		// Releasing hides the line, clears its animation, stops the scan and shows the red finger,
		// while the screen stays open.
		touch(finger, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, line.getVisibility());
		assertNotNull(line.getAnimation());
		AnimationDrawable scan = (AnimationDrawable) finger.getDrawable();
		assertTrue(scan.isRunning());
		touch(finger, MotionEvent.ACTION_UP);
		assertEquals(View.GONE, line.getVisibility());
		assertNull(line.getAnimation());
		assertFalse(scan.isRunning());
		assertEquals(R.drawable.fingerred, shadowOf(finger.getDrawable()).getCreatedFromResId());
		assertFalse(lock.isFinishing());

		// After the unlock button is clicked, one press and release of the finger finishes the
		// activity.
		lock.findViewById(R.id.bUnlock).performClick();
		touch(finger, MotionEvent.ACTION_DOWN);
		touch(finger, MotionEvent.ACTION_UP);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void fingerVibratesAndSoundsTheSiren() {
		set("vibrapref");
		set("soundpref");
		// Registers a 1000 ms length and no preparation delay for the siren resource URI, so the
		// shadow player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.siren),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		LockScreenFinger lock = Robolectric.buildActivity(LockScreenFinger.class).setup().get();
		View finger = lock.findViewById(R.id.bFinger);
		finger.performClick();
		assertEquals(500, shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(0, ShadowToast.shownToastCount());

		// The first long click leaves the siren silent and the second starts it. Unlocking then
		// stops the player.
		finger.performLongClick();
		assertFalse(lock.mp1.isPlaying());
		finger.performLongClick();
		assertTrue(lock.mp1.isPlaying());
		lock.findViewById(R.id.bUnlock).performClick();
		touch(finger, MotionEvent.ACTION_DOWN);
		touch(finger, MotionEvent.ACTION_UP);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(lock.mp1).getState());

		shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
		finger = Robolectric.buildActivity(LockScreenFinger.class).setup().get().findViewById(R.id.bFinger);
		for (int i = 0; i < 3; i++)
			finger.performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Your device doesn't have vibration !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockServiceBringsTheLockScreenBackUntilStopped() {
		set("lockpref");
		// With lockpref on, creating the lock screen starts MyService, and the window leaves out
		// keep-screen-on.
		LockScreenFinger lock = Robolectric.buildActivity(LockScreenFinger.class).setup().get();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(0, lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The service is created directly so that its receiver registers. The screen-off broadcast
		// then starts the lock screen with the new-task flag.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenFinger.class.getName(), shown.getComponent().getClassName());
		assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// An off-hook call state finishes the live lock screen but not one that was already
		// destroyed, so the call handling no longer acts after destroy.
		LockScreenFinger closed = Robolectric.buildActivity(LockScreenFinger.class).setup().destroy().get();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(lock.isFinishing());
		assertFalse(closed.isFinishing());

		// Once the service is destroyed its receiver is unregistered, so screen-off starts
		// nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());

		// An intent with the extra kill set to 1 makes the lock screen finish as soon as it is
		// created.
		Intent kill = new Intent(app, LockScreenFinger.class).putExtra("kill", 1);
		assertTrue(Robolectric.buildActivity(LockScreenFinger.class, kill).create().get().isFinishing());
	}
}
