// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): a feed (native) unit. A load
// answers one ad or no fill (see StandInAds).
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    private final Context context;
    private final String unitId;

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        StandInAds.load(unitId, listener::onFeedAdLoadError,
                () -> listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(context, unitId))));
    }
}
