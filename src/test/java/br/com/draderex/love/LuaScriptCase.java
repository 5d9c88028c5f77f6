/*
 * Base for Lua-driven Robolectric tests. start writes the prelude plus a script to a temporary
 * main file, registers a listener that captures the loaded runtime, and starts CoronaActivity on
 * that file. lua, eval and events then run further chunks in the captured runtime. Every helper
 * works the main looper, so UI-thread work has run before a test asserts. start must come before
 * the other helpers, and closeApp after each test tears the app down.
 */
package br.com.draderex.love;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Corona does, on a Lua script, and runs more Lua in its runtime. Scripts record
 * with note(...) or with the callbacks that noter(name) makes; events() reads what they recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaScriptCase {
	/**
	 * note converts each argument with tostring and joins them with spaces; select('#', ...)
	 * counts trailing nils too, so note(true, nil) records "true nil", not "true".
	 */
	private static final String PRELUDE = "events = {}\n"
			+ "function note(...) local t = {} for i = 1, select('#', ...) do t[i] = tostring((select(i, ...))) end"
			+ " events[#events + 1] = table.concat(t, ' ') end\n"
			+ "function noter(name) return function(...) note(name, ...) end end\n";

	private ActivityController<CoronaActivity> controller;
	private CoronaRuntime runtime;
	/**
	 * Keeps the runtime from onLoaded; lua and eval read it, so calling them before start fails on
	 * a null runtime.
	 */
	private final CoronaRuntimeListener capture = new CoronaRuntimeListener() {
		@Override
		public void onLoaded(CoronaRuntime loaded) {
			runtime = loaded;
		}

		@Override
		public void onStarted(CoronaRuntime started) {
		}

		@Override
		public void onSuspended(CoronaRuntime suspended) {
		}

		@Override
		public void onResumed(CoronaRuntime resumed) {
		}

		@Override
		public void onExiting(CoronaRuntime exiting) {
		}
	};

	/** Starts the Corona activity on the script and works the main looper. */
	protected CoronaActivity start(String script) throws IOException {
		File file = File.createTempFile("main", ".lua");
		file.deleteOnExit();
		Files.writeString(file.toPath(), PRELUDE + script);
		// Registered before the activity is built, so the runtime's load is seen.
		CoronaEnvironment.addRuntimeListener(capture);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoronaActivity.class)
				.putExtra(CoronaActivity.EXTRA_SCRIPT, file.getPath());
		controller = Robolectric.buildActivity(CoronaActivity.class, intent).setup();
		// Any error logged under the Corona tag during startup, such as a failing script, fails
		// the test, with the messages joined into the assertion.
		assertEquals("", ShadowLog.getLogsForTag("Corona").stream().filter(l -> l.type == Log.ERROR).map(l -> l.msg).collect(Collectors.joining()));
		idle();
		return controller.get();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs a Lua chunk in the runtime (a Lua error fails the test), then works the main looper. */
	protected void lua(String chunk) throws IOException {
		LuaState L = runtime.getLuaState();
		// "=test" names the chunk in error messages; a load or runtime error is thrown out of load
		// or call and fails the test.
		L.load(new ByteArrayInputStream(chunk.getBytes()), "=test");
		L.call(0, 0);
		idle();
	}

	/** The value of a Lua expression, as tostring gives it. */
	protected String eval(String expression) throws IOException {
		LuaState L = runtime.getLuaState();
		// Wrapping in tostring returns only the expression's first value: eval("pcall(M.init,
		// 'options', 'app')") gives "false" without the message.
		L.load(new ByteArrayInputStream(("return tostring(" + expression + ")").getBytes()), "=eval");
		L.call(0, 1);
		String value = L.toString(-1);
		// Pops the result so the stack is left as it was found.
		L.pop(1);
		return value;
	}

	/** What the script recorded so far, joined with "; ", and forgets it. */
	protected String events() throws IOException {
		String recorded = eval("table.concat(events, '; ')");
		// Clears the list, so each events() call returns only what was recorded since the previous
		// one.
		lua("events = {}");
		return recorded;
	}

	@After
	public void closeApp() {
		// Removing the listener keeps this instance from capturing a later test's runtime;
		// closeApp can run twice, and the null check makes the second teardown a no-op.
		CoronaEnvironment.removeRuntimeListener(capture);
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
	}
}
