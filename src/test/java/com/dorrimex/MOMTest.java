/*
 * Checks the MOM build through what Unity receives and what the analytics SDK records: its config,
 * init, login with and without the game center, and the exit dialog. System properties set here
 * steer the SDKs' answers and are cleared after each test.
 */
package com.dorrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorrimex.ad.config.AdConfigValue;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Config, init, login with and without the game center, exit.
 */
public class MOMTest extends MOMTestBase {

    @Test
    public void configTurnsPurchasesOffAndAdsOn() {
        // Compares the whole string, so a change in key order in the config breaks this test as
        // much as a changed value.
        assertEquals("{\"TypeName\":\"xiaomi\",\"IAPEnable\":false,\"IAAEnable\":true,"
                + "\"LeaderboardEnable\":false,\"EmailEnable\":false}", mom.getConfig().toString());
    }

    @Test
    public void initReportsReadsKeysShowsInitBannerAndLogsIn() throws Exception {
        // Callback id 1, unlike 0, asks for an answer, so exactly one must arrive.
        mom.doInit(1);
        UnityHost.idle();

        assertEquals(1, records("track", "init").size());
        assertEquals(1, records("track", "try_login").size());
        AdConfigValue keys = adAdapter().mConfigValue;
        assertEquals("2882303761520000001", keys.appId);
        // The inter key holds two ids joined by "|", as read from the config.
        assertEquals("inter0001|inter0002", keys.interKey);
        assertNotNull("the Init banner is shown", shown("Ad banner0001"));
        assertEquals(1, callbacks(1).size());
    }

    @Test
    public void loginThroughGameCenterAnswersLoginData() throws Exception {
        UnityHost.installGameCenter(activity);
        System.setProperty("milogin.uid", "42");
        System.setProperty("milogin.nickname", "Ann");

        // With the game center installed, login answers with LoginData built from the uid and
        // nickname that login returns.
        mom.doLogin(1);
        UnityHost.idle();

        JSONObject login = callbacks(1).get(0).getJSONObject("LoginData");
        assertEquals("xiaomi", login.getString("type"));
        assertEquals("#2882303761520000001", login.getString("appid"));
        assertEquals("42", login.getString("openid"));
        assertFalse(login.getString("token").isEmpty());
        assertEquals("Ann", login.getString("name"));
        assertEquals("42", records("track", "login").get(0).getString("userid"));
    }

    @Test
    public void failedLoginTriesAgainAndAnswersOnce() throws Exception {
        UnityHost.installGameCenter(activity);
        // Two failures and then a success: three attempts are tracked, yet Unity is answered once.
        System.setProperty("milogin.failures", "2");

        mom.doLogin(1);
        UnityHost.idle();

        assertEquals(3, records("track", "try_login").size());
        assertEquals(1, callbacks(1).size());
        assertTrue(callbacks(1).get(0).has("LoginData"));
    }

    @Test
    public void loginWithoutGameCenterAnswersConfigAndReportsAndroidId() throws Exception {
        mom.doLogin(1);
        UnityHost.idle();

        JSONObject data = callbacks(1).get(0);
        assertTrue(data.has("Config"));
        assertFalse(data.has("LoginData"));
        // Without the game center, the user id falls back to the device's Android id.
        assertEquals(ANDROID_ID, records("track", "login").get(0).getString("userid"));
    }

    @Test
    public void exitFinishesOnlyWhenTheDialogAnswersQuit() {
        // With this dialog result the activity must keep running; with none set, the dialog
        // answers quit.
        System.setProperty("miexit.code", "10002");
        mom.doExit();
        UnityHost.idle();
        assertFalse(activity.isFinishing());

        System.clearProperty("miexit.code");
        mom.doExit();
        UnityHost.idle();
        assertTrue(activity.isFinishing());
    }
}
