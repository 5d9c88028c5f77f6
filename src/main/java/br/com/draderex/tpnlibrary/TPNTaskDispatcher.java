/*
 * Two static helpers route work either through the current Corona activity's runtime task
 * dispatcher or through its runOnUiThread, looking the activity up again on every call.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntimeTask;

/**
 * Sends work to the Corona runtime or to the Corona activity's UI thread. Without a Corona activity
 * the work is dropped.
 */
public final class TPNTaskDispatcher
{
	/**
	 * Only static helpers; no instances.
	 */
	private TPNTaskDispatcher()
	{
	}

	public static void dispatchTask(CoronaRuntimeTask task)
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

		if (activity != null)
		{
			activity.getRuntimeTaskDispatcher().send(task);
		}
	}

	public static void runOnUiThread(Runnable runnable)
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

		if (activity != null)
		{
			// Activity.runOnUiThread runs the work at once when called on the UI thread, and posts
			// it otherwise.
			activity.runOnUiThread(runnable);
		}
	}
}
