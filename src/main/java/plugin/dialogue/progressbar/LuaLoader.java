package plugin.dialogue.progressbar;

import android.app.AlertDialog;
import android.view.LayoutInflater;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua entry point for the plugin. One dialog instance is shared by every setActivityIndicator call
 * and is rebuilt only after the runtime exits.
 */
public class LuaLoader implements JavaFunction {
	private AlertDialog dialog = null;
	/**
	 * Last visibility requested from Lua, reset when the runtime exits. Lua's requests read and
	 * write it on the UI thread, so repeated calls with the same value do nothing.
	 */
	private boolean currentStatus = false;
	private CoronaRuntimeEventHandler coronaRuntimeEventHandler = new CoronaRuntimeEventHandler();
	
	public LuaLoader() {
		// Registered so that onExiting can drop the dialog, which was built against the exiting
		// activity.
		CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler);
	}
	
	public void createDialog(){
		// Use an alert dialog which will block all touches
		AlertDialog.Builder builder = new AlertDialog.Builder(CoronaEnvironment.getCoronaActivity()); 
		LayoutInflater inflater = CoronaEnvironment.getCoronaActivity().getLayoutInflater(); 
		// Not cancelable, so the back key cannot hide the dialog and leave currentStatus out of
		// step with what is on screen.
		builder.setView(inflater.inflate(R.layout.progressbar_dialogue, null)).setCancelable(false);
		dialog = builder.create();
	}
	
	@Override
	public int invoke(LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new setActivityIndicatorFunction()
		};
		String libName = L.toString( 1 );
		// Arg 1 is the library name; register leaves the new library table on the stack, which is
		// why invoke returns 1.
		L.register(libName, luaFunctions);
		return 1;
	}
	
	private class setActivityIndicatorFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "setActivityIndicator";
		}

		@Override
		public int invoke(LuaState L) {
			// A missing or nil argument reads as false, which hides the indicator.
			final boolean shouldShow = L.toBoolean(1);
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
				public void run() {
					if(shouldShow != currentStatus) {
						currentStatus = shouldShow;
						// The dialog is built lazily on the UI thread the first time the state
						// changes.
						if(dialog == null)
							createDialog();
						if(shouldShow)
							dialog.show();
						else
							dialog.dismiss();
					}
				}
			});
			return 0;
		}
	}
	
	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {
		@Override
		public void onLoaded(CoronaRuntime runtime) {
			// Called when the runtime has just been created.
		}

		@Override
		public void onStarted(CoronaRuntime runtime) {
			// Called just after the runtime has been started.
		}

		@Override
		public void onResumed(CoronaRuntime runtime) {
			// Called just after the runtime has resumed running.
		}

		@Override
		public void onSuspended(CoronaRuntime runtime) {
			// Called just after the runtime has been suspended, which pauses all rendering, audio, etc.
		}

		@Override
		public void onExiting(CoronaRuntime runtime) {
			// A dialog still showing is dismissed, so the next show request builds and shows a new one.
			if (dialog != null)
				dialog.dismiss();
			dialog = null;
			currentStatus = false;
		}
	}
}
