// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): a reward video unit. A load
// answers one ad or no fill (see StandInAds).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMAdRewardVideo {
    private final String unitId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        StandInAds.load(unitId, listener::onRewardVideoAdLoadError,
                () -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(unitId)));
    }
}
