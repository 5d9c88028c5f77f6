/*
 * Answers device queries from Lua: user agent, advertising id, Android id, limit-ad-tracking flag,
 * conversion of Corona points to Android points, and whether a package is installed. Each function
 * pushes its results and returns their count. Where a value cannot be got it pushes nil, or an
 * empty string for the user agent. getAdvertisingId returns no value at all when the lookup fails.
 * The two advertising functions share getAdvertisingIdClientInfo, which turns each caught failure
 * into null.
 */
package br.com.draderex.tpnlibrary;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.provider.Settings;

import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.io.IOException;

public class TPNNativeInfo implements TPNLuaModule{

	/**
	 * getAdvertisingIdInfo blocks the calling thread and throws IllegalStateException on the main
	 * thread. That exception and the three others caught below all yield null, which callers treat
	 * as unavailable.
	 */
	private AdvertisingIdClient.Info getAdvertisingIdClientInfo ()
	{
		AdvertisingIdClient.Info info = null;
		
		try {
			info = AdvertisingIdClient.getAdvertisingIdInfo(CoronaEnvironment.getApplicationContext());
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		} catch (GooglePlayServicesRepairableException e) {
		} catch (GooglePlayServicesNotAvailableException e) {
		}
		
		return info;
	}
	
	@Override
	public String getModuleName() {
		return "TPNNativeInfo";
	}

	@Override
	public void registerModule(String libName, LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new getUserAgentFunction(),
			new getAdvertisingIdFunction(),
			new getDeviceIdFunction(),
			new isLimitAdTrackingEnabledFunction(),
			new convertCoronaPointToNativeFunction(),
			new hasAppInstalledFunction()
		};
		
		L.register(libName, luaFunctions);
		L.pop(1);
	}
	
	private class getDeviceIdFunction implements NamedJavaFunction 
	{
		@Override
		public String getName() {
			return "getDeviceId";
		}
		
		@Override
		public int invoke(LuaState luaState) {
			Context context = CoronaEnvironment.getApplicationContext();
			// ANDROID_ID can be null, in which case Lua gets nil rather than a string.
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
			
			if(androidId != null){
				luaState.pushString(androidId);
			}else{
				luaState.pushNil();
			}
			
			return 1;
		}		
	}
	
	private class hasAppInstalledFunction implements NamedJavaFunction 
	{
		@Override
		public String getName() {
			return "hasAppInstalled";
		}
		
		@Override
		public int invoke(LuaState luaState) {
			try {
				String appId = luaState.checkString(1);
				// Only whether the lookup throws matters; the returned package info is discarded.
				// A non-string argument raises a Lua error from checkString, which this catch does
				// not handle.
				CoronaEnvironment.getCoronaActivity().getPackageManager().getPackageInfo(appId, PackageManager.GET_ACTIVITIES);
				luaState.pushBoolean(true);
			} catch (PackageManager.NameNotFoundException e) {
				luaState.pushBoolean(false);
			}
			
			return 1;
		}		
	}
	
	private class convertCoronaPointToNativeFunction implements NamedJavaFunction 
	{
		@Override
		public String getName() {
			return "convertCoronaPointToNative";
		}
		
		@Override
		public int invoke(LuaState L) {
			int coronaX = L.checkInteger(1);
			int coronaY = L.checkInteger(2);
			
			// Delegates to the Corona activity; Lua receives two integers, x then y.
			Point realPoint = CoronaEnvironment.getCoronaActivity().convertCoronaPointToAndroidPoint(coronaX, coronaY);
			
			L.pushInteger(realPoint.x);
			L.pushInteger(realPoint.y);
			
			return 2;
		}		
	}
	
	private class isLimitAdTrackingEnabledFunction implements NamedJavaFunction 
	{
		@Override
		public String getName() {
			return "isLimitAdTrackingEnabled";
		}
		
		@Override
		public int invoke(LuaState L) {
			AdvertisingIdClient.Info advertisingIdClientInfo = getAdvertisingIdClientInfo();
			
			if(advertisingIdClientInfo != null){
				L.pushBoolean(advertisingIdClientInfo.isLimitAdTrackingEnabled());
			}else {
				L.pushNil();
			}
			
			return 1;
		}		
	}
	
	private class getAdvertisingIdFunction implements NamedJavaFunction 
	{
		@Override
		public String getName() {
			return "getAdvertisingId";
		}
		
		@Override
		public int invoke(LuaState L) {
			AdvertisingIdClient.Info advertisingIdClientInfo = getAdvertisingIdClientInfo();
			int returnValuesCount = 0;
			
			if(advertisingIdClientInfo != null){
				// With limit ad tracking on, nil replaces the id. Both branches return one value,
				// while a failed lookup returns none, which Lua also reads as nil.
				if(advertisingIdClientInfo.isLimitAdTrackingEnabled()){
					L.pushNil();
				}else {
					L.pushString(advertisingIdClientInfo.getId());
				}
				
				returnValuesCount = 1;
			}
			
			return returnValuesCount;
		}		
	}
	
	private class getUserAgentFunction implements NamedJavaFunction 
	{
		@Override
		public String getName() {
			return "getUserAgent";
		}
		
		@Override
		public int invoke(LuaState L) {		
			// Reads the http.agent system property; the empty-string fallback means Lua always
			// gets a string.
			String property = System.getProperty("http.agent");
			
			if(property != null){
				L.pushString(property);
			}else {
				L.pushString("");
			}
			
			return 1;
		}		
	}
}
