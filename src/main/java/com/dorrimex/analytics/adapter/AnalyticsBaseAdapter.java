package com.dorrimex.analytics.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;

/**
 * One analytics SDK. isInit stays false until the SDK is ready; events before that are dropped.
 */
public abstract class AnalyticsBaseAdapter {
    protected boolean isDebug = false;
    protected boolean isInit = false;

    public abstract String analyticsName();

    /**
     * Reads the debuggable flag; subclasses start their SDK after it.
     */
    public void initAnalytics(Activity context, String channel) {
        isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public abstract void reportEvent(String eventId, HashMap<String, Object> values);
}
