/*
 * Base for ad networks that split their Lua API across wrapper objects. registerModule registers
 * init and two callback-registration functions under the module name. It then builds the wrappers
 * list, lets the subclass fill it through addWrappers, and has each wrapper register its own
 * functions under the same name. Because wrappers is null until registerModule runs, addWrappers
 * is only called from there. Block-interface, video-start and video-end notifications queue a task
 * with TPNTaskDispatcher that calls the stored Lua registry reference when it is above zero.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;

public abstract class TPNAdNetwork implements TPNLuaModule
{
	public static final String TYPE_INTERSTITIAL = "interstitial";
	public static final String TYPE_BANNER = "banner";
	public static final int BANNER_AD_HEIGHT = 50;
	public static final int BANNER_AD_WIDTH = 320;
	
	public static final String LARGE_TABLET_BANNER = "largeBanner";
	public static final int LARGE_TABLET_BANNER_WIDTH = 728;
	public static final int LARGE_TABLET_BANNER_HEIGHT = 90;
	
	public static final String SMALL_TABLET_BANNER = "smallBanner";
	public static final int SMALL_TABLET_BANNER_WIDTH = 480;
	public static final int SMALL_TABLET_BANNER_HEIGHT = 60;


	/**
	 * Registry keys of the Lua callbacks. They stay 0 until the matching register function runs,
	 * and 0 makes the notify methods skip the call.
	 */
	private int blockInterfaceIndex;
	private int videoEndedCallbackIndex;
	private int videoStartedCallbackIndex;
	
	protected ArrayList<WrapperBase> wrappers;

	abstract protected void init(LuaState L);
	abstract protected void addWrappers();
	
	protected void notifyBlockInterface()
	{
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask()
		{			
			public void executeUsing(CoronaRuntime runtime)
			{
				if(blockInterfaceIndex > 0)
				{
					LuaState L = runtime.getLuaState();

					L.rawGet(LuaState.REGISTRYINDEX, blockInterfaceIndex);
					L.call(0, 0);
				}
			}
		});
	}
	
	protected void notifyVideoEnded()
	{
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask()
		{			
			public void executeUsing(CoronaRuntime runtime)
			{
				if(videoEndedCallbackIndex > 0)
				{
					LuaState L = runtime.getLuaState();

					L.rawGet(LuaState.REGISTRYINDEX, videoEndedCallbackIndex);
					L.call(0, 0);
				}
			}
		});
	}
	
	protected void notifyVideoStarted()
	{
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask()
		{			
			public void executeUsing(CoronaRuntime runtime)
			{
				if(videoStartedCallbackIndex > 0)
				{
					LuaState L = runtime.getLuaState();

					L.rawGet(LuaState.REGISTRYINDEX, videoStartedCallbackIndex);
					L.call(0, 0);
				}
			}
		});
	}
	
	private class initFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "init";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			init(L);
			return 0;
		}
	}	
	
	private class registerBlockInterfaceFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "registerBlockInterface";
		}
	
		@Override
		public int invoke(LuaState L)
		{			
			// setTop(1) drops extra arguments, so the function is the top value that ref pops. For
			// example, a call with (fn, 5) leaves only fn on the stack.
			L.setTop(1);
			L.checkType(1, LuaType.FUNCTION);

			blockInterfaceIndex = L.ref(LuaState.REGISTRYINDEX);
			return 0;
		}
	}
	
	private class registerVideoCallbacksFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "registerVideoCallbacks";
		}
	
		@Override
		public int invoke(LuaState L)
		{			
			// setTop(2) trims the stack to exactly the two expected arguments before checking
			// them.
			L.setTop(2);
			L.checkType(1, LuaType.FUNCTION);//video started
			L.checkType(2, LuaType.FUNCTION);//video ended

			// ref pops the top of the stack, so argument 2 is referenced first
			videoEndedCallbackIndex = L.ref(LuaState.REGISTRYINDEX);
			videoStartedCallbackIndex = L.ref(LuaState.REGISTRYINDEX);
			return 0;
		}
	}

	
	//register functions on lua
	@Override
	public void registerModule(String moduleName, LuaState L)
	{
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]
		{
			new initFunction(), new registerBlockInterfaceFunction(), new registerVideoCallbacksFunction()	
		};

		L.register(moduleName, luaFunctions);
		L.pop(1);
		
		// A fresh list is created on each registration, so calling registerModule again discards
		// the earlier wrappers.
		wrappers = new ArrayList<WrapperBase>();
		
		addWrappers();
		
		for (WrapperBase wrapper: wrappers)
		{
			// Each wrapper receives the same module name, so its functions are registered under
			// the name used for the base functions above.
			wrapper.registerModule(moduleName, L);
		}
	}	
}
