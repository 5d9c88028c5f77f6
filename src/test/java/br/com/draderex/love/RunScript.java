/*
 * Lets a Lua script be run from the command line. main stores the script path in a system
 * property, runs the single test through JUnit, prints any failure traces and exits with 0 or 1.
 * The test starts CoronaActivity on that path.
 */
package br.com.draderex.love;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs the Corona activity under Robolectric on the Lua script given as the argument, works
 * the main looper until nothing is left to run, then pauses and closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RunScript {
	public static void main(String[] args) {
		// The path goes through a system property because JUnit creates the test instance itself
		// and run() takes no arguments; with no argument, examples/main.lua is used.
		System.setProperty("corona.script", new File(args.length > 0 ? args[0] : "examples/main.lua").getAbsolutePath());
		Result result = JUnitCore.runClasses(RunScript.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoronaActivity.class)
				.putExtra(CoronaActivity.EXTRA_SCRIPT, System.getProperty("corona.script"));
		ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class, intent).setup();
		// Idling after setup runs what the script posted to the main looper before the app is
		// taken down.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
		// Runs what pause, stop and destroy posted in turn.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
