/*
 * Robolectric tests that build AppActivity and check, through TestLogs, which calls reached BeApi
 * and the Lua bridge. The first test drives the activity through its lifecycle and checks that
 * each event reached BeApi. The second checks that one back press sends exactly one exit result to
 * Lua and leaves the activity running.
 */
package com.qualerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.qualerio.sdk.account.Sdk;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void startInitsSdkAndLifecycleReachesIt() {
		// setup() runs onCreate through onResume, so Sdk.onCreate has already run when the "Buer
		// SDK" log is read.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		assertTrue(TestLogs.lines("Buer SDK").contains("init success"));

		AppActivity activity = controller.get();
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		// receiveResult hands the result to the activity's onActivityResult, so request code 7
		// with RESULT_OK should reach BeApi.onActivityResult through Sdk.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Robolectric calls onConfigurationChanged only when the activity declares configChanges
		// for the change; otherwise it recreates the activity, onDestroy is logged and the last
		// assertion fails.
		controller.configurationChange(landscape);
		controller.pause();

		assertFalse(TestLogs.sdkCalls("onResume").isEmpty());
		assertFalse(TestLogs.sdkCalls("onActivityResult").isEmpty());
		assertFalse(TestLogs.sdkCalls("onConfigurationChanged").isEmpty());
		assertFalse(TestLogs.sdkCalls("onPause").isEmpty());
		assertTrue("configChanges keeps the activity", TestLogs.sdkCalls("onDestroy").isEmpty());
	}

	@Test
	public void backStartsSdkExitOncePerPress() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		Sdk.registerLuaFunc(1, 2, 3, 4, 5);
		// Clearing the log here leaves only the lines caused by the key events below.
		ShadowLog.clear();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// onKeyDown answers without calling super, so the key up does not also reach
		// onBackPressed; the pair yields one exit line on handle 5, the fifth registered handle.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(List.of("callLuaFunctionWithString 5 ok"), TestLogs.lua());

		// Calling onBackPressed directly starts a second exit flow, giving two Lua lines; the
		// activity still is not finishing, because the exit result only goes to Lua.
		activity.onBackPressed();
		assertEquals(2, TestLogs.lua().size());
		assertFalse(activity.isFinishing());
	}
}
