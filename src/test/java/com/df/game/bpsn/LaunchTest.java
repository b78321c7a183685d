/*
 * Drives the app's launch paths in Robolectric. On a cold start, StartActivity asks for three
 * permissions, shows a splash placement and, if configured, a privacy dialog, then starts
 * AppActivity and finishes. On a hot start, AppActivity is stopped and restarted, which starts
 * SplashActivity with a "type" extra; daily counters in Prefs cap how often that happens. The
 * helpers share the controller field and the app shadow's queue of started intents, which is
 * cleared just before the step under test so that nextStarted only reports what that step started.
 */
package com.df.game.bpsn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.df.recharge.Prefs;
import com.fennevan.app.SplashActivity;
import com.fennevan.sdk.Sdk;
import com.selbera.app.AppConfig;
import com.selbera.app.StartActivity;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.sdk.R;
import com.umeng.sdk.impl.AdUtils;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends GameTestBase {

    /**
     * Kept as a field so that a test can keep driving the same StartActivity after startAndGrant
     * returns, for example by making it visible late.
     */
    private ActivityController<StartActivity> controller;

    /** Starts StartActivity and answers its permission request as the user. */
    private StartActivity startAndGrant(boolean visible) {
        // With visible false the activity is only created and started, so its splash view never
        // gets a window.
        controller = Robolectric.buildActivity(StartActivity.class).create().start();
        if (visible) controller.resume().visible();
        StartActivity start = controller.get();
        // The activity must already have asked for exactly three permissions; granting them on the
        // app shadow before the result arrives means later permission checks see them as granted.
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        shadowOf(app).grantPermissions(asked);
        // Drops anything started before the permission result, so the queue then holds only what
        // the result led to.
        shadowOf(app).clearNextStartedActivities();
        // Answers with request code 1024 and all three permissions granted, as the user would.
        start.onRequestPermissionsResult(1024, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return start;
    }

    /**
     * Takes the next queued intent off the app shadow, or returns null when none is queued; each
     * intent is reported once.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void coldStartShowsSplashThenOpensGame() {
        // The app's start-up has already configured Umeng with this key, and
        // sdksAreSetUpOnlyInTheMainProcess relies on that happening only in the main process.
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.appKey);
        StartActivity start = startAndGrant(true);
        idle();
        // The splash placement has put one view into sp_layout, and nothing is started while it
        // shows.
        ViewGroup splash = start.findViewById(R.id.sp_layout);
        assertEquals(1, splash.getChildCount());
        assertNull(nextStarted());

        // After 3000 ms the splash has ended by itself, the game intent is queued and
        // StartActivity is finishing.
        idleFor(3000);
        Intent next = nextStarted();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // setup runs create, start and resume; the new AppActivity becomes the static instance and
        // initialises UMGameAgent.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertEquals(game, AppActivity.getinstance());
        assertTrue(UMGameAgent.CALLS.contains("init AppActivity"));
    }

    @Test
    public void failedSplashLeadsOnAtOnce() {
        // Without codeId the splash load fails, so StartActivity goes on after a single idle
        // instead of waiting out any timeout.
        placement("s").remove("codeId");
        StartActivity start = startAndGrant(true);
        idle();
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void splashThatNeverShowsLeadsOnAfterItsTimeout() {
        // Not visible: the splash view never reaches a window, so it is never shown.
        StartActivity start = startAndGrant(false);
        // At 2900 ms nothing has happened yet, but 100 ms more reaches the fallback timeout. This
        // places the timeout in the range (2900, 3000] ms.
        idleFor(2900);
        assertNull(nextStarted());
        assertFalse(start.isFinishing());
        idleFor(100);
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The splash shows late and ends by itself: the game is not opened again.
        controller.resume().visible();
        idleFor(3000);
        assertNull(nextStarted());
    }

    @Test
    public void privacyDialogMustBeAcceptedOnce() {
        // showPrivate is a shared config value; the finally block turns it off again so that later
        // tests skip the dialog.
        AppConfig.getParams().put("showPrivate", true);
        try {
            // The splash is removed so that accepting the dialog leads straight to the game
            // intent.
            placement("s").remove("codeId");
            startAndGrant(true);
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            WebView web = dialog.findViewById(R.id.webview);
            // The dialog's WebView loads the privacy page from the app's assets.
            assertEquals("file:///android_asset/private_df.html", shadowOf(web).getLastLoadedUrl());
            assertNull(nextStarted());

            // The cannel button only shows a toast; the dialog stays open and nothing is started.
            dialog.findViewById(R.id.cannel).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请详细阅读"));
            assertTrue(dialog.isShowing());
            assertNull(nextStarted());

            // close accepts the dialog: it is dismissed, is_private_show is stored as true and the
            // game is queued.
            dialog.findViewById(R.id.close).performClick();
            assertFalse(dialog.isShowing());
            assertTrue((boolean) Prefs.get("is_private_show", false));
            assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());

            // The next start goes straight on.
            startAndGrant(true);
            idle();
            assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals(dialog, ShadowDialog.getLatestDialog());
        } finally {
            AppConfig.getParams().put("showPrivate", false);
        }
    }

    @Test
    public void sdksAreSetUpOnlyInTheMainProcess() {
        // The only running process with this pid is given a ":push" name, so the app finds itself
        // outside its main process.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                "com.df.game.bpsn:push", android.os.Process.myPid(), null);
        shadowOf(am).setProcesses(Collections.singletonList(other));
        // The key is cleared before onCreate runs again; because it stays null afterwards, the SDK
        // setup was skipped.
        UMConfigure.appKey = null;
        app.onCreate();
        assertNull(UMConfigure.appKey);
    }

    /**
     * Sets up ad reporting and lets the game preload, then stops it as if the player left. The
     * queue is cleared and the game is restarted and resumed, so the next queued intent is the
     * hot-start ad.
     */
    private ActivityController<AppActivity> playThenLeaveAndComeBack() {
        app.initAdReporting();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        game.pause().stop();
        shadowOf(app).clearNextStartedActivities();
        game.restart().resume();
        return game;
    }

    @Test
    public void comingBackToTheGameStartsTheHotStartAd() {
        ActivityController<AppActivity> game = playThenLeaveAndComeBack();
        Intent hot = nextStarted();
        // With the default hot config the ad type is "oi", and Umeng records startGt.
        assertEquals(SplashActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("oi", hot.getStringExtra("type"));
        assertTrue(umengEvents().contains("startGt"));

        // Showing the ad raises sp_gt_day_max_count from 0 to 1, and the screen finishes at once.
        SplashActivity ad = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        assertEquals(1, (int) Prefs.get("sp_gt_day_max_count", 0));
        assertTrue(ad.isFinishing());

        // Back from the ad, without leaving the app: no second ad.
        game.pause();
        game.resume();
        assertNull(nextStarted());
    }

    @Test
    public void hotStartSplashShowsInItsOwnScreen() throws Exception {
        // Hot type "s" shows a splash placement in SplashActivity's container, logs startSt and
        // counts under sp_st_day_max_count.
        Sdk.get().getConfig().getJSONObject("hot").put("type", "s");
        playThenLeaveAndComeBack();
        Intent hot = nextStarted();
        assertEquals("s", hot.getStringExtra("type"));
        assertTrue(umengEvents().contains("startSt"));
        SplashActivity ad = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        FrameLayout container = ad.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertEquals(1, (int) Prefs.get("sp_st_day_max_count", 0));
        // Back is ignored while the splash shows; only the end after 3000 ms finishes the screen
        // and empties the container.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        idleFor(3000);
        assertTrue(ad.isFinishing());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void hotStartStopsAtTheDailyCapAndStartsAgainNextDay() {
        // A count of 3, last shown now, is at the cap, so no ad starts. The game is destroyed so
        // the next helper call builds a fresh one.
        long now = System.currentTimeMillis();
        Prefs.put("sp_gt_day_max_count", 3);
        Prefs.put("sp_gt_last_show_time", now);
        playThenLeaveAndComeBack().pause().stop().destroy();
        assertNull(nextStarted());

        // Moving the last show 24 hours back makes it another day, so the cap no longer applies.
        Prefs.put("sp_gt_last_show_time", now - 24 * 3600 * 1000L);
        playThenLeaveAndComeBack();
        assertEquals("oi", nextStarted().getStringExtra("type"));
        // A new day counts from 1 again.
        SplashActivity ad = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("type", "oi")).setup().get();
        assertEquals(1, (int) Prefs.get("sp_gt_day_max_count", 0));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void sameDayNeedsTheSameYear() {
        // isSameDay compares the year as well: 01:00 and 23:00 on one date match, but the same
        // month and day one year later does not.
        Calendar day = Calendar.getInstance();
        day.set(2025, Calendar.DECEMBER, 16, 23, 0);
        long late = day.getTimeInMillis();
        day.set(2025, Calendar.DECEMBER, 16, 1, 0);
        assertTrue(AdUtils.isSameDay(day.getTimeInMillis(), late));
        day.set(2026, Calendar.DECEMBER, 16, 1, 0);
        assertFalse(AdUtils.isSameDay(day.getTimeInMillis(), late));
    }
}
