/*
 * Tests the recharge flow in Robolectric. Recharge.recharge starts RechargeActivity for a result
 * with request code 999. The pay screen places an order, which is recorded in servers.orders under
 * keys o1, o2 and so on, and pays through Alipay or WeChat, then sets a result code. returnToGame
 * hands that result back, so the listener adds "success" or "code message" to heard. The channels
 * and support are chosen by the ea, ew and ef flags in the "pc" object of the Sdk config. Prefs
 * keys such as pay_sp_order_id and pay_sp_pay_type keep an unfinished order for checkOrder.
 */
package com.df.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.df.game.bpsn.AppActivity;
import com.df.game.bpsn.GameTestBase;
import com.fennevan.sdk.Sdk;
import com.selbera.base.BuildConfig;

import df.pay.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends GameTestBase {
    private final List<String> heard = new ArrayList<>();
    /**
     * Records outcomes in the order they arrive, with failures as code and message joined by a
     * space, so a test can compare heard.toString() in one assertion.
     */
    private final OnRechargeListener listener = new OnRechargeListener() {
        @Override
        public void onSuccess() {
            heard.add("success");
        }

        @Override
        public void onFail(String code, String msg) {
            heard.add(code + " " + msg);
        }
    };
    private AppActivity game;
    private Recharge recharge;

    /**
     * Each test gets a fresh AppActivity with ad reporting set up, and the Recharge from
     * Recharge.get().
     */
    @Before
    public void startGame() {
        app.initAdReporting();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        recharge = (Recharge) Recharge.get();
    }

    private static JSONObject payConfig() throws Exception {
        // Tests change this object in place, and Recharge and RechargeActivity read the changed
        // values during the same test.
        return Sdk.get().getConfig().getJSONObject("pc");
    }

    /** Recharges from the game and opens the pay screen that it asks for. */
    private ActivityController<RechargeActivity> rechargeScreen(int rmb) {
        // The game must start the pay screen for a result with code 999; the screen is built from
        // that same intent, so it gets the game's extras.
        recharge.recharge(game, rmb, "60 gems", listener);
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(999, asked.requestCode);
        return Robolectric.buildActivity(RechargeActivity.class, asked.intent).setup();
    }

    /** Hands the pay screen's result back to the game, as Android does. */
    private void returnToGame(Activity pay) {
        ShadowActivity shadow = shadowOf(pay);
        // Delivers the pay screen's result code and data to the game's activity-result handling,
        // which is where the recharge listener gets its answer.
        shadowOf(game).receiveResult(pay.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private RechargeActivity payWithAlipay() {
        RechargeActivity pay = rechargeScreen(6).get();
        // With both channels on, the choice layout is shown with WeChat preselected. Tapping the
        // Alipay row unchecks WeChat, and pay hides the layout while the order is placed; the
        // helper returns once the screen finishes.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_full_pay).getVisibility());
        assertTrue(((RadioButton) pay.findViewById(R.id.btn_wx)).isChecked());
        pay.findViewById(R.id.layout_alipay).performClick();
        assertFalse(((RadioButton) pay.findViewById(R.id.btn_wx)).isChecked());
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(View.GONE, pay.findViewById(R.id.layout_full_pay).getVisibility());
        waitFor(pay::isFinishing);
        return pay;
    }

    private static String nextOrderId() {
        // Orders are keyed by a running count, so with two orders recorded the next id is o3.
        return "o" + (servers.orders.size() + 1);
    }

    @Test
    public void bothChannelsOfferTheChoiceAndAlipayAnswersUnpaid() {
        RechargeActivity pay = payWithAlipay();
        // The latest order is the one keyed o plus the current count.
        Map<String, String> order = servers.orders.get("o" + servers.orders.size());
        assertEquals("6", order.get("orderAmount"));
        assertEquals("60 gems", order.get("orderDesc"));
        assertEquals("alipay", order.get("payChannel"));
        assertEquals("taptap", order.get("flavor"));
        assertEquals("bpsn", order.get("app"));
        assertEquals(BuildConfig.APP_NAME, order.get("appName"));
        // orderTime must be exactly 14 digits.
        assertTrue(order.get("orderTime").matches("\\d{14}"));
        assertTrue(order.containsKey("aid") && order.containsKey("imei"));

        // The unpaid Alipay result comes back as code 888, and the listener hears 6001 with its
        // message.
        assertEquals(888, shadowOf(pay).getResultCode());
        returnToGame(pay);
        assertEquals("[6001 用户中途取消]", heard.toString());
    }

    @Test
    public void paidAlipayOrderIsVerifiedOnTheServer() {
        // PayTask reports both payments as paid, but the server marks only the second order paid.
        // The first is checked and fails with code 0, naming the order id taken before it was
        // placed, for example o1; the second succeeds.
        PayTask.setPaid(true);
        String unpaid = nextOrderId();
        returnToGame(payWithAlipay());
        servers.markPaid(nextOrderId());
        returnToGame(payWithAlipay());
        assertEquals("[0 order not paid: " + unpaid + ", success]", heard.toString());
    }

    @Test
    public void weChatAloneStartsAtOnceAndBackCancels() throws Exception {
        // ea 0 turns Alipay off, so there is no choice: the loading view shows and a WeChat order
        // is placed at once.
        payConfig().put("ea", 0);
        RechargeActivity pay = rechargeScreen(6).get();
        assertEquals(View.GONE, pay.findViewById(R.id.layout_full_pay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.loading).getVisibility());
        waitFor(() -> pay.mPayStarted);
        assertEquals("wx", servers.orders.get("o" + servers.orders.size()).get("payChannel"));
        assertEquals("wxbpsn", Prefs.get("pay_sp_wx_appid", ""));
        // Launching WeChat fails here, so a toast shows and the screen stays open; back then ends
        // it with -99 unknown.
        assertEquals("支付发起失败，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        pay.onBackPressed();
        returnToGame(pay);
        assertEquals("[-99 unknown]", heard.toString());
    }

    @Test
    public void weChatReturnIsVerifiedOnlyAfterAHandOffAndAPause() throws Exception {
        payConfig().put("ea", 0);
        ActivityController<RechargeActivity> controller = rechargeScreen(6);
        RechargeActivity pay = controller.get();
        // A pause and resume before the payment has started does not finish the screen.
        controller.pause().resume();
        waitFor(() -> pay.mPayStarted);
        String orderId = "o" + servers.orders.size();
        // WeChat did not take the order, so nothing was kept to verify.
        controller.pause().resume();
        assertFalse(pay.isFinishing());

        // As kept when WeChat takes the order and the player pays there.
        Prefs.put("pay_sp_order_id", orderId);
        servers.markPaid(orderId);
        controller.pause().resume();
        waitFor(pay::isFinishing);
        returnToGame(pay);
        assertEquals("[success]", heard.toString());
    }

    @Test
    public void channelFollowsWhatIsEnabled() {
        for (boolean alipay : new boolean[]{true, false}) {
            recharge.recharge(game, 6, "60 gems", listener);
            // The extras override the config with WeChat off. With one channel, the screen skips
            // the choice and orders on it; the loop waits until the order count grows.
            Intent intent = shadowOf(game).getNextStartedActivity()
                    .putExtra("enableAlipay", alipay).putExtra("enableWx", false);
            int orders = servers.orders.size();
            RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
            assertEquals(View.GONE, pay.findViewById(R.id.layout_full_pay).getVisibility());
            waitFor(() -> servers.orders.size() > orders);
            assertEquals(alipay ? "alipay" : "wx", servers.orders.get("o" + servers.orders.size()).get("payChannel"));
        }
    }

    @Test
    public void weChatOffIsNotSupported() throws Exception {
        // With ew 0, recharge refuses before starting any screen and only shows a toast.
        payConfig().put("ew", 0);
        recharge.recharge(game, 6, "60 gems", listener);
        assertEquals("对不起，该版本暂不支持", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void refusedOrderAndNetworkFailureEndThePayment() throws Exception {
        // An amount of 0 is refused by the order server, whose message is shown in a toast and
        // reported with code 2.
        RechargeActivity pay = rechargeScreen(0).get();
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("invalid amount: 0", ShadowToast.getTextOfLatestToast());
        returnToGame(pay);

        int closed;
        // Opening and closing a socket on port 0 yields a port with nothing listening. Pointing
        // standin.port at it makes the order request fail, which is reported as -404; the finally
        // block restores the port.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String port = System.getProperty("standin.port");
        System.setProperty("standin.port", "" + closed);
        try {
            RechargeActivity offline = rechargeScreen(6).get();
            offline.findViewById(R.id.btn_pay).performClick();
            waitFor(offline::isFinishing);
            returnToGame(offline);
        } finally {
            System.setProperty("standin.port", port);
        }
        assertEquals("2 invalid amount: 0", heard.get(0));
        assertTrue(heard.get(1).startsWith("-404 "));
    }

    @Test
    public void lostOrderIsCheckedUntilConsumed() {
        List<String> checks = new ArrayList<>();
        OnCheckOrderListener check = (ok, desc) -> checks.add(ok + ":" + desc);
        // The app died before the pay screen's result came back: the order is still kept.
        payWithAlipay();
        String orderId = (String) Prefs.get("pay_sp_order_id", "");
        // Checks in order: unpaid gives false with an empty description; paid gives true with the
        // order description; after consumeLostOrder, false is answered without waiting.
        recharge.checkOrder(check);
        waitFor(() -> checks.size() == 1);
        servers.markPaid(orderId);
        recharge.checkOrder(check);
        waitFor(() -> checks.size() == 2);
        recharge.consumeLostOrder();
        recharge.checkOrder(check);
        assertEquals("[false:, true:60 gems, false:]", checks.toString());

        // Without pay_sp_pay_type, checkOrder answers nothing, even after idling.
        Prefs.remove("pay_sp_pay_type");
        recharge.checkOrder(check);
        idle();
        assertEquals(3, checks.size());
    }

    @Test
    public void supportFollowsThePayConfigElseTheApp() throws Exception {
        // ef 1 reports support even with WeChat off, and ef 0 reports none. Without "pc" the app's
        // own setting applies, which is false here.
        payConfig().put("ef", 1).put("ew", 0);
        assertTrue(recharge.isSupport());
        payConfig().put("ef", 0);
        assertFalse(recharge.isSupport());
        Sdk.get().getConfig().remove("pc");
        assertFalse(recharge.isSupport());
    }

    @Test
    public void exitNeedsASecondCallWithin3Seconds() throws InterruptedException {
        // The first call shows the toast. After a 3000 ms sleep the next call only shows the toast
        // again, and a third call right after it finishes the game.
        AppActivity.exitGame();
        idle();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        Thread.sleep(3000);
        AppActivity.exitGame();
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(game.isFinishing());
        AppActivity.exitGame();
        idle();
        assertTrue(game.isFinishing());
    }
}
