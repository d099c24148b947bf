/*
 * Keeps the ad adapters in registration order and routes Unity's ad requests to them. init loads
 * the adapter class so that it registers itself through addAdapter, has AdConfig fill each
 * adapter's keys, and then starts each SDK. Show requests and isVideoReady go only to the first
 * adapter that is not out, so list order is priority. Hide and destroy go to every adapter, so
 * nothing stays on screen from an adapter that went out.
 */
package com.dorrimex.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorrimex.ad.adapter.AdBaseAdapter;
import com.dorrimex.ad.config.AdConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows ads through the first adapter that is not out; hides and releases them on every adapter.
 * An adapter registers itself when its class is loaded; init loads it by name.
 */
public class AdManager {
    private static AdManager ins;

    public static AdManager ins() {
        if (null == ins) {
            // Created on first use and kept for the process, so registered adapters outlive any
            // one MOM.
            ins = new AdManager();
        }
        return ins;
    }

    public interface AdCallBack {
        void onStart(JSONObject data);

        void onClick(JSONObject data);

        void onFinish(JSONObject data);
    }

    private final List<AdBaseAdapter> mAdapters = new ArrayList<>();

    public void addAdapter(AdBaseAdapter adapter) {
        // There is no duplicate check: registering the same adapter twice puts it in the list
        // twice, and hide and destroy then reach it twice.
        mAdapters.add(adapter);
    }

    public void init(Activity activity) {
        // Loading the class runs its static block, which registers it. A build without it skips it.
        try {
            Class.forName("com.dorrimex.ad.adapter.XiaomiAdapter");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Runs before the initAd loop, so each adapter already has its keys when it starts.
        AdConfig.getIns().requestConfig(activity, "", mAdapters);
        for (AdBaseAdapter adapter : mAdapters) {
            adapter.initAd(activity);
        }
    }

    /**
     * The adapter that shows ads, or null when every one is out.
     */
    private AdBaseAdapter showingAdapter() {
        for (AdBaseAdapter adapter : mAdapters) {
            // For adapters [A out, B, C], B gets every show. When all are out, shows are dropped
            // without any callback.
            if (!adapter.isOut()) {
                return adapter;
            }
        }
        return null;
    }

    public void showBanner(AdCallBack callBack) {
        AdBaseAdapter adapter = showingAdapter();
        if (adapter != null) {
            adapter.showBanner(callBack);
        }
    }

    public void showInter(AdCallBack callBack) {
        AdBaseAdapter adapter = showingAdapter();
        if (adapter != null) {
            adapter.showInter(callBack);
        }
    }

    public void showVideo(AdCallBack callBack) {
        AdBaseAdapter adapter = showingAdapter();
        if (adapter != null) {
            adapter.showVideo(callBack);
        }
    }

    public boolean isVideoReady() {
        AdBaseAdapter adapter = showingAdapter();
        // False when every adapter is out.
        return adapter != null && adapter.isVideoReady();
    }

    public void showNative(ViewGroup parent, AdCallBack callBack) {
        AdBaseAdapter adapter = showingAdapter();
        if (adapter != null) {
            adapter.showNative(parent, callBack);
        }
    }

    public void showFloat(ViewGroup parent, AdCallBack callBack) {
        AdBaseAdapter adapter = showingAdapter();
        if (adapter != null) {
            adapter.showFloat(parent, callBack);
        }
    }

    public void hideBanner() {
        for (AdBaseAdapter adapter : mAdapters) {
            adapter.hideBanner();
        }
    }

    public void hideNative() {
        for (AdBaseAdapter adapter : mAdapters) {
            adapter.hideNative();
        }
    }

    public void hideFloat() {
        for (AdBaseAdapter adapter : mAdapters) {
            adapter.hideFloat();
        }
    }

    public void onDestroy() {
        for (AdBaseAdapter adapter : mAdapters) {
            adapter.onDestroy();
        }
    }
}
