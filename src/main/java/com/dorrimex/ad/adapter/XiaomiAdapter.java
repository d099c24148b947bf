/*
 * Connects the app's AdManager to the Xiaomi MiMo mediation SDK and serves banner, full-screen
 * interstitial, rewarded video and two feed-based card layouts: a centred native card and a bottom
 * "float" card. Each format runs the same cycle. A show call stores the caller's callback, and if
 * no ad object is held it starts a load whose success handler calls show again, so a single show
 * request ends in display. Loading flags inherited from AdBaseAdapter gate requests, and no load
 * starts until isInit is set by loadAllAds, which initAd calls. Interstitial, native and float
 * keys may hold two ids separated by "|", tried in turn, and a second interstitial failure falls
 * back to the native card. Banners reload on a Timer after a dismissal or failed load, held back
 * for 30 s after the user closes one.
 */
package com.dorrimex.ad.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorrimex.MOMUtil;
import com.dorrimex.ad.AdManager;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class XiaomiAdapter extends AdBaseAdapter {

    /**
     * Also the value returned by adName and the bracketed prefix on every debug log line, so log
     * output and the adapter name match.
     */
    private final static String TAG = "Xiaomi";

    /**
     * Delay before the first reload tick scheduled by tryRefreshBanner. At 15 s it falls inside
     * the 30 s close window, so after a user dismissal that first tick is always skipped.
     */
    private final static int BANNER_REFRESH_GAP = 15 * 1000;
    /**
     * Period between later reload ticks. The Timer keeps firing at this rate until
     * stopRefreshBanner cancels it.
     */
    private final static int BANNER_REFRESH_RETRY_GAP = 5 * 1000;

    /**
     * The banner container is created hidden on the first banner load and then reused. It is
     * detached and re-added to the activity content on each show. The native and float containers
     * follow the same pattern.
     */
    private ViewGroup mBannerView;
    private ViewGroup mNativeView;
    private ViewGroup mFloatView;
    /**
     * The ad object currently held for each format. Null means nothing is loaded, which makes the
     * matching show method start a load instead of displaying.
     */
    private MMBannerAd mBannerAd;
    private MMFullScreenInterstitialAd mInterstitialAd;
    private MMRewardVideoAd mRewardVideoAd;
    private MMFeedAd mNativeAd;
    private MMFeedAd mFloatAd;
    private Timer mBannerTimer;
    /**
     * Wall-clock milliseconds of the last user dismissal of a banner. The initial 0 means none,
     * which puts any current time far outside the 30 s window.
     */
    private long mBannerCloseTime = 0;
    /**
     * Recomputed from mBannerCloseTime at every check rather than cleared, so it only reflects the
     * latest test in showBanner or the reload timer.
     */
    private boolean isBannerClosing = false;
    /**
     * Which of two "|"-separated interstitial ids to request next. It is 0 for the first and 1
     * after a failure, and goes back to 0 on success or on a second failure. In this class these
     * index fields only ever hold 0 or 1.
     */
    private int mInterLoadIndex = 0;
    private int mNativeLoadIndex = 0;
    private int mFloatLoadIndex = 0;

    static {
        // Runs once when the class is loaded and registers a single instance. AdManager then
        // drives it through initAd and the load, show and hide methods.
        AdManager.ins().addAdapter(new XiaomiAdapter());
    }

    @Override
    public void initAd(Activity activity) {
        // Must come first, because mActivity and mConfigValue are read right below and are never
        // assigned anywhere in this class.
        super.initAd(activity);

        // The app name is passed to the SDK as the channel. If either the app id or the channel is
        // empty, init ends here before loadAllAds, so isInit is not set by this class and every
        // load method keeps returning early.
        String channel = MOMUtil.getAppName(mActivity);
        if (isDebug)
            Log.i("AdManager", "[Xiaomi] Init Ad - " + mConfigValue.toString() + " AppName:" + channel);
        if (TextUtils.isEmpty(mConfigValue.appId) || TextUtils.isEmpty(channel)) return;

        // SDK debug output follows the adapter's isDebug flag, and staging mode is turned off.
        MIMOAdSdkConfig mimoAdSdkConfig = new MIMOAdSdkConfig.Builder().setDebug(isDebug).setStaging(false).build();
        // Init completes asynchronously. The listener only logs on success, and on failure hands
        // over to tryInitAd.
        MiMoNewSdk.init(mActivity, mConfigValue.appId, channel, mimoAdSdkConfig, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - Init] onSuccess");
            }

            @Override
            public void onFailed(int code) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - Init] onFailed : " + code);

                tryInitAd();
            }
        });
        // Runs right after the init request without waiting for onSuccess, so loads may be
        // requested before the SDK reports readiness. The isInit test keeps a repeated initAd from
        // resetting the flags again.
        if (!isInit)
            loadAllAds();
    }

    @Override
    public void loadAllAds() {
        // Each load method treats a set loading flag as "busy", so every flag starts cleared and
        // the first show of each format after init starts its request.
        isInit = true;
        isBannerReady = true;
        isBannerLoading = false;
        // Within this class isVideoReady is only ever assigned here, to true, so isVideoReady()
        // reports true from now on whether or not a reward ad is actually held.
        isVideoReady = true;
        isVideoLoading = false;
        isInterReady = true;
        isInterLoading = false;
        isNativeReady = true;
        isNativeLoading = false;
        isFloatReady = true;
        isFloatLoading = false;
        isBoxReady = true;
        isBoxLoading = false;
    }

    @Override
    public void loadBannerAds() {
        // Returns when not initialised, when a request is in flight, or when no banner key is set.
        // Every one of these early returns also clears isBannerLoading.
        if (!isInit || isBannerLoading || TextUtils.isEmpty(mConfigValue.bannerKey)) {
            isBannerLoading = false;
            return;
        }
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] loadBannerAds");

        if (mBannerView == null) {
            mBannerView = new FrameLayout(mActivity);
            mBannerView.setVisibility(View.GONE);
        }
        // The previous banner is destroyed before a new request, so at most one SDK banner object
        // is held.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }

        // Set before load, so a call arriving before the SDK answers hits the guard above.
        isBannerLoading = true;
        // The banner is rendered into mBannerView inside this activity. Fixed request sizes are
        // passed: a 640x320 image and a 600x90 view.
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.imageWidth = 640;
        mmAdConfig.imageHeight = 320;
        mmAdConfig.viewWidth = 600;
        mmAdConfig.viewHeight = 90;
        mmAdConfig.setBannerContainer(mBannerView);
        mmAdConfig.setBannerActivity(mActivity);
        MMAdBanner bannerAd = new MMAdBanner(mActivity.getApplicationContext(), mConfigValue.bannerKey);
        // onCreate is called on each loader before load, the same order used for every format in
        // this class.
        bannerAd.onCreate();
        bannerAd.load(mmAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - BannerAd] onBannerAdLoaded");

                // Only the first ad of the list is kept. With a null or empty list nothing is
                // stored.
                if (list != null && list.size() > 0) {
                    mBannerAd = list.get(0);
                    isBannerLoading = false;
                    // Displays only if a show request is still pending. hideBanner clears
                    // isTryShowBanner, so a banner that arrives after hiding is held for the next
                    // showBanner instead of appearing.
                    if (isTryShowBanner)
                        showBanner(adBannerCallBack);
                }
                // Any reload timer is cancelled once the SDK answers with a loaded callback, even
                // if the list held no ad.
                stopRefreshBanner();
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - BannerAd] onBannerAdLoadError : " + mmAdError.errorCode + " " + mmAdError.errorMessage);

                isBannerLoading = false;
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
                // Timed retries are scheduled only while a show request is pending. Otherwise the
                // next showBanner starts the next load itself.
                if (isTryShowBanner)
                    tryRefreshBanner();
            }
        });
    }

    @Override
    public void showBanner(AdManager.AdCallBack callBack) {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] showBanner");

        // A dismissal at time T blocks showing until T+30 s. A call at T+20 s gives 20000 <=
        // 30000, so it returns before recording the callback. A call at T+31 s proceeds. The bound
        // is inclusive.
        isBannerClosing = System.currentTimeMillis() - mBannerCloseTime <= 30 * 1000;
        if (isBannerClosing) {
            return;
        }
        // 记录
        isTryShowBanner = true;
        adBannerCallBack = callBack;
        // With an ad held, the banner is attached and shown now. Otherwise loadBannerAds is
        // called, and its success handler calls back into showBanner.
        if (mBannerAd != null) {
            // Full width, its own height, pinned to the bottom centre of the activity content.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            // Detaching first is required because adding a view that still has a parent from an
            // earlier show throws.
            MOMUtil.removeSelfFromParent(mBannerView);
            mActivity.addContentView(mBannerView, lp);
            mBannerView.setVisibility(View.VISIBLE);
            // A fresh listener is installed on each show. Its handlers read adBannerCallBack when
            // they fire, so events reach the most recent caller.
            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdShow() {
                    if (isDebug)
                        Log.i("AdManager", "[" + TAG + " - BannerAd] onAdShow");
                    if (adBannerCallBack != null) {
                        adBannerCallBack.onStart(new JSONObject());
                    }
                }

                @Override
                public void onAdClicked() {
                    if (isDebug)
                        Log.i("AdManager", "[" + TAG + " - BannerAd] onAdClicked");
                    if (adBannerCallBack != null) {
                        adBannerCallBack.onClick(new JSONObject());
                    }
                }

                @Override
                public void onAdDismissed() {
                    if (isDebug)
                        Log.i("AdManager", "[" + TAG + " - BannerAd] onAdDismissed");
                    // Stamps the close time that showBanner and the timer compare against, then
                    // starts timed reloads. This handler does not change mBannerView. Example:
                    // after a dismissal at T, ticks near T+15, +20, +25 and +30 s are skipped (30
                    // s still counts as closing), and the tick near T+35 s calls loadBannerAds.
                    mBannerCloseTime = System.currentTimeMillis();
                    tryRefreshBanner();
                }

                @Override
                public void onAdRenderFail(int code, String message) {
                    if (isDebug)
                        Log.i("AdManager", "[" + TAG + " - BannerAd] onAdRenderFail : " + code + " " + message);
                }
            });
        } else
            loadBannerAds();
    }

    @Override
    public void hideBanner() {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] hideBanner");

        // Cleared even when nothing is visible, so a banner that finishes loading later is held
        // rather than shown.
        isTryShowBanner = false;

        // The rest runs only while the container is on screen. The callback gets onFinish once and
        // is dropped, the view is emptied, detached and hidden, reloads stop, and the ad is
        // destroyed so the next showBanner loads a new one.
        if (mBannerView != null && mBannerView.getVisibility() == View.VISIBLE) {
            if (adBannerCallBack != null) {
                adBannerCallBack.onFinish(new JSONObject());
                adBannerCallBack = null;
            }
            mBannerView.removeAllViews();
            MOMUtil.removeSelfFromParent(mBannerView);
            mBannerView.setVisibility(View.GONE);
            stopRefreshBanner();

            if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
            }
        }
    }

    /**
     * Starts repeating reload attempts: the first after BANNER_REFRESH_GAP, then every
     * BANNER_REFRESH_RETRY_GAP. They continue until a load answers, the banner is hidden, the
     * adapter is destroyed, or this method is called again.
     */
    private void tryRefreshBanner() {
        // Cancelling any existing timer first keeps at most one reload timer alive.
        stopRefreshBanner();
        mBannerTimer = new Timer();
        mBannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own background thread. loadBannerAds creates
                // views and calls the SDK, so the work is posted to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-evaluated at every tick, so ticks inside the 30 s window after a
                        // dismissal do nothing and later ticks load.
                        isBannerClosing = System.currentTimeMillis() - mBannerCloseTime <= 30 * 1000;
                        if (isBannerClosing)
                            return;
                        loadBannerAds();
                    }
                });
            }
        }, BANNER_REFRESH_GAP, BANNER_REFRESH_RETRY_GAP);
    }

    /**
     * Does nothing when no timer is set. cancel stops all future ticks, and clearing the field
     * lets tryRefreshBanner start a new timer.
     */
    private void stopRefreshBanner() {
        if (mBannerTimer != null) {
            mBannerTimer.cancel();
            mBannerTimer = null;
        }
    }

    @Override
    public void loadInterAds() {
        // Unlike the banner and native guards, this early return leaves isInterLoading unchanged.
        if (!isInit || isInterLoading || TextUtils.isEmpty(mConfigValue.interKey)) {
            return;
        }
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] loadInterAds");

        // Any previously held interstitial is released before requesting another.
        if (mInterstitialAd != null) {
            mInterstitialAd.onDestroy();
            mInterstitialAd = null;
        }
        // With interKey "A|B", the first request uses A and, after a failure, B. With a plain "A"
        // the split has one element, so A is used for both attempts. Ids after the second are
        // never chosen.
        String adId = mConfigValue.interKey;
        String[] ids = mConfigValue.interKey.split("\\|");
        if (ids.length > 1)
            adId = ids[mInterLoadIndex];

        // Set before load, so a repeated show while waiting returns at the guard.
        isInterLoading = true;
        MMAdFullScreenInterstitial fullScreenInterstitial = new MMAdFullScreenInterstitial(mActivity, adId);
        fullScreenInterstitial.onCreate();
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        // Image and view sizes are both set to the full screen size reported by MOMUtil.
        mmAdConfig.imageHeight = MOMUtil.getScreenHeight(mActivity);
        mmAdConfig.imageWidth = MOMUtil.getScreenWidth(mActivity);
        mmAdConfig.viewHeight = MOMUtil.getScreenHeight(mActivity);
        mmAdConfig.viewWidth = MOMUtil.getScreenWidth(mActivity);
        mmAdConfig.setInsertActivity(mActivity);
        fullScreenInterstitial.load(mmAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - InterAd] onFullScreenInterstitialAdLoaded");

                // Success resets the id index, clears the loading flag and shows at once with the
                // stored callback, so a completed load always ends in display.
                mInterLoadIndex = 0;
                isInterLoading = false;
                mInterstitialAd = ad;
                finishTryLoadInterAds();
                showInter(adInterCallBack);
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - InterAd] onFullScreenInterstitialAdLoadError : " + mmAdError.errorCode + " " + mmAdError.errorMessage);

                isInterLoading = false;
                if (mInterstitialAd != null) {
                    mInterstitialAd.onDestroy();
                    mInterstitialAd = null;
                }

                // The first failure switches to index 1 and goes through showInter, which finds no
                // ad and loads again. The second failure resets to 0 and hands the same callback
                // to the native card, without calling onFinish here.
                if (mInterLoadIndex == 0) {
                    mInterLoadIndex = 1;
                    showInter(adInterCallBack);
                } else {
                    mInterLoadIndex = 0;
                    showNative(null, adInterCallBack);
                }
            }
        });
    }

    @Override
    public void showInter(AdManager.AdCallBack callBack) {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] showInter");

        // Stored before the null check, so a load started here can finish the show through its
        // success handler.
        adInterCallBack = callBack;
        if (mInterstitialAd == null) {
            loadInterAds();
            return;
        }

        // The listener is attached before showAd, so shown, click and close events reach the
        // stored callback.
        mInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - InterAd] onAdShow");

                if (adInterCallBack != null) {
                    adInterCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - InterAd] onAdClick");

                if (adInterCallBack != null) {
                    adInterCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - InterAd] onAdVideoComplete");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - InterAd] onAdClosed");

                // Finishing once and nulling the callback stops a later close or render failure
                // from reporting again. Destroying the ad makes the next showInter load a fresh
                // one.
                if (adInterCallBack != null) {
                    adInterCallBack.onFinish(new JSONObject());
                    adInterCallBack = null;
                }

                if (mInterstitialAd != null) {
                    mInterstitialAd.onDestroy();
                    mInterstitialAd = null;
                }
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - InterAd] onAdVideoSkipped");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - InterAd] onAdRenderFail : " + code + " " + message);

                // A render failure finishes the callback once and releases the ad, as a close does.
                onAdClosed(ad);
            }
        });
        mInterstitialAd.showAd(mActivity);
    }

    @Override
    public void loadRewardAds() {
        // Early returns leave isVideoLoading unchanged. The reward key is used as a single id,
        // without the "|" split applied to the other keys.
        if (!isInit || isVideoLoading || TextUtils.isEmpty(mConfigValue.videoKey)) {
            return;
        }
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] loadRewardAds");

        // Any previously held reward ad is released before requesting another.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }

        isVideoLoading = true;
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(mActivity, mConfigValue.videoKey);
        rewardVideoAd.onCreate();
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = MOMUtil.getScreenWidth(mActivity);
        mmAdConfig.imageHeight = MOMUtil.getScreenHeight(mActivity);
        mmAdConfig.viewHeight = MOMUtil.getScreenHeight(mActivity);
        mmAdConfig.viewWidth = MOMUtil.getScreenWidth(mActivity);
        mmAdConfig.setRewardVideoActivity(mActivity);
        rewardVideoAd.load(mmAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onAdLoadSuccess");
                // Success stores the ad and shows it at once with the stored callback.
                mRewardVideoAd = ad;
                isVideoLoading = false;
                showVideo(adVideoCallBack);
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onAdLoadFailed : " + mmAdError.errorCode + " " + mmAdError.errorMessage);
                isVideoLoading = false;
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.destroy();
                    mRewardVideoAd = null;
                }
                // The stored callback finishes unwatched, so the caller stops waiting.
                if (adVideoCallBack != null) {
                    // put declares a checked JSONException, hence the try around a plain boolean
                    // value.
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("Status", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adVideoCallBack.onFinish(extra);
                }
            }
        });
    }

    @Override
    public boolean isVideoReady() {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] isVideoReady:" + isVideoReady);

        // Returns the flag set by loadAllAds. Nothing in this class clears it, so it does not
        // track whether mRewardVideoAd is loaded.
        return isVideoReady;
    }

    @Override
    public void showVideo(AdManager.AdCallBack callBack) {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] showVideo");

        // Stored before the null check, so the load started below can complete this show from its
        // success handler.
        adVideoCallBack = callBack;
        if (mRewardVideoAd == null) {
            loadRewardAds();
            return;
        }

        mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onAdShown");
                // Reset on each show, so a previous video's reward never carries over into this
                // video's Status.
                isVideoPlayFinish = false;
                if (adVideoCallBack != null) {
                    adVideoCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onAdClicked");
                if (adVideoCallBack != null) {
                    adVideoCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onAdError : " + mmAdError.errorCode + " " + mmAdError.errorMessage);
                // A video that fails to play finishes unwatched and is released, as a close does.
                isVideoPlayFinish = false;
                onAdClosed(ad);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onVideoComplete");
                // Completion and the reward event both mark the video as earned. Either one alone
                // is enough for Status true at close.
                isVideoPlayFinish = true;
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onAdClosed");
                if (adVideoCallBack != null) {
                    JSONObject extra = new JSONObject();
                    try {
                        // Status tells whether the video was watched to its reward.
                        extra.put("Status", isVideoPlayFinish);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adVideoCallBack.onFinish(extra);
                }
                // Releasing the ad here makes the next showVideo request a new one.
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.destroy();
                    mRewardVideoAd = null;
                }
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onAdReward");
                isVideoPlayFinish = true;
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onAdVideoSkipped");
            }
        });
        mRewardVideoAd.showAd(mActivity);
    }

    @Override
    public void loadNativeAds() {
        // Same gate as the banner. Every early return also clears isNativeLoading.
        if (!isInit || isNativeLoading || TextUtils.isEmpty(mConfigValue.nativeKey)) {
            isNativeLoading = false;
            return;
        }
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] loadNativeAds");

        // Created hidden on first use and reused for every native show.
        if (mNativeView == null) {
            mNativeView = new FrameLayout(mActivity);
            mNativeView.setVisibility(View.GONE);
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }

        // Same two-id rule as the interstitial key. For example, "A|B" tries A first, then B after
        // one failure.
        String adId = mConfigValue.nativeKey;
        String[] ids = mConfigValue.nativeKey.split("\\|");
        if (ids.length > 1)
            adId = ids[mNativeLoadIndex];

        isNativeLoading = true;
        MMAdFeed feed = new MMAdFeed(mActivity, adId);
        feed.onCreate();
        MMAdConfig mmAdConfig = new MMAdConfig();
        // One feed ad is requested with a 240x240 image size. The image actually shown is resized
        // by Picasso to 960x540.
        mmAdConfig.imageWidth = 240;
        mmAdConfig.imageHeight = 240;
        mmAdConfig.adCount = 1;
        mmAdConfig.setFeedActivity(mActivity);
        feed.load(mmAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - NativeAd] onFeedAdLoaded");

                // The index resets on every successful callback, and only the first ad in the list
                // is kept.
                mNativeLoadIndex = 0;
                if (list != null && list.size() > 0) {
                    mNativeAd = list.get(0);
                    isNativeLoading = false;
                    showNative(null, adNativeCallBack);
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - NativeAd] onFeedAdLoadError code: " + mmAdError.errorCode + " msg:" + mmAdError.errorMessage);

                isNativeLoading = false;
                // The first failure drops any held ad, moves to the second id and retries through
                // showNative. The second failure resets the index and asks AdManager to hide the
                // native slot, which ends the attempt.
                if (mNativeLoadIndex == 0) {
                    if (mNativeAd != null) {
                        mNativeAd.destroy();
                        mNativeAd = null;
                    }
                    mNativeLoadIndex = 1;
                    showNative(null, adNativeCallBack);
                } else {
                    mNativeLoadIndex = 0;
                    AdManager.ins().hideNative();
                }
            }
        });
    }

    @Override
    public void showNative(ViewGroup parent, AdManager.AdCallBack callBack) {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] showNative");

        adNativeCallBack = callBack;
        // With no ad held, a load is started. Its success handler calls showNative again with the
        // stored callback.
        if (mNativeAd == null) {
            loadNativeAds();
            return;
        }

        //注册点击事件
        List<View> clickViews = new ArrayList<>();
        // Both lists hold only the full-screen container, so the SDK treats the whole overlay as
        // both the clickable and the creative area.
        clickViews.add(mNativeView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mNativeView);

        //添加广告view
        mNativeView.removeAllViews();
        // Emptying and detaching the reused container lets the card be rebuilt on every show, and
        // avoids the parent conflict in addContentView.
        MOMUtil.removeSelfFromParent(mNativeView);

        // The card is a FrameLayout. Children added without layout params fill it, so the text
        // views below are placed by padding alone. All distances are in MOMUtil.adjustPx units
        // against the 960x840 card.
        FrameLayout frameLayout = new FrameLayout(mActivity);
        // A non-empty video URL selects a muted, looping VideoView. Otherwise a still image is
        // shown.
        if (!mNativeAd.getVideoUrl().isEmpty()) {
            VideoView videoView = new VideoView(mActivity);
            videoView.setVideoURI(Uri.parse(mNativeAd.getVideoUrl()));
            // Padding of 150 top and bottom leaves bands for the title above and the text row
            // below.
            videoView.setPadding(0, MOMUtil.adjustPx(mActivity, 150), 0, MOMUtil.adjustPx(mActivity, 150));
            FrameLayout.LayoutParams lp_video = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp_video.gravity = Gravity.CENTER_VERTICAL;
            frameLayout.addView(videoView, lp_video);
            // Playback is requested before the listeners are set. onPrepared mutes, starts and
            // enables looping once the media is ready.
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0, 0);
                    mp.start();
                    mp.setLooping(true);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error handled, so VideoView neither shows its own
                    // error dialog nor calls a completion listener. Playback stops and the rest of
                    // the card stays up.
                    videoView.stopPlayback();
                    return true;
                }
            });
        } else {
            ImageView imageView = new ImageView(mActivity);
            // The first listed image is preferred, falling back to the icon when the list is null
            // or empty.
            if (mNativeAd.getImageList() != null && !mNativeAd.getImageList().isEmpty()) {
                Picasso.with(mActivity)
                        .load(mNativeAd.getImageList().get(0).mImageUrl)
                        .noFade()
                        .resize(960, 540)
                        .into(imageView);
            } else {
                Picasso.with(mActivity)
                        .load(mNativeAd.getIcon().mImageUrl)
                        .noFade()
                        .resize(960, 540)
                        .into(imageView);
            }
            // FIT_CENTER keeps the image's aspect ratio inside the padded area.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(0, MOMUtil.adjustPx(mActivity, 150), 0, MOMUtil.adjustPx(mActivity, 150));
            frameLayout.addView(imageView);
        }

        String title = mNativeAd.getTitle();
        TextView txt_title = new TextView(mActivity);
        txt_title.setText(title);
        txt_title.setTextSize(16);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        txt_title.setGravity(Gravity.CENTER);
        // The title fills the card, but its bottom padding of 690 leaves only the top 150 of the
        // 840 height, where the text is centred between side paddings of 90.
        txt_title.setPadding(MOMUtil.adjustPx(mActivity, 90), 0, MOMUtil.adjustPx(mActivity, 90), MOMUtil.adjustPx(mActivity, 690));
        frameLayout.addView(txt_title);

        String description = mNativeAd.getDescription();
        TextView des_title = new TextView(mActivity);
        des_title.setText(description);
        des_title.setTextSize(16);
        des_title.setTypeface(Typeface.DEFAULT_BOLD);
        des_title.setGravity(Gravity.CENTER_VERTICAL);
        // The description sits in the bottom band from 690 to 840. It starts 30 from the left and
        // ends at 960-200 = 760, which is where the call-to-action begins.
        des_title.setPadding(MOMUtil.adjustPx(mActivity, 30), MOMUtil.adjustPx(mActivity, 690), MOMUtil.adjustPx(mActivity, 200), 0);
        frameLayout.addView(des_title);

        ImageView imageClose = new ImageView(mActivity);
        // The close control has its own click listener and hides the card through AdManager, the
        // same path the ad click and error handlers use.
        imageClose.setClickable(true);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - NativeAd] onAdClose");
                AdManager.ins().hideNative();
            }
        });
        imageClose.setImageBitmap(MOMUtil.getImageFromAssets(mActivity, "mimo_close.png"));
        imageClose.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // closeSize sizes both the 50x50 close button at the top end and the 100x50 ad logo at the
        // top start.
        int closeSize = MOMUtil.adjustPx(mActivity, 50);
        FrameLayout.LayoutParams lp_close = new FrameLayout.LayoutParams(closeSize, closeSize);
        lp_close.gravity = Gravity.END | Gravity.TOP;
        frameLayout.addView(imageClose, lp_close);


        TextView cta_title = new TextView(mActivity);
        cta_title.setText(mNativeAd.getCTAText());
        cta_title.setTextSize(15);
        cta_title.setTextColor(Color.parseColor("#0B84FF"));
        cta_title.setGravity(Gravity.CENTER);
        // The call-to-action fills the bottom-right region from 760 across and 690 down, and is
        // centred there.
        cta_title.setPadding(MOMUtil.adjustPx(mActivity, 760), MOMUtil.adjustPx(mActivity, 690), 0, 0);
        frameLayout.addView(cta_title);

        ImageView logoView = new ImageView(mActivity);
        logoView.setImageBitmap(MOMUtil.getImageFromAssets(mActivity, "mimo_adlogo.png"));
        logoView.setScaleType(ImageView.ScaleType.FIT_END);
        FrameLayout.LayoutParams layoutParams_logo = new FrameLayout.LayoutParams(closeSize * 2, closeSize);
        layoutParams_logo.gravity = Gravity.START | Gravity.TOP;
        frameLayout.addView(logoView, layoutParams_logo);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(MOMUtil.adjustPx(mActivity, 20));
        // The card gets a white background with rounded corners of radius 20.
        frameLayout.setBackground(gradientDrawable);

        // The 960x840 card is centred inside a container that fills the content view, so the
        // overlay covers the whole screen.
        FrameLayout.LayoutParams lp_in = new FrameLayout.LayoutParams(MOMUtil.adjustPx(mActivity, 960), MOMUtil.adjustPx(mActivity, 840));
        lp_in.gravity = Gravity.CENTER;
        mNativeView.addView(frameLayout, lp_in);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The container is attached and made visible before registerView hands it to the SDK.
        mActivity.addContentView(mNativeView, lp);

        mNativeView.setVisibility(View.VISIBLE);

        //注册视图
        mNativeAd.registerView(mActivity, mNativeView, mNativeView, clickViews, creativeViews, lp, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - NativeAd] onAdShown");
                if (adNativeCallBack != null) {
                    adNativeCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onAdClicked(MMFeedAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - NativeAd] onAdClicked");
                if (adNativeCallBack != null) {
                    adNativeCallBack.onClick(new JSONObject());
                }
                // A click reports to the caller and then closes the card.
                AdManager.ins().hideNative();
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError mmAdError) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - NativeAd] onAdError");
                // Errors only close the card. No onStart or onClick is sent.
                AdManager.ins().hideNative();
            }
        }, null);
    }

    @Override
    public void hideNative() {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] hideNative");

        // Runs whenever the container exists, visible or not. The callback gets onFinish once and
        // is dropped, the view is hidden, emptied and detached, and the ad is destroyed so the
        // next showNative loads a fresh one.
        if (mNativeView != null) {
            if (adNativeCallBack != null) {
                adNativeCallBack.onFinish(new JSONObject());
                adNativeCallBack = null;
            }
            mNativeView.setVisibility(View.GONE);
            mNativeView.removeAllViews();
            MOMUtil.removeSelfFromParent(mNativeView);

            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
        }
    }

    @Override
    public void loadFloatAds() {
        // Same gate as the native card. Every early return also clears isFloatLoading.
        if (!isInit || isFloatLoading || TextUtils.isEmpty(mConfigValue.floatKey)) {
            isFloatLoading = false;
            return;
        }
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] loadFloatAds");

        if (mFloatView == null) {
            mFloatView = new FrameLayout(mActivity);
            mFloatView.setVisibility(View.GONE);
        }
        if (mFloatAd != null) {
            mFloatAd.destroy();
            mFloatAd = null;
        }

        // Same two-id rule as the interstitial and native keys, applied to floatKey.
        String adId = mConfigValue.floatKey;
        String[] ids = mConfigValue.floatKey.split("\\|");
        if (ids.length > 1)
            adId = ids[mFloatLoadIndex];

        isFloatLoading = true;
        MMAdFeed feed = new MMAdFeed(mActivity, adId);
        feed.onCreate();
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 240;
        mmAdConfig.imageHeight = 240;
        mmAdConfig.adCount = 1;
        mmAdConfig.setFeedActivity(mActivity);
        feed.load(mmAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - FloatAd] onFeedAdLoaded");

                // The index resets on every successful callback, and only the first ad in the list
                // is kept and shown at once.
                mFloatLoadIndex = 0;
                if (list != null && list.size() > 0) {
                    mFloatAd = list.get(0);
                    isFloatLoading = false;
                    showFloat(null, adFloatCallBack);
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - FloatAd] onFeedAdLoadError code: " + mmAdError.errorCode + " msg:" + mmAdError.errorMessage);

                isFloatLoading = false;
                // As on the native path, the second failure returns the index to 0.
                if (mFloatLoadIndex == 0) {
                    // The first failure moves to the second id, drops any held ad and retries
                    // through showFloat, which finds no ad and loads again.
                    mFloatLoadIndex = 1;
                    if (mFloatAd != null) {
                        mFloatAd.destroy();
                        mFloatAd = null;
                    }
                    showFloat(null, adFloatCallBack);
                } else {
                    mFloatLoadIndex = 0;
                    AdManager.ins().hideFloat();
                }
            }
        });
    }

    @Override
    public void showFloat(ViewGroup parent, AdManager.AdCallBack callBack) {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] showFloat");

        adFloatCallBack = callBack;
        // With no ad held, a load is started. Its success handler calls showFloat again with the
        // stored callback.
        if (mFloatAd == null) {
            loadFloatAds();
            return;
        }

        //注册点击事件
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mFloatView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mFloatView);

        //添加广告view
        mFloatView.removeAllViews();
        MOMUtil.removeSelfFromParent(mFloatView);

        // Same layout scheme as the native card, scaled to an 800x680 card. Media has padding of
        // 120, the title uses the top 120, and the text row runs from 560 to 680.
        FrameLayout frameLayout = new FrameLayout(mActivity);
        if (!mFloatAd.getVideoUrl().isEmpty()) {
            VideoView videoView = new VideoView(mActivity);
            videoView.setVideoURI(Uri.parse(mFloatAd.getVideoUrl()));
            videoView.setPadding(0, MOMUtil.adjustPx(mActivity, 120), 0, MOMUtil.adjustPx(mActivity, 120));
            FrameLayout.LayoutParams lp_video = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp_video.gravity = Gravity.CENTER_VERTICAL;
            frameLayout.addView(videoView, lp_video);
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0, 0);
                    mp.start();
                    mp.setLooping(true);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoView.stopPlayback();
                    return true;
                }
            });
        } else {
            ImageView imageView = new ImageView(mActivity);
            if (mFloatAd.getImageList() != null && !mFloatAd.getImageList().isEmpty()) {
                Picasso.with(mActivity)
                        .load(mFloatAd.getImageList().get(0).mImageUrl)
                        .noFade()
                        .resize(960, 540)
                        .into(imageView);
            } else {
                Picasso.with(mActivity)
                        .load(mFloatAd.getIcon().mImageUrl)
                        .noFade()
                        .resize(960, 540)
                        .into(imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(0, MOMUtil.adjustPx(mActivity, 120), 0, MOMUtil.adjustPx(mActivity, 120));
            frameLayout.addView(imageView);
        }

        String title = mFloatAd.getTitle();
        TextView txt_title = new TextView(mActivity);
        txt_title.setText(title);
        txt_title.setTextSize(14);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        txt_title.setGravity(Gravity.CENTER);
        // A bottom padding of 560 leaves the top 120 of the 680 card height for the centred title.
        txt_title.setPadding(MOMUtil.adjustPx(mActivity, 100), 0, MOMUtil.adjustPx(mActivity, 100), MOMUtil.adjustPx(mActivity, 560));
        frameLayout.addView(txt_title);

        String description = mFloatAd.getDescription();
        TextView des_title = new TextView(mActivity);
        des_title.setText(description);
        des_title.setTextSize(14);
        des_title.setTypeface(Typeface.DEFAULT_BOLD);
        des_title.setGravity(Gravity.CENTER_VERTICAL);
        // The description runs from 30 to 800-250 = 550 across, which is exactly where the
        // call-to-action text starts.
        des_title.setPadding(MOMUtil.adjustPx(mActivity, 30), MOMUtil.adjustPx(mActivity, 560), MOMUtil.adjustPx(mActivity, 250), 0);
        frameLayout.addView(des_title);

        ImageView imageClose = new ImageView(mActivity);
        imageClose.setClickable(true);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - FloatAd] onAdClose");
                AdManager.ins().hideFloat();
            }
        });
        imageClose.setImageBitmap(MOMUtil.getImageFromAssets(mActivity, "mimo_close.png"));
        imageClose.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int closeSize = MOMUtil.adjustPx(mActivity, 50);
        FrameLayout.LayoutParams lp_close = new FrameLayout.LayoutParams(closeSize, closeSize);
        lp_close.gravity = Gravity.END | Gravity.TOP;
        frameLayout.addView(imageClose, lp_close);

        TextView cta_title = new TextView(mActivity);
        cta_title.setText(mFloatAd.getCTAText());
        cta_title.setTextSize(14);
        cta_title.setTextColor(Color.parseColor("#0B84FF"));
        cta_title.setGravity(Gravity.CENTER);
        cta_title.setPadding(MOMUtil.adjustPx(mActivity, 550), MOMUtil.adjustPx(mActivity, 560), 0, 0);
        frameLayout.addView(cta_title);

        ImageView logoView = new ImageView(mActivity);
        logoView.setImageBitmap(MOMUtil.getImageFromAssets(mActivity, "mimo_adlogo.png"));
        logoView.setScaleType(ImageView.ScaleType.FIT_END);
        FrameLayout.LayoutParams layoutParams_logo = new FrameLayout.LayoutParams(closeSize * 2, closeSize);
        layoutParams_logo.gravity = Gravity.START | Gravity.TOP;
        frameLayout.addView(logoView, layoutParams_logo);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(MOMUtil.adjustPx(mActivity, 20));
        // The second setColor replaces the white, so the rounded card is filled with #FDD100.
        gradientDrawable.setColor(Color.parseColor("#FDD100"));
        frameLayout.setBackground(gradientDrawable);

        // The 800x680 card sits at the bottom centre of a full-width container 730 tall, leaving a
        // 50 gap above the card inside it.
        FrameLayout.LayoutParams lp_in = new FrameLayout.LayoutParams(MOMUtil.adjustPx(mActivity, 800), MOMUtil.adjustPx(mActivity, 680));
        lp_in.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mFloatView.addView(frameLayout, lp_in);

        // Unlike the native overlay, this container covers only a 730-high band at the bottom of
        // the content, leaving the rest of the screen uncovered.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MOMUtil.adjustPx(mActivity, 730));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mActivity.addContentView(mFloatView, lp);

        mFloatView.setVisibility(View.VISIBLE);

        //注册视图
        mFloatAd.registerView(mActivity, mFloatView, mFloatView, clickViews, creativeViews, lp, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - FloatAd] onAdShown");
                if (adFloatCallBack != null) {
                    adFloatCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onAdClicked(MMFeedAd ad) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - FloatAd] onAdClicked");
                if (adFloatCallBack != null) {
                    adFloatCallBack.onClick(new JSONObject());
                }
                // A click reports to the caller and then closes the float card.
                AdManager.ins().hideFloat();
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError mmAdError) {
                if (isDebug)
                    Log.i("AdManager", "[" + TAG + " - FloatAd] onAdError");
                // Errors only close the card. No onStart or onClick is sent.
                AdManager.ins().hideFloat();
            }
        }, null);
    }

    @Override
    public void hideFloat() {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] hideFloat");

        // Runs whenever the container exists. onFinish is sent once, the view is hidden, emptied
        // and detached, and the ad is destroyed so the next showFloat loads a fresh one.
        if (mFloatView != null) {
            if (adFloatCallBack != null) {
                adFloatCallBack.onFinish(new JSONObject());
                adFloatCallBack = null;
            }
            mFloatView.setVisibility(View.GONE);
            mFloatView.removeAllViews();
            MOMUtil.removeSelfFromParent(mFloatView);

            if (mFloatAd != null) {
                mFloatAd.destroy();
                mFloatAd = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (isDebug)
            Log.i("AdManager", "[" + TAG + "] onDestroy");

        // Releases SDK ads and stops the banner timer. Views are left as they are.
        stopRefreshBanner();
        if (mBannerAd != null)
            mBannerAd.destroy();
        if (mInterstitialAd != null)
            mInterstitialAd.onDestroy();
        if (mRewardVideoAd != null)
            mRewardVideoAd.destroy();
        if (mNativeAd != null)
            mNativeAd.destroy();
        if (mFloatAd != null)
            mFloatAd.destroy();
    }

    @Override
    public String adName() {
        // The same "Xiaomi" tag that prefixes this adapter's log lines.
        return TAG;
    }

    @Override
    public boolean isOut() {
        return false;
    }
}
