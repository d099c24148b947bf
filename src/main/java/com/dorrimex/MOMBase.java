/*
 * Bridges Unity's calls to the ad and analytics managers and sends the answers back to Unity. The
 * constructor starts analytics with the config's TypeName. The ad methods post their work to the
 * activity's UI thread and return at once; the adapter answers later through an AdCallBack built
 * by adCallBack. Every answer goes through doCallback, which wraps the data with its callback id
 * and sends it to the MOM object's OnCallback. Subclasses supply getConfig and may replace doInit
 * and doExit.
 */
package com.dorrimex;

import com.dorrimex.ad.AdManager;
import com.dorrimex.ad.config.AdConfig;
import com.dorrimex.analytics.AnalyticsManager;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What Unity calls. Each store build extends it with its own config, login and exit. Answers go
 * back to the "MOM" game object as OnCallback messages.
 */
public abstract class MOMBase {

    public MOMBase() {
        // getConfig runs here, before any subclass constructor body, so its result must not depend
        // on fields that the subclass sets in that body. An absent TypeName gives an empty
        // channel, since optString returns "" then.
        AnalyticsManager.ins().init(UnityPlayer.currentActivity, getConfig().optString("TypeName"));
    }

    public abstract JSONObject getConfig();

    /**
     * The base build has no login: it answers with the config alone.
     */
    public void doInit(final int cb) {
        try {
            // Answers at once on the calling thread, with an object whose only key is Config.
            doCallback(cb, new JSONObject().put("Config", getConfig()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void doInitBase() {
        AdManager.ins().init(UnityPlayer.currentActivity);
    }

    /**
     * cb 0 means the caller wants no answer.
     */
    protected void doCallback(int cb, JSONObject output) {
        if (cb == 0) {
            return;
        }
        try {
            // For cb 7 and data {"a":1}, Unity gets an object whose CallbackID is 7 and whose Data
            // is {"a":1}.
            JSONObject message = new JSONObject();
            message.put("CallbackID", cb);
            message.put("Data", output);
            UnityPlayer.UnitySendMessage("MOM", "OnCallback", message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns before the banner shows; the start, click and finish answers arrive later on their
     * own ids. No params are passed, so banner finish data carries no Params.
     */
    public void doShowBannerAds(final String adPos, final int startCb, final int clickCb, final int finishCb) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.ins().showBanner(adCallBack(adPos, startCb, clickCb, finishCb, null));
            }
        });
    }

    public void doHideBannerAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.ins().hideBanner();
            }
        });
    }

    public void doShowInterAds(final String adPos, final int startCb, final int clickCb, final int finishCb) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // interParams is read when the posted runnable runs, not when Unity calls.
                AdManager.ins().showInter(adCallBack(adPos, startCb, clickCb, finishCb, AdConfig.getIns().interParams));
            }
        });
    }

    public void doShowVideoAds(final String adPos, final int startCb, final int clickCb, final int finishCb) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.ins().showVideo(adCallBack(adPos, startCb, clickCb, finishCb, AdConfig.getIns().videoParams));
            }
        });
    }

    public boolean doIsVideoReady() {
        // Unlike the show methods, this runs on the caller's thread and answers directly.
        return AdManager.ins().isVideoReady();
    }

    public void doShowNativeAds(final String adPos, final int startCb, final int clickCb, final int finishCb) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null parent is passed, so where the native view goes is left to the adapter.
                AdManager.ins().showNative(null, adCallBack(adPos, startCb, clickCb, finishCb, null));
            }
        });
    }

    public void doHideNativeAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.ins().hideNative();
            }
        });
    }

    public void doShowFloatAds(final String adPos, final int startCb, final int clickCb, final int finishCb) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.ins().showFloat(null, adCallBack(adPos, startCb, clickCb, finishCb, null));
            }
        });
    }

    public void doHideFloatAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.ins().hideFloat();
            }
        });
    }

    public void doDestroy() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.ins().onDestroy();
            }
        });
    }

    /**
     * valuesJson is a JSON object; its entries become the event's values.
     */
    public void doReportEvent(String eventId, String valuesJson) {
        // Each top-level key becomes one entry; nested objects stay JSONObject values.
        HashMap<String, Object> values = new HashMap<>();
        try {
            JSONObject json = new JSONObject(valuesJson);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so malformed JSON still reports the event, with no
        // values.
        AnalyticsManager.ins().reportEvent(eventId, values);
    }

    /**
     * The base build has no exit dialog.
     */
    public void doExit() {
        UnityPlayer.currentActivity.finish();
    }

    // Unity calls from its own thread; views may only be touched on the UI thread.
    private void runOnUiThread(Runnable action) {
        UnityPlayer.currentActivity.runOnUiThread(action);
    }

    /**
     * Hands the adapter's data on to Unity. With params (inter and video), the finish data also
     * gets "Params": the entry for adPos, else the "default" one.
     */
    private AdManager.AdCallBack adCallBack(final String adPos, final int startCb, final int clickCb,
                                            final int finishCb, final JSONObject params) {
        // Each AdCallBack is bound to the ids of one show request; through doCallback, an id of 0
        // silences that event.
        return new AdManager.AdCallBack() {
            @Override
            public void onStart(JSONObject data) {
                doCallback(startCb, data);
            }

            @Override
            public void onClick(JSONObject data) {
                doCallback(clickCb, data);
            }

            @Override
            public void onFinish(JSONObject data) {
                if (params != null) {
                    try {
                        // With params {"Main":X,"default":Y}, adPos "Main" gives X and "Shop"
                        // gives Y. With no default entry, opt yields null, and put with null
                        // leaves no Params key. The adapter's data object is changed in place.
                        data.put("Params", params.has(adPos) ? params.get(adPos) : params.opt("default"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                doCallback(finishCb, data);
            }
        };
    }
}
