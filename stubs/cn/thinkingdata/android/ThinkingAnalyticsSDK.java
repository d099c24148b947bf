// Stand-in for the ThinkingData analytics SDK (not served here). track and user_set make the record
// the SDK would send to the config's server URL (type, event name, distinct id, time, and for
// track the super properties merged with the event's), log it and keep it in order in records;
// nothing is sent.
package cn.thinkingdata.android;

import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH
    }

    public static final List<JSONObject> records = new ArrayList<>();
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final TDConfig config;
    private final String distinctId = UUID.randomUUID().toString();
    private final JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /** One instance for each app id. */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK instance = instances.get(config.appId);
        if (instance == null || !instance.config.serverUrl.equals(config.serverUrl)) {
            instance = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, instance);
        }
        return instance;
    }

    /** The device's country, from the default locale. */
    public static String getLocalRegion() {
        return Locale.getDefault().getCountry();
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    /** The stand-in makes no automatic events. */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        copy(properties, merged);
        record("track", eventName, merged);
    }

    private void record(String type, String eventName, JSONObject properties) {
        JSONObject record = new JSONObject();
        try {
            record.put("#type", type);
            record.putOpt("#event_name", eventName);
            record.put("#distinct_id", distinctId);
            record.put("#time", System.currentTimeMillis());
            record.put("#app_id", config.appId);
            record.put("#server_url", config.serverUrl);
            record.put("properties", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        records.add(record);
        Log.i("ThinkingAnalyticsSDK", "record " + record);
    }

    private static void copy(JSONObject from, JSONObject to) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
