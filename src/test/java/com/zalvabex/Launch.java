package com.zalvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher would, and prints the launcher activity and the
 * next screen it opened. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest's launcher entry; with none it is null and the next line
		// throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loaded by name, so any launcher class works; asSubclass throws at once if it is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// Passing the launch intent gives the activity what a launcher would send.
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + home.getClass().getName());
		Intent next = shadowOf(home).getNextStartedActivity();
		System.out.println("It opened " + (next == null ? "nothing" : next.getComponent().getClassName()));
	}
}
