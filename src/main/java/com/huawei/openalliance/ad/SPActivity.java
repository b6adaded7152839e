/*
 * Shows a full-screen splash ad. It reads an item id and an orientation from its launch intent,
 * takes the matching SplashAdItem from that class's pending list, hands itself to the item and
 * lets load2 put the ad view in its root layout. A 5000 ms handler message closes the activity
 * unless the item cancels it once the ad loads. onDestroy reports the close back to the item.
 */
package com.huawei.openalliance.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ly.plugins.aa.huawei.SplashAdItem;

public class SPActivity extends Activity {
    public static final String TAG = "HuaweiAdsTag";

    private Handler mHandler;
    private FrameLayout mRootLayout;
    private SplashAdItem mSplashAdItem;
    private boolean mIsDestroyed = false;
    /**
     * Set once the activity is resumed and cleared on pause. close finishes only while it is set;
     * otherwise close just sets it, so the next close or return to the activity finishes.
     */
    private boolean canJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 means portrait, anything else landscape
        int orientation = getIntent().getIntExtra("orientation", 0);
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent navigation flag exists only from API 19, hence the version check.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        mRootLayout = new FrameLayout(this);
        setContentView(mRootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Without a matching item there is nothing to show, so the activity ends before the
        // handler is created; onDestroy checks mHandler for null for this reason.
        if (!initParams()) {
            finish();
            return;
        }

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        close();
                        break;
                }
            }
        };

        // If no ad has loaded after 5000 ms, message 1 calls close.
        setTimeout(5000);

        // This must come before load2, which adds its view through getRootView() and later calls
        // clearTimeout and close through this field.
        mSplashAdItem.mSPActivity = this;
        mSplashAdItem.load2(this);
    }

    private boolean initParams() {
        boolean result = false;
        try {
            int id = getIntent().getIntExtra("id", -1);
            // Removes the item from the pending list, so a given id can be claimed once; an
            // exception counts as not found.
            mSplashAdItem = SplashAdItem.fetchSplashAdItem(id);
            result = mSplashAdItem != null;
        } catch (Throwable t) {
        }
        return result;
    }

    public FrameLayout getRootView() {
        return mRootLayout;
    }

    public void setTimeout(long millis) {
        clearTimeout();
        // Clearing first keeps at most one timeout pending.
        mHandler.sendEmptyMessageDelayed(1, millis);
    }

    public void clearTimeout() {
        mHandler.removeMessages(1);
    }

    /**
     * Example: called while resumed, canJump is true and the activity finishes. Called while
     * paused, it only sets canJump, and onResume then calls it again to finish. mIsDestroyed turns
     * later calls into no-ops.
     */
    public void close() {
        if (mIsDestroyed) {
            return;
        }
        if (canJump) {
            mIsDestroyed = true;
            finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        // Turns off the transition animation when the activity is left.
        overridePendingTransition(0, 0);
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            close();
        }
        // From here a single close finishes the activity.
        canJump = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after being stopped, for example after leaving for an ad, ends the splash.
        canJump = true;
        close();
    }

    @Override
    protected void onDestroy() {
        mIsDestroyed = true;
        super.onDestroy();
        if (mHandler != null) {
            clearTimeout();
        }

        if (mSplashAdItem != null) {
            // Reports the close to the item, whichever path finished the activity.
            mSplashAdItem.onClosed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys stops the user from leaving the splash with them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
