package plugin.leadbolt;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.apptracker.android.listener.AppModuleListener;
import com.naef.jnlua.LuaState;

/**
 * Static bridge that turns ad SDK callbacks into Lua events for a single registered listener.
 */
public class LeadboltCoronaClass {
	
	public static String logTag 					= "Corona";
	// Registry reference of the Lua listener callback function (-1 when none is set)
	public static int listenerRef 				    = -1;
	/**
	 * Every dispatched task is sent to the runtime that owns this state, so it must be set before
	 * any callback fires.
	 */
	public static LuaState lState 	= null;
	
	/**
	 * Each callback reports type "appFireWorks" with the callback name as phase. Placement, error
	 * and viewCompleted are not passed on to Lua.
	 */
	public static AppModuleListener leadboltEventHandler = new AppModuleListener() {
		
		@Override
		public void onMediaFinished(boolean viewCompleted) {
			Log.i(logTag, "EVENT - MEDIA FINISHED");
			// listenerRef is captured when the task is built, so a listener changed afterwards
			// does not affect this event.
			LuaCallBackListenerTask luaCallBack = new LuaCallBackListenerTask(listenerRef, "onMediaFinished", "appFireWorks");
			dispatchEvent(luaCallBack);
		}
		
		@Override
		public void onModuleCached(String placement) {
			Log.i(logTag, "EVENT - MODULE CACHED");
			LuaCallBackListenerTask luaCallBack = new LuaCallBackListenerTask(listenerRef, "onModuleCached", "appFireWorks");
			dispatchEvent(luaCallBack);
		}
		
		@Override
		public void onModuleClicked(String placement) {
			Log.i(logTag, "EVENT - MODULE CLICKED");
			LuaCallBackListenerTask luaCallBack = new LuaCallBackListenerTask(listenerRef, "onModuleClicked", "appFireWorks");
			dispatchEvent(luaCallBack);
		}
		
		@Override
		public void onModuleClosed(String placement) {
			Log.i(logTag, "EVENT - MODULE CLOSED");
			LuaCallBackListenerTask luaCallBack = new LuaCallBackListenerTask(listenerRef, "onModuleClosed", "appFireWorks");
			dispatchEvent(luaCallBack);
		}
		
		@Override
		public void onModuleFailed(String placement, String error, boolean isCache) {
			Log.i(logTag, "EVENT - MODULE FAILED");
			LuaCallBackListenerTask luaCallBack = new LuaCallBackListenerTask(listenerRef, "onModuleFailed", "appFireWorks");
			dispatchEvent(luaCallBack);
		}
		
		@Override
		public void onModuleLoaded(String placement) {
			Log.i(logTag, "EVENT - MODULE LOADED");
			LuaCallBackListenerTask luaCallBack = new LuaCallBackListenerTask(listenerRef, "onModuleLoaded", "appFireWorks");
			dispatchEvent(luaCallBack);
		}	
	};
	
	/**
	 * Events are dropped silently when there is no Corona activity. The dispatcher is created on
	 * the caller's thread and sent from the UI thread, and the task itself runs later on the
	 * Corona runtime thread.
	 */
	private static void dispatchEvent(LuaCallBackListenerTask callBack){
		CoronaActivity coronaActivity = null;
		if (CoronaEnvironment.getCoronaActivity() != null) {
			coronaActivity = CoronaEnvironment.getCoronaActivity();
		}

		//Dispatch the event to the the Lua library's listener object in Corona in the main thread.
		final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(lState);
		final LuaCallBackListenerTask task = callBack;
		Runnable runnableActivity = new Runnable() {
			public void run() {
				if (task != null) {
					dispatcher.send( task );
				}
			}
		};

		if (coronaActivity != null) {
			coronaActivity.runOnUiThread( runnableActivity );
		}
	}
	
	// This corresponds to the event object in Lua
	/** This class saves the values required to raise a Lua listener. The task executes in the Corona runtime, interacting 
		with the Lua listener. It is started from dispatchEvent() above and raises a Lua event carrying the type and phase.
		The function is executed in the Corona runtime thread. */
	public static class LuaCallBackListenerTask implements CoronaRuntimeTask {
		private String fPhase = null;
		private String fType 		= null;
		private int fLuaListenerRegistryId;

		/**
		 * A luaListener of -1 means no listener, and the task then does nothing.
		 */
		public LuaCallBackListenerTask(int luaListener, String phase, String type){
			fLuaListenerRegistryId = luaListener;
			fType 		= type;
			fPhase 		= phase;
		}

		/** Called in the Corona runtime thread to execute this task. */
		@Override
		public void executeUsing(CoronaRuntime runtime) {
			try {
				// Fetch a reference to Corona's Lua state to be used in interacting with the Lua listener callback.
				LuaState L = runtime.getLuaState();
				// Do not proceed if there is no Lua listener reference.
				if (-1 == fLuaListenerRegistryId) {
					// Returning before newEvent leaves the Lua stack untouched.
					return;
				}

				// Create a new Lua event table.
				// This is the event object that the Lua listener receives as a parameter.
				CoronaLua.newEvent(L, "leadboltPlugin");

				// Add the type and phase fields to the Lua event table.
				// These key-value pair fields are accessible to the Lua listener receiving the event object.

				// Add the "type" field
				L.pushString(fType);
				// The string sits at -1 and the event table at -2. setField pops the string,
				// leaving the table on top for the next field and for dispatchEvent.
				L.setField(-2, "type");

				// Add the "phase" field
				L.pushString(fPhase);
				L.setField(-2, "phase");

				// Dispatch the event to the registered Lua listener.
				CoronaLua.dispatchEvent(L, fLuaListenerRegistryId, 0);

			} catch (Exception ex) {
				// Errors are printed rather than rethrown, so a failing listener does not
				// propagate into the runtime thread.
				ex.printStackTrace();
			}
		}
	}
}
