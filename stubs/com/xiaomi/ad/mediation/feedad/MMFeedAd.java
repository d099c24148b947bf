// Stand-in for the Xiaomi mediation ad SDK (an ad service, not served): a loaded feed ad. Its texts are
// made from its unit id; it has no video, and its image is a plain picture written to the cache
// folder, so no network is needed. registerView makes the click views report clicks.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StandInAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    private final String unitId;
    private final MMAdImage image;
    private final List<View> clickViews = new ArrayList<>();

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    MMFeedAd(Context context, String unitId) {
        this.unitId = unitId;
        File file = new File(context.getCacheDir(), unitId + ".png");
        Bitmap bitmap = Bitmap.createBitmap(96, 54, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 140, 0));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        image = new MMAdImage("file://" + file.getAbsolutePath());
    }

    public String getTitle() {
        return "Title " + unitId;
    }

    public String getDescription() {
        return "Description " + unitId;
    }

    public String getCTAText() {
        return "Open " + unitId;
    }

    public String getVideoUrl() {
        return "";
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(image);
    }

    public MMAdImage getIcon() {
        return image;
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams layoutParams,
                             FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
            this.clickViews.add(view);
        }
        StandInAds.post(() -> listener.onAdShown(this));
    }

    /** Stops the registered views from reporting clicks. */
    public void destroy() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }
}
