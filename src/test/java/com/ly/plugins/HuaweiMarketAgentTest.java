/*
 * Tests the market agent and its account agent against the HMS classes and the game server. It
 * covers the services config read at application start, init with the sign-in page and the buoy,
 * and store jumps. It also covers login through the sign-in page and game events with
 * anti-addiction. Logins go through login(), which calls account().login, answers the page with
 * HostExample's JSON and waits for the server's reply. Other cases call onActivityResult directly
 * to reach the failure branches.
 */
package com.ly.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.ly.child.ActivityRequestCode;
import com.ly.child.BaseAccountAgent;
import com.ly.child.account.LoginInfo;
import com.ly.example.HostExample;
import com.ly.plugins.market.HuaweiMarketAgent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HuaweiMarketAgentTest extends HostTestCase {
    /**
     * Same extra key that HostExample.answerSignIn writes.
     */
    private static final String SIGN_IN_RESULT = "HUAWEIID_SIGNIN_RESULT";

    private static HuaweiMarketAgent market() {
        return HuaweiMarketAgent.getInstance();
    }

    private static BaseAccountAgent account() {
        return market().getMarketAccount();
    }

    /** Signs in through the page with this account and waits for the login server's answer. */
    private void login(String id, boolean realName, boolean adult) throws Exception {
        account().login(activity);
        assertTrue(HostExample.answerSignIn(activity, HostExample.signInResult(0, id, "Ann", realName, adult)));
        // Waits for either outcome, so a test can assert on a failed login too.
        HostExample.await(() -> count("HuaweiAccountAgent.onLoginSuccess") + count("HuaweiAccountAgent.onLoginFail") > 0);
    }

    private static boolean gameEnded() {
        // Finds a HuaweiMarketTag log that starts with "submitPlayerEvent traceId"; the tests
        // below see one only after a pause that follows a login.
        return ShadowLog.getLogsForTag("HuaweiMarketTag").stream().anyMatch(l -> l.msg.startsWith("submitPlayerEvent traceId"));
    }

    @Test
    public void applicationStartReadsTheServicesConfig() {
        assertEquals("0000000000000000000", market().hw_cpId);
        assertEquals("000000000", market().hw_appId);
        assertEquals("000000000", AGConnectServicesConfig.fromContext(activity).getString("client/app_id"));
        assertSame(RuntimeEnvironment.getApplication(), HuaweiMobileServicesUtil.getApplication());
    }

    @Test
    public void marketInitStartsTheServicesAndTheSignIn() {
        // Resets the JosAppsClient flag so isInited below proves that this init set it.
        ReflectionHelpers.setStaticField(JosAppsClient.class, "sInited", false);
        market().init(activity);
        assertTrue(JosAppsClient.isInited());
        assertEquals(1, count("HuaweiMarketAgent.onInitSuccess"));
        assertEquals(1, count("HuaweiAccountAgent.onInitSuccess"));
        assertEquals(1, count("HuaweiPayAgent.onInitSuccess"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Games.getBuoyClient(activity).isFloatWindowShown());
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, signIn.intent.getAction());
        // The sign-in page is opened for a result with request code 3000, the code loginFailures
        // feeds to onActivityResult.
        assertEquals(3000, signIn.requestCode);

        // The buoy hides on pause and shows again on resume; destroying the activity removes the
        // update client's callback.
        controller.pause();
        assertFalse(Games.getBuoyClient(activity).isFloatWindowShown());
        controller.resume();
        assertTrue(Games.getBuoyClient(activity).isFloatWindowShown());
        assertTrue(JosApps.getAppUpdateClient(activity).hasCallBack());
        controller.pause().stop().destroy();
        assertFalse(JosApps.getAppUpdateClient(activity).hasCallBack());
    }

    @Test
    public void marketInitWithoutAutoLoginStartsNoSignIn() {
        // Runs the application start again with auto-login off before init, replacing the settings
        // HostTestCase gave.
        HostExample.startApplication(HostExample.settings(false));
        market().init(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void storeJumpsNeedTheStoreInstalled() {
        // Without the store package each jump returns false and toasts its own message, one for
        // the app store and one for the game center.
        assertFalse(market().jumpToAppStore(activity, "com.example.game", false));
        assertEquals("您的手机没有安装华为应用商店", ShadowToast.getTextOfLatestToast());
        assertFalse(market().jumpToGameCenter(activity, "com.example.game", true));
        assertEquals("您的手机没有安装华为游戏中心", ShadowToast.getTextOfLatestToast());

        for (String store : new String[]{"com.huawei.appmarket", "com.huawei.gamebox"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = store;
            shadowOf(activity.getPackageManager()).installPackage(info);
            assertTrue(store.endsWith("appmarket") ? market().jumpToAppStore(activity, "com.example.game", false)
                    : market().jumpToGameCenter(activity, "com.example.game", true));
            ShadowActivity.IntentForResult jump = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("market://details?id=com.example.game", jump.intent.getDataString());
            assertEquals(store, jump.intent.getPackage());
            assertEquals(ActivityRequestCode.JumpMarketCenter, jump.requestCode);
        }
    }

    @Test
    public void loginPostsThePlayerToTheLoginServer() throws Exception {
        login("player-1", true, true);
        LoginInfo info = (LoginInfo) last("HuaweiAccountAgent.onLoginSuccess")[0];
        // From the server's answer: the openId begins with "hw_", the token has 64 characters and
        // the timestamp is positive.
        assertTrue(info.getOpenId().startsWith("hw_"));
        assertEquals(64, info.getToken().length());
        assertTrue(info.getTimestamp() > 0);
    }

    @Test
    public void loginFailures() throws Exception {
        // Four broken results each give onLoginFail with no wait at all: null data, an intent
        // without the sign-in extra, status code 1, and a truncated JSON string.
        account().onActivityResult(activity, 3000, Activity.RESULT_OK, null);
        account().onActivityResult(activity, 3000, Activity.RESULT_OK, new Intent());
        account().onActivityResult(activity, 3000, Activity.RESULT_OK,
                new Intent().putExtra(SIGN_IN_RESULT, HostExample.signInResult(1, "player-1", "Ann", true, true)));
        account().onActivityResult(activity, 3000, Activity.RESULT_OK, new Intent().putExtra(SIGN_IN_RESULT, "{\"status"));
        assertEquals(4, count("HuaweiAccountAgent.onLoginFail"));
        assertEquals(0, count("HuaweiAccountAgent.onLoginSuccess"));

        heard.clear();
        // The id given as an empty string ends, once login's wait returns, in onLoginFail with the
        // message 登录失败.
        login("", true, true);
        assertEquals("HuaweiAccountAgent.onLoginFail[登录失败]", lastHeard());
    }

    @Test
    public void gameEventsAndAntiAddictionFollowTheLogin() throws Exception {
        // Before any login, pause and resume submit no game end, and the anti-addiction query
        // fails with code 2.
        controller.pause().resume().pause().resume();
        assertFalse(gameEnded());
        account().doGetAntiAddictionInfo(activity);
        assertEquals("HuaweiAccountAgent.onGetAntiAddictionInfoFail[2]", lastHeard());

        login("player-2", true, true);
        // After a login, resume then pause submits the game end, and a real-named adult gets age
        // 18 in onGetAntiAddictionInfoSuccess.
        controller.pause().resume().pause();
        assertTrue(gameEnded());
        account().doGetAntiAddictionInfo(activity);
        assertEquals("HuaweiAccountAgent.onGetAntiAddictionInfoSuccess[, 18]", lastHeard());

        // The games service no longer knows the session: its ApiException is a failure too.
        ReflectionHelpers.<Map<?, ?>>getStaticField(PlayersClientImpl.class, "sTransactions").clear();
        account().doGetAntiAddictionInfo(activity);
        assertEquals("HuaweiAccountAgent.onGetAntiAddictionInfoFail[2]", lastHeard());
    }

    @Test
    public void antiAddictionAgeFollowsTheAccount() throws Exception {
        String[] expected = {"HuaweiAccountAgent.onGetAntiAddictionInfoSuccess[, 16]",
                "HuaweiAccountAgent.onGetAntiAddictionInfoFail[2]"};
        // Each row is {realName, adult}. A real-named minor gets age 16, and an account that is
        // not real-named fails with code 2. heard is cleared per account so lastHeard reads this
        // round's answer.
        boolean[][] accounts = {{true, false}, {false, false}};
        for (int i = 0; i < accounts.length; i++) {
            heard.clear();
            login("player-" + i, accounts[i][0], accounts[i][1]);
            // Pauses and resumes after the login, as gameEventsAndAntiAddictionFollowTheLogin does
            // before its successful query.
            controller.pause().resume();
            account().doGetAntiAddictionInfo(activity);
            assertEquals(expected[i], lastHeard());
        }
    }
}
