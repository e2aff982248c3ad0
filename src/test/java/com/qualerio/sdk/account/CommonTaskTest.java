/*
 * Tests CommonTask's static result callbacks, which build JSON strings for the Lua handles
 * registered through Sdk.registerLuaFunc, and its helper that calls a static method by name. Each
 * expected line reads "callLuaFunctionWithString N json", meaning handle N would receive json. As
 * the assertions show, login goes to handle 1, switch to 2, pay to 3, logout to 4 and exit to 5.
 */
package com.qualerio.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualerio.TestLogs;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommonTaskTest {
	@Before
	public void register() {
		Sdk.registerLuaFunc(1, 2, 3, 4, 5);
		ShadowLog.clear();
	}

	@Test
	public void onLoginSendsChannelOrNestedExt() throws Exception {
		// With a String extra, the expected line drops the empty token and carries "ch9" as
		// channelId. With a JSONObject extra, that object is nested under "ext".
		CommonTask.onLogin(0, "42", "", "ch9", (String) null);
		CommonTask.onLogin(1, "u", "t", "m", new JSONObject().put("k", "v"));
		assertEquals(List.of("callLuaFunctionWithString 1 {\"status\":0,\"userId\":\"42\",\"channelId\":\"ch9\"}",
				"callLuaFunctionWithString 1 {\"status\":1,\"userId\":\"u\",\"token\":\"t\",\"msg\":\"m\",\"ext\":{\"k\":\"v\"}}"),
				TestLogs.lua());
	}

	@Test
	public void onSwitchReachesTheSwitchFunction() throws Exception {
		// The four-argument form orders its keys as token before userId. With a JSONObject, ext
		// arrives as an escaped string rather than a nested object, unlike onLogin, and the empty
		// msg is left out.
		CommonTask.onSwitch(0, "u", "t", "m");
		CommonTask.onSwitch(0, "u", "t", "", new JSONObject().put("k", "v"));
		assertEquals(List.of("callLuaFunctionWithString 2 {\"status\":0,\"token\":\"t\",\"userId\":\"u\",\"msg\":\"m\"}",
				"callLuaFunctionWithString 2 {\"status\":0,\"userId\":\"u\",\"token\":\"t\",\"ext\":\"{\\\"k\\\":\\\"v\\\"}\"}"),
				TestLogs.lua());
	}

	@Test
	public void onPayLogoutAndExitReachTheirFunctions() {
		CommonTask.onPay(CommonTask.PAY_RESULT_FAIL, "order o1");
		CommonTask.onLogout(CommonTask.LOGOUT_RESULT_SUCCESS, "bye");
		CommonTask.onExit();
		assertEquals(List.of("callLuaFunctionWithString 3 {\"status\":1,\"msg\":\"order o1\"}",
				"callLuaFunctionWithString 4 {\"status\":0,\"msg\":\"bye\"}",
				"callLuaFunctionWithString 5 ok"), TestLogs.lua());
	}

	@Test
	public void eventsWithHandleZeroAreDropped() throws Exception {
		// Registering all zeros means no event produces a Lua line, whatever its arguments.
		Sdk.registerLuaFunc(0, 0, 0, 0, 0);
		ShadowLog.clear();
		CommonTask.onLogin(0, "u", "t", "c", "");
		CommonTask.onLogin(0, "u", "t", "", new JSONObject());
		CommonTask.onSwitch(0, "u", "t", "");
		CommonTask.onSwitch(0, "u", "t", "", new JSONObject());
		CommonTask.onPay(0, "");
		CommonTask.onLogout(0, "");
		CommonTask.onExit();
		assertEquals(List.of(), TestLogs.lua());
	}

	@Test
	public void getMethodAndExcuteCallsStaticMethodsByName() {
		Class<?>[] fiveInts = {int.class, int.class, int.class, int.class, int.class};
		CommonTask.getMethodAndExcute("com.qualerio.sdk.account.Sdk", "registerLuaFunc", fiveInts,
				new Object[] {21, 22, 23, 24, 25});
		CommonTask.onExit();
		// Registering 21 to 25 releases the five earlier handles, which logs five release lines,
		// so the exit line is the sixth, at index 5.
		assertEquals("callLuaFunctionWithString 25 ok", TestLogs.lua().get(5));

		// Neither a missing class nor a missing method throws. The logged message joins the class
		// name and "has no method" with no space between them.
		CommonTask.getMethodAndExcute("com.qualerio.sdk.account.Missing", "quit", new Class<?>[0], new Object[0]);
		CommonTask.getMethodAndExcute("com.qualerio.sdk.account.Sdk", "missing", new Class<?>[0], new Object[0]);
		assertTrue(TestLogs.lines("CommonTask").contains("com.qualerio.sdk.account.Sdkhas no method missing"));
	}
}
