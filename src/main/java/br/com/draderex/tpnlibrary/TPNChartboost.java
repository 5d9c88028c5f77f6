package br.com.draderex.tpnlibrary;

import android.app.Activity;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;

/**
 * Classe para integrar o Charboost no Corona
 *
 */
public class TPNChartboost extends TPNAdNetwork implements
		TPNIncentivizedInterstitialNetwork, TPNInterstitialNetwork, TPNMoreGamesNetwork {

	/** Intersticial Wrapper */
	private InterstitialWrapper interstitialWrapper;

	/** Intersticial Incentivizado Wrapper */
	private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;

	/** Mais jogos */
	private MoreGamesWrapper moreGamesWrapper;

	/** Init do chartboost */
	private boolean inited = false;

	/** Listener dos eventos do runtime do Corona */
	private CoronaRuntimeEventHandler coronaRuntimeEventHandler;

	/** Recompensa? */
	private boolean giveReward = false;

	/** Notificar o fim do video? */
	private boolean shouldNotifyVideoEnded = false;

	/**
	 * shouldNotifyVideoEnded pairs each willDisplayVideo with exactly one video-ended notice, sent
	 * when that ad is dismissed.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		@Override
		public void didCacheInterstitial(final String location) {
			interstitialWrapper.notifyInterstitialLoaded(true, location);
		}

		@Override
		public void didCacheMoreApps(final String location) {
			// Nothing
		}

		@Override
		public void didCacheRewardedVideo(final String location) {
			incentivizedInterstitialWrapper.notifyLoaded(true);
		}

		@Override
		public void didCompleteRewardedVideo(final String location, int reward) {
			giveReward = true;
		}

		@Override
		public void didDismissInterstitial(final String location) {
			interstitialWrapper.notifyInterstitialClosed();

			// The video-ended notice is sent only if a video started during this ad. The flag is
			// then cleared for the next one.
			if (shouldNotifyVideoEnded)
				notifyVideoEnded();

			shouldNotifyVideoEnded = false;
		}

		@Override
		public void didDismissMoreApps(final String location) {
			moreGamesWrapper.notifyMoreGamesClosed();
		}

		@Override
		public void didDismissRewardedVideo(final String location) {
			// Reports true only if didCompleteRewardedVideo fired since the last dismiss.
			incentivizedInterstitialWrapper.notifyClosed(giveReward);

			// Cleared so the next rewarded video starts with no reward.
			giveReward = false;

			if (shouldNotifyVideoEnded)
				notifyVideoEnded();

			shouldNotifyVideoEnded = false;
		}


		@Override
		public void didDisplayInterstitial(final String location) {
			// Nothing
		}

		@Override
		public void didDisplayMoreApps(final String location) {
			// Nothing
		}

		@Override
		public void didFailToLoadInterstitial(final String location, final CBError.CBImpressionError error) {
			interstitialWrapper.notifyInterstitialLoaded(false);
		}

		@Override
		public void didFailToLoadMoreApps(final String location, final CBError.CBImpressionError error) {
			moreGamesWrapper.notifyMoreGamesFailed();
		}

		@Override
		public void didFailToLoadRewardedVideo(final String location, final CBError.CBImpressionError error) {
			incentivizedInterstitialWrapper.notifyLoaded(false);
		}


		@Override
		public void didFailToRecordClick(final String uri, final CBError.CBClickError error) {
			// Nothing
		}

		@Override
		public boolean shouldDisplayInterstitial(final String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(final String location) {
			return true;
		}

		@Override
		public boolean shouldRequestInterstitial(final String location) {
			return true;
		}

		@Override
		public boolean shouldRequestMoreApps(final String location) {
			return true;
		}

		@Override
		public void willDisplayVideo(final String location) {
			notifyVideoStarted();

			shouldNotifyVideoEnded = true;
		}
	};

	/**
	 * Holds work requested before init. init's UI-thread runnable drains it once, holding the lock
	 * that runAfterInit takes, so no request is added while the queue is drained or cleared.
	 */
	private ArrayList<Runnable> queuedRunnables = new ArrayList<Runnable>();

	/**
	 * Roda um runnable agora, caso o init já tenha sido feito, ou o enfileira
	 * para depois do init
	 */
	private synchronized void runAfterInit(final Runnable runnable) {
		// After init, work is posted to the UI thread, where the Chartboost calls in this class
		// are made.
		if (inited) {
			TPNTaskDispatcher.runOnUiThread(runnable);
		} else {
			queuedRunnables.add(runnable);
		}
	}

	@Override
	protected void addWrappers() {
		wrappers.add(moreGamesWrapper = new MoreGamesWrapper(this));
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
		wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
	}

	@Override
	public void cacheIncentivizedInterstitial(final LuaState L) {
		runAfterInit(new Runnable() {

			@Override
			public void run() {
				// This location name must match the one used by hasRewardedVideo and
				// showRewardedVideo.
				Chartboost.cacheRewardedVideo("RewardedVideo");
			}
		});
	}

	@Override
	public void cacheInterstitial(final LuaState L) {
		// The argument is read now because the runnable may run later, when the Lua stack no
		// longer holds it.
		final String screen = L.checkString(1);

		runAfterInit(new Runnable() {

			@Override
			public void run() {
				Chartboost.cacheInterstitial(screen);
			}
		});
	}

	@Override
	public void enableMoreGamesCache(final LuaState L) {
		// Like the other cache calls, this one is held back until init.
		runAfterInit(new Runnable() {

			@Override
			public void run() {
				Chartboost.cacheMoreApps("MoreApps");				
			}
		});
	}

	@Override
	public String getModuleName() {
		return "TPNChartboost";
	}

	@Override
	public boolean hasIncentivizedInterstitialReady(final LuaState L) {
		// Returns false before init, so no query reaches Chartboost before startWithAppId.
		return inited && Chartboost.hasRewardedVideo("RewardedVideo");
	}

	@Override
	public boolean hasInterstitialReady(final LuaState L) {
		final String screen = L.checkString(1);

		// Returns false before init, as hasIncentivizedInterstitialReady does.
		return inited && Chartboost.hasInterstitial(screen);
	}

	@Override
	protected void init(final LuaState L) {
		final String appId = L.checkString(1);
		final String appSig = L.checkString(2);

		// Registra o listener dos eventos do runtime
		if (coronaRuntimeEventHandler == null) {
			// Registered only once, even if init is called again. onExiting clears it.
			CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler = new CoronaRuntimeEventHandler());
		}

		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Activity ac = CoronaEnvironment.getCoronaActivity();

				// The delegate is set right after start, before the lifecycle calls and any queued
				// cache requests, so their callbacks reach the wrappers.
				Chartboost.startWithAppId(ac, appId, appSig);
				Chartboost.setDelegate(delegate);
				Chartboost.onCreate(ac);
				Chartboost.onStart(ac);
				
				/**
				 * Mostra um load view chartboost antes de mostrar a publicidade
				 * do More Games
				 */
				Chartboost.setShouldDisplayLoadingViewForMoreApps(true);

				Chartboost.setShouldPauseClickForConfirmation(false);
				
				Chartboost.setShouldHideSystemUI(false);

				synchronized (TPNChartboost.this) {
					// Set before draining so any runAfterInit call made from here on posts directly.
					inited = true;

					// Queued work runs directly, since this runnable is already on the UI thread.
					for (Runnable r: queuedRunnables) {
						r.run();
					}

					queuedRunnables.clear();
				}
			}
		});
	}

	@Override
	public void registerModule(final String libName, final LuaState lua) {
		// The base module's functions are registered first. A second register on the same name
		// adds backKeyPressed to that table, and the pop removes the table left on the stack.
		super.registerModule(libName, lua);

		final NamedJavaFunction[] luaFunctions = {
				new BackKeyPressedFunction(),
		};
		lua.register(libName, luaFunctions);
		lua.pop(1);
	}

	@Override
	public void showIncentivizedInterstitial(final LuaState L) {
		Chartboost.showRewardedVideo("RewardedVideo");
	}

	@Override
	public void showInterstitial(final LuaState L) {
		final String screen = L.checkString(1);

		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With nothing cached, a close event is still sent so the Lua side gets an answer.
				if (Chartboost.hasInterstitial(screen)) {
					Chartboost.showInterstitial(screen);
				} else {
					// Mensagem para o corona
					interstitialWrapper.notifyInterstitialClosed();
				}
			}
		});

	}

	@Override
	public void showMoreGames(final LuaState L) {
		// Ok post no UI thread
		TPNTaskDispatcher.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Chartboost.showMoreApps("MoreApps");				
			}
		});
	}

	/**
	 * Função que deve ser chamada no evento de tecla pressionada para Android.
	 *
	 */
	private class BackKeyPressedFunction implements NamedJavaFunction {
		/**
		 * Returns the name of the function
		 */
		@Override
		public String getName() {
			return "backKeyPressed";
		}

		/**
		 * Notifica o chartboost do botão voltar
		 */
		@Override
		public int invoke(final LuaState lua) {
			// Lua calls this from its back-key handler. The result of onBackPressed is not pushed.
			Chartboost.onBackPressed();
			return 0;
		}
	}

	/**
	 * Eventos de ciclo de vida do app para o Chartboost
	 */
	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {

		@Override
		public void onExiting(final CoronaRuntime runtime) {
			final Activity corona = CoronaEnvironment.getCoronaActivity();

			// Stop comes before destroy. The listener is removed and the field cleared so a later
			// init registers a fresh one.
			Chartboost.onStop(corona);
			Chartboost.onDestroy(corona);
			CoronaEnvironment.removeRuntimeListener(this);
			coronaRuntimeEventHandler = null;
		}

		@Override
		public void onLoaded(final CoronaRuntime runtime) {
			// Sem ser usado pelo Chartboost
		}

		@Override
		public void onResumed(final CoronaRuntime runtime) {
			// onResume is forwarded on the UI thread.
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Chartboost.onResume(CoronaEnvironment.getCoronaActivity());
				}
			});
		}

		@Override
		public void onStarted(final CoronaRuntime runtime) {
			// Sem ser usado pelo Chartboost
		}

		@Override
		public void onSuspended(final CoronaRuntime runtime) {
			// Sem ser usado pelo Chartboost
		}
	}
}
