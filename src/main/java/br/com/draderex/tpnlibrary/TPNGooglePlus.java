/*
 * Places a Google +1 button over the Corona view from Lua and keeps it current.
 * createPlusOneButton stores the activity and posts a CreateButtonPoster to the UI thread; the
 * poster removes any existing button, builds a new one in a fresh RelativeLayout and initializes
 * it with the store URL for appBundle. removePlusOneButton posts removeButton to the UI thread.
 * init stores the bundle id and registers a runtime listener, which reinitializes the button on
 * resume. init should run first, since otherwise appBundle is null and concatenation puts the text
 * null into the URL.
 */
package br.com.draderex.tpnlibrary;

import android.widget.RelativeLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.google.android.gms.plus.PlusOneButton;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class TPNGooglePlus implements TPNLuaModule {
	/**
	 * Request code passed to initialize, under which the activity result of the +1 flow is
	 * identified.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private static final String MARKET_PREFIX = "https://play.google.com/store/apps/details?id=";

	private RelativeLayout buttonLayout;

	private CoronaActivity coronaActivity;
	private PlusOneButton oneButton;
	private CoronaRuntimeEventHandler coronaRuntimeEventHandler;

	private String appBundle;

	@Override
	public String getModuleName() {
		return "TPNGooglePlus";
	}

	@Override
	public void registerModule(String name, LuaState luaState) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new createPlusOneButtonFunction(),
			new removePlusOneButtonFunction(),
			new initFunction()
		};

		luaState.register(name, luaFunctions);
		luaState.pop(1);
	}

	/**
	 * Acts only when both button and layout exist, then clears both so onResumed and later calls
	 * see no button. coronaActivity is set here because a button only exists after
	 * createPlusOneButton stored it.
	 */
	public void removeButton() {
		if(oneButton != null && buttonLayout != null){
			buttonLayout.removeView(oneButton);
			coronaActivity.getOverlayView().removeView(buttonLayout);
			oneButton = null;
			buttonLayout = null;
		}
	}

	private class removePlusOneButtonFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "removePlusOneButton";
		}

		@Override
		public int invoke(LuaState luaState) {
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					removeButton();
				}
			});
			return 0;
		}
	}

	private class CreateButtonPoster implements Runnable {
		private int x, y, size, annotationLocation;

		public CreateButtonPoster(int x, int y, int size, int annotationLocation) {
			this.x = x;
			this.y = y;
			this.size = size;
			this.annotationLocation = annotationLocation;
		}

		@Override
		public void run() {
			// Removing first keeps at most one button on screen, so a repeated create replaces the
			// old button.
			removeButton();
			
			oneButton = new PlusOneButton(coronaActivity);
			oneButton.setSize(this.size);
			oneButton.setAnnotation(this.annotationLocation);

			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// x and y are used as left and top margins in Android pixels exactly as given; no
			// conversion from Corona coordinates happens here.
			p.leftMargin = x;
			p.topMargin = y;

			buttonLayout = new RelativeLayout(coronaActivity);
			buttonLayout.addView(oneButton, p);

			coronaActivity.getOverlayView().addView(buttonLayout);
   
    			// Runs after the button is attached to the overlay; the URL is the store prefix
    			// followed by appBundle.
    			oneButton.initialize(MARKET_PREFIX + appBundle, PLUS_ONE_REQUEST_CODE);
		}
	}


	private class createPlusOneButtonFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "createPlusOneButton";
		}

		@Override
		public int invoke(LuaState luaState) {
			int x = luaState.checkInteger(1);
			int y = luaState.checkInteger(2);
		
			int size = luaState.checkInteger(3);
			int annotationLocation = luaState.checkInteger(4);
		
			// Stored for the poster, removeButton and the resume listener, which all use this
			// field rather than fetching the activity again.
			coronaActivity = CoronaEnvironment.getCoronaActivity();

			coronaActivity.runOnUiThread(new CreateButtonPoster(x, y, size, annotationLocation));
			return 0;
		}

	}

	private class initFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState luaState) {
			if(luaState.isString(1)){
				appBundle = luaState.checkString(1);
			}

			// The null check registers at most one listener however often init is called;
			// onExiting clears the field so a later init can register again.
			if (coronaRuntimeEventHandler == null) {
				coronaRuntimeEventHandler = new CoronaRuntimeEventHandler();
				CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler);
			}

			return 0;
		}

	}

	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {

		@Override
		public void onLoaded(CoronaRuntime runtime) {
			// This corona runtime listener event will be called when the runtime is first loaded.
		}

		@Override
		public void onStarted(CoronaRuntime runtime) {
		}

		@Override
		public void onSuspended(CoronaRuntime runtime) {
		}

		@Override
		public void onResumed(CoronaRuntime runtime) {
			// Re-initialize the button so it reflects the current +1 state. The button is checked
			// again on the UI thread, since a removal queued there before may have cleared it.
			if (oneButton != null) {
				coronaActivity.runOnUiThread(new Runnable() {
					public void run() {
						if (oneButton != null)
                				oneButton.initialize(MARKET_PREFIX + appBundle, PLUS_ONE_REQUEST_CODE);
					}
				});
			}
		}

		@Override
		public void onExiting(CoronaRuntime runtime) {
			CoronaEnvironment.removeRuntimeListener(this);
			coronaRuntimeEventHandler = null;
		}

	}
}
