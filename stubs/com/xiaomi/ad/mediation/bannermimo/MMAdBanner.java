// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): a banner unit. A load answers one
// banner that draws into the container of the load's config, or no fill (see StandInAds).
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String unitId;

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        StandInAds.load(unitId, listener::onBannerAdLoadError,
                () -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(unitId, config.getBannerContainer()))));
    }
}
