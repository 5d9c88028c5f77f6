// Stand-in for the Corona engine's CoronaActivity (the engine and its renderer are not rebuilt here).
// On create it makes the Lua state and runtime, tells the listeners onLoaded, runs the Lua script named
// by the "script" extra (default main.lua), then onStarted; pause, resume and destroy give onSuspended,
// onResumed and onExiting. require "plugin.x.y" loads and calls the class plugin.x.y.LuaLoader.
package com.ansca.corona;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CoronaActivity extends Activity {
	public static final String EXTRA_SCRIPT = "script";

	private FrameLayout overlayView;
	private CoronaRuntimeTaskDispatcher dispatcher;
	private boolean suspended = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		View content = new View(this);
		content.setBackgroundColor(Color.BLACK);
		root.addView(content);
		overlayView = new FrameLayout(this);
		root.addView(overlayView);
		setContentView(root);

		LuaState L = new LuaState();
		CoronaEnvironment.activity = this;
		CoronaEnvironment.runtime = new CoronaRuntime(L);
		dispatcher = new CoronaRuntimeTaskDispatcher(L);
		try {
			L.load(new ByteArrayInputStream("table.insert(package.searchers, 2, ...)".getBytes()), "=corona");
			L.pushJavaFunction(new PluginSearcher());
			L.call(1, 0);
			notifyListeners(0);
			String extra = getIntent().getStringExtra(EXTRA_SCRIPT);
			String script = extra == null ? "main.lua" : extra;
			// Read as a file from the working directory here; the real Corona activity runs
			// main.lua from the app's packaged resources.
			InputStream in = new FileInputStream(script);
			try {
				L.load(in, "@" + script);
			} finally {
				in.close();
			}
			L.call(0, 0);
		} catch (Exception e) {
			Log.e("Corona", "Runtime error: " + e.getMessage());
		}
		notifyListeners(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		suspended = true;
		notifyListeners(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (suspended) {
			suspended = false;
			notifyListeners(3);
		}
	}

	@Override
	protected void onDestroy() {
		notifyListeners(4);
		CoronaEnvironment.activity = null;
		CoronaEnvironment.runtime = null;
		super.onDestroy();
	}

	/** 0 loaded, 1 started, 2 suspended, 3 resumed, 4 exiting; listeners may remove themselves. */
	private void notifyListeners(int event) {
		CoronaRuntime runtime = CoronaEnvironment.runtime;
		for (CoronaRuntimeListener listener : new ArrayList<CoronaRuntimeListener>(CoronaEnvironment.listeners)) {
			switch (event) {
			case 0: listener.onLoaded(runtime); break;
			case 1: listener.onStarted(runtime); break;
			case 2: listener.onSuspended(runtime); break;
			case 3: listener.onResumed(runtime); break;
			default: listener.onExiting(runtime); break;
			}
		}
	}

	/** The view over the Corona content where native views are added. */
	public FrameLayout getOverlayView() {
		return overlayView;
	}

	public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
		return dispatcher;
	}

	/** Content is shown unscaled at the overlay's origin here, so a content point is the same pixel. */
	public Point convertCoronaPointToAndroidPoint(int x, int y) {
		return new Point(x, y);
	}

	/** package.searchers entry: require "plugin.x.y" finds the class plugin.x.y.LuaLoader. */
	private static class PluginSearcher implements JavaFunction {
		@Override
		public int invoke(LuaState L) {
			String name = L.checkString(1);
			try {
				L.pushJavaFunction((JavaFunction) Class.forName(name + ".LuaLoader").getDeclaredConstructor().newInstance());
			} catch (ClassNotFoundException e) {
				L.pushString("\n\tno class '" + name + ".LuaLoader'");
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			return 1;
		}
	}
}
