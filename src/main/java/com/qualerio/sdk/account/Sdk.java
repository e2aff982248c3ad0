/*
 * Bridges the Cocos2d-x activity to a third-party account and payment SDK reached through BeApi.
 * onCreate stores the activity and starts the SDK with a callback object; that object forwards
 * login, logout and exit results to Lua through CommonTask. Methods called from Lua, such as
 * login, pay and notifyEnterGame, parse their JSON input on the calling thread and post the SDK
 * call to the UI thread. The remaining methods pass activity lifecycle events straight to the SDK.
 * They rely on onCreate having set the static activity first.
 */
package com.qualerio.sdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.buer.PayParams;
import com.buer.SDKCallBack;
import com.buer.UserExtraData;
import com.buer.sdk.BeApi;
import com.buer.sdk.model.ExtensionBean;
import com.buer.sdk.model.SDKUser;
import com.buer.sdk.permission.ProtocolGuideline;
import com.qualerio.AppActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdk {
	/**
	 * Set in onCreate and passed to every later SDK call that takes an activity; it stays null
	 * until then.
	 */
	private static Activity activity = null;
	private static final String spid = "";
	private static final String p5gwUrl = "http://gateway.example";
	private static final boolean isSdkPay = true;
	private static final boolean isCustomQuit = false;
	private static final boolean isNotifyEnterGame = false;
	private static final boolean isNotifyCreateRole = false;

	private static final String TAG = "Buer SDK";

	/**
	 * Reports the fixed configuration constants to the caller as a JSON string. It returns null
	 * only if building the JSON throws.
	 */
	public static String getInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("spid", spid);
			json.put("p5gwUrl", p5gwUrl);
			json.put("isSdkPay", isSdkPay);
			json.put("isCustomQuit", isCustomQuit);
			json.put("isNotifyEnterGame", isNotifyEnterGame);
			json.put("isNotifyCreateRole", isNotifyCreateRole);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void onCreate(final AppActivity appActivity,
			Bundle savedInstanceState) {
		// Assigned before initSDK, so the callbacks and later calls that read activity find it
		// set.
		activity = appActivity;
		// 设置屏幕方向
		BeApi.getInstance().setScreenOrientation(0);
		// 初始化SDK
		BeApi.getInstance().initSDK(appActivity, savedInstanceState, new SDKCallBack() {
					@Override
					public void onInitResult(int resultCode, String resultDesc) {
						// Only resultCode 1 is logged as success and any other code as failure.
						// Nothing is reported to Lua in either case.
						if (resultCode == 1) {
							Log.i(TAG, "init success");
						} else {
							Log.i(TAG, "init code:" + resultCode + ", failed:" + resultDesc);
						}
					}

					@Override
					public void onLoginResult(int resultCode, String resultDesc, SDKUser user) {
						// Only code 4 reaches Lua, always as LOGIN_RESULT_SUCCESS together with
						// the SDK's channel; other codes are ignored. The empty msg is then
						// omitted by CommonTask.onLogin.
						if (resultCode == 4) {
							Log.i(TAG, "time : " + System.currentTimeMillis());
							Log.i(TAG, "Token received");
							Log.i(TAG, "userid : " + user.getUserID());
							String uid =  user.getUserID();
							String sessionid = user.getToken();
							String channelid = getChannelId();
							CommonTask.onLogin(CommonTask.LOGIN_RESULT_SUCCESS, uid + "", sessionid, channelid, "");
						}
					}

					@Override
					public void onPayResult(int resultCode, String resultDesc, PayParams params) {
						// Pay results are only logged; CommonTask.onPay is not called, so Lua gets
						// no pay callback from here. Codes not listed fall through silently.
						switch (resultCode) {
							case 33:
								Log.i(TAG, "pay cancel");
								break;
							case 10:
								Log.i(TAG, "pay success");
								break;
							case 11:
								Log.i(TAG, "pay fail");
								break;
						}
					}

					@Override
					public void onLogoutResult(int resultCode, String resultDesc) {
						// Only code 8 is forwarded, as LOGOUT_RESULT_SUCCESS with an empty message
						// that CommonTask omits.
						if (resultCode == 8) {
							Log.i(TAG, "logout success");
							CommonTask.onLogout(CommonTask.LOGOUT_RESULT_SUCCESS, "");
						}
					}

					@Override
					public void onExtension(ExtensionBean extension) {
					}

					@Override
					public void onExitResult(boolean exit) {
						// Every exit result reaches Lua, whatever the boolean value is.
						CommonTask.onExit();
					}
				});
	}

	public static String getChannelId() {
		return BeApi.getInstance().getChannel();
	}

	/**
	 * Like the other lifecycle forwarders that pass activity, this must not run before onCreate
	 * has stored it.
	 */
	public static void onResume() {
		BeApi.getInstance().onResume(activity);
	}

	public static void onPause() {
		BeApi.getInstance().onPause(activity);
	}

	public static void onDestroy() {
		BeApi.getInstance().onDestroy(activity);
	}

	/**
	 * Entry point called from Lua. Its argument order (login, switch, pay, logout, exit) matches
	 * CommonTask.registerLuaFunc.
	 */
	public static void registerLuaFunc(int loginFunc, int switchFunc,
			int payFunc, int logoutFunc, int exit) {
		CommonTask.registerLuaFunc(loginFunc, switchFunc, payFunc, logoutFunc,
				exit);
	}

	public static void quit() {
		// Ends the process directly, without going through the SDK's exit flow or any Lua
		// callback.
		Cocos2dxHelper.terminateProcess();
	}

	public static void showAgreement() {
		// Posted to the UI thread because calls from Lua arrive on the GL thread. The completion
		// Runnable is empty, so nothing follows when the agreement closes.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProtocolGuideline.show(activity, new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
	}

	public static void login() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BeApi.getInstance().login(activity);
			}
		});
	}

	public static void logout() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BeApi.getInstance().logout(activity);
			}
		});
	}

	public static void switchAccount() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BeApi.getInstance().logout(activity);
			}
		});
	}

	@SuppressLint("ShowToast")
	public static void pay(String payParams) {
		// Null or empty input is ignored. Every key read below is required: getString and getInt
		// throw JSONException on a missing key, which is caught and logged. So one missing field
		// cancels the whole payment, and Lua gets no callback.
		if (!TextUtils.isEmpty(payParams)) {
			try {
				JSONObject obj = new JSONObject(payParams);
				 /*计费参数:
				 {
					userId, orderId, amount, productId, productName,
					productDesc, ext, roleId, roleLv, roleName,
					serverId, serverName, vip
				 }
				 */
				final String sdkUserId = obj.getString("userId");
				final String orderid = obj.getString("orderId");
				final String ext = obj.getString("ext");
				final int amount = obj.getInt("amount");
				final String productId = obj.getString("productId");
				final String productName = obj.getString("productName");
				final String productDesc = obj.getString("productDesc");
				final String roleId = obj.getString("roleId");
				final int roleLv = obj.getInt("roleLv");
				final String roleName = obj.getString("roleName");
				final String serverId = obj.getString("serverId");
				final String serverName = obj.getString("serverName");
				final int vip = obj.getInt("vip");
				Log.d(TAG, "pay: sdkUserId=" + sdkUserId + ",orderid=" + orderid
						+ ",amount=" + amount + ",productId=" + productId
						+ ",productName=" + productName + ",productDesc="
						+ productDesc + ",roleId=" + roleId + ",roleLv=" + roleLv
						+ ",roleName=" + roleName + ",serverId=" + serverId
						+ ",serverName=" + serverName + ",vip=" + vip + ",ext="
						+ ext);
				final PayParams params = new PayParams();
				// Buy count and coin count are fixed at 1 and 100 instead of coming from the
				// input; amount goes straight into the price.
				params.setBuyNum(1);
				params.setCoinNum(100);
				params.setExtension(ext);
				params.setPrice(amount);
				params.setProductId(productId);
				params.setProductName(productName);
				params.setProductDesc(productDesc);
				params.setRoleId(roleId);
				params.setRoleLevel(roleLv);
				params.setRoleName(roleName);
				params.setServerId(serverId);
				params.setServerName(serverName);
				params.setVip(vip+"");
				// The params are fully built on the calling thread before being handed to the SDK
				// on the UI thread.
				Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BeApi.getInstance().pay(activity, params);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通知游戏场景
	 * 
	 * @param data
	 *            含 subType 的角色信息 JSON
	 *          1 选择服务器
	 *          2 创建角色
	 *          3 进入游戏
	 *          4 等级提升
	 *          5 退出游戏
	 *          其他按 3 处理
	 */
		public static void notifyEnterGame(String data) {
			try {
				JSONObject json = new JSONObject(data);
				// subType chooses the data type passed to commonNotify. Values 1 to 5 pass through
				// unchanged, and any other value, such as 7, is sent as 3. A missing subType or
				// unparsable data is logged, and nothing is submitted.
				int subtype = json.getInt("subType");
				System.out.println("notifyEnterGame: " + subtype);
				if (1 == subtype) {
					System.out.println("notifyEnterGame: TYPE_SELECT_SERVER");
                    commonNotify(data, 1);
				} else if (2 == subtype) {
					System.out.println("notifyEnterGame: TYPE_CREATE_ROLE");
                    commonNotify(data, 2);
				} else if (3 == subtype) {
					System.out.println("notifyEnterGame: TYPE_ENTER_GAME");
                    commonNotify(data, 3);
				} else if (4 == subtype) {
					System.out.println("notifyEnterGame: TYPE_LEVEL_UP");
                    commonNotify(data, 4);
				} else if (5 == subtype) {
					System.out.println("notifyEnterGame: TYPE_EXIT_GAME");
                    commonNotify(data, 5);
				} else {
					System.out.println("notifyEnterGame: TYPE_ENTER_GAME");
                    commonNotify(data, 3);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

	}

    /**
     * 公共通知资料上传
     * @param data
     * @param inputType
     */
    public static void commonNotify(String data, int inputType) {
        try {
            // data is parsed a second time here. Every key read below is required, and any missing
            // one aborts the submission through the caught JSONException.
            JSONObject json = new JSONObject(data);
            final int serverId = json.getInt("serverId");
            final String serverName = json.getString("serverName");
            final String roleName = json.getString("roleName");
            final String roleLv = json.getString("roleLevel");
            final String roleId = json.getString("roleId");
            final String moneyNum = json.getString("moneyNum");
            final long createRoleTime = json.getLong("roleCreateTime");
            final String guildId = json.getString("guildId");
            final String guildName = json.getString("guildName");
            final String guildLevel = json.getString("guildLevel");
            final String guildLeader = json.getString("guildLeader");
            final long power = json.getLong("power");// 战力
            final String occupationId = json.getString("occupationId");// 玩家职业ID
            final String occupationName = json.getString("occupationName");// 玩家职业名称
            final int sex = json.getInt("sex");// 性别(1=男, 2=女)
            final int vip = json.getInt("vip");// VIP等级

            // These JSON keys differ from the setter names they feed: roleGradeDes, roleGradeTime,
            // totalPay and onlineTime.
            final String roleGradeDesc = json.getString("roleGradeDes");// 角色段位
            final long roleGradeUTime = json.getLong("roleGradeTime");
            final String balance = json.getString("balance");
            final String totalPayAmount = json.getString("totalPay");// 总的充值数额
            final long totalOnlineTime = json.getLong("onlineTime");// 累积在线时间

            UserExtraData extraData = new UserExtraData();
            extraData.setDataType(inputType);
            extraData.setServerID(serverId + "");
            extraData.setServerName(serverName);
            extraData.setRoleName(roleName);
            extraData.setRoleLevel(roleLv);
            extraData.setRoleID(roleId);
            extraData.setMoneyNum(moneyNum);
            // 创建角色的时间
            extraData.setRoleCreateTime(createRoleTime);

            // 自定义信息参数
            extraData.setGuildId(guildId);
            extraData.setGuildName(guildName);
            extraData.setGuildLevel(guildLevel);
            extraData.setGuildLeader(guildLeader);
            extraData.setPower(power); // 战力
            extraData.setOccupationId(occupationId);// 玩家职业ID
            extraData.setOccupationName(occupationName);// 玩家职业名称
            // A sex code other than 1 or 2 leaves the sex unset rather than failing.
            if (sex == 1) {
                extraData.setSex("MALE");
            } else if (sex == 2) {
                extraData.setSex("FEMALE");
            }
            extraData.setVip(vip);
            // 游戏定义的角色段位
            extraData.setRoleGradeDesc(roleGradeDesc);
            extraData.setRoleGradeUTime(roleGradeUTime);
            extraData.setBalance(balance);
            extraData.setTotalPayAmount(totalPayAmount);
            extraData.setTotalOnlineTime(totalOnlineTime);

            // extraData is fully populated before the SDK call is posted to the UI thread. The
            // call passes the stored activity rather than Cocos2dxHelper.getActivity().
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BeApi.getInstance().submitExtendData(activity, extraData);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public static boolean onKeyDown(final int keyCode, KeyEvent event) {
		// isCustomQuit is a constant false, so the back key always starts the SDK exit flow.
		// Returning false means the key is never reported as consumed here.
		if (!isCustomQuit) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						BeApi.getInstance().exit(activity);
					}
				});
			}
		}
		return false;
	}

	/**
	 * Unlike onKeyDown, this skips the isCustomQuit check and always starts the SDK exit flow. The
	 * exit result then reaches Lua through onExitResult.
	 */
	public static void onBackPressed() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BeApi.getInstance().exit(activity);
			}
		});
	}

	public static void onStart() {

		BeApi.getInstance().onStart(activity);
	}

	public static void onStop() {

		BeApi.getInstance().onStop(activity);
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Like onWindowFocusChanged, onSaveInstanceState, onRequestPermissionsResult, onNewIntent
		// and onConfigurationChanged, this hands the SDK only the event data and not the stored
		// activity.
		BeApi.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {

		BeApi.getInstance().onWindowFocusChanged(hasFocus);
	}

	public static void onRestart() {

		BeApi.getInstance().onRestart(activity);
	}

	public static void onSaveInstanceState(Bundle outState) {

		BeApi.getInstance().onSaveInstanceState(outState);
	}

	public static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		BeApi.getInstance().onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	public static void onNewIntent(Intent intent) {
		BeApi.getInstance().onNewIntent(intent);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		BeApi.getInstance().onConfigurationChanged(newConfig);
	}
}
