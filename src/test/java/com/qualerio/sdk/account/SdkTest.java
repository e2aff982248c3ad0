/*
 * Tests Sdk's static entry points after building AppActivity, so Sdk.onCreate has run before each
 * test. Results are read from logs: Lua lines through TestLogs.lua() and BeApi calls through
 * TestLogs.sdkCalls. Each test starts with handles 1 to 5 registered and the log cleared.
 */
package com.qualerio.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.qualerio.AppActivity;
import com.qualerio.TestLogs;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	@Before
	public void start() {
		Robolectric.buildActivity(AppActivity.class).setup();
		Sdk.registerLuaFunc(1, 2, 3, 4, 5);
		ShadowLog.clear();
	}

	/**
	 * Expects exactly one Lua line on the given handle and parses the rest as JSON. For example,
	 * "callLuaFunctionWithString 4 {\"status\":0}" with handle 4 gives {"status":0}.
	 */
	private static JSONObject luaResult(int handle) throws Exception {
		List<String> lua = TestLogs.lua();
		assertEquals(1, lua.size());
		String prefix = "callLuaFunctionWithString " + handle + " ";
		assertTrue(lua.get(0), lua.get(0).startsWith(prefix));
		return new JSONObject(lua.get(0).substring(prefix.length()));
	}

	@Test
	public void getInfoGivesTheSixSettings() throws Exception {
		JSONObject info = new JSONObject(Sdk.getInfo());
		// Pinning the key count makes any added or dropped setting fail the test, not only a
		// changed value.
		assertEquals(6, info.length());
		assertEquals("", info.getString("spid"));
		assertEquals("http://gateway.example", info.getString("p5gwUrl"));
		assertTrue(info.getBoolean("isSdkPay"));
		assertFalse(info.getBoolean("isCustomQuit"));
		assertFalse(info.getBoolean("isNotifyEnterGame"));
		assertFalse(info.getBoolean("isNotifyCreateRole"));
	}

	@Test
	public void registerLuaFuncReleasesOldNonzeroHandles() {
		Sdk.registerLuaFunc(6, 7, 8, 0, 10);
		// Each old nonzero handle is released, in the order 1, 2, 4, 3, 5 rather than in argument
		// order.
		assertEquals(List.of("releaseLuaFunction 1", "releaseLuaFunction 2", "releaseLuaFunction 4",
				"releaseLuaFunction 3", "releaseLuaFunction 5"), TestLogs.lua());
		ShadowLog.clear();
		Sdk.logout();
		assertEquals("a 0 handle has no callback", List.of(), TestLogs.lua());

		// Only the nonzero handles 6, 7, 8 and 10 are released; the 0 in the fourth slot is not.
		Sdk.registerLuaFunc(11, 12, 13, 14, 15);
		assertEquals(List.of("releaseLuaFunction 6", "releaseLuaFunction 7",
				"releaseLuaFunction 8", "releaseLuaFunction 10"), TestLogs.lua());
	}

	@Test
	public void loginSendsUserTokenAndChannel() throws Exception {
		// BeApi.login signs in "guest" with a random UUID token, so only a non-empty token can be
		// checked. BeApi reports code 4, yet Lua is expected to see status 0.
		Sdk.login();
		JSONObject result = luaResult(1);
		assertEquals(0, result.getInt("status"));
		assertEquals("guest", result.getString("userId"));
		assertFalse(result.getString("token").isEmpty());
		assertFalse(Sdk.getChannelId().isEmpty());
		assertEquals(Sdk.getChannelId(), result.getString("channelId"));
	}

	@Test
	public void logoutAndSwitchAccountReachTheLogoutFunction() throws Exception {
		Sdk.logout();
		assertEquals("{\"status\":0}", luaResult(4).toString());
		ShadowLog.clear();
		// switchAccount is expected on the logout handle 4, not on the switch handle 2.
		Sdk.switchAccount();
		assertEquals("{\"status\":0}", luaResult(4).toString());
	}

	/**
	 * Of these values, amount 600 should become price, ext becomes extension and roleLv becomes
	 * roleLevel. buyNum=1 and coinNum=100 in the expected order come from no field of this object.
	 */
	private static JSONObject order() throws Exception {
		return new JSONObject().put("userId", "u1").put("orderId", "o1").put("amount", 600)
				.put("productId", "p1").put("productName", "Gems").put("productDesc", "60 gems")
				.put("ext", "x1").put("roleId", "r1").put("roleLv", 12).put("roleName", "Ann")
				.put("serverId", "s1").put("serverName", "North").put("vip", 3);
	}

	@Test
	public void payHandsTheOrderToTheSdk() throws Exception {
		Sdk.pay(order().toString());
		// BeApi's log wraps its arguments in Arrays.deepToString, hence the brackets. PayParams
		// lists its values in insertion order, so this string also fixes the order of the setter
		// calls.
		assertEquals(List.of("pay [PayParams{buyNum=1, coinNum=100, extension=x1, price=600, "
				+ "productId=p1, productName=Gems, productDesc=60 gems, roleId=r1, roleLevel=12, "
				+ "roleName=Ann, serverId=s1, serverName=North, vip=3}]"), TestLogs.sdkCalls("pay"));
		// BeApi answers pay with code 11, after which "pay fail" is expected under "Buer SDK".
		assertTrue(TestLogs.lines("Buer SDK").contains("pay fail"));

		ShadowLog.clear();
		JSONObject noVip = order();
		noVip.remove("vip");
		// Both an order without vip and an empty string are expected to reach BeApi.pay not at
		// all.
		Sdk.pay(noVip.toString());
		Sdk.pay("");
		assertEquals(List.of(), TestLogs.sdkCalls("pay"));
	}

	/**
	 * serverId is the number 9, while several other fields are strings, so the expected serverID=9
	 * checks the conversion.
	 */
	private static JSONObject role(int subType, int sex) throws Exception {
		return new JSONObject().put("subType", subType).put("serverId", 9).put("serverName", "North")
				.put("roleName", "Ann").put("roleLevel", "12").put("roleId", "r1").put("moneyNum", "50")
				.put("roleCreateTime", 1700000000L).put("guildId", "g1").put("guildName", "Owls")
				.put("guildLevel", "2").put("guildLeader", "Bo").put("power", 900L)
				.put("occupationId", "o2").put("occupationName", "Mage").put("sex", sex).put("vip", 3)
				.put("roleGradeDes", "Gold").put("roleGradeTime", 1700000100L).put("balance", "7")
				.put("totalPay", "30").put("onlineTime", 3600L);
	}

	@Test
	public void notifyEnterGameSubmitsRoleData() throws Exception {
		// Each pair is a subType and the dataType expected for it: 1 to 5 keep their value and 7
		// gives 3.
		int[][] subTypeToDataType = {{1, 1}, {2, 2}, {3, 3}, {4, 4}, {5, 5}, {7, 3}};
		for (int[] pair : subTypeToDataType) {
			ShadowLog.clear();
			Sdk.notifyEnterGame(role(pair[0], 1).toString());
			List<String> submitted = TestLogs.sdkCalls("submitExtendData");
			assertEquals(1, submitted.size());
			assertTrue(submitted.get(0), submitted.get(0).startsWith(
					"submitExtendData [UserExtraData{dataType=" + pair[1] + ", serverID=9, "));
		}
		// After the loop, the log holds only the call for subType 7, where sex 1 appears as MALE.
		assertTrue(TestLogs.sdkCalls("submitExtendData").get(0).contains(", sex=MALE, vip=3, "
				+ "roleGradeDesc=Gold, roleGradeUTime=1700000100, balance=7, totalPayAmount=30, "
				+ "totalOnlineTime=3600}"));

		ShadowLog.clear();
		Sdk.notifyEnterGame(role(3, 2).toString());
		assertTrue(TestLogs.sdkCalls("submitExtendData").get(0).contains(", sex=FEMALE, "));
		ShadowLog.clear();
		Sdk.notifyEnterGame(role(3, 0).toString());
		// UserExtraData lists sex only when setSex was called, so sex 0 means the setter was
		// skipped.
		assertFalse(TestLogs.sdkCalls("submitExtendData").get(0).contains("sex="));

		ShadowLog.clear();
		JSONObject noLeader = role(3, 1);
		noLeader.remove("guildLeader");
		Sdk.notifyEnterGame(noLeader.toString());
		// Without guildLeader, no role data is submitted at all.
		assertEquals(List.of(), TestLogs.sdkCalls("submitExtendData"));
	}

	@Test
	public void showAgreementShowsTheDialog() {
		Sdk.showAgreement();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button click dismisses the dialog through a message posted to the main looper;
		// TestLogs.lua() idles that looper, so the dismissal and the completion it runs happen
		// before isShowing is checked.
		TestLogs.lua();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void quitTerminatesTheProcess() {
		Sdk.quit();
		// ShadowProcess records the kill of this pid instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
