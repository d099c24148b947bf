/*
 * Forwards the app's analytics events to the ThinkingData SDK. Loading the class registers one
 * instance with AnalyticsManager. initAnalytics reads the app id from the manifest, picks a
 * receiver endpoint from the SDK's local region, sets user and super properties, copies the region
 * and distinct id into Adjust session parameters and turns on auto-tracking. Only after all of
 * that does isInit become true. Until then reportEvent drops every event; afterwards it remaps
 * purchase and ad payloads to fixed event names.
 */
package com.dorrimex.analytics.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.dorrimex.MOMUtil;
import com.dorrimex.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingDataAdapter extends AnalyticsBaseAdapter{

    static {
        // Runs once when the class is loaded, so the adapter is registered only if something loads
        // this class.
        AnalyticsManager.ins().addAdapter(new ThinkingDataAdapter());
    }

    private static final String TAG = "ThinkingData";
    /**
     * Set only by initAnalytics; reportEvent reaches it only after the isInit check.
     */
    private ThinkingAnalyticsSDK mThinkingAnalytics;

    @Override
    public String analyticsName() {
        return TAG;
    }

    @Override
    public void initAnalytics(Activity context, String channel) {
        super.initAnalytics(context, channel);

        if(isDebug){
            Log.i("AnalyticsManager", "[ThinkingData] Init Analytics");
        }

        // Stays empty if the manifest has no thinkingdata.sdk.appid, because the broad catch also
        // takes the failing toString on a null value.
        String _appId = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            _appId = appInfo.metaData.get("thinkingdata.sdk.appid").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning here leaves isInit false, so later reportEvent calls do nothing.
        if (TextUtils.isEmpty(_appId)){
            if(isDebug){
                Log.i("AnalyticsManager", "[ThinkingData] Init Failed - AppID:" + _appId);
            }
            return;
        }

        // Country code -> cluster region
        Map<String, String> countryMap = new HashMap<String, String>(){{
            put("IN", "IN");

            put("RU", "RU");

            put("IE", "EU");
            put("EE", "EU");
            put("AT", "EU");
            put("BG", "EU");
            put("BE", "EU");
            put("PL", "EU");
            put("DK", "EU");
            put("DE", "EU");
            put("FR", "EU");
            put("FI", "EU");
            put("NL", "EU");
            put("CZ", "EU");
            put("HR", "EU");
            put("LV", "EU");
            put("LT", "EU");
            put("RO", "EU");
            put("LU", "EU");
            put("MT", "EU");
            put("PT", "EU");
            put("SE", "EU");
            put("CY", "EU");
            put("SK", "EU");
            put("SI", "EU");
            put("HU", "EU");
            put("ES", "EU");
            put("GR", "EU");
            put("IT", "EU");
            put("GB", "EU");            
        }};

        // Cluster region -> receiver URL
        Map<String, String> urlMap = new HashMap<String, String>(){{
            put("SG", "https://ta-receiver-sgp.g.mi.com");
            put("IN", "https://ta-receiver-mb.g.mi.com");
            put("EU", "https://ta-receiver-eu.g.mi.com");
            put("RU", "https://ta-receiver-rus.g.mi.com");
        }};

        // The region comes from the SDK, not from the device Locale used for Language below.
        String local_region = ThinkingAnalyticsSDK.getLocalRegion();

        // Unlisted regions, a null region included, fall back to SG: "IN" gives IN, "DE" gives EU,
        // "US" gives SG.
        String cluster_region = countryMap.get(local_region);
        if(null == cluster_region) {
            cluster_region = "SG";
        }

        // Every cluster value the map can yield (IN, RU, EU, SG) has an entry in urlMap, so
        // log_url is never null here.
        String log_url = urlMap.get(cluster_region);

        TDConfig config = TDConfig.getInstance(context, _appId, log_url);
        mThinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance(config);

        JSONObject user_properties = new JSONObject();
        try{
            user_properties.put("Language", Locale.getDefault().getLanguage());
            // if_preload records whether MOMUtil reports this package as preinstalled.
            user_properties.put("if_preload", MOMUtil.checkPreinstallApp(context.getPackageName()));
        }catch(JSONException e){
            e.printStackTrace();
        }
        // user_set writes to the user profile, while the super properties below are added to every
        // later tracked event.
        mThinkingAnalytics.user_set(user_properties);

        JSONObject properties = new JSONObject();
        try {
            properties.put("ta_local_region", local_region);
            properties.put("ta_cluster_region", cluster_region);
        }catch(JSONException e){
            e.printStackTrace();
        }
        mThinkingAnalytics.setSuperProperties(properties);


        // The same region values and the SDK distinct id are added as Adjust session callback
        // parameters.
        Adjust.addSessionCallbackParameter("ta_local_region", local_region);
        Adjust.addSessionCallbackParameter("ta_cluster_region", cluster_region);
        Adjust.addSessionCallbackParameter("ta_distinct_id" ,mThinkingAnalytics.getDistinctId());

        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList=new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        // Install, start, end, screen view, click and crash events are then recorded by the SDK
        // without going through reportEvent.
        mThinkingAnalytics.enableAutoTrack(eventTypeList);

        isInit = true;

        if(isDebug){
            Log.i("AnalyticsManager", "[ThinkingData] Init Success - DeviceID:" + mThinkingAnalytics.getDeviceId());
        }
    }

    @Override
    public void reportEvent(String eventId, HashMap<String, Object> values){
        if(!isInit){
            return;
        }

        if(isDebug){
            // values must be non-null here and below, since its toString and entries are read
            // directly.
            Log.i("AnalyticsManager", "[ThinkingData - reportEvent] EventId: " + eventId + " " + values.toString());
        }

        JSONObject event_values = new JSONObject();

        // Matched ignoring case; these entries update the user profile instead of creating an
        // event.
        if(eventId.equalsIgnoreCase("UserProperty")){
            try {
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    event_values.put(entry.getKey(), entry.getValue());
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
            mThinkingAnalytics.user_set(event_values);
        }else{            
            try {
                // iap wins if both keys exist. Its value is parsed as JSON and needs item,
                // orderId, currency and amount. If one is missing, the exception is caught after
                // the earlier fields were set, and the event is tracked under the original eventId
                // with partial data.
                if(values.containsKey("iap")){
                    JSONObject temp = new JSONObject(values.get("iap").toString());
                    event_values.put("item_id", temp.getString("item"));
                    event_values.put("transaction_id", temp.getString("orderId"));
                    event_values.put("currency", temp.getString("currency"));
                    event_values.put("value", temp.getDouble("amount"));

                    eventId = "In_App_Purchase";
                }else if(values.containsKey("iaa")){
                    // Same pattern for ad revenue: sdk, ad_network, ad_type, ad_unit_name,
                    // currency and revenue map to the ad fields, and the event is renamed only
                    // when all of them parse.
                    JSONObject temp = new JSONObject(values.get("iaa").toString());
                    event_values.put("ad_platform", temp.getString("sdk"));
                    event_values.put("ad_source", temp.getString("ad_network"));
                    event_values.put("ad_format", temp.getString("ad_type"));
                    event_values.put("ad_unit_name", temp.getString("ad_unit_name"));
                    event_values.put("currency", temp.getString("currency"));
                    event_values.put("value", temp.getDouble("revenue"));

                    eventId = "Ad_Impression";
                }else{
                    // Any other event passes through with its keys and values unchanged.
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        event_values.put(entry.getKey(), entry.getValue());
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

            // Tracking happens even after a JSON failure, using whatever fields were already
            // copied.
            mThinkingAnalytics.track(eventId, event_values);
        }
    }
}
