package com.df.game.bpsn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fennevan.sdk.Sdk;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selbera.app.GameApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;

/**
 * The app as Robolectric starts it from the manifest, with the servers' stand-in on 127.0.0.1:
 * the fixed https URLs of the code reach it through a URL handler, at the port that the property
 * standin.port names, without touching those lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Static because URL.setURLStreamHandlerFactory may be set only once per JVM, so every test
     * class shares the same servers.
     */
    protected static Servers servers;
    protected GameApplication app;

    static {
        try {
            servers = new Servers();
            // The port is read through the property each time a connection opens.
            System.setProperty("standin.port", "" + servers.port());
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger("standin.port"), url.getFile()).openConnection();
                }
            });
        } catch (IOException e) {
            // Rethrown unchecked, so class initialization fails and every test in the class fails.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUpApp() {
        app = (GameApplication) RuntimeEnvironment.getApplication();
        // Clears the statically recorded calls and events and restores each switch to its default,
        // so tests do not see each other's state.
        MobclickAgent.EVENTS.clear();
        UMGameAgent.CALLS.clear();
        servers.events.clear();
        PayTask.setPaid(false);
        TTRewardVideoAd.setVerified(true);
        NativeUnifiedADData.setImageMissing(false);
    }

    @After
    public void tearDownGlide() {
        // Clears Glide's singleton so no Glide instance or request carries over into the next
        // test.
        Glide.tearDown();
    }

    protected static void idle() {
        // Runs every task already queued on the paused main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work that other threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        // 250 tries of 20 ms give the 5 s in the failure message; the condition is checked after
        // each idle, so work already posted counts.
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in 5 s");
    }

    /** The live config entry of a placement, to change before its first load. */
    protected static JSONObject placement(String name) {
        // The live object of the loaded config, so edits affect a placement only before provider()
        // first caches it; a config without "ads" throws NullPointerException.
        return Sdk.get().getConfig().optJSONObject("ads").optJSONObject(name);
    }

    protected static List<String> umengEvents() {
        List<String> ids = new ArrayList<>();
        // Element 0 of each recorded event is taken as its event id.
        for (Object[] event : MobclickAgent.EVENTS) ids.add((String) event[0]);
        return ids;
    }
}
