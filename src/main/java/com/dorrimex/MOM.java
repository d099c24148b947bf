/*
 * Implements the "xiaomi" platform layer on top of MOMBase for a Unity activity. Init reports
 * analytics, runs base setup, shows a banner and starts login. Login uses the Xiaomi game center
 * SDK when its service package is installed, and otherwise falls back to the Android ID and the
 * base doInit. A successful SDK login sends the config flags plus account data to doCallback under
 * the same cb handle.
 */
package com.dorrimex;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.adjust.sdk.AndroidIdUtil;
import com.dorrimex.analytics.AnalyticsManager;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MOM extends MOMBase {

    /**
     * Reported as TypeName in getConfig and as type in the login data, so both carry the same
     * value.
     */
    protected static final String TYPE_NAME = "xiaomi";

    /**
     * Builds a fresh object on every call, advertising ads as enabled and purchases, leaderboard
     * and email as disabled.
     */
    @Override
    public JSONObject getConfig() {
        JSONObject config = null;
        try {
            config = new JSONObject();
            config.put("TypeName", TYPE_NAME);
            config.put("IAPEnable", false);
            config.put("IAAEnable", true);
            config.put("LeaderboardEnable", false);
            config.put("EmailEnable", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * The init event and base setup run before the banner request and login; cb is only passed on,
     * to be answered by whichever login path finishes.
     */
    @Override
    public void doInit(final int cb){
        AnalyticsManager.ins().reportEvent("init", new HashMap<String, Object>());
        super.doInitBase();
        doShowBannerAds("Init", 0, 0, 0);
        doLogin(cb);
    }

    public void doLogin(final int cb){
        AnalyticsManager.ins().reportEvent("try_login", new HashMap<String, Object>());
        // Only the presence of the service package is checked. When it is missing, no SDK login is
        // attempted and cb goes to the base doInit instead of doCallback.
        if (!MOMUtil.checkAppInstalled(UnityPlayer.currentActivity, "com.xiaomi.gamecenter.sdk.service")){
            // Xiaomi game service is not installed, fall back to the Android ID.
            HashMap<String, Object> values = new HashMap<>();
            values.put("userid", AndroidIdUtil.getAndroidId(UnityPlayer.currentActivity));
            AnalyticsManager.ins().reportEvent("login", values);
            super.doInit(cb);
            return;
        }

        try {
            // Without GET_META_DATA, appInfo.metaData is not filled in.
            final ApplicationInfo appInfo = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(
                    UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            MiCommplatform.getInstance().miLogin(UnityPlayer.currentActivity, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo uidSession) {
                    try {
                        // Built for every result but only sent when code is 0. Any other code
                        // retries the whole login with the same cb, with no count or delay.
                        final JSONObject output = new JSONObject().put("Config", getConfig());
                        if (code == 0) {
                            JSONObject login = new JSONObject();
                            login.put("type", TYPE_NAME);
                            // Requires a mi.app.id entry in the manifest metadata; its value is
                            // sent as a string.
                            login.put("appid", appInfo.metaData.get("mi.app.id").toString());
                            login.put("openid", uidSession.getUid());
                            login.put("token", uidSession.getSessionId());
                            login.put("name", uidSession.getNikename());
                            output.put("LoginData", login);
                            HashMap<String, Object> values = new HashMap<>();
                            values.put("userid", uidSession.getUid());
                            AnalyticsManager.ins().reportEvent("login", values);
                            doCallback(cb, output);
                        } else {
                            // 登陆失败，重新登陆
                            doLogin(cb);
                        }
                    } catch (JSONException e) {
                        // A JSON failure is only printed, so cb is not answered for that attempt.
                        e.printStackTrace();
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, login never starts and cb is not answered.
            e.printStackTrace();
        }
    }

    @Override
    public void doExit(){
        MiCommplatform.getInstance().miAppExit(UnityPlayer.currentActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only this code finishes the activity; every other code leaves the app running.
                if (code == 10001) {
                    // 退出应用
                    UnityPlayer.currentActivity.finish();
                }
            }
        });
    }
}
