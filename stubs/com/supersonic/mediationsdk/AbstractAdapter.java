// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;
import com.supersonic.mediationsdk.model.PlacementHolder;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;

public abstract class AbstractAdapter {
	/** How long an adapter may take to load before it counts as having no video. */
	public static final long LOAD_TIMEOUT_MILLIS = 60000;

	private final String providerName;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable timeout;
	protected PlacementHolder mPlacementHolder = new PlacementHolder();

	/** The provider's url is not used here. */
	public AbstractAdapter(String providerName, String providerUrl) {
		this.providerName = providerName;
	}

	public String getProviderName() {
		return providerName;
	}

	public abstract int getMaxVideosPerIteration();

	public abstract String getCoreSDKVersion();

	public abstract String getVersion();

	public abstract void setAge(int age);

	public abstract void setGender(String gender);

	public abstract void onPause(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void release(Activity activity);

	/** Runs the config's validation; an invalid config is reported to the listener as an init failure. */
	protected ConfigValidationResult validateConfigBeforeInitAndCallInitFailForInvalid(AbstractAdapterConfig config,
			RewardedVideoManagerListener listener) {
		ConfigValidationResult cvr = config.isConfigValid();
		if (!cvr.isValid()) {
			log(SupersonicLogger.SupersonicTag.ADAPTER_API, providerName + ": " + cvr.getSupersonicError(), 3);
			if (listener != null) {
				listener.onRewardedVideoInitFail(cvr.getSupersonicError(), this);
			}
		}
		return cvr;
	}

	/** After LOAD_TIMEOUT_MILLIS without cancelTimer, the listener hears that no video is available. */
	protected void startTimer(final RewardedVideoManagerListener listener) {
		cancelTimer();
		timeout = () -> {
			if (listener != null) {
				listener.onVideoAvailabilityChanged(false, this);
			}
		};
		handler.postDelayed(timeout, LOAD_TIMEOUT_MILLIS);
	}

	protected void cancelTimer() {
		if (timeout != null) {
			handler.removeCallbacks(timeout);
			timeout = null;
		}
	}

	protected void log(SupersonicLogger.SupersonicTag tag, String message, int level) {
		SupersonicLoggerManager.getLogger().log(tag, message, level);
	}
}
