/*
 * Wires a game plugin to Huawei Mobile Services. While the application attaches, it reads cp_id
 * and app_id from the bundled agconnect-services.json into public fields and overlays that same
 * file into the AGConnect config; onCreate then registers the Application with HMS. init, run with
 * the first activity, initialises the JOS apps client, reports success, checks for an app update
 * and shows the floating buoy. It then initialises the account and pay agents and starts sign-in
 * unless Platform_AutoLogin is false. Lifecycle hooks show or hide the buoy and release the update
 * callback, and the jump methods open a package's page in the Huawei app market or game center
 * when that app is installed.
 */
package com.ly.plugins.market;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.ly.child.ActivityRequestCode;
import com.ly.child.BaseAccountAgent;
import com.ly.child.BaseMarketAgent;
import com.ly.child.BasePayAgent;
import com.ly.child.PluginUtil;
import com.ly.utils.AppInfoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiMarketAgent extends BaseMarketAgent {

	/**
	 * Lazily creates the one instance; HuaweiAccountAgent reads hw_cpId and hw_appId through it.
	 */
	public static HuaweiMarketAgent getInstance() {
		if(mInstance == null) 
			mInstance = new HuaweiMarketAgent();
		
		return mInstance;
	}
	
	@Override
	public String getMarketName() {
		return "huawei";
	}
	
	@Override
	public void init(Activity act) {
        JosAppsClient appsClient = JosApps.getJosAppsClient(act, null);

        // The apps client is initialised before onInitSuccess, the update check and the optional
        // login below.
        appsClient.init();

        onInitSuccess();

        checkUpdate(act);

        BuoyClient buoyApps = Games.getBuoyClient(act);
        buoyApps.showFloatWindow();

        HuaweiAccountAgent accountAgent = HuaweiAccountAgent.getInstance();
        accountAgent.init(act);

        HuaweiPayAgent.getInstance().init(act);

        // Defaults to true when the property is absent, so sign-in starts automatically unless it
        // is configured off.
        Boolean isAutoLogin = AppInfoUtil.getPropertyBoolean("Platform_AutoLogin", true);
        if(isAutoLogin)
        	accountAgent.login(act);
	}
	
	/**
	 * Queries for an app update; the callback acts only when the intent carries an ApkUpgradeInfo.
	 * It then shows the update dialog, passing compulsoryUpdateCancel (default false) as its last
	 * argument, and the store error callbacks do nothing.
	 */
	public void checkUpdate(final Activity act) {
		final AppUpdateClient client = JosApps.getAppUpdateClient(act);

        client.checkAppUpdate(act, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {

                if (intent != null) {
                    // The -1 defaults and the failure reason are used only in the log line.
                    int status = intent.getIntExtra("status", -1);
                    int failcause= intent.getIntExtra("failcause", -1);
                    String failreason = intent.getStringExtra("failreason"); // 查询失败原因
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info"); // 升级的包信息存在info里面
                    if (info instanceof ApkUpgradeInfo) {
                        Log.d(TAG, "check update success, status: " + status + ", rtnCode: " + failcause
                              + ", reason: " + failreason);
                        client.showUpdateDialog(act, (ApkUpgradeInfo) info, isExit);
                    }
                    else{
                        Log.d(TAG, "check update failed");
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int errorCode) {
            }

            @Override
            public void onUpdateStoreError(int errorCode) {
            }
        });
	}
	
	@Override
	public void onResume(Activity act) {
        // Shows the buoy again on resume, matching the call in init and the hide in onPause.
        BuoyClient buoyApps = Games.getBuoyClient(act);
        buoyApps.showFloatWindow();
    }
	
	@Override
	public void onPause(Activity act) {
        BuoyClient buoyApps = Games.getBuoyClient(act);
        buoyApps.hideFloatWindow();
	}
	
	@Override
	public void onDestroy(Activity act) {
		// Releases the callback registered by checkUpdate's checkAppUpdate call.
		AppUpdateClient client = JosApps.getAppUpdateClient(act);
        client.releaseCallBack();
	}

	@Override
	public BaseAccountAgent getMarketAccount() {
		return HuaweiAccountAgent.getInstance();
	}

	@Override
	public BasePayAgent getMarketPay() {
		return HuaweiPayAgent.getInstance();
	}

	@Override
	public boolean hasExitAppInterface() {
		return super.hasExitAppInterface();
	}

	@Override
	public void openExitInterface(Activity act) {
		super.openExitInterface(act);
	}

	@Override
	public boolean checkJumpToAppStore() {
		// True only when the Huawei app market package is installed; jumpToAppStore checks this
		// first.
		return AppInfoUtil.checkAppInstalled("com.huawei.appmarket");
	}

	@Override
	public boolean checkJumpToGameCenter() {
		return AppInfoUtil.checkAppInstalled("com.huawei.gamebox");
	}

	@Override
	public boolean jumpToAppStore(Activity act, String appPkName, boolean isGameCenter) {
		// Shows a toast and returns false when the store is missing; false is also returned if no
		// activity can handle the intent.
		if(!this.checkJumpToAppStore()) {
			PluginUtil.showToast("您的手机没有安装华为应用商店");
			return false;
		}
		
		try {
            Uri marketUri=Uri.parse("market://details?id=" + appPkName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.setPackage("com.huawei.appmarket");
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		act.startActivityForResult(marketIntent, ActivityRequestCode.JumpMarketCenter);
    		
    		return true;
		}
		catch(ActivityNotFoundException e) {}
		
		return false;
	}

	@Override
	public boolean jumpToGameCenter(Activity act, String appPkName, boolean isGameCenter) {
		// Same flow as jumpToAppStore, but checks for and targets the game center package instead.
		if(!this.checkJumpToGameCenter()) {
			PluginUtil.showToast("您的手机没有安装华为游戏中心");
			return false;
		}
		
		try {
			Uri marketUri = Uri.parse("market://details?id=" + appPkName);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			marketIntent.setPackage("com.huawei.gamebox");
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivityForResult(marketIntent, ActivityRequestCode.JumpMarketCenter);

			return true;
		}
		catch(ActivityNotFoundException e) {}
		
		return false;
	}

	/**
	 * Reads the whole asset as one string, joining lines without separators; on IOException it
	 * returns whatever was read so far, possibly nothing, and the caller's JSON parse then fails
	 * and leaves the id fields unset.
	 */
	private static String getAssetsJson(Context context, String jsonName) {
		StringBuilder jsonStr = new StringBuilder();
		AssetManager am = context.getAssets();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(jsonName)))) {
			String line;
			while ((line = bf.readLine()) != null) {
				jsonStr.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonStr.toString();
	}

    @Override
    public void applicationAttachBaseContext(final Application app, Context base) {
        // Parsed here, before any activity starts, so hw_cpId and hw_appId are available when
        // doLogin builds its request.
        String agcsConfigJson = getAssetsJson(app, "agconnect-services.json");
        try {
            JSONObject agcsJson = new JSONObject(agcsConfigJson);
            JSONObject clientJson = agcsJson.getJSONObject("client");
            hw_cpId = clientJson.getString("cp_id");
            hw_appId = clientJson.getString("app_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Makes AGConnect read its config from the bundled asset; the stream is opened only when
        // AGConnect asks for it, and null is returned if the asset cannot be opened.
        AGConnectServicesConfig.fromContext(app).overlayWith(new LazyInputStream(app) {
            @Override
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    return null;
                }
            }
        });
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Registers the Application with HMS once the application itself is created.
        HuaweiMobileServicesUtil.setApplication(app);
    }


    /**
     * Set from the client section of agconnect-services.json in applicationAttachBaseContext; they
     * stay null if the file is missing or cannot be parsed.
     */
    public String hw_cpId;
    public String hw_appId;

    private static final String TAG = "HuaweiMarketTag";

    private static HuaweiMarketAgent mInstance = null;
}
