package com.dorrimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.dorrimex.ad.AdManager;
import com.dorrimex.ad.adapter.AdBaseAdapter;
import com.dorrimex.analytics.AnalyticsManager;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as UnityHost does, on a device without the game center, and reads what Unity
 * and the analytics server would get.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MOMTestBase {
    static final String ANDROID_ID = "android-id-1";
    private static final String[] SETTINGS = {
            "milogin.failures", "milogin.uid", "milogin.nickname", "miexit.code", "mimo.nofill", "mimo.skip"};

    Activity activity;
    MOM mom;

    @Before
    public void startGame() throws Exception {
        restart();
        activity = UnityHost.startDevice(false, ANDROID_ID);
        mom = new MOM();
        UnityHost.idle();
    }

    @After
    public void clearSettings() {
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
    }

    /**
     * Static state lives as long as the process: each test starts from a new process's state. The
     * adapters that the program registered are replaced by new ones of the same classes.
     */
    static void restart() throws Exception {
        for (Object manager : new Object[]{AdManager.ins(), AnalyticsManager.ins()}) {
            List<Object> adapters = adapters(manager);
            for (int i = 0; i < adapters.size(); i++) {
                adapters.set(i, adapters.get(i).getClass().getDeclaredConstructor().newInstance());
            }
        }
        Field login = MiCommplatform.class.getDeclaredField("instance");
        login.setAccessible(true);
        login.set(null, null);
        UnityPlayer.messages.clear();
        ThinkingAnalyticsSDK.records.clear();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> adapters(Object manager) throws Exception {
        Field field = manager.getClass().getDeclaredField("mAdapters");
        field.setAccessible(true);
        return (List<Object>) field.get(manager);
    }

    static AdBaseAdapter adAdapter() throws Exception {
        return (AdBaseAdapter) adapters(AdManager.ins()).get(0);
    }

    /**
     * The manifest meta-data that the code reads.
     */
    Bundle metaData() {
        return shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    View shown(String text) {
        return UnityHost.find(activity.getWindow().getDecorView(), text);
    }

    void click(String text) {
        UnityHost.click(activity, text);
        UnityHost.idle();
    }

    /**
     * The Data of each callback Unity got with this id, in order.
     */
    static List<JSONObject> callbacks(int id) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String message : UnityPlayer.messages) {
            JSONObject json = new JSONObject(message);
            if (json.getInt("CallbackID") == id) {
                found.add(json.getJSONObject("Data"));
            }
        }
        return found;
    }

    /**
     * The properties of each record of this type ("track" or "user_set") and event name, in order.
     */
    static List<JSONObject> records(String type, String eventName) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : ThinkingAnalyticsSDK.records) {
            if (record.getString("#type").equals(type) && record.optString("#event_name").equals(eventName)) {
                found.add(record.getJSONObject("properties"));
            }
        }
        return found;
    }
}
