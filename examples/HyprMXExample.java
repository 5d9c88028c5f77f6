// The mediation host's part for the HyprMX adapter, run under Robolectric: configure the ids, set a
// listener that prints, init, show a placement, start MediationHMXActivity from the intent and hand
// it the offer's result, as Android would. Run: mvn -q test-compile exec:exec -Dstart.class=HyprMXExample

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.supersonic.adapters.hyprmx.HyprMXAdapter;
import com.supersonic.adapters.hyprmx.HyprMXConfig;
import com.supersonic.adapters.hyprmx.MediationHMXActivity;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HyprMXExample {
	/**
	 * Runs this class's single test through JUnit as a plain program and turns the result into the
	 * exit status, 0 when every test passed and 1 otherwise.
	 */
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(HyprMXExample.class).wasSuccessful() ? 0 : 1);
	}

	/**
	 * Prints every event the adapter reports, so the console output is the example's only result;
	 * an init failure prints through SupersonicError's toString.
	 */
	private static class PrintingListener implements RewardedVideoManagerListener {
		@Override
		public void onRewardedVideoInitSuccess(AbstractAdapter adapter) {
			System.out.println("onRewardedVideoInitSuccess " + adapter.getProviderName());
		}

		@Override
		public void onRewardedVideoInitFail(SupersonicError error, AbstractAdapter adapter) {
			System.out.println("onRewardedVideoInitFail " + error);
		}

		@Override
		public void onVideoAvailabilityChanged(boolean available, AbstractAdapter adapter) {
			System.out.println("onVideoAvailabilityChanged " + available);
		}

		@Override
		public void onRewardedVideoAdOpened(AbstractAdapter adapter) {
			System.out.println("onRewardedVideoAdOpened");
		}

		@Override
		public void onRewardedVideoAdRewarded(Placement placement, AbstractAdapter adapter) {
			System.out.println("onRewardedVideoAdRewarded " + placement);
		}

		@Override
		public void onRewardedVideoAdClosed(AbstractAdapter adapter) {
			System.out.println("onRewardedVideoAdClosed");
		}
	}

	/** Shows the placement and lets the user finish (RESULT_OK) or cancel the offer. */
	private static void show(HyprMXAdapter adapter, Activity host, String placement, int offerResult) {
		System.out.println("-- show " + placement);
		adapter.showRewardedVideo(placement);
		// Robolectric records the intent the adapter started from the host instead of launching
		// it; null means nothing was started, and then no offer screen is simulated.
		Intent started = shadowOf(host).getNextStartedActivity();
		if (started != null) {
			// setup() takes the offer screen through create, start and resume on the recorded
			// intent, as Android would.
			MediationHMXActivity offerScreen = Robolectric.buildActivity(MediationHMXActivity.class, started).setup().get();
			// The intent the offer screen started in turn stands for the offer; it is handed back
			// as both the request and the result data.
			Intent offer = shadowOf(offerScreen).getNextStartedActivity();
			// receiveResult delivers offerResult to the offer screen's onActivityResult, as if the
			// user had finished (RESULT_OK) or backed out (RESULT_CANCELED).
			shadowOf(offerScreen).receiveResult(offer, offerResult, offer);
		}
		// Runs whatever the adapter posted to the main looper, so its listener calls print before
		// the next show begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HyprMXConfig config = HyprMXConfig.getConfigObj();
		// put returns the same JSONObject, so the chained call passes the settings object holding
		// the one key.
		config.setSettings(new JSONObject().put("maxVideosPerSession", 2));
		config.setPropertyId("example-property");
		config.setDistributorId("example-distributor");

		HyprMXAdapter adapter = HyprMXAdapter.getInstance(HyprMXConfig.PROVIDER_NAME, "hyprmx");
		adapter.setRewardedVideoListener(new PrintingListener());
		System.out.println("-- initRewardedVideo");
		adapter.initRewardedVideo(host, "example-app-key", "example-user");
		// Lets init work posted to the main looper finish before age and gender are set and the
		// first placement is shown.
		shadowOf(Looper.getMainLooper()).idle();
		adapter.setAge(30);
		adapter.setGender("female");

		// The same placement is shown twice with opposite results, so the printed events show how
		// a cancelled offer is reported next to a finished one.
		show(adapter, host, "Level_End", Activity.RESULT_OK);
		show(adapter, host, "Main_Menu", Activity.RESULT_CANCELED);
		show(adapter, host, "Main_Menu", Activity.RESULT_OK);

		System.out.println("-- initRewardedVideo with an empty distributor id");
		// config still refers to the object returned by getConfigObj above; the listener's output
		// shows how the second init reports the empty distributor id.
		config.setDistributorId("");
		adapter.initRewardedVideo(host, "example-app-key", "example-user");
	}
}
