/*
 * Tests the app start end to end through LuaScriptCase. One test checks that CoronaApplication's
 * listener leaves every module as a global table. The others check that module functions act on
 * the Robolectric device, that bad arguments become Lua errors a script can catch, and that a
 * blocking dialog is managed across the app closing.
 */
package br.com.draderex.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends LuaScriptCase {
	@Test
	public void registersEveryModuleInTheRuntime() throws Exception {
		start("");
		// type() of an unset global gives "nil", so the joined string equals twelve "table" words
		// only if every name is a module table.
		assertEquals("table table table table table table table table table table table table",
				eval("table.concat({type(TPNAdcolony), type(TPNAppLovin), type(TPNAppTracker), type(TPNChartboost),"
						+ " type(TPNFunctions), type(TPNGoogleAnalytics), type(TPNGooglePlus), type(TPNMobileCore),"
						+ " type(TPNNativeInfo), type(TPNVungle), type(TPNAdXFactory), type(TPNSupersonic)}, ' ')"));
	}

	@Test
	public void clearCachedDataDeletesTheCacheDirectory() throws Exception {
		File cacheDir = start("").getCacheDir();
		// A file is created first so the cache directory is not empty; the test then expects the
		// whole directory gone, not only its contents.
		assertTrue(new File(cacheDir, "cached.dat").createNewFile());
		assertEquals("true", eval("TPNFunctions.clearCachedData()"));
		assertFalse(cacheDir.exists());
	}

	@Test
	public void nativeInfoAnswersFromTheDevice() throws Exception {
		start("note(TPNNativeInfo.hasAppInstalled('br.com.draderex.platypusevolution'), TPNNativeInfo.hasAppInstalled('no.such.app'))\n"
				+ "note(TPNNativeInfo.convertCoronaPointToNative(10, 20.0))\n"
				+ "local x, y = TPNNativeInfo.convertCoronaPointToNative(10.5, 20)\nnote(x % 1 == 0, y % 1 == 0)\n"
				+ "note(TPNNativeInfo.getAdvertisingId() ~= nil, TPNNativeInfo.isLimitAdTrackingEnabled())");
		// Each note call gives one "; "-separated entry; the second, for example, shows that (10,
		// 20.0) comes back as "10 20".
		assertEquals("true false; 10 20; true true; true false", events());
	}

	@Test
	public void wrongArgumentIsALuaErrorTheScriptCatches() throws Exception {
		start("note(pcall(TPNNativeInfo.hasAppInstalled, nil))\n"
				+ "note(pcall(TPNNativeInfo.convertCoronaPointToNative, 'x', 1))");
		// pcall returns false and the message, and note joins them with a space, so each entry
		// begins "false bad argument".
		assertEquals("false bad argument #1 (string expected, got nil); false bad argument #1 (number expected, got string)",
				events());
	}

	@Test
	public void activityIndicatorShowsAndDismissesABlockingDialog() throws Exception {
		start("progress = require 'plugin.dialogue.progressbar'\nprogress.setActivityIndicator(true)");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertTrue(hasIndeterminateProgressBar(dialog.getWindow().getDecorView()));
		lua("progress.setActivityIndicator(false)");
		assertFalse(dialog.isShowing());
		lua("progress.setActivityIndicator(true)");
		// Showing the dialog again and then closing the app checks that closing dismisses it; the
		// @After call that follows finds no controller and only removes the listener.
		closeApp();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Searches the view tree depth first and returns true at the first indeterminate ProgressBar;
	 * a determinate bar returns false, so the search continues past it.
	 */
	private static boolean hasIndeterminateProgressBar(View view) {
		if (view instanceof ProgressBar) {
			return ((ProgressBar) view).isIndeterminate();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasIndeterminateProgressBar(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
