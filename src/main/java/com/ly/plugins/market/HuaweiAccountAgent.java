/*
 * Signs the player in with a Huawei ID and logs them into the game's own server. login starts the
 * HMS sign-in activity, and onActivityResult hands the returned intent to handleSignInResult. That
 * method stores the auth id and fetches the current Player, then doLogin posts the player's signed
 * data to the login server, reports the outcome to the base agent and tells HuaweiPayAgent whether
 * login succeeded. The singleton keeps mCurrentAuthHuaweiId, mCurrentPlayer and mTransactionId, so
 * onResume, onPause and doGetAntiAddictionInfo do their work only after sign-in. The transaction
 * id saved from onResume's GAMEBEGIN event is reused by the GAMEEND event and the anti-addiction
 * query.
 */
package com.ly.plugins.market;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.ly.child.BaseAccountAgent;
import com.ly.child.account.LoginInfo;
import com.ly.utils.AppInfoUtil;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;
import com.ly.utils.JsonModel;

import java.net.HttpURLConnection;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiAccountAgent extends BaseAccountAgent {

	/**
	 * Lazily creates the one instance; HuaweiMarketAgent and this class's own callers share the
	 * same sign-in state through it.
	 */
	public static HuaweiAccountAgent getInstance() {
		if(mInstance == null) 
			mInstance = new HuaweiAccountAgent();
		
		return mInstance;
	}
	
	@Override
	public String getAccountPlatform() {
		return "huawei";
	}
	
	@Override
	public void init(Activity act) {
		// No setup is needed before sign-in, so init reports success at once;
		// HuaweiMarketAgent.init calls it before its optional auto login.
		onInitSuccess();
	}

	@Override
	public void login(Activity act) {
		// The game default params are used because the same AuthHuaweiId later builds a Games
		// PlayersClient.
		HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
		HuaweiIdAuthService service = HuaweiIdAuthManager.getService(act, authParams);
		
        // 使用华为帐号登录的默认接口登录华为帐号
		act.startActivityForResult(service.getSignInIntent(), SIGN_IN_INTENT);
	}
	
	/**
	 * Parses the JSON sign-in result carried in the intent; a null intent, an empty extra, a
	 * non-zero status or unparsable JSON each report the same login failure and stop here.
	 */
	private void handleSignInResult(Activity act, Intent data) {
		if (data == null) {
			Log.d(TAG, "sign in inetnt is null");
			onLoginFail("华为账号登录失败");
			return;
		}
		String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
		if (TextUtils.isEmpty(jsonSignInResult)) {
			Log.d(TAG, "sign in result is empty");
			onLoginFail("华为账号登录失败");
			return;
		}
		try {
			HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
			if (0 == signInResult.getStatus().getStatusCode()) {
				Log.d(TAG, "Sign in success.");
				Log.d(TAG, "Sign in result: " + signInResult.toJson());
				// Stored before the player lookup because onResume, onPause and
				// doGetAntiAddictionInfo all build their PlayersClient from this id.
				mCurrentAuthHuaweiId = signInResult.getHuaweiId();
				getCurrentPlayer(act, mCurrentAuthHuaweiId);
			} else {
				Log.d(TAG, "Sign in failed: " + signInResult.getStatus().getStatusCode());
				onLoginFail("华为账号登录失败");
			}
		} catch (JSONException json) {
			Log.d(TAG, "Failed to convert json from signInResult.");
			onLoginFail("华为账号登录失败");
		}
	}

	/**
	 * Fetches the Player asynchronously; on success it stores the player and continues with
	 * doLogin, and on failure it reports login failure and calls doPay with false, as doLogin does
	 * on its own failure paths.
	 */
	public void getCurrentPlayer(final Activity act,  AuthHuaweiId authHuaweiId) {

		PlayersClient client = Games.getPlayersClient(act, authHuaweiId);
		
		Task<Player> task = client.getCurrentPlayer();

		task.addOnSuccessListener(new OnSuccessListener<Player>() {
			@Override
			public void onSuccess(Player player) {
                Log.d(TAG, "getCurrentPlayer:" + player.getDisplayName() + "\n" + "playerId:" + player.getPlayerId() + "\n"
							   + "playerLevel:" + player.getLevel() + "\n" + "timestamp:" + player.getSignTs() + "\n"
							   + "playerSign:" + player.getPlayerSign());
				// Must be set before doLogin, which returns without doing anything when
				// mCurrentPlayer is null.
				mCurrentPlayer = player;
				
				doLogin(act);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e){
				if (e instanceof ApiException) {
                    Log.d(TAG, "getCurrentPlayer rtnCode:" + ((ApiException) e).getStatusCode());
				}
				onLoginFail("华为账号登录失败");
				HuaweiPayAgent.getInstance().doPay(act, false);
            }
		});
    }

    /**
     * Sends the device and app identifiers, hw_cpId and hw_appId read from agconnect-services.json
     * by HuaweiMarketAgent, and the player's id, signTs, playerSign, name, level and image URIs as
     * received; an image the player lacks is sent as an empty string.
     */
    public void doLogin(final Activity act) {
		
		if(mCurrentPlayer == null) 
			return;
		
		// If building the JSON throws, params stays null and that value is still passed to
		// postAsync below.
		String params = null;
		try {
			JSONObject openObj = new JSONObject();
			
			openObj.put("device_id", AppInfoUtil.getDeviceId());
			openObj.put("app_id", AppInfoUtil.getAppId());
			openObj.put("project_id", AppInfoUtil.getAppProjectId());
			openObj.put("channel_id", AppInfoUtil.getAppChannelId());
			openObj.put("pac_name", AppInfoUtil.getPackageName());
			
			openObj.put("hw_cpId", HuaweiMarketAgent.getInstance().hw_cpId);
			openObj.put("hw_appId", HuaweiMarketAgent.getInstance().hw_appId);
			
			openObj.put("hw_playerId", mCurrentPlayer.getPlayerId());
			openObj.put("hw_signTs", mCurrentPlayer.getSignTs());
			openObj.put("hw_playerSign", mCurrentPlayer.getPlayerSign());
			openObj.put("hw_displayName", mCurrentPlayer.getDisplayName());
			openObj.put("hw_playerLevel", mCurrentPlayer.getLevel());
			openObj.put("hw_iconImageUri", mCurrentPlayer.hasIconImage() ? mCurrentPlayer.getIconImageUri() : "");
			openObj.put("hw_hiResImageUri", mCurrentPlayer.hasHiResImage() ? mCurrentPlayer.getHiResImageUri() : "");
			params = openObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Debug builds post to a local-network server, and other builds post to the public login
		// endpoint.
		String url = AppInfoUtil.isDebug() ? "http://192.168.2.229:10801/login/hw_login" : "https://api.example/login/hw_login";
		new HttpClient().postAsync(url, params, 
			new HttpClient.HttpCallback() {
				@Override
				public void onRequestFinish(HttpResponse response) {
					
					// Only HTTP 200 with a body that JsonModel marks as success reaches
					// onLoginSuccess; timestamp and openId are required because getInt and
					// getString throw when they are missing, while token defaults to an empty
					// string.
					if(response.getCode() == HttpURLConnection.HTTP_OK) {
						try {
							JsonModel jsonModel = JsonModel.parseJson(response.getBody());
							if(jsonModel.isSuccess()) {
								JSONObject data = jsonModel.getData();
								
								int timestamp = data.getInt("timestamp");
								String token = data.optString("token", "");
								String openId = data.getString("openId");
								
								LoginInfo loginInfo = new LoginInfo();
								loginInfo.setTimestamp(timestamp);
								loginInfo.setToken(token);
								loginInfo.setOpenId(openId);
								
								onLoginSuccess(loginInfo);
								
								HuaweiPayAgent.getInstance().doPay(act, true);
								// Returning here skips the doPay(false) at the end, so each
								// response calls doPay exactly once: true on success, false
								// otherwise.
								return;
							}
							else {
								onLoginFail("登录失败");
							}
						} catch (Throwable e) {
							onLoginFail("登录失败，服务器异常，请稍后再试");
						}
					}
					else {
						onLoginFail("登录失败，请检查网络连接");
					}
					
					// Reached from the non-success JSON result, a parse or missing-field
					// exception, and any HTTP code other than 200.
					HuaweiPayAgent.getInstance().doPay(act, false);
				}
		});
	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		// Only the sign-in request code is handled here; any other code is just logged.
		if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(act, data);
            return;
        }
        else {
        	Log.e("TAG", "unknown requestCode in onActivityResult");
        }
	}

	@Override
    public void onResume(Activity act) {
		// Starts a GAMEBEGIN player event with a random UUID as its id; on success the
		// transactionId from the JSON result is kept for GAMEEND and the anti-addiction query.
		// Parse errors and failures are ignored, which leaves any earlier id in place.
		if(mCurrentAuthHuaweiId == null || mCurrentPlayer == null) 
			return;
		
		PlayersClient playersClient = Games.getPlayersClient(act, mCurrentAuthHuaweiId);
		String eventId = UUID.randomUUID().toString();
		
		playersClient.submitPlayerEvent(mCurrentPlayer.getPlayerId(), eventId, "GAMEBEGIN")
				.addOnSuccessListener(new OnSuccessListener<String>() {
					@Override
					public void onSuccess(String eventResult) {
						try {
							JSONObject jd = new JSONObject(eventResult);
							mTransactionId = jd.getString("transactionId");
						} catch (JSONException e) {
						}				
					}}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception exception) {
					}
				});
    }
	
	@Override
	public void onPause(Activity act) {
		// Skips the call until a GAMEBEGIN result has supplied mTransactionId; GAMEEND reuses that
		// id as its event id.
		if(mCurrentAuthHuaweiId == null || mCurrentPlayer == null || mTransactionId == null) 
			return;
		
		PlayersClient playersClient = Games.getPlayersClient(act, mCurrentAuthHuaweiId);

		playersClient.submitPlayerEvent(mCurrentPlayer.getPlayerId(), mTransactionId, "GAMEEND")
				.addOnSuccessListener(new OnSuccessListener<String>() {
					@Override
					public void onSuccess(String traceId) {
						Log.d(TAG, "submitPlayerEvent traceId: " + traceId);
						}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception exception) {
					}
				});
	}
	
	@Override
	public void doGetAntiAddictionInfo(Activity act) {
		
		// With no auth id or transaction id there is nothing to query, so failure code 2 is
		// reported right away.
		if(mCurrentAuthHuaweiId == null || mTransactionId == null) {
			onGetAntiAddictionInfoFail(2);
			return;
		}
		
		PlayersClient playersClient = Games.getPlayersClient(act, mCurrentAuthHuaweiId);

		Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(mTransactionId);
		
		task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
			@Override
			public void onSuccess(PlayerExtraInfo extraInfo) {
				// A null result or a player without real-name verification fails with code 2; an
				// adult maps to age 18, and any other player maps to 16. For example, isRealName
				// true and isAdult false gives onGetAntiAddictionInfoSuccess("", 16).
				if(extraInfo == null || !extraInfo.getIsRealName()) {
					onGetAntiAddictionInfoFail(2);
				}
				else {
					if(extraInfo.getIsAdult()) {
						onGetAntiAddictionInfoSuccess("", 18);
					}
					else {
						onGetAntiAddictionInfoSuccess("", 16);
					}
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				onGetAntiAddictionInfoFail(2);
			}
		});
	}

	@Override
	public void loginout(Activity act) {
	}
    
    private static final String TAG = "HuaweiMarketTag";

    private static HuaweiAccountAgent mInstance = null;
    
    /**
     * Request code passed to startActivityForResult in login and matched in onActivityResult.
     */
    private int SIGN_IN_INTENT = 3000;
    
    private AuthHuaweiId mCurrentAuthHuaweiId;
    
    private Player mCurrentPlayer;
    
    /**
     * Set only by a successful GAMEBEGIN event in onResume; null until then.
     */
    private String mTransactionId;
}
