/*
 * Robolectric tests that drive GUOPANChannelInterfaceImpl the way a game would, against the
 * channel SDK classes and a login server on a free loopback port. Each game callback is appended
 * as text to heard, so tests assert the exact order and content of answers. Init and login answers
 * arrive through the main looper, so tests idle it, and login polls until validateSid replies. The
 * SDK object is one shared static instance, which setUp resets.
 */
package com.belrevex.open.fastaccess.channel.impl.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.stub.LoginServer;
import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GUOPANChannelInterfaceImplTest {
    /**
     * Gold's storeAmount 600 matches a pay amount of 600 and is expected as price 6.0; card's 6.00
     * is expected to fail a pay of 600.
     */
    private static final String PRODUCTS = "[{'storeName':'gold','storeAmount':'600','storeId':'gold_60','storeDes':'60 gold'},"
            + "{'storeName':'card','storeAmount':'6.00','storeId':'card_1','storeDes':'month card'}]";

    private final List<String> heard = new ArrayList<>();
    /**
     * Shared with the plug-in: tests act for the player through it and inspect lastPayment and
     * lastPlayerInfo.
     */
    private final GPApi sdk = GPApiFactory.getGPApi();
    private HttpServer loginServer;
    private Activity activity;
    private GUOPANChannelInterfaceImpl channel;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; create reads it back for loginUrl.
        loginServer = LoginServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears what earlier tests left: the account, billing result (4, reported as cancel) and
        // last payment.
        sdk.logout();
        sdk.payResult = 4;
        sdk.lastPayment = null;
        channel = create("'appId':'1','appKey':'k'");
        channel.applicationInit(activity);
        // Delivers the posted init answer, then heard is cleared so each test sees only its own
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        heard.clear();
    }

    @After
    public void tearDown() {
        loginServer.stop(0);
    }

    /** The game's part: a package-info JSON, the plug-in and its callbacks. */
    private GUOPANChannelInterfaceImpl create(String appKeys) {
        // Single-quoted JSON, which fastjson accepts; extendInfo becomes the given keys plus
        // appstoreProducts.
        String packageInfo = "{'loginUrl':'http://127.0.0.1:" + loginServer.getAddress().getPort() + "/login',"
                + "'channelInfo':{'extendInfo':{" + appKeys + ",'appstoreProducts':" + PRODUCTS + "}}}";
        GUOPANChannelInterfaceImpl plugin = new GUOPANChannelInterfaceImpl(JSON.parseObject(packageInfo, BuildPackageInfo.class));
        plugin.setInitCallback(new InitCallback() {
            public void onInitSuccess(String msg) { heard.add("initSuccess " + msg); }
            public void onInitFail(String msg) { heard.add("initFail " + msg); }
        });
        plugin.setLoginCallback(new LoginCallback() {
            public void onLoginSuccess(UserLoginResponse response) { heard.add("loginSuccess " + response.getUid()); }
            public void onLoginFailed(String msg) { heard.add("loginFailed " + msg); }
            public void onLogout(Object customParam) { heard.add("logout " + customParam); }
        });
        return plugin;
    }

    /** Runs the main looper until validateSid has answered. */
    private void login() throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s, idling the main looper until a callback lands;
        // with no answer it just returns after the timeout.
        int before = heard.size();
        channel.login(activity, null);
        for (int i = 0; i < 500 && heard.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> pay(String itemName, int amount) {
        List<String> results = new ArrayList<>();
        channel.pay(activity, new PayParams(itemName, amount, "order-1"), new PayCallback() {
            public void onSuccess(String msg) { results.add("success " + msg); }
            public void onFail(String msg) { results.add("fail " + msg); }
        });
        return results;
    }

    private void role(String action, String balance) {
        Map<String, String> data = new HashMap<>();
        data.put("ROLE_ID", "r1");
        data.put("ROLE_NAME", "Alice");
        data.put("ROLE_LEVEL", "10");
        data.put("ZONE_ID", "s1");
        data.put("ZONE_NAME", "Server1");
        data.put("PARTY_NAME", "Guild");
        data.put("BALANCE", balance);
        data.put("VIP", "2");
        data.put("ACTION", action);
        channel.setUserExtData(activity, data);
    }

    @Test
    public void initReachesSuccessOnTheMainThread() {
        channel.applicationInit(activity);
        // Nothing yet: the answer is posted to the main looper and only idle() runs it.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("initSuccess init success"), heard);
    }

    @Test
    public void initWithoutAppKeyFailsWithConfigError() {
        create("'appId':'1'").applicationInit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("initFail failed配置错误"), heard);
        assertEquals("配置错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginValidatesTheChannelAccount() throws Exception {
        // The login server turns uin 1001 with a non-empty token into uid gp_1001.
        sdk.enterAccount("alice", "1001", "token");
        login();
        assertEquals(List.of("loginSuccess gp_1001"), heard);
    }

    @Test
    public void loginFailsWhenTheServerRefusesOrTheChannelHasNoAccount() throws Exception {
        // An empty token leaves sessionId empty, which the server refuses with invalid session.
        sdk.enterAccount("alice", "1001", "");
        login();
        assertEquals(List.of("loginFailed invalid session"), heard);
        heard.clear();
        sdk.logout();
        login();
        // With no SDK account login is expected to give no callback, so heard stays empty after
        // the wait.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void switchedAccountIsValidatedOnceWithoutTheChannelLoginAndSdkLogoutTellsTheGame() throws Exception {
        sdk.enterAccount("alice", "1001", "token");
        login();
        sdk.switchAccount("bob", "1002", "token-b");
        sdk.logout(); // the channel login would now answer "no account"
        // The first login validates the switched account 1002 without an SDK account; the second
        // is expected to add nothing.
        login();
        login();
        sdk.sdkLogout();
        assertEquals(List.of("loginSuccess gp_1001", "logout null", "loginSuccess gp_1002", "logout logout"), heard);
    }

    @Test
    public void logoutLogsTheSdkOutAndTellsTheGame() throws Exception {
        sdk.enterAccount("alice", "1001", "token");
        channel.logout(activity, "param");
        assertEquals(List.of("logout param"), heard);
        assertNull(sdk.getLoginUin());
    }

    @Test
    public void exitSucceedsOnCodeOne() {
        List<String> exits = new ArrayList<>();
        // ExitCallback has one method, so exits::add serves as it.
        channel.exit(activity, null, exits::add);
        assertEquals(List.of("success"), exits);
    }

    @Test
    public void roleDataIsMappedIntoThePlayerInfo() {
        // Action 2 is expected as mType 101, balance 50 as 50; other fields copy across.
        role("2", "50");
        GPSDKPlayerInfo info = sdk.lastPlayerInfo;
        assertEquals("r1 Alice 10 s1 Server1 Guild 2 50 101", info.mPlayerId + " " + info.mPlayerNickName + " " + info.mGameLevel
                + " " + info.mServerId + " " + info.mServerName + " " + info.mPartyName + " " + info.mGameVipLevel + " " + info.mBalance + " " + info.mType);
    }

    @Test
    public void roleActionAndBalanceRules() {
        // Action 3 gives 102 and a non-numeric balance 0; action 1 gives 100, so type is 99 plus
        // the action here.
        role("3", "lots");
        assertEquals(102, sdk.lastPlayerInfo.mType);
        assertEquals(0, sdk.lastPlayerInfo.mBalance);
        role("1", null);
        assertEquals(100, sdk.lastPlayerInfo.mType);
    }

    @Test
    public void payHandsTheSdkTheConfiguredProductAndReportsUnpaid() throws Exception {
        sdk.enterAccount("alice", "1001", "token");
        login();
        role("1", "0");
        // Later role data with only ROLE_ID and ZONE_ID; the payment is expected to carry r2 and
        // s2.
        Map<String, String> newer = new HashMap<>();
        newer.put("ROLE_ID", "r2");
        newer.put("ZONE_ID", "s2");
        channel.setUserExtData(activity, newer);

        assertEquals(List.of("fail cancel"), pay("gold", 600));
        GPSDKGamePayment payment = sdk.lastPayment;
        // Id gold_60 and storeDes 60 gold fill id, name and description; count is 1.
        assertEquals("gold_60 60 gold 60 gold 1", payment.mItemId + " " + payment.mItemName + " " + payment.mPaymentDes + " " + payment.mItemCount);
        assertEquals(6.0f, payment.mItemPrice, 0);
        assertEquals(6.0f, payment.mItemOrigPrice, 0);
        // Digits, an underscore, then the validated uid gp_1001.
        assertTrue(payment.mSerialNumber.matches("\\d+_gp_1001"));
        assertEquals("order-1 gp_1001", JSON.parseObject(payment.mReserved).getString("callbackInfo") + " "
                + JSON.parseObject(payment.mReserved).getString("uid"));
        assertEquals("r2 s2", payment.mPlayerId + " " + payment.mServerId);
        assertEquals(activity, payment.mCurrentActivity);
    }

    @Test
    public void payRejectsUnknownProductsAndMismatchedAmounts() {
        // Both fail with an empty message and a not-found toast, and nothing reaches billing.
        assertEquals(List.of("fail "), pay("gold", 700));
        assertEquals(List.of("fail "), pay("card", 600));
        assertEquals("商品信息不存在", ShadowToast.getTextOfLatestToast());
        assertNull(sdk.lastPayment);
    }

    @Test
    public void payResultCodes() throws Exception {
        sdk.enterAccount("alice", "1001", "token");
        login();
        role("1", "0");
        // Code 0 gives success; code 3 gives no callback, only a toast.
        sdk.payResult = 0;
        assertEquals(List.of("success success"), pay("gold", 600));
        sdk.payResult = 3;
        assertEquals(List.of(), pay("gold", 600));
        assertEquals("该订单已经完成", ShadowToast.getTextOfLatestToast());
    }
}
