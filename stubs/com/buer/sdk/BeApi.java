/*
 * Stand-in for the account and payment SDK's entry point (no server, sign-in or billing). It
 * answers from what it is given: init succeeds, login signs in a guest with a fresh token, logout
 * and exit succeed and pay answers unpaid. Everything that reaches it is logged under "BeApi".
 */
package com.buer.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.buer.PayParams;
import com.buer.SDKCallBack;
import com.buer.UserExtraData;
import com.buer.sdk.model.SDKUser;

import java.util.Arrays;
import java.util.UUID;

public class BeApi {
	private static final String TAG = "BeApi";
	private static final String CHANNEL = "standin";
	private static BeApi instance = null;

	private SDKCallBack callBack = null;

	public static synchronized BeApi getInstance() {
		if (instance == null) {
			instance = new BeApi();
		}
		return instance;
	}

	private void log(String event, Object... args) {
		Log.i(TAG, event + " " + Arrays.deepToString(args));
	}

	public void setScreenOrientation(int orientation) {
		log("setScreenOrientation", orientation);
	}

	public void initSDK(Activity activity, Bundle savedInstanceState, SDKCallBack callBack) {
		this.callBack = callBack;
		log("initSDK", activity, savedInstanceState);
		callBack.onInitResult(1, "init ok");
	}

	public void login(Activity activity) {
		log("login", activity);
		callBack.onLoginResult(4, "login ok", new SDKUser("guest", UUID.randomUUID().toString()));
	}

	public void logout(Activity activity) {
		log("logout", activity);
		callBack.onLogoutResult(8, "logout ok");
	}

	public void pay(Activity activity, PayParams params) {
		log("pay", params);
		callBack.onPayResult(11, "unpaid: the stand-in has no billing", params);
	}

	public void exit(Activity activity) {
		log("exit", activity);
		callBack.onExitResult(true);
	}

	public void submitExtendData(Activity activity, UserExtraData data) {
		log("submitExtendData", data);
	}

	public String getChannel() {
		return CHANNEL;
	}

	public void onResume(Activity activity) { log("onResume", activity); }
	public void onPause(Activity activity) { log("onPause", activity); }
	public void onDestroy(Activity activity) { log("onDestroy", activity); }
	public void onStart(Activity activity) { log("onStart", activity); }
	public void onStop(Activity activity) { log("onStop", activity); }
	public void onRestart(Activity activity) { log("onRestart", activity); }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult", requestCode, resultCode, data); }
	public void onWindowFocusChanged(boolean hasFocus) { log("onWindowFocusChanged", hasFocus); }
	public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState", outState); }
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { log("onRequestPermissionsResult", requestCode, permissions, grantResults); }
	public void onNewIntent(Intent intent) { log("onNewIntent", intent); }
	public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged", newConfig); }
}
