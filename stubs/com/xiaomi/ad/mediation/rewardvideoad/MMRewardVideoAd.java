// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): a loaded reward video. Shown, it
// is watched to the end and rewarded, then closed; the player skips it instead when its unit id is
// listed in the comma-separated system property mimo.skip.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMRewardVideoAd {
    private final String unitId;
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    MMRewardVideoAd(String unitId) {
        this.unitId = unitId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        StandInAds.post(() -> listener.onAdShown(this));
        if (StandInAds.listed("mimo.skip", unitId)) {
            StandInAds.post(() -> listener.onAdVideoSkipped(this));
        } else {
            StandInAds.post(() -> listener.onAdVideoComplete(this));
            StandInAds.post(() -> listener.onAdReward(this, new MMAdReward()));
        }
        StandInAds.post(() -> listener.onAdClosed(this));
    }

    public void destroy() {
    }
}
