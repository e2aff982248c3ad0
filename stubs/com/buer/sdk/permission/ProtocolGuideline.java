/*
 * Stand-in for the account and payment SDK's user agreement: a plain dialog that runs the
 * completion when it closes.
 */
package com.buer.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ProtocolGuideline {
	public static void show(Activity activity, final Runnable onClose) {
		new AlertDialog.Builder(activity)
				.setTitle("User agreement")
				.setMessage("Stand-in for the SDK's user agreement.")
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						onClose.run();
					}
				})
				.show();
	}
}
