/*
 * Tests the Sdk layer below AdManager. DefaultAdCreator picks an adapter for each placement entry
 * in the "ads" config by its sdk: csj gets TtAdapter, gdt gets GdtAdProvider and mtg gets
 * MintegralAdapter. load and show route by the entry's type to splash, interstitial or rewarded
 * video. The recorder turns every callback into a word in heard, so a whole sequence can be
 * checked as one string. Ads are hosted in a plain Activity whose content is a FrameLayout, which
 * splashes use as their container. Switches such as TTRewardVideoAd.setVerified and
 * NativeUnifiedADData.setImageMissing steer the outcome of a network.
 */
package com.umeng.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.df.game.bpsn.GameTestBase;
import com.fennevan.sdk.AdListener;
import com.fennevan.sdk.Sdk;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AdLayerTest extends GameTestBase {
    /**
     * An image carried in a data URI, used as an entry's img so that loading the image needs no
     * host.
     */
    private static final String IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP438PwHwAGpAKLG1fEOwAAAABJRU5ErkJggg==";

    /**
     * Entry, what the listener hears through load, show and 3 s, and "used" where a shown ad is no
     * longer loaded.
     */
    private static final String[][] FORMATS = {
            {"{type: splash, sdk: csj, codeId: c1}", "loaded show end", ""},
            {"{type: splash, sdk: gdt, posId: p1}", "loaded show end", ""},
            {"{type: splash, sdk: mtg, unitId: u1}", "loaded show end", "used"},
            {"{type: interstitial, sdk: csj, codeId: c1}", "loaded show closed", ""},
            {"{type: interstitial, subType: v, sdk: csj, codeId: c1}", "loaded show closed", ""},
            {"{type: interstitial, sdk: gdt, posId: p1}", "loaded show closed", ""},
            {"{type: interstitial, subType: v, sdk: gdt, posId: p1}", "loaded show closed", ""},
            {"{type: interstitial, sdk: mtg, unitId: u1}", "loaded show closed", "used"},
            {"{type: interstitial, subType: v, sdk: mtg, unitId: u1}", "loaded show closed", "used"},
            {"{type: video, sdk: csj, codeId: c1}", "loaded show reward closed", ""},
            {"{type: video, sdk: gdt, posId: p1}", "loaded show reward closed", "used"},
            {"{type: video, sdk: mtg, unitId: u1}", "loaded show closed reward", "used"},
    };

    private final List<String> heard = new ArrayList<>();
    private final AdListener recorder = new AdListener() {
        // @formatter:off
        @Override public void onSplashLoaded() { heard.add("loaded"); }
        @Override public void onSplashLoadFailed(String reason) { heard.add("failed"); }
        @Override public void onSplashShow() { heard.add("show"); }
        @Override public void onSplashSkip() { heard.add("end"); }
        @Override public void onSplashTimeOver() { heard.add("end"); }
        @Override public void onInterstitialLoaded(String id) { heard.add("loaded"); }
        @Override public void onInterstitialLoadFailed(String id, String reason) { heard.add("failed"); }
        @Override public void onInterstitialShow(String id) { heard.add("show"); }
        @Override public void onInterstitialClicked(String id) { heard.add("clicked"); }
        @Override public void onInterstitialClosed(String id) { heard.add("closed"); }
        @Override public void onVideoAdLoaded(String id) { heard.add("loaded"); }
        @Override public void onVideoAdFailed(String id, String reason) { heard.add("failed"); }
        @Override public void onVideoAdShow(String id) { heard.add("show"); }
        @Override public void onVideoAdReward(String id) { heard.add("reward"); }
        @Override public void onVideoAdClosed(String id) { heard.add("closed"); }
        // @formatter:on
    };
    private Activity host;
    private FrameLayout container;

    @Before
    public void showHost() {
        // The activity is set up before the container becomes its content, so splash views get a
        // window.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(host);
        host.setContentView(container);
    }

    private String add(String name, String entry) throws Exception {
        Sdk.get().getConfig().getJSONObject("ads").put(name, new JSONObject(entry));
        return name;
    }

    private void load(String name) throws Exception {
        // Routes by the entry's type; any type other than splash or video is treated as an
        // interstitial.
        String type = Sdk.get().getConfig().getJSONObject("ads").getJSONObject(name).getString("type");
        if (type.equals("splash")) Sdk.get().loadSplash(host, name, container, recorder);
        else if (type.equals("video")) Sdk.get().loadRewardedVideo(host, name, recorder);
        else Sdk.get().loadInterstitial(host, name, recorder);
    }

    private void show(String name) throws Exception {
        // Rewarded videos are shown with null as their second argument.
        String type = Sdk.get().getConfig().getJSONObject("ads").getJSONObject(name).getString("type");
        if (type.equals("splash")) Sdk.get().showSplash(name);
        else if (type.equals("video")) Sdk.get().showRewardedVideo(name, null);
        else Sdk.get().showInterstitial(name);
    }

    @Test
    public void eachFormatOfEachNetworkLoadsAndShows() throws Exception {
        // Each row is added as t0, t1 and so on, and heard is cleared. A placement is not loaded
        // before load and is loaded after one idle. 3000 ms lets splashes end. Row 2, the mtg
        // splash, hears "loaded show end" and is no longer loaded afterwards.
        for (int i = 0; i < FORMATS.length; i++) {
            String name = add("t" + i, FORMATS[i][0]);
            heard.clear();
            assertFalse(name, Sdk.get().isLoaded(name));
            load(name);
            idle();
            assertTrue(FORMATS[i][0], Sdk.get().isLoaded(name));
            show(name);
            idleFor(3000);
            assertEquals(FORMATS[i][0], FORMATS[i][1], String.join(" ", heard));
            if (FORMATS[i][2].equals("used")) assertFalse(FORMATS[i][0], Sdk.get().isLoaded(name));
        }
    }

    @Test
    public void refusedRewardIsNotGranted() throws Exception {
        String name = add("r1", "{type: video, sdk: csj, codeId: c1}");
        // Without verification, a csj video closes without a reward callback.
        TTRewardVideoAd.setVerified(false);
        load(name);
        idle();
        show(name);
        idle();
        assertEquals("loaded show closed", String.join(" ", heard));
    }

    @Test
    public void gdtNativeInterstitialWithoutItsImageFails() throws Exception {
        String name = add("n1", "{type: interstitial, subType: ns, sdk: gdt, posId: p1}");
        // A gdt native interstitial whose image is missing fails its load and stays unloaded.
        NativeUnifiedADData.setImageMissing(true);
        load(name);
        waitFor(() -> !heard.isEmpty());
        assertEquals("failed", String.join(" ", heard));
        assertFalse(Sdk.get().isLoaded(name));
    }

    @Test
    public void mtgBannerInterstitialIsSpentByItsClose() throws Exception {
        // Back closes the mtg banner dialog, which is heard as "loaded closed" with no show
        // callback, and the ad is spent. A second show opens no dialog, so the latest dialog is
        // the closed one.
        String name = add("b1", "{type: interstitial, subType: b, sdk: mtg, unitId: u1}");
        load(name);
        idle();
        show(name);
        idle();
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("loaded closed", String.join(" ", heard));
        assertFalse(Sdk.get().isLoaded(name));
        show(name);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void networksGetTheirAdapterAndOthersTheFallback() throws Exception {
        // createAd returns null for an unknown sdk. Loading such a video or splash then fails
        // through the listener, and each failure logs adLoadFail.
        DefaultAdCreator creator = new DefaultAdCreator();
        assertTrue(creator.createAd(new AdConfig("a", new JSONObject("{sdk: csj}"))) instanceof TtAdapter);
        assertTrue(creator.createAd(new AdConfig("a", new JSONObject("{sdk: gdt}"))) instanceof GdtAdProvider);
        assertTrue(creator.createAd(new AdConfig("a", new JSONObject("{sdk: mtg}"))) instanceof MintegralAdapter);
        assertNull(creator.createAd(new AdConfig("a", new JSONObject("{sdk: xyz}"))));

        load(add("u1", "{type: video, sdk: xyz}"));
        load(add("u2", "{type: splash, sdk: xyz}"));
        assertEquals("failed failed", String.join(" ", heard));
        assertEquals(2, MobclickAgent.EVENTS.stream().filter(e -> e[0].equals("adLoadFail")).count());
    }

    @Test
    public void unknownPlacementFailsThroughTheListener() throws Exception {
        // Each load of an unknown name fails through the listener. The show adds nothing, so four
        // calls give three failures.
        Sdk.get().loadSplash(host, "nope", container, recorder);
        Sdk.get().loadInterstitial(host, "nope", recorder);
        Sdk.get().loadRewardedVideo(host, "nope", recorder);
        Sdk.get().showInterstitial("nope");
        assertEquals("failed failed failed", String.join(" ", heard));
        assertFalse(Sdk.get().isLoaded("nope"));
    }

    @Test
    public void initRunsOnlyWhileNotInitialised() throws Exception {
        // The first mtg load initialises the MIntegral SDK, which sets a config. After init is
        // called directly with null, the second load leaves the config null, so the adapter does
        // not initialise again once the SDK is initialised.
        load(add("m1", "{type: interstitial, sdk: mtg, appId: 118001, appKey: k1, unitId: u1}"));
        assertNotNull(MIntegralSDKFactory.getMIntegralSDK().getConfig());
        MIntegralSDKFactory.getMIntegralSDK().init(null, app);
        load(add("m2", "{type: interstitial, sdk: mtg, appId: 118002, appKey: k2, unitId: u2}"));
        assertNull(MIntegralSDKFactory.getMIntegralSDK().getConfig());
    }

    @Test
    public void rewardVideoExpires() throws Exception {
        // A gdt reward video stays loaded for 30 minutes: after 1 799 999 ms it is still loaded,
        // and one more ms expires it.
        load(add("e1", "{type: video, sdk: gdt, posId: p1}"));
        idle();
        idleFor(30 * 60 * 1000 - 1);
        assertTrue(Sdk.get().isLoaded("e1"));
        idleFor(1);
        assertFalse(Sdk.get().isLoaded("e1"));
    }

    @Test
    public void unknownNetworkShowsTheEntrysImage() throws Exception {
        // An interstitial from an unknown network downloads its img while loading and logs
        // adDownload with the placement name. Showing it spends the ad, and tapping the image
        // opens the entry's link as the intent's data. The close icon ends it, so the sequence is
        // "loaded show clicked closed".
        String name = add("x1", "{type: interstitial, sdk: xyz, id: ad42, img: '" + IMAGE + "', link: 'https://example.com/landing'}");
        load(name);
        waitFor(() -> Sdk.get().isLoaded(name));
        Map<?, ?> download = (Map<?, ?>) MobclickAgent.EVENTS.stream().filter(e -> e[0].equals("adDownload")).findFirst().get()[1];
        assertEquals("x1", download.get("name"));

        show(name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(Sdk.get().isLoaded(name));
        ImageView image = dialog.findViewById(R.id.native_insert_ad_img);
        assertNotNull(image.getDrawable());
        image.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("https://example.com/landing", opened.getDataString());
        dialog.findViewById(R.id.native_insert_close_icon_img).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("loaded show clicked closed", String.join(" ", heard));

        heard.clear();
        // An entry with an empty img cannot load, so the listener hears only "failed".
        load(add("x2", "{type: interstitial, sdk: xyz, img: ''}"));
        waitFor(() -> !heard.isEmpty());
        assertEquals("failed", String.join(" ", heard));
    }
}
