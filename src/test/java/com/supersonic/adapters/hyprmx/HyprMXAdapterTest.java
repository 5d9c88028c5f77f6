/*
 * Exercises HyprMXAdapter through the calls a mediation host makes. setUp stores property and
 * distributor ids in HyprMXConfig and installs a listener that appends each callback to calls as a
 * short string. init() and show() then drive the adapter under Robolectric, and each test compares
 * calls() against the expected sequence. Settings must be on the config before init(), because
 * init is where the ids are checked, as the invalid-id test shows.
 */
package com.supersonic.adapters.hyprmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The adapter as the mediation host calls it. */
@RunWith(RobolectricTestRunner.class)
public class HyprMXAdapterTest {
	/**
	 * Callbacks in arrival order; calls() reads the list and empties it.
	 */
	private final ArrayList<String> calls = new ArrayList<>();
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	private final HyprMXAdapter adapter = HyprMXAdapter.getInstance(HyprMXConfig.PROVIDER_NAME, "hyprmx");
	private final HyprMXConfig config = HyprMXConfig.getConfigObj();

	@Before
	public void setUp() throws Exception {
		// Both ids are needed for init to succeed; tests that need other settings replace these
		// before calling init().
		config.setSettings(new JSONObject().put("propertyId", "property").put("distributorId", "distributor"));
		adapter.setRewardedVideoListener(new RewardedVideoManagerListener() {
			@Override
			public void onRewardedVideoInitSuccess(AbstractAdapter source) {
				calls.add("initSuccess");
			}

			@Override
			public void onRewardedVideoInitFail(SupersonicError error, AbstractAdapter source) {
				calls.add("initFail " + error.getErrorMessage());
			}

			@Override
			public void onVideoAvailabilityChanged(boolean available, AbstractAdapter source) {
				calls.add("available " + available);
			}

			@Override
			public void onRewardedVideoAdOpened(AbstractAdapter source) {
				calls.add("opened");
			}

			@Override
			public void onRewardedVideoAdRewarded(Placement placement, AbstractAdapter source) {
				calls.add("rewarded " + placement.getPlacementName());
			}

			@Override
			public void onRewardedVideoAdClosed(AbstractAdapter source) {
				calls.add("closed");
			}
		});
	}

	/**
	 * Returning and clearing together means each assert sees only the callbacks since the previous
	 * read; for example, the second show in the reward test yields just "opened; closed".
	 */
	private String calls() {
		String joined = String.join("; ", calls);
		calls.clear();
		return joined;
	}

	private void init() {
		adapter.initRewardedVideo(host, "appKey", "user");
		// Runs what the adapter posted to the main looper, so the init callbacks are in calls
		// before a test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the placement, runs the offer screen it starts, and hands it the offer's result. */
	private void show(String placement, int offerResult) {
		adapter.showRewardedVideo(placement);
		// Null when the adapter started no screen, as after the session's allowed videos run out;
		// then only the callbacks the adapter made directly are recorded.
		Intent started = shadowOf(host).getNextStartedActivity();
		if (started != null) {
			MediationHMXActivity screen = Robolectric.buildActivity(MediationHMXActivity.class, started).setup().get();
			Intent offer = shadowOf(screen).getNextStartedActivity();
			// The offer intent is reused as the result data; only offerResult, RESULT_OK or
			// RESULT_CANCELED, changes what the listener hears.
			shadowOf(screen).receiveResult(offer, offerResult, offer);
		}
	}

	@Test
	public void initShowAndRewardUnderTheHost() {
		init();
		assertEquals("initSuccess; available true", calls());
		show("Level_End", Activity.RESULT_OK);
		// RESULT_OK rewards with the shown placement's name between opened and closed; the
		// cancelled run below opens and closes without a reward.
		assertEquals("opened; rewarded Level_End; closed", calls());
		show("Level_End", Activity.RESULT_CANCELED);
		assertEquals("opened; closed", calls());
	}

	@Test
	public void availabilityEndsAfterTheAllowedVideos() throws Exception {
		// With maxVideosPerSession 1, the first show reports availability false before opening,
		// and a second show reports it again and starts no screen.
		config.setSettings(new JSONObject().put("propertyId", "property").put("distributorId", "distributor")
				.put("maxVideosPerSession", 1));
		init();
		// Drops the init callbacks so the asserts below start from the first show.
		calls.clear();
		show("Level_End", Activity.RESULT_OK);
		assertEquals("available false; opened; rewarded Level_End; closed", calls());
		show("Level_End", Activity.RESULT_OK);
		assertEquals("available false", calls());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void invalidIdsFailTheInitAndNothingElseRuns() throws Exception {
		// Three bad distributorIds: missing, set empty through setDistributorId, and a number
		// instead of a string. The empty one has its own message, while missing and non-string
		// share one, and no success or availability callback follows any of them.
		config.setSettings(new JSONObject().put("propertyId", "property"));
		init();
		config.setDistributorId("");
		init();
		config.setSettings(new JSONObject().put("propertyId", "property").put("distributorId", 42));
		init();
		assertEquals("initFail HyprMX - invalid value for distributorId; initFail HyprMX - invalid value for distributorId: empty;"
				+ " initFail HyprMX - invalid value for distributorId", calls());
	}

	@Test
	public void ageAndKnownGendersArePassedOn() {
		init();
		// Drops the lines logged during init, so only the setters' lines are compared.
		ShadowLog.clear();
		adapter.setAge(30);
		// A known gender is sent as one letter (female as f), while unknown logs nothing; each
		// line names the user id given to init().
		adapter.setGender("female");
		adapter.setGender("unknown");
		assertEquals("required information for user user: {age=30}\nrequired information for user user: {gender=f}",
				ShadowLog.getLogsForTag("HyprMX").stream().map(l -> l.msg).collect(Collectors.joining("\n")));
	}
}
