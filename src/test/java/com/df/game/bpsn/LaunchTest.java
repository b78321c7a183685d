package com.df.game.bpsn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.selbera.app.StartActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends GameTestBase {

    /** Starts StartActivity and answers its permission request as the user. */
    private StartActivity startAndGrant() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        shadowOf(app).clearNextStartedActivities();
        start.onRequestPermissionsResult(1024, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return start;
    }

    @Test
    public void coldStartShowsSplashThenOpensGame() {
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.appKey);
        StartActivity start = startAndGrant();
        idle();
        ViewGroup splash = start.findViewById(R.id.sp_layout);
        assertEquals(1, splash.getChildCount());
        assertNull(shadowOf(app).getNextStartedActivity());

        idleFor(3000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
