// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): a loaded banner. Shown, it draws
// a plain view into its container (a click on it is an ad click) with a small "Close" view that
// dismisses it.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.StandInAds;

public class MMBannerAd {
    private final String unitId;
    private final ViewGroup container;
    private LinearLayout bannerView;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    MMBannerAd(String unitId, ViewGroup container) {
        this.unitId = unitId;
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        destroy();
        bannerView = new LinearLayout(container.getContext());
        bannerView.setBackgroundColor(Color.DKGRAY);
        TextView ad = new TextView(container.getContext());
        ad.setText("Ad " + unitId);
        ad.setTextColor(Color.WHITE);
        ad.setOnClickListener(v -> listener.onAdClicked());
        bannerView.addView(ad, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(container.getContext());
        close.setText("Close");
        close.setTextColor(Color.YELLOW);
        close.setOnClickListener(v -> {
            destroy();
            listener.onAdDismissed();
        });
        bannerView.addView(close);
        container.addView(bannerView);
        StandInAds.post(listener::onAdShow);
    }

    /** Takes the drawn banner out of its container. */
    public void destroy() {
        if (bannerView != null) {
            container.removeView(bannerView);
            bannerView = null;
        }
    }
}
