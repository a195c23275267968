/*
 * Runs the plug-in by hand from a script: it loads the package-info file named by the package.info
 * property, wires callbacks that print, then reads the file named by session, one command per
 * line. Each command drives the plug-in or the player's side of the SDK, and the main looper then
 * runs so posted answers come through. A line that printed nothing gets (no callback); a new toast
 * is printed.
 */
package com.belrevex.open.fastaccess.example;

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
import com.belrevex.open.fastaccess.channel.impl.guopan.GUOPANChannelInterfaceImpl;
import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's part, to try the plug-in by hand (no test; see the README):
 * mvn test -Dtest=GameExample -Dpackage.info=FILE -Dsession=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Counts every print, the example's own SDK lines included, so comparing before and after a
     * command tells whether anything answered.
     */
    private int answers;

    private void print(String text) {
        answers++;
        System.out.println("  " + text);
    }

    @Test
    public void run() throws Exception {
        BuildPackageInfo packageInfo = JSON.parseObject(
                Files.readString(Path.of(System.getProperty("package.info"))), BuildPackageInfo.class);
        GUOPANChannelInterfaceImpl channel = new GUOPANChannelInterfaceImpl(packageInfo);
        channel.setInitCallback(new InitCallback() {
            public void onInitSuccess(String msg) { print("onInitSuccess: " + msg); }
            public void onInitFail(String msg) { print("onInitFail: " + msg); }
        });
        channel.setLoginCallback(new LoginCallback() {
            public void onLoginSuccess(UserLoginResponse response) { print("onLoginSuccess: uid " + response.getUid()); }
            public void onLoginFailed(String msg) { print("onLoginFailed: " + msg); }
            public void onLogout(Object customParam) { print("onLogout: " + customParam); }
        });
        PayCallback payCallback = new PayCallback() {
            public void onSuccess(String msg) { print("pay onSuccess: " + msg); }
            public void onFail(String msg) { print("pay onFail: \"" + msg + "\""); }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GPApi sdk = GPApiFactory.getGPApi();

        for (String line : Files.readAllLines(Path.of(System.getProperty("session")))) {
            // A blank line splits to one empty word and is skipped like a # line; commands index
            // words directly, so missing words end the run with an exception.
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line);
            int before = answers;
            int toasts = ShadowToast.shownToastCount();
            switch (w[0]) {
                case "init": channel.applicationInit(activity); break;
                // account NAME UIN TOKEN, e.g. account alice 1001 token, sets the SDK account the
                // next login validates.
                case "account": sdk.enterAccount(w[1], w[2], w[3]); print("SDK account: " + w[1]); break;
                case "login": channel.login(activity, null); break;
                case "role":
                    Map<String, String> data = new HashMap<>();
                    // Each word is KEY=VALUE split at the first =, so ROLE_ID=r1 maps ROLE_ID to
                    // r1; a word without = throws.
                    for (int i = 1; i < w.length; i++) data.put(w[i].split("=", 2)[0], w[i].split("=", 2)[1]);
                    channel.setUserExtData(activity, data);
                    print("SDK player info: " + JSON.toJSONString(sdk.lastPlayerInfo));
                    break;
                case "pay":
                    // Cleared so a pay refused before billing prints no stale payment.
                    sdk.lastPayment = null;
                    // pay ITEM AMOUNT CALLBACKINFO with an integer amount in fen, e.g. pay gold
                    // 600 order-1.
                    channel.pay(activity, new PayParams(w[1], Integer.parseInt(w[2]), w[3]), payCallback);
                    GPSDKGamePayment p = sdk.lastPayment;
                    if (p != null) print("SDK payment: item " + p.mItemId + " " + p.mItemName + ", price " + p.mItemPrice
                            + ", serial " + p.mSerialNumber + ", reserved " + p.mReserved
                            + ", player " + p.mPlayerId + " " + p.mPlayerNickName + " on " + p.mServerId + " " + p.mServerName);
                    break;
                case "switch": sdk.switchAccount(w[1], w[2], w[3]); break;
                case "sdklogout": sdk.sdkLogout(); break;
                case "logout": channel.logout(activity, "game logout"); break;
                case "exit": channel.exit(activity, null, msg -> print("onExitSuccess: " + msg)); break;
                default: print("unknown line");
            }
            // validateSid answers from another thread: let the main looper run until it has
            for (int i = 0; i < 500 && (i == 0 || w[0].equals("login") && answers == before); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (ShadowToast.shownToastCount() > toasts) print("toast: " + ShadowToast.getTextOfLatestToast());
            if (answers == before) print("(no callback)");
        }
    }
}
