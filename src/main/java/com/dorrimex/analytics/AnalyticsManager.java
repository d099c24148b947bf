package com.dorrimex.analytics;

import android.app.Activity;

import com.dorrimex.analytics.adapter.AnalyticsBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands each event to every analytics adapter. An adapter registers itself when its class is
 * loaded; init loads it by name.
 */
public class AnalyticsManager {
    private static AnalyticsManager ins;

    public static AnalyticsManager ins() {
        if (null == ins) {
            ins = new AnalyticsManager();
        }
        return ins;
    }

    private final List<AnalyticsBaseAdapter> mAdapters = new ArrayList<>();

    public void addAdapter(AnalyticsBaseAdapter adapter) {
        mAdapters.add(adapter);
    }

    public void init(Activity activity, String channel) {
        // Loading the class runs its static block, which registers it. A build without it skips it.
        try {
            Class.forName("com.dorrimex.analytics.adapter.ThinkingDataAdapter");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        for (AnalyticsBaseAdapter adapter : mAdapters) {
            adapter.initAnalytics(activity, channel);
        }
    }

    public void reportEvent(String eventId, HashMap<String, Object> values) {
        for (AnalyticsBaseAdapter adapter : mAdapters) {
            adapter.reportEvent(eventId, values);
        }
    }
}
