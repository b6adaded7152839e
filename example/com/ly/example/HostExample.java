// The start: does the host SDK's part under Robolectric, drives every job once and prints every callback.
package com.ly.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.openalliance.ad.SPActivity;
import com.ly.child.BaseAdAgent;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseAdItem;
import com.ly.child.pay.PayRequest;
import com.ly.plugins.aa.HuaweiAdsAgent;
import com.ly.plugins.market.HuaweiMarketAgent;
import com.ly.server.GameServer;
import com.ly.utils.AppInfoUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under Robolectric so Android classes work on a plain JVM; run() acts as the host game from
 * start to end, and its listener prints each plug-in callback and shows each ad item the first
 * time that item reports onLoadSuccess.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class HostExample {

    /** The host's activity: hands its results and life cycle to the market's agents. */
    public static class HostActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            HuaweiMarketAgent market = HuaweiMarketAgent.getInstance();
            market.getMarketAccount().onActivityResult(this, requestCode, resultCode, data);
            market.getMarketPay().onActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // The market agent hears the resume before the account agent; HuaweiMarketAgentTest
            // asserts that the games buoy float window is shown again after each resume.
            HuaweiMarketAgent.getInstance().onResume(this);
            HuaweiMarketAgent.getInstance().getMarketAccount().onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            // Mirrors onResume in the same order. After a pause HuaweiMarketAgentTest finds the
            // buoy hidden, and once a player is logged in the pause writes the submitPlayerEvent
            // log that its gameEnded helper looks for.
            HuaweiMarketAgent.getInstance().onPause(this);
            HuaweiMarketAgent.getInstance().getMarketAccount().onPause(this);
        }

        @Override
        protected void onDestroy() {
            // Unlike the other hooks, the plug-in is told before the super call, and only the
            // market agent hears it; HuaweiMarketAgentTest asserts that the app update client
            // holds no callback after destroy.
            HuaweiMarketAgent.getInstance().onDestroy(this);
            super.onDestroy();
        }
    }

    /** The host's settings: debug mode (the stand-in server) and the ids it sends along. */
    public static Properties settings(boolean autoLogin) {
        Properties settings = new Properties();
        settings.setProperty("debug", "true");
        // With "false", market init opens no sign-in page, as
        // marketInitWithoutAutoLoginStartsNoSignIn checks. HostTestCase and run() pass true, so
        // init starts the sign-in page with request code 3000.
        settings.setProperty("Platform_AutoLogin", String.valueOf(autoLogin));
        settings.setProperty("device_id", "device-0001");
        settings.setProperty("app_id", "1001");
        settings.setProperty("project_id", "2001");
        settings.setProperty("channel_id", "huawei");
        return settings;
    }

    /** What the host does as the app starts, before any activity. */
    public static void startApplication(Properties settings) {
        Application app = RuntimeEnvironment.getApplication();
        // Follows an Application's own order: AppInfoUtil takes the settings first, then the
        // market agent gets attachBaseContext and onCreate. Robolectric's application is passed
        // both as the application and as its base context.
        AppInfoUtil.init(app, settings);
        HuaweiMarketAgent.getInstance().applicationAttachBaseContext(app, app);
        HuaweiMarketAgent.getInstance().applicationOnCreate(app);
    }

    /** Runs the main looper until the condition holds, for the answers of the server's thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds from the call. Each pass idles the main looper so callbacks
        // posted by the server's thread run, tests the condition, then sleeps 10 ms to let that
        // thread go on; an answer posted after about 40 ms is seen around the fifth pass.
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition, so a condition that first holds on the last pass
            // still returns instead of failing.
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** The sign-in page's result: {"statusCode":…,"huaweiId":{"openId","displayName","realName","adult"}}. */
    public static String signInResult(int statusCode, String id, String name, boolean realName, boolean adult)
            throws JSONException {
        // Builds the extra that answerSignIn sends. run() uses status code 0 for an accepted
        // sign-in and 1 for a refused one, and loginFailures shows that a status of 1 ends in
        // onLoginFail.
        return new JSONObject().put("statusCode", statusCode).put("huaweiId", new JSONObject()
                .put("openId", id).put("displayName", name).put("realName", realName).put("adult", adult)).toString();
    }

    /** Answers the page that the plug-in started for a result, as that page would; false if none. */
    public static boolean answerPage(Activity activity, String action, Intent data) {
        // Peeking first keeps the empty case from throwing; getNextStartedActivityForResult then
        // takes the entry off the queue, even when its action does not match. Returning false
        // while no page has been started lets await poll this method until the pay flow reaches
        // the purchase page.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult() == null ? null
                : shadowOf(activity).getNextStartedActivityForResult().intent;
        if (started == null || !action.equals(started.getAction())) {
            return false;
        }
        // The result code is always RESULT_OK and the answer travels in data, which the pay test
        // passes as null for an empty return. receiveResult hands it to the activity's
        // onActivityResult with the recorded request code.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        return true;
    }

    public static boolean answerSignIn(Activity activity, String json) {
        // The key HUAWEIID_SIGNIN_RESULT matches the SIGN_IN_RESULT extra that
        // HuaweiMarketAgentTest puts in its own result intents.
        return answerPage(activity, HuaweiIdAuthService.ACTION_SIGN_IN,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json));
    }

    /** Starts the splash activity that the plug-in asked for, as Android would. */
    public static ActivityController<SPActivity> startSplash(Activity activity) {
        // Takes the next activity started without a result, which after a splash ad's show is the
        // SPActivity intent carrying the item's id and orientation. setup() then runs that
        // activity from create to resumed so the splash view can appear.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SPActivity.class, intent).setup();
    }

    private static void print(String line) {
        System.out.println(line);
    }

    private static void printLastLog(String tag) {
        // Prints only the newest entry for the tag, which is the message the latest pause or
        // resume wrote.
        print("  log: " + ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg);
    }

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer();
        // The server answers on its own thread, which is why later steps wait through await; it is
        // stopped in the finally block together with the listener reset.
        server.start();
        // Set.add returns false for an item already present. An item that reports onLoadSuccess
        // twice, as the interstitial does in HuaweiAdsAgentTest, is therefore shown only once.
        final Set<BaseAdItem> shown = new HashSet<>();
        final List<String> heard = new ArrayList<>();
        // A one-element array, because the lambda may only capture effectively final locals and
        // the activity exists only after the listener is set.
        final Activity[] host = new Activity[1];
        PluginUtil.setListener((source, event, args) -> {
            String name = source.getClass().getSimpleName();
            if (source instanceof BaseAdItem) {
                BaseAdItem item = (BaseAdItem) source;
                name += " " + item.getAdPlacementId();
                // The host shows an ad once, when it has loaded.
                if (event.equals("onLoadSuccess") && shown.add(item)) {
                    item.show(host[0]);
                }
            }
            heard.add(event);
            // Example line: "[SplashAdItem splash-2001] onLoadSuccess", with any arguments
            // appended through Arrays.deepToString.
            print("[" + name + "] " + event + (args.length == 0 ? "" : " " + Arrays.deepToString(args)));
        });
        try {
            startApplication(settings(true));
            HuaweiMarketAgent market = HuaweiMarketAgent.getInstance();
            print("agconnect-services.json: cp_id=" + market.hw_cpId + ", app_id=" + market.hw_appId);

            ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
            Activity activity = controller.get();
            host[0] = activity;

            print("== market init, then the sign-in page answers for a real-named adult");
            market.init(activity);
            // Answers the sign-in page that init started, then waits for the login server's reply.
            answerSignIn(activity, signInResult(0, "player-1001", "Ann", true, true));
            await(() -> heard.contains("onLoginSuccess"));
            print("== a second sign-in that the page refuses (status code 1)");
            market.getMarketAccount().login(activity);
            // No await follows, because loginFailures shows that a refused result gives
            // onLoginFail at once, without the server.
            answerSignIn(activity, signInResult(1, "player-1001", "Ann", true, true));

            print("== game events and anti-addiction");
            // GAMEBEGIN on resume, then GAMEEND with its transaction id on pause.
            controller.pause().resume().pause();
            // Prints the log written by that last pause.
            printLastLog("HuaweiMarketTag");
            // Comes after a login, so the anti-addiction query can succeed; before any login
            // HuaweiMarketAgentTest gets onGetAntiAddictionInfoFail with code 2.
            market.getMarketAccount().doGetAntiAddictionInfo(activity);
            controller.resume();

            print("== ads");
            BaseAdAgent ads = HuaweiAdsAgent.getInstance();
            ads.init(activity);
            ads.loadAdSource(activity, new AdSourceParam());
            ads.createSplashAd(new AdParam("splash-2001")).load(activity);
            ActivityController<SPActivity> splash = startSplash(activity);
            // The ads test sees the splash still open 2900 ms after showing and finishing by 3100
            // ms, so 3 seconds may or may not reach the close. The isFinishing check tears the
            // activity down only when it did, which delivers onClosed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (splash.get().isFinishing()) {
                splash.pause().stop().destroy();
            }
            ads.createBannerAd(new AdParam("banner-2002")).load(activity);
            ads.createInterstitialAd(new AdParam("interstitial-2003")).load(activity);
            ads.createVideoAd(new AdParam("video-2004")).load(activity);
            // Flushes the callbacks these loads posted; the ads test counts the reward video's
            // onLoadSuccess only after the looper runs.
            shadowOf(Looper.getMainLooper()).idle();

            print("== pay (the purchase page answers unpaid)");
            PayRequest request = new PayRequest("coins_60", "60 coins", 600).setProductDesc("a bag of 60 coins");
            market.getMarketPay().pay(activity, request);
            // Polls answerPage until the purchase page is started. The empty Intent is an unpaid
            // answer, which HuaweiPayAgentTest reports as RESULT_CANCEL.
            await(() -> answerPage(activity, IapClient.ACTION_PURCHASE, new Intent()));
            market.getMarketPay().checkWaitHandleOrder(activity);
            await(() -> heard.contains("onCheckWaitHandleOrderFinish"));

            print("== store jump with no store installed");
            // With no store package installed, jumpToAppStore returns false and shows a toast
            // instead of starting an activity.
            print("  jumpToAppStore: " + market.jumpToAppStore(activity, activity.getPackageName(), false)
                    + ", toast: " + ShadowToast.getTextOfLatestToast());
            // Drives the activity to destroy so the market agent's onDestroy runs before the
            // server stops.
            controller.pause().stop().destroy();
        } finally {
            // Cleared whether or not a step above failed, so code run later in the process no
            // longer reaches this run's listener.
            PluginUtil.setListener(null);
            server.stop();
        }
    }
}
