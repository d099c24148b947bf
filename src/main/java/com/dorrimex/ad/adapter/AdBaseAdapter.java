package com.dorrimex.ad.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.dorrimex.ad.AdManager;
import com.dorrimex.ad.config.AdConfigValue;

/**
 * One ad SDK. AdConfig fills mConfigValue before initAd runs.
 */
public abstract class AdBaseAdapter {
    /**
     * Delay before a failed SDK init is tried again, in milliseconds.
     */
    private static final int INIT_RETRY_DELAY = 5 * 1000;

    public AdConfigValue mConfigValue = new AdConfigValue();
    protected Activity mActivity;
    protected boolean isDebug = false;
    protected boolean isInit = false;

    protected boolean isBannerReady = false;
    protected boolean isBannerLoading = false;
    protected boolean isVideoReady = false;
    protected boolean isVideoLoading = false;
    protected boolean isInterReady = false;
    protected boolean isInterLoading = false;
    protected boolean isNativeReady = false;
    protected boolean isNativeLoading = false;
    protected boolean isFloatReady = false;
    protected boolean isFloatLoading = false;
    protected boolean isBoxReady = false;
    protected boolean isBoxLoading = false;
    /**
     * A banner is wanted: set by showBanner, cleared by hideBanner.
     */
    protected boolean isTryShowBanner = false;
    /**
     * The last reward video was watched to its reward.
     */
    protected boolean isVideoPlayFinish = false;

    protected AdManager.AdCallBack adBannerCallBack;
    protected AdManager.AdCallBack adInterCallBack;
    protected AdManager.AdCallBack adVideoCallBack;
    protected AdManager.AdCallBack adNativeCallBack;
    protected AdManager.AdCallBack adFloatCallBack;

    public abstract String adName();

    /**
     * An adapter that is out shows no ads.
     */
    public abstract boolean isOut();

    public void initAd(Activity activity) {
        mActivity = activity;
        isDebug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Runs initAd again a few seconds later on the UI thread.
     */
    protected void tryInitAd() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initAd(mActivity);
            }
        }, INIT_RETRY_DELAY);
    }

    /**
     * The interstitial load attempt is over.
     */
    protected void finishTryLoadInterAds() {
        isInterLoading = false;
    }

    public abstract void loadAllAds();

    public abstract void loadBannerAds();

    public abstract void showBanner(AdManager.AdCallBack callBack);

    public abstract void hideBanner();

    public abstract void loadInterAds();

    public abstract void showInter(AdManager.AdCallBack callBack);

    public abstract void loadRewardAds();

    public abstract boolean isVideoReady();

    public abstract void showVideo(AdManager.AdCallBack callBack);

    public abstract void loadNativeAds();

    public abstract void showNative(ViewGroup parent, AdManager.AdCallBack callBack);

    public abstract void hideNative();

    public abstract void loadFloatAds();

    public abstract void showFloat(ViewGroup parent, AdManager.AdCallBack callBack);

    public abstract void hideFloat();

    public abstract void onDestroy();
}
