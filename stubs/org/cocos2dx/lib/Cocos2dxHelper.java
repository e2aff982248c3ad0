/*
 * Stand-in for the Cocos2d-x engine's helper (no renderer, no GL thread). It keeps the engine's
 * activity, runs "GL thread" work on the main looper and ends the process on request.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
	private static Activity sActivity = null;

	public static void init(final Activity activity) {
		sActivity = activity;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static void runOnGLThread(final Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void terminateProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
