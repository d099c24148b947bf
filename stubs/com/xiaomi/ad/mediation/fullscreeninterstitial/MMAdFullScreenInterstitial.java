// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): an interstitial unit. A load
// answers one ad or no fill (see StandInAds).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMAdFullScreenInterstitial {
    private final String unitId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        StandInAds.load(unitId, listener::onFullScreenInterstitialAdLoadError,
                () -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd()));
    }
}
