/*
 * Checks what the analytics adapter sends for MOM: the user properties and regions set at init,
 * the server chosen by country, the dropping of events when init fails, and the mapping of iap and
 * iaa payloads to purchase and impression events. Records are read from the SDK's records list, so
 * each assertion sees what would be sent.
 */
package com.dorrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The ThinkingData adapter, started by MOM, and the events Unity reports.
 */
public class ThinkingDataAdapterTest extends MOMTestBase {

    @Test
    public void initSetsUserPropertiesAndRegionsForEveryEvent() throws Exception {
        // This record comes from the init that startGame's new MOM ran.
        JSONObject user = records("user_set", "").get(0);
        assertEquals(Locale.getDefault().getLanguage(), user.getString("Language"));
        assertFalse(user.getBoolean("if_preload"));

        mom.doReportEvent("level_up", "{\"level\": 3}");
        JSONObject event = records("track", "level_up").get(0);
        assertEquals(3, event.getInt("level"));
        assertEquals(Locale.getDefault().getCountry(), event.getString("ta_local_region"));
        // Under the test's default locale the cluster region is SG, the same one BR gets below.
        assertEquals("SG", event.getString("ta_cluster_region"));
    }

    @Test
    public void countryPicksClusterRegionAndReceiver() throws Exception {
        // Each row is country, expected cluster region and expected receiver. IN and RU keep their
        // own cluster, FR maps to EU, and BR falls back to SG.
        String[][] cases = {
                {"IN", "IN", "https://ta-receiver-mb.g.mi.com"},
                {"RU", "RU", "https://ta-receiver-rus.g.mi.com"},
                {"FR", "EU", "https://ta-receiver-eu.g.mi.com"},
                {"BR", "SG", "https://ta-receiver-sgp.g.mi.com"},
        };
        for (String[] c : cases) {
            Locale.setDefault(new Locale("en", c[0]));
            // A new MOM re-runs analytics init under the new locale. mom still works because
            // events go through the shared manager singleton.
            new MOM();
            mom.doReportEvent("region_" + c[0], "{}");
            // The last record is the event just reported.
            JSONObject record = ThinkingAnalyticsSDK.records.get(ThinkingAnalyticsSDK.records.size() - 1);
            assertEquals(c[2], record.getString("#server_url"));
            assertEquals(c[0], record.getJSONObject("properties").getString("ta_local_region"));
            assertEquals(c[1], record.getJSONObject("properties").getString("ta_cluster_region"));
        }
    }

    @Test
    public void withoutAppIdInitFailsAndEventsAreDropped() throws Exception {
        metaData().remove("thinkingdata.sdk.appid");
        // restart swaps in fresh adapters that were never started, so the new MOM starts them
        // without the app id.
        restart();
        mom = new MOM();

        mom.doReportEvent("level_up", "{\"level\": 3}");

        // Even init's own user_set record is absent, so nothing at all was sent.
        assertTrue(ThinkingAnalyticsSDK.records.isEmpty());
    }

    @Test
    public void reportedEventsAreMapped() throws Exception {
        mom.doReportEvent("UserProperty", "{\"vip\": 2}");
        // UserProperty becomes a user_set record; the index is 1 because index 0 is init's.
        assertEquals(2, records("user_set", "").get(1).getInt("vip"));

        // The iap object becomes In_App_Purchase, with item renamed to item_id, orderId to
        // transaction_id and amount to value. Keys outside iap, such as extra, are dropped.
        mom.doReportEvent("buy", "{\"iap\": {\"item\": \"gems\", \"orderId\": \"o1\", \"currency\": \"USD\", "
                + "\"amount\": 0.99}, \"extra\": 1}");
        JSONObject purchase = records("track", "In_App_Purchase").get(0);
        assertEquals("gems", purchase.getString("item_id"));
        assertEquals("o1", purchase.getString("transaction_id"));
        assertEquals("USD", purchase.getString("currency"));
        assertEquals(0.99, purchase.getDouble("value"), 0);
        assertFalse(purchase.has("extra"));

        mom.doReportEvent("ad_shown", "{\"iaa\": {\"sdk\": \"xiaomi\", \"ad_network\": \"mimo\", \"ad_type\": "
                + "\"video\", \"ad_unit_name\": \"reward0001\", \"currency\": \"USD\", \"revenue\": 0.01}}");
        JSONObject impression = records("track", "Ad_Impression").get(0);
        assertEquals("xiaomi", impression.getString("ad_platform"));
        assertEquals("mimo", impression.getString("ad_source"));
        assertEquals("video", impression.getString("ad_format"));
        assertEquals("reward0001", impression.getString("ad_unit_name"));
        assertEquals("USD", impression.getString("currency"));
        assertEquals(0.01, impression.getDouble("value"), 0);
    }

    @Test
    public void missingFieldKeepsCallersEventName() throws Exception {
        // Each payload lacks fields, so the events keep the caller's names, though the fields
        // present are still renamed.
        mom.doReportEvent("buy", "{\"iap\": {\"item\": \"gems\", \"orderId\": \"o1\"}}");
        mom.doReportEvent("ad_shown", "{\"iaa\": {\"sdk\": \"xiaomi\"}}");

        JSONObject purchase = records("track", "buy").get(0);
        assertEquals("o1", purchase.getString("transaction_id"));
        assertFalse(purchase.has("currency"));
        assertEquals("xiaomi", records("track", "ad_shown").get(0).getString("ad_platform"));
        assertTrue(records("track", "In_App_Purchase").isEmpty());
        assertTrue(records("track", "Ad_Impression").isEmpty());
    }
}
