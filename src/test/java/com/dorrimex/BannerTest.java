/*
 * Drives banner show, hide, dismissal, retry and release through MOM on the test device, and
 * checks the views on screen and the callbacks Unity receives.
 */
package com.dorrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The banner, and the release of the ads at destroy.
 */
public class BannerTest extends MOMTestBase {

    @Test
    public void bannerShowsAtBottomWithCallbacksAndHideFinishesOnce() throws Exception {
        mom.doInit(0);
        mom.doShowBannerAds("Main", 11, 12, 13);
        UnityHost.idle();

        View banner = shown("Ad banner0001");
        // The banner view sits two levels inside the container that carries the layout gravity.
        View container = (View) banner.getParent().getParent();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, callbacks(11).size());
        click("Ad banner0001");
        assertEquals(1, callbacks(12).size());

        mom.doHideBannerAds();
        // Hiding twice must still give only one finish answer.
        mom.doHideBannerAds();
        UnityHost.idle();
        assertEquals(1, callbacks(13).size());
        assertNull(shown("Ad banner0001"));
    }

    @Test
    public void dismissalBlocksShowsFor30Seconds() throws Exception {
        mom.doInit(0);
        UnityHost.idle();
        // Closes the banner that init showed; that dismissal blocks shows until 30 seconds have
        // passed.
        click("Close");

        mom.doShowBannerAds("Main", 11, 12, 13);
        UnityHost.idle();
        assertTrue(callbacks(11).isEmpty());

        // Moving the system clock 31 seconds puts the next show just past the block.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        mom.doShowBannerAds("Main", 14, 15, 16);
        UnityHost.idle();
        assertEquals(1, callbacks(14).size());
        mom.doHideBannerAds();
    }

    @Test
    public void failedLoadRetriesOnTheTimerWhileWanted() throws Exception {
        // The ad SDK answers no fill for the unit this property names until the property is
        // cleared.
        System.setProperty("mimo.nofill", "banner0001");
        mom.doInit(0);
        mom.doShowBannerAds("Main", 11, 12, 13);
        UnityHost.idle();
        assertNull(shown("Ad banner0001"));

        System.clearProperty("mimo.nofill");
        // Polls for up to 200 steps of 100 ms, about 20 seconds of real time, since the retry runs
        // on a real timer.
        for (int tenths = 0; tenths < 200 && callbacks(11).isEmpty(); tenths++) {
            Thread.sleep(100);
            UnityHost.idle();
        }
        assertNotNull(shown("Ad banner0001"));
        assertEquals(1, callbacks(11).size());
        mom.doHideBannerAds();
    }

    @Test
    public void destroyReleasesTheLoadedBanner() {
        mom.doInit(0);
        UnityHost.idle();
        // Init alone shows the banner, so destroy is tested without an explicit show.
        assertNotNull(shown("Ad banner0001"));

        mom.doDestroy();
        UnityHost.idle();
        assertNull(shown("Ad banner0001"));
    }
}
