/*
 * The game's activity and the program's start. The Cocos2d-x activity sets up the engine; every
 * lifecycle event then goes to Sdk, which hands it on to the account and payment SDK. Back is left
 * to Sdk alone: the SDK's exit flow answers Lua, and Lua ends the game through Sdk.quit.
 */
package com.qualerio;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.qualerio.sdk.account.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Sdk.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Sdk.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Sdk.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Sdk.onConfigurationChanged(newConfig);
	}

	/**
	 * super is not called, so back is not tracked and its key up does not reach onBackPressed as
	 * well: one press starts the SDK's exit flow once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Sdk.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		Sdk.onBackPressed();
	}
}
