/*
 * Stand-in for the account and payment SDK's signed-in user (no sign-in service).
 */
package com.buer.sdk.model;

public class SDKUser {
	private final String userID;
	private final String token;

	public SDKUser(String userID, String token) {
		this.userID = userID;
		this.token = token;
	}

	public String getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}
}
