package com.dorrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrimex.ad.config.AdConfig;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Interstitial, reward video, native and float ads, shown through MOM after init.
 */
public class XiaomiAdapterTest extends MOMTestBase {

    private void init() {
        mom.doInit(0);
        UnityHost.idle();
    }

    /** The layout params of the full-width container that holds the card showing this text. */
    private FrameLayout.LayoutParams container(String text) {
        // Climbs from the view showing the text to the ancestor with FrameLayout params whose
        // parent is the content frame; the loop assumes such an ancestor exists.
        View view = shown(text);
        while (!(view.getLayoutParams() instanceof FrameLayout.LayoutParams)
                || ((ViewGroup) view.getParent()).getId() != android.R.id.content) {
            view = (View) view.getParent();
        }
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void interShowsAndFinishesWithParams() throws Exception {
        init();
        // As the asserts below read them, the three ids receive the show, click and finish
        // callbacks.
        mom.doShowInterAds("Level", 21, 22, 23);
        UnityHost.idle();

        assertEquals(1, callbacks(21).size());
        assertEquals("{\"Type\":1,\"Param\":2}", callbacks(23).get(0).getJSONObject("Params").toString());
    }

    @Test
    public void interTriesSecondIdThenFallsBackToNative() throws Exception {
        // Only the first inter id answers no fill, so the second one shows and finishes, and no
        // native card takes its place.
        System.setProperty("mimo.nofill", "inter0001");
        init();
        mom.doShowInterAds("Level", 21, 22, 23);
        UnityHost.idle();
        assertEquals(1, callbacks(23).size());
        assertNull(shown("Title native0001"));

        // With both inter ids failing, the native card for native0001 stands in; clicking it
        // reports to the click id 25.
        System.setProperty("mimo.nofill", "inter0001,inter0002");
        mom.doShowInterAds("Level", 24, 25, 26);
        UnityHost.idle();
        assertNotNull(shown("Title native0001"));
        assertEquals(1, callbacks(24).size());
        click("Title native0001");
        assertEquals(1, callbacks(25).size());
        assertTrue(callbacks(26).get(0).has("Params"));
    }

    @Test
    public void emptyKeyLoadsNothing() throws Exception {
        // An empty unit key for inter leaves nothing to load, so neither a show callback nor the
        // native fallback appears.
        metaData().putString("mi.ad.inter", "");
        init();
        mom.doShowInterAds("Level", 21, 22, 23);
        UnityHost.idle();

        assertTrue(callbacks(21).isEmpty());
        assertNull(shown("Title native0001"));
    }

    @Test
    public void videoFinishTellsWhetherItWasWatchedToItsReward() throws Exception {
        init();
        assertTrue(mom.doIsVideoReady());
        mom.doShowVideoAds("Shop", 31, 32, 33);
        UnityHost.idle();
        assertEquals(1, callbacks(31).size());
        JSONObject finish = callbacks(33).get(0);
        assertTrue(finish.getBoolean("Status"));
        assertEquals("[{\"ItemID\":0,\"Amount\":1}]", finish.getJSONArray("Params").toString());

        // reward0001 is now listed in mimo.skip, and this test expects a skipped video to finish
        // with Status false and the Chest params taken from AdConfig.
        System.setProperty("mimo.skip", "reward0001");
        AdConfig.getIns().videoParams.put("Chest", "chest params");
        mom.doShowVideoAds("Chest", 34, 35, 36);
        UnityHost.idle();
        assertFalse(callbacks(36).get(0).getBoolean("Status"));
        assertEquals("chest params", callbacks(36).get(0).getString("Params"));

        System.setProperty("mimo.nofill", "reward0001");
        mom.doShowVideoAds("Shop", 37, 38, 39);
        UnityHost.idle();
        assertFalse(callbacks(39).get(0).getBoolean("Status"));
    }

    @Test
    public void nativeCoversTheScreenAndClickClosesIt() throws Exception {
        init();
        mom.doShowNativeAds("Pause", 41, 42, 43);
        UnityHost.idle();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, container("Title native0001").height);
        assertEquals(1, callbacks(41).size());

        click("Title native0001");
        // One click, then one hide, must give exactly one click and one finish callback and take
        // the card off the screen.
        mom.doHideNativeAds();
        UnityHost.idle();
        assertEquals(1, callbacks(42).size());
        assertEquals(1, callbacks(43).size());
        assertNull(shown("Title native0001"));
    }

    @Test
    public void nativeTriesSecondIdAfterNoFill() {
        System.setProperty("mimo.nofill", "native0001");
        init();
        mom.doShowNativeAds("Pause", 41, 42, 43);
        UnityHost.idle();

        assertNotNull(shown("Title native0002"));
    }

    @Test
    public void floatShowsAtTheBottomAndHideFinishesOnce() throws Exception {
        init();
        mom.doShowFloatAds("Home", 51, 52, 53);
        UnityHost.idle();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, container("Title float0001").gravity);
        assertEquals(1, callbacks(51).size());

        // A second hide must not send a second finish callback.
        mom.doHideFloatAds();
        mom.doHideFloatAds();
        UnityHost.idle();
        assertEquals(1, callbacks(53).size());
        assertNull(shown("Title float0001"));
    }

    @Test
    public void floatStartsAgainFromFirstIdAfterTwoFailures() {
        // Both float ids fail, so nothing is shown.
        System.setProperty("mimo.nofill", "float0001,float0002");
        init();
        mom.doShowFloatAds("Home", 51, 52, 53);
        UnityHost.idle();
        assertNull(shown("Title float0002"));

        // Now only float0002 fails, and float0001 shows, so the next show starts again from the
        // first id.
        System.setProperty("mimo.nofill", "float0002");
        mom.doShowFloatAds("Home", 54, 55, 56);
        UnityHost.idle();
        assertNotNull(shown("Title float0001"));
    }
}
