/*
 * Hosts the game on Android and carries out the AdsController calls with the Mobile Ads SDK, the
 * consent SDK and the billing helper. onCreate builds the game, starts billing setup and prepares
 * the rewarded video and interstitial objects. The game then calls adsLoad, consent, showVideoAd
 * and the other controller methods, and several of these move their work to the UI thread with
 * runOnUiThread. Results flow back by setting MyMinesweeper fields such as mShowNonPersonalizedAd
 * and askedAboutAd, or by calling its gui, while purchase results go through applyPurchases to the
 * game thread. The AdRequest built in loadInterstitialAd is shared by both ad types, so adsLoad
 * must run before any load uses it.
 */
package teltalin.libgdx.minesweeper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.net.MalformedURLException;
import java.net.URL;

public class AndroidLauncher extends AndroidApplication implements AdsController  {

	/**
	 * Game instance created in onCreate; the SDK callbacks reach into its gui and ad flags.
	 */
	private MyMinesweeper myMinesweeper;

	private RewardedVideoAd mAd;
	/**
	 * Ownership flags set by the inventory query or a finished purchase; applyPurchases forwards
	 * only true values to the game.
	 */
	private boolean mAdsRemoved = false;
	private boolean unlimitedHints = false;
	/**
	 * True while the user waits for a video that was not loaded yet; the loaded and failed
	 * callbacks use it to tell a waited-for load from a background reload, and every finishing
	 * path clears it.
	 */
	private boolean waitLoading = false;
	/**
	 * Records whether billing setup succeeded; read only in the setup callback.
	 */
	private boolean resultisSuccess = false;

	private InterstitialAd interstitialAd;

	private AdRequest request;

	private ConsentInformation consentInformation;
	private ConsentForm form;

	/**
	 * Billing helper; its purchase results come back through onActivityResult and must be handed
	 * to it there.
	 */
	private IabHelper mHelper;

	private final static String APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
	private final static String INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private final static String VIDEO_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Accelerometer and compass are switched off in the libGDX backend configuration.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;

		// The launcher passes itself as the AdsController, so game code calls back into this
		// activity.
		myMinesweeper = new MyMinesweeper(this);
		initialize(myMinesweeper, config);

