package com.qualerio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** Reads what the stand-ins logged: the Lua bridge's lines are what Lua would have received. */
public final class TestLogs {
	/** Runs what was posted to the main (GL stand-in) looper, then returns the tag's messages. */
	public static List<String> lines(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	public static List<String> lua() {
		return lines("Cocos2dxLuaJavaBridge");
	}

	/** The SDK stand-in's lines for one event, such as "pay". */
	public static List<String> sdkCalls(String event) {
		return lines("BeApi").stream().filter(line -> line.startsWith(event + " ")).collect(Collectors.toList());
	}
}
