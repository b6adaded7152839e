/*
 * Gives every plug-in test a fresh host. Before each test it drops the agents' singletons, puts a
 * new IapClient into Iap and records every plug-in callback into heard. It also starts the game
 * server, runs HostExample's application start with auto-login and builds its activity. After each
 * test it resets the client and the listener and stops the server. Subclasses assert on heard
 * through count, last and lastHeard, and wait for the server thread's answers with awaitHeard.
 */
package com.ly.plugins;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.ly.child.PluginUtil;
import com.ly.example.HostExample;
import com.ly.plugins.aa.HuaweiAdsAgent;
import com.ly.plugins.market.HuaweiAccountAgent;
import com.ly.plugins.market.HuaweiMarketAgent;
import com.ly.plugins.market.HuaweiPayAgent;
import com.ly.server.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A fresh host process for each test: new plug-in instances, the example's host activity, the server. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestCase {
    /** Each callback the host heard, as {"Source.event", args}. */
    protected final List<Object[]> heard = new ArrayList<>();
    /**
     * Not final because HuaweiPayAgentTest stops it and assigns a new server mid-test; stopHost
     * stops whichever instance the field holds last.
     */
    protected GameServer server = new GameServer();
    protected ActivityController<HostExample.HostActivity> controller;
    protected Activity activity;

    @Before
    public void startHost() throws Exception {
        for (Class<?> agent : new Class<?>[]{HuaweiAdsAgent.class, HuaweiMarketAgent.class,
                HuaweiAccountAgent.class, HuaweiPayAgent.class}) {
            // With mInstance null, the next getInstance() builds a new agent, so a login or order
            // from an earlier test cannot carry into this one.
            ReflectionHelpers.setStaticField(agent, "mInstance", null);
        }
        // A freshly constructed IapClient means no owned purchases or paid flag carry over;
        // stopHost installs another one after the test.
        ReflectionHelpers.setStaticField(Iap.class, "sClient", ReflectionHelpers.callConstructor(IapClient.class));
        // Each key joins the source's simple class name and the event, e.g.
        // "HuaweiPayAgent.onPayFinish", the exact form that count, last and lastHeard match
        // against.
        PluginUtil.setListener((source, event, args) ->
                heard.add(new Object[]{source.getClass().getSimpleName() + "." + event, args}));
        server.start();
        HostExample.startApplication(HostExample.settings(true));
        controller = Robolectric.buildActivity(HostExample.HostActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopHost() {
        ReflectionHelpers.setStaticField(Iap.class, "sClient", ReflectionHelpers.callConstructor(IapClient.class));
        PluginUtil.setListener(null);
        server.stop();
    }

    /** The last callback, as "Source.event[args]". */
    protected String lastHeard() {
        // heard must not be empty. The result looks like "HuaweiAccountAgent.onLoginFail[登录失败]",
        // with the args printed through Arrays.toString.
        Object[] h = heard.get(heard.size() - 1);
        return h[0] + Arrays.toString((Object[]) h[1]);
    }

    protected int count(String event) {
        // Matches the whole key exactly, so "onLoginSuccess" alone would count nothing.
        return (int) heard.stream().filter(h -> h[0].equals(event)).count();
    }

    /** The args of the last such callback; fails when there was none. */
    protected Object[] last(String event) {
        // Walks the whole list and keeps overwriting, so the latest matching callback wins.
        Object[] found = null;
        for (Object[] h : heard) {
            if (h[0].equals(event)) {
                found = (Object[]) h[1];
            }
        }
        assertNotNull("not heard: " + event, found);
        return found;
    }

    protected void awaitHeard(String event) throws InterruptedException {
        // Waits up to await's 15 seconds for at least one such callback, which includes any heard
        // before the call.
        HostExample.await(() -> count(event) > 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