		// Purchases the user already owns are applied as soon as billing is set up.
		mHelper = new IabHelper(this);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// A failed setup skips the query and leaves both ownership flags false, so ads and
				// hint limits stay in force.
				resultisSuccess = result.isSuccess();
				if (resultisSuccess) processPurchases();
			}
		});

		if(!mAdsRemoved) {

			// Initializes the Mobile Ads SDK with the app id before any ad object is created.
			MobileAds.initialize(this, APP_ID);

			// Single rewarded video instance; its lifecycle is forwarded in onResume, onPause and
			// onDestroy.
			mAd = MobileAds.getRewardedVideoAdInstance(this);
			mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
				@Override
				public void onRewardedVideoAdLoaded() {
					// Only a load the user is waiting for is shown at once; a reload after a close
					// stays cached until showVideoAd.
					if(waitLoading) {
						mAd.show();
						waitLoading = false;
						// Undoes the waiting state that showVideoAd set through waitForVideo.
						myMinesweeper.gui.buttonsInitialState();
					}
				}

				@Override
				public void onRewardedVideoAdOpened() {

				}

				@Override
				public void onRewardedVideoStarted() {

				}

				@Override
				public void onRewardedVideoAdClosed() {
					// Every closed video starts a fresh load with the shared request, so the next
					// showVideoAd can usually play at once.
					waitLoading = false;
					loadRewardedVideoAd();
				}

				@Override
				public void onRewarded(RewardItem reward) {
					waitLoading = false;
					// The reward is handed to the GUI; the reload happens separately when the
					// video is closed.
					myMinesweeper.gui.getReward();
				}

				@Override
				public void onRewardedVideoAdLeftApplication() {

				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int i) {
					// A video that was waited for and cannot come gives the hint menu back.
					if(waitLoading) {
						waitLoading = false;
						myMinesweeper.gui.buttonsInitialState();
					}
				}

				@Override
				public void onRewardedVideoCompleted() {

				}
			});

			// The interstitial is created here but first loaded by adsLoad, which builds the
			// shared request.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// After each closed interstitial the remove-ads menu is shown and the next one
					// is loaded with the same request.
					myMinesweeper.gui.removeAdsMenu();
					interstitialAd.loadAd(request);
				}
			});
		}
	}


	public void adsLoad() {
		// The game calls this from its own thread, so the ad load is moved to the UI thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadInterstitialAd();
			}
		});
	}


	private void loadInterstitialAd() {
		Bundle extras = new Bundle();
		// The npa extra set to 1 asks for non-personalized ads and 0 for personalized ones; the
		// game flag comes from preferences or from the consent form.
		if (myMinesweeper.mShowNonPersonalizedAd) {
			extras.putString("npa", "1");
		} else {
			extras.putString("npa", "0");
		}
		// This request is kept and reused for interstitial reloads and rewarded video loads, so
		// their npa flag is whatever it was when this method last ran; a consent choice runs it
		// again.
		request = new AdRequest.Builder()
// добавляем в запрос рекламы  в качестве дополнительного условия экстра объект который определяет тип рекламы к показу
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();
		interstitialAd.loadAd(request);
	}

	@Override
	public void consent() {
		// Only a status that is still unknown, for a request from or possibly from the EEA, leads
		// to the form.
		consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
				if (consentStatus == ConsentStatus.UNKNOWN && consentInformation.isRequestLocationInEeaOrUnknown()) {
					// Reached for an UNKNOWN status with a location in or possibly in the EEA;
					// every other status takes the else branch, which just records the user as
					// asked.
					URL privacyUrl = null;
					// A malformed URL is only printed, which leaves privacyUrl null for the form
					// builder.
					try {
						privacyUrl = new URL("https://policy.example/privacy");
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					ConsentFormListener listener = new ConsentFormListener() {
						@Override
						public void onConsentFormLoaded() {
							// The form shows as soon as loading finishes; form.load below starts
							// that.
							form.show();
						}

						@Override
						public void onConsentFormOpened() {

						}

						@Override
						public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
							// Only the two ad choices change the stored status and the game's npa
							// flag, which takes effect by rebuilding the shared request and
							// reloading the interstitial.
							if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
								consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
								myMinesweeper.mShowNonPersonalizedAd = true;
								loadInterstitialAd();
							} else if (consentStatus == ConsentStatus.PERSONALIZED) {
								consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
								myMinesweeper.mShowNonPersonalizedAd = false;
								loadInterstitialAd();
							}
							// Choosing the ad-free option starts the remove-ads purchase flow
							// straight away.
							if (userPrefersAdFree) {
								removeAds();
							} else {
							}
							// Set only in the game object; it reaches preferences the next time
							// savePrefs runs.
							myMinesweeper.askedAboutAd = true;
						}

						@Override
						public void onConsentFormError(String errorDescription) {

						}
					};
					// The builder gets the activity context and offers both ad choices plus the
					// ad-free option.
					form = new ConsentForm.Builder(getContext(), privacyUrl)
							.withListener(listener)
							.withNonPersonalizedAdsOption()
							.withPersonalizedAdsOption()
							.withAdFreeOption()
							.build();
					form.load();
				}else{
					myMinesweeper.askedAboutAd = true;
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {

			}
		});
	}

	@Override
	public void repeatConsent(){
		// Same flow as consent, but the form shows whenever the location is in or possibly in the
		// EEA, whatever the stored status, so an earlier choice can be changed; askedAboutAd is
		// left as it is.
		consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
				if (consentInformation.isRequestLocationInEeaOrUnknown()) {
					URL privacyUrl = null;
					try {
						privacyUrl = new URL("https://policy.example/privacy");
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					ConsentFormListener listener = new ConsentFormListener() {
						@Override
						public void onConsentFormLoaded() {
							form.show();
						}

						@Override
						public void onConsentFormOpened() {

						}

						@Override
						public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
							// The result is handled the same way as in consent.
							if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
								consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
								myMinesweeper.mShowNonPersonalizedAd = true;
								loadInterstitialAd();
							} else if (consentStatus == ConsentStatus.PERSONALIZED) {
								consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
								myMinesweeper.mShowNonPersonalizedAd = false;
								loadInterstitialAd();
							}
							if (userPrefersAdFree) {
								removeAds();
							} else {
							}

						}

						@Override
						public void onConsentFormError(String errorDescription) {

						}
					};
					form = new ConsentForm.Builder(getContext(), privacyUrl)
							.withListener(listener)
							.withNonPersonalizedAdsOption()
							.withPersonalizedAdsOption()
							.withAdFreeOption()
							.build();
					form.load();
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {

			}
		});
	}

	/**
	 * Reached from showVideoAd and from the close callback, both on the UI thread.
	 */
	private void loadRewardedVideoAd() {
		mAd.loadAd(VIDEO_UNIT_ID, request);
	}

	@Override
	public void showVideoAd() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A cached video plays at once; otherwise a load starts, the GUI enters its
				// waiting state and waitLoading makes the loaded callback show the video.
				if (mAd.isLoaded()) {
					mAd.show();
				} else {
					loadRewardedVideoAd();
					myMinesweeper.gui.waitForVideo();
					waitLoading = true;
				}
			}
		});
	}

	@Override
	public void showInterstitialAd() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Without a ready interstitial the remove-ads menu is shown instead, the same
				// screen as after a closed ad, and a new load starts.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					myMinesweeper.gui.removeAdsMenu();
					interstitialAd.loadAd(request);
				}
			}
		});
	}

	@Override
	public boolean isNetConnected(){
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives false; otherwise its connected state is returned.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public void processPurchases() {
		// Asynchronous; onCreate calls this only after billing setup succeeded.
		mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				// A failed query changes nothing, so earlier flags stay as they were.
				if (result.isFailure()) return;
				// Both flags are set from the owned purchases, so a query can clear them here, but
				// applyPurchases passes on only true values.
				mAdsRemoved = inventory.hasPurchase(SKU_REMOVE_ADS);
				unlimitedHints = inventory.hasPurchase(SKU_UNLIMITED_HINTS);
				applyPurchases();
			}
		});
	}

	/**
	 * Receives each purchase flow result; a failure is ignored, a success sets the flag matching
	 * its SKU and forwards it.
	 */
	private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) return;
			if (purchase.getSku().equals(SKU_REMOVE_ADS)) mAdsRemoved = true;
			if (purchase.getSku().equals(SKU_UNLIMITED_HINTS)) unlimitedHints = true;
			applyPurchases();
		}
	};

	/**
	 * The game applies the purchases on its own thread, after create has built the GUI.
	 */
	private void applyPurchases() {
		// postRunnable runs the block on the libGDX thread; both game methods save and update the
		// GUI only once gui exists.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				if (mAdsRemoved) myMinesweeper.onQueryInventoryTrue();
				if (unlimitedHints) myMinesweeper.onQueryUHints();
			}
		});
	}

	@Override
	public void getUnlimitedHints() {
		launchPurchaseFlow(SKU_UNLIMITED_HINTS);
	}

	@Override
	public void removeAds() {
		launchPurchaseFlow(SKU_REMOVE_ADS);
	}

	private void launchPurchaseFlow(final String sku) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The flow starts an activity, so it runs on the UI thread; its result returns
				// through onActivityResult with RC_REQUEST, and the empty string is the developer
				// payload.
				mHelper.launchPurchaseFlow(AndroidLauncher.this, sku, RC_REQUEST, mPurchaseFinishedListener, "");
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Rewarded video ads need the activity lifecycle forwarded to them.
		mAd.resume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAd.pause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper takes the results of its own purchase flow; anything else goes to the
		// base class.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the rewarded video instance after the libGDX application has shut down.
		mAd.destroy(this);
	}
}
