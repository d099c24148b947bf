/*
 * Holds the ad setup shared by the ad adapters through one lazily created instance. requestConfig
 * must run first. It keeps the context and adapter list, fills the Xiaomi adapter's unit keys from
 * manifest metadata, then rebuilds the default interstitial and video parameter objects that
 * callers read from the public fields.
 */
package com.dorrimex.ad.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.dorrimex.ad.adapter.AdBaseAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    public static final int BANNER_REQUEST_INTERVAL = 1000;
    private static AdConfig ins;

    /**
     * Creates the instance on first call, with no locking.
     */
    public static AdConfig getIns() {
        if (null == ins) {
            ins = new AdConfig();
        }
        return ins;
    }

    private Context mContext;
    private List<AdBaseAdapter> mAdapters;
    /**
     * Both stay null until requestConfig runs, and are replaced with new defaults on every call.
     */
    public JSONObject videoParams = null;
    public JSONObject interParams = null;

    public void requestConfig(Context context, String adData, List<AdBaseAdapter> adapters) {
        mContext = context;
        mAdapters = adapters;

        parseAdData(adData);
    }

    // Ad keys are read from the manifest meta-data; the passed data is not used.
    private void parseAdData(String adData) {
        for (AdBaseAdapter adapter : mAdapters) {
            String adName = adapter.adName();
            // The match is exact and case-sensitive; adapters with any other name keep their
            // config untouched.
            if(adName.equals("Xiaomi")){
                ApplicationInfo appInfo = null;
                try {
                    appInfo = mContext.getPackageManager().getApplicationInfo(
                            mContext.getPackageName(), PackageManager.GET_META_DATA);
                    // Every '#' is removed from the app id, so "#123" becomes "123". Each mi.* key
                    // must exist, since a missing one makes toString fail and only
                    // NameNotFoundException is caught here.
                    adapter.mConfigValue.appId = appInfo.metaData.get("mi.app.id").toString().replace("#", "");
                    // App, box and splash keys are set to empty strings rather than left as they
                    // were.
                    adapter.mConfigValue.appKey = "";
                    adapter.mConfigValue.bannerKey = appInfo.metaData.get("mi.ad.banner").toString();
                    adapter.mConfigValue.interKey = appInfo.metaData.get("mi.ad.inter").toString();
                    adapter.mConfigValue.videoKey = appInfo.metaData.get("mi.ad.reward").toString();
                    adapter.mConfigValue.nativeKey = appInfo.metaData.get("mi.ad.native").toString();
                    adapter.mConfigValue.floatKey = appInfo.metaData.get("mi.ad.float").toString();
                    adapter.mConfigValue.boxKey = "";
                    adapter.mConfigValue.splashKey = "";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the loop whatever happened to the adapters, overwriting earlier values.
        interParams = getDefaultInterParams();
        videoParams = getDefaultVideoParams();
    }

    /**
     * Yields {"default":{"Type":1,"Param":2}}, or null if building it throws.
     */
    private JSONObject getDefaultInterParams() {
        JSONObject jsonObj = null;
        JSONObject pObject = null;
        try {
            pObject = new JSONObject();
            pObject.put("Type", 1);
            pObject.put("Param", 2);
            jsonObj = new JSONObject();
            jsonObj.put("default", pObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObj;
    }

    /**
     * Yields {"default":[{"ItemID":0,"Amount":1}]}, a one-element reward list, or null on failure.
     */
    private JSONObject getDefaultVideoParams() {
        JSONObject jsonObj = null;
        JSONObject pObject = null;
        JSONArray pArray = null;
        try {
            pObject = new JSONObject();
            pObject.put("ItemID", 0);
            pObject.put("Amount", 1);
            pArray = new JSONArray();
            pArray.put(pObject);
            jsonObj = new JSONObject();
            jsonObj.put("default", pArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObj;
    }


    /**
     * Joins all lines with no separator, so line breaks are dropped; any IOException returns an
     * empty string.
     */
    private String readAssetFile(Context context, String assetFileName) {
        final StringBuilder sb = new StringBuilder();
        try {
            final AssetManager am = context.getAssets();
            final BufferedReader br = new BufferedReader(
                    new InputStreamReader(am.open(assetFileName)));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    /**
     * Returns the default locale's country code, which is empty when the locale has no country.
     */
    private String getLocal() {
        return Locale.getDefault().getCountry();
    }
}
