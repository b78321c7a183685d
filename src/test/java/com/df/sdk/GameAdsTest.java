/*
 * Tests the game-facing ad layer in Robolectric. When AppActivity starts, AdManager preloads the
 * interstitial "i" and the rewarded video "v" and tells listeners added through DfSdk when each is
 * ready. It loads again after a show and 30 s after a failed load. Every ad event is logged to
 * MobclickAgent.EVENTS and posted to servers.events. Entries replaced in the "ads" config cover
 * each network's native, banner and video interstitials. AdManager.listeners is static, so it is
 * cleared before every test.
 */
package com.df.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.df.game.bpsn.AppActivity;
import com.df.game.bpsn.GameTestBase;
import com.fennevan.app.SplashActivity;
import com.fennevan.sdk.Sdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GameAdsTest extends GameTestBase {
    private final List<String> heard = new ArrayList<>();
    /**
     * Turns each DfSdk callback into one word in heard, so the order of callbacks can be compared
     * as a list.
     */
    private final DfSdk.Listener recorder = new DfSdk.Listener() {
        @Override
        public void onRewardVideoReward() {
            heard.add("reward");
        }

        @Override
        public void onRewardVideoReady() {
            heard.add("videoReady");
        }

        @Override
        public void onInterstitialReady() {
            heard.add("interstitialReady");
        }

        @Override
        public void onBannerReady() {
            heard.add("bannerReady");
        }
    };

    @Before
    public void forgetEarlierGames() {
        // The static list still holds activities from earlier tests unless it is cleared here.
        AdManager.listeners.clear();
    }

    private static void use(String name, String entry) throws Exception {
        // Adds or replaces a placement in the ads config; entries use relaxed JSON with unquoted
        // keys, which org.json accepts.
        Sdk.get().getConfig().getJSONObject("ads").put(name, new JSONObject(entry));
    }

    /** The game screen after a cold start: reporting set up, then AppActivity on screen. */
    private ActivityController<AppActivity> startGame() {
        // Reporting is set up before the listener and the activity, as on a cold start; setup runs
        // through resume, which starts the preloads.
        app.initAdReporting();
        DfSdk.addListener(recorder);
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** How often Umeng got this event for this placement. */
    private static int count(String eventId, String name) {
        int n = 0;
        for (Object[] event : MobclickAgent.EVENTS) {
            // Each event is an array holding the event id and a params map; an event counts when
            // both the id and params name match.
            if (event[0].equals(eventId) && name.equals(((Map<?, ?>) event[1]).get("name"))) n++;
        }
        return n;
    }

    private int heardCount(String what) {
        int n = 0;
        for (String h : heard) if (h.equals(what)) n++;
        return n;
    }

    @Test
    public void gameScreenRegistersPreloadsAndCleansUp() {
        ActivityController<AppActivity> game = startGame();
        AppActivity activity = game.get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(AdManager.listeners.contains(activity));
        assertTrue(UMGameAgent.CALLS.containsAll(Arrays.asList("init AppActivity", "onResume AppActivity")));
        assertTrue(Sdk.get().isLoaded("i"));
        assertTrue(AdManager.isRewardVideoReady());

        game.pause().stop().destroy();
        assertFalse(AdManager.listeners.contains(activity));
        assertTrue(UMGameAgent.CALLS.contains("onPause AppActivity"));
    }

    @Test
    public void rewardedVideoPlaysRewardsAndLoadsAgain() {
        startGame();
        // The first preloads report the interstitial before the video. Showing the video adds
        // reward, and the reload adds a second videoReady, so v has two adLoad events.
        assertEquals(Arrays.asList("interstitialReady", "videoReady"), heard);
        assertTrue(AdManager.isRewardVideoReady());

        AdManager.showRewardVideo();
        idle();
        assertEquals(Arrays.asList("interstitialReady", "videoReady", "reward", "videoReady"), heard);
        assertEquals(2, count("adLoad", "v"));
    }

    @Test
    public void failedLoadsAreTriedAgainAfter30Seconds() throws Exception {
        // An empty unitId or posId makes each first load fail once. The retry comes at exactly 30
        // 000 ms: after 29 999 ms "i" still has one adLoad, one more ms brings a second for both,
        // and no ready callback is heard.
        placement("i").put("unitId", "");
        placement("v").put("posId", "");
        startGame();
        assertEquals(1, count("adLoadFail", "i"));
        assertEquals(1, count("adLoadFail", "v"));
        idleFor(29_999);
        assertEquals(1, count("adLoad", "i"));
        idleFor(1);
        assertEquals(2, count("adLoad", "i"));
        assertEquals(2, count("adLoad", "v"));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void interstitialShowsAndLoadsAgainOnClose() {
        startGame();
        assertTrue(Sdk.get().isLoaded("i"));
        // Closing the shown interstitial loads it again, which gives a second adLoad and a second
        // interstitialReady.
        AdManager.showInterstitial();
        idle();
        assertEquals(1, count("adOnShow", "i"));
        assertEquals(2, count("adLoad", "i"));
        assertEquals(2, heardCount("interstitialReady"));
    }

    @Test
    public void clearedAdsDropQueuedReloads() throws Exception {
        // clearAds drops the queued retry, so after 30 s "i" still has only its first adLoad.
        placement("i").put("unitId", "");
        startGame();
        AdManager.clearAds();
        idleFor(30_000);
        assertEquals(1, count("adLoad", "i"));
    }

    @Test
    public void loadedAdIsNotLoadedTwice() {
        AppActivity game = startGame().get();
        // Placements that are already loaded are not requested again by cacheAds.
        AdManager.cacheAds(game, null);
        idle();
        assertEquals(1, count("adLoad", "i"));
        assertEquals(1, count("adLoad", "v"));
    }

    @Test
    public void listenerIsAddedOnceAndRemoved() {
        // Adding the same listener twice registers it once, so only one videoReady is heard. After
        // removal, showing the video adds nothing.
        DfSdk.addListener(recorder);
        startGame();
        assertEquals(1, heardCount("videoReady"));
        DfSdk.removeListener(recorder);
        AdManager.showRewardVideo();
        idle();
        assertEquals(Arrays.asList("interstitialReady", "videoReady"), heard);
    }

    @Test
    public void gdtNativeInterstitialOpensItsOwnScreen() throws Exception {
        // A gdt native interstitial opens SplashActivity with type "i", showing its image.
        // Clicking either the ad root or the close icon finishes that screen. Both shows count,
        // but only the root click counts as a click.
        use("i", "{type: interstitial, subType: ns, sdk: gdt, appId: 1101001, posId: 4001003}");
        AppActivity game = startGame().get();
        waitFor(() -> Sdk.get().isLoaded("i"));

        for (int id : new int[]{R.id.native_insert_ad_root, R.id.df_insert_close_icon_img}) {
            AdManager.showInterstitial();
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals("i", intent.getStringExtra("type"));
            SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            assertNotNull(((ImageView) screen.findViewById(R.id.df_insert_img)).getDrawable());
            screen.findViewById(id).performClick();
            assertTrue(screen.isFinishing());
        }
        assertEquals(2, count("adOnShow", "i"));
        assertEquals(1, count("adClick", "i"));
    }

    @Test
    public void csjNativeInterstitialShowsOnceItsImageIsIn() throws Exception {
        use("i", "{type: interstitial, subType: ns, sdk: csj, appId: 5001001, codeId: 945001003}");
        startGame();
        AdManager.showInterstitial();
        // The csj native dialog shows only after its image has loaded, so the test waits until it
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) dialog.findViewById(R.id.native_insert_ad_img)).getDrawable());
        assertEquals(1, count("adOnShow", "i"));
        dialog.findViewById(R.id.native_insert_close_icon_img).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mtgNativeAndBannerInterstitialsCloseWithBack() throws Exception {
        for (String subType : new String[]{"ns", "b"}) {
            // Each round runs Sdk init again before replacing the entry. Both subtypes put one
            // view into the dialog's root, and the back key closes the dialog.
            Sdk.get().init(app);
            use("i", "{type: interstitial, subType: " + subType + ", sdk: mtg, appId: 118001, appKey: k, unitId: 209003}");
            startGame();
            assertTrue(subType, Sdk.get().isLoaded("i"));
            AdManager.showInterstitial();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(subType, dialog.isShowing());
            assertEquals(subType, 1, ((ViewGroup) dialog.findViewById(R.id.native_insert_ad_root)).getChildCount());
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(subType, dialog.isShowing());
        }
    }

    @Test
    public void videoInterstitialsPlayFullScreen() throws Exception {
        for (String sdk : new String[]{"gdt", "csj", "mtg"}) {
            Sdk.get().init(app);
            // Events are cleared each round so that the count belongs to this network only. The
            // entry carries posId, codeId and unitId, so whichever id key the network reads is
            // present.
            MobclickAgent.EVENTS.clear();
            use("i", "{type: interstitial, subType: v, sdk: " + sdk + ", posId: p1, codeId: c1, unitId: u1}");
            startGame();
            assertTrue(sdk, Sdk.get().isLoaded("i"));
            AdManager.showInterstitial();
            idle();
            assertEquals(sdk, 1, count("adOnShow", "i"));
        }
    }

    @Test
    public void adEventsReachUmengAndTheCollector() throws Exception {
        use("i", "{type: interstitial, subType: ns, sdk: csj, appId: 5001001, codeId: 945001003, placementId: df_i}");
        // An empty posId makes v fail, which adds the adLoadFail to the expected sequence.
        placement("v").put("posId", "");
        startGame();
        AdManager.showInterstitial();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.native_insert_ad_img).performClick();

        List<String> expected = Arrays.asList("adLoad", "adLoad", "adOnLoad", "adLoadFail", "adShow", "adOnShow", "adClick");
        assertEquals(expected, umengEvents());
        // The sixth event, adOnShow, carries the type, the sdk and the pid taken from placementId.
        Map<?, ?> shown = (Map<?, ?>) MobclickAgent.EVENTS.get(5)[1];
        assertEquals("interstitial", shown.get("type"));
        assertEquals("csj", shown.get("sdk"));
        assertEquals("df_i", shown.get("pid"));

        // Posts to the collector arrive asynchronously and may come in a different order, so the
        // test waits for all of them and checks membership only. Each post uses channel "ad", and
        // v's default sdk is gdt.
        waitFor(() -> servers.events.size() == expected.size());
        List<String> collected = new ArrayList<>();
        for (JSONObject posted : servers.events) {
            assertEquals("ad", posted.getString("channel"));
            JSONObject event = posted.getJSONObject("event");
            collected.add(event.getString("name") + ":" + event.getString("event") + ":" + event.getString("sdk"));
        }
        assertTrue(collected.containsAll(Arrays.asList("i:adClick:csj", "v:adLoadFail:gdt", "i:adOnShow:csj")));
    }
}
