/*
 * Stand-in for the account and payment SDK's callback (no server, sign-in or billing): the
 * results that BeApi hands back to the game.
 */
package com.buer;

import com.buer.sdk.model.ExtensionBean;
import com.buer.sdk.model.SDKUser;

public interface SDKCallBack {
	void onInitResult(int resultCode, String resultDesc);

	void onLoginResult(int resultCode, String resultDesc, SDKUser user);

	void onPayResult(int resultCode, String resultDesc, PayParams params);

	void onLogoutResult(int resultCode, String resultDesc);

	void onExtension(ExtensionBean extension);

	void onExitResult(boolean exit);
}
