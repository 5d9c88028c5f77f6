/*
 * Adapts the MobileCore SDK to the library's interstitial contract from TPNAdNetwork. init and
 * cacheInterstitial run SDK calls on the UI thread, and the event listener turns the SDK's
 * interstitial-ready event into notifyInterstitialLoaded(true). showInterstitial reports every
 * close, or an unready ad, through notifyInterstitialClosed. A Lua function given to
 * registerRemoveBackKeyListener is kept in the Lua registry and runs on the Corona runtime after a
 * close whose response is not INTERSTITIAL_BACK. interstitialWrapper is assigned in addWrappers
 * and used by the listener and callbacks.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class TPNMobileCore extends TPNAdNetwork implements TPNInterstitialNetwork{

	private InterstitialWrapper interstitialWrapper;
	/**
	 * 0 means no callback is registered; a registry reference to a function is always positive.
	 */
	private int removeBackKeyListenerCallbackIndex = 0;
	private AdUnitEventListener eventListener = new AdUnitEventListener()
	{    
		@Override 
		public void onAdUnitEvent(MobileCore.AD_UNITS adunit, EVENT_TYPE type, MobileCore.AD_UNIT_TRIGGER trigger)
		{           
			// Events for other ad units and other event types are ignored.
			if(adunit.equals(MobileCore.AD_UNITS.INTERSTITIAL)){
				switch (type) {
				case AD_UNIT_READY:
					interstitialWrapper.notifyInterstitialLoaded(true);
					break;
				default:
					break;
				}
			}
		}
	};

	private void dispatchRemoveBackKeyListener(){
		if(removeBackKeyListenerCallbackIndex != 0){
			TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask() {	
				@Override
				public void executeUsing(CoronaRuntime runtime) {
					LuaState luaState = runtime.getLuaState();
					// Pushes the stored function and calls it with no arguments or results. The
					// reference is kept, so the same function runs after each close that
					// qualifies.
					luaState.rawGet(LuaState.REGISTRYINDEX, removeBackKeyListenerCallbackIndex);
					luaState.call(0, 0);
				}
			});
		}
	}

	@Override
	protected void addWrappers() {
		wrappers.add(interstitialWrapper =  new InterstitialWrapper(this));
	}

	@Override
	public void cacheInterstitial(LuaState luaState) {
		TPNTaskDispatcher.runOnUiThread(new Runnable() {			
			@Override
			public void run() {	
				// If the MAIN_MENU trigger is disabled, a failed load is reported at once instead
				// of loading an ad that could not be shown.
				if(MobileCore.isTriggerDisabled(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU)){
					interstitialWrapper.notifyInterstitialLoaded(false);
				}else{	
					MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL);
				}
			}
		});		
	}

	@Override
	public String getModuleName() {
		return "TPNMobileCore";
	}

	@Override
	public boolean hasInterstitialReady(LuaState luaState) {
		return MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL);
	}

	@Override
	protected void init(LuaState luaState) {
		TPNTaskDispatcher.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				MobileCore.init(CoronaEnvironment.getCoronaActivity(), "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
				MobileCore.registerAdUnitEventListener(eventListener);
			}
		});
	}

	@Override
	public void registerModule(String name, LuaState luaState) {
		// The base class registers its functions first; registering again under the same name adds
		// this function to that library, and the pop removes the table left on the stack.
		super.registerModule(name, luaState);

		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new registerRemoveBackKeyListenerFunction()
		};

		luaState.register(name, luaFunctions);
		luaState.pop(1);	
	}

	@Override
	public void showInterstitial(LuaState luaState) {
		// Readiness is checked on the calling thread; when not ready, the close is reported at
		// once, so callers always get a close notification.
		if(MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL)){
			TPNTaskDispatcher.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MobileCore.showInterstitial(CoronaEnvironment.getCoronaActivity(), MobileCore.AD_UNIT_TRIGGER.MAIN_MENU, new CallbackResponse() {  
						@Override  
						public void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE response) {  
							// A close by the back button skips the Lua listener; any other
							// response runs it before the close is reported.
							if(response != CallbackResponse.TYPE.INTERSTITIAL_BACK){
								dispatchRemoveBackKeyListener();
							}
							
							interstitialWrapper.notifyInterstitialClosed();
						}  
					});
				}
			});	
		}else{
			interstitialWrapper.notifyInterstitialClosed();
		}		
	}

	private class registerRemoveBackKeyListenerFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "registerRemoveBackKeyListener";
		}

		@Override
		public int invoke(LuaState luaState) {
			// Trimming the stack to one value makes ref pop exactly the function argument.
			luaState.setTop(1);
			luaState.checkType(1, LuaType.FUNCTION);

			// A new registration replaces the stored index; the earlier reference stays in the
			// registry.
			removeBackKeyListenerCallbackIndex = luaState.ref(LuaState.REGISTRYINDEX);

			return 0;
		}

	}
}
