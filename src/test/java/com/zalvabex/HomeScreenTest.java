/*
 * Tests the home, tutorial and settings screens. Each test builds an activity with Robolectric,
 * acts on its views or keys, and reads the next started activity from the activity's shadow.
 * Shared preferences persist across activities built within one test, and the first-run checks
 * depend on that.
 */
package com.zalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;

import ads.home.system.Exit;

import com.nordetia.fingerprint.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Home screen, tutorial and settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Pops the next started intent and returns its target class name, or null when none was
	 * started. Each call consumes one intent, which is why tests call it once to discard the
	 * tutorial launch.
	 */
	private static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void firstLaunchOpensTheTutorialOnlyOnce() {
		// The first home screen starts the tutorial. A second one built in the same test starts
		// nothing, so the first run is recorded.
		assertEquals(TutorialActivity.class.getName(), next(open(StartActivity.class)));
		assertNull(next(open(StartActivity.class)));
	}

	@Test
	public void controlsOpenTheirScreens() {
		StartActivity home = open(StartActivity.class);
		next(home);
		home.findViewById(R.id.iSettings).performClick();
		assertEquals(Preferences.class.getName(), next(home));
		home.findViewById(R.id.iInstruction).performClick();
		assertEquals(TutorialActivity.class.getName(), next(home));
		home.findViewById(R.id.other).performClick();
		assertEquals(FullScreenInterstitial.class.getName(), next(home));

		home.findViewById(R.id.iSocial).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// The share button wraps a plain-text intent in a chooser titled Share, and the text ends
		// with the app's store details link.
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("details?id=com.nordetia.fingerprint.lockscreen"));

		home.findViewById(R.id.iDemo).performClick();
		// The demo button opens the lock screen and finishes the home screen.
		assertEquals(LockScreenFinger.class.getName(), next(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void backOpensTheExitScreenWhileShowIsOn() {
		StartActivity home = open(StartActivity.class);
		next(home);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Exit.class.getName(), next(home));
		assertTrue(home.isFinishing());

		// StartActivity.filename names the preferences file that holds the show flag. With the
		// flag false, back finishes the home screen without opening the exit screen.
		home.getSharedPreferences(StartActivity.filename, 0).edit().putBoolean("show", false).commit();
		home = open(StartActivity.class);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(next(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void tutorialOpensSettingsOnlyTheFirstTime() {
		TutorialActivity tutorial = open(TutorialActivity.class);
		tutorial.findViewById(R.id.bOK).performClick();
		assertEquals(Preferences.class.getName(), next(tutorial));
		assertTrue(tutorial.isFinishing());

		tutorial = open(TutorialActivity.class);
		// On a second opening, back finishes the tutorial without starting settings.
		tutorial.onBackPressed();
		assertNull(next(tutorial));
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void settingsStoreTheCheckboxesAndPreviewTheLockScreen() {
		Preferences settings = open(Preferences.class);
		ListView list = settings.getListView();
		// Runs pending main-looper work before the list's rows are read.
		ShadowLooper.idleMainLooper();
		String[] keys = {"wallpaperpref", "lockpref", "soundpref", "vibrapref"};
		// Clicking rows 0 to 3 in turn switches each key on. Every click also opens the lock
		// screen as a preview.
		for (int i = 0; i < keys.length; i++) {
			list.performItemClick(list.getChildAt(i), i, i);
			assertTrue(keys[i], PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(keys[i], false));
			assertEquals(LockScreenFinger.class.getName(), next(settings));
		}
		// A second click on row 1 turns lockpref off and stops the lock service, besides opening
		// the preview.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("lockpref", true));
		assertEquals(MyService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
		assertEquals(LockScreenFinger.class.getName(), next(settings));

		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		// After this session's clicks, back opens the lock screen. A fresh settings screen with no
		// clicks starts nothing on back.
		assertEquals(LockScreenFinger.class.getName(), next(settings));
		settings = open(Preferences.class);
		settings.onBackPressed();
		assertNull(next(settings));
	}
}
