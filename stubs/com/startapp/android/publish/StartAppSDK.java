package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for StartApp's SDK set-up: there is no ad network to register with.
 */
public final class StartAppSDK {

	private StartAppSDK() {
	}

	public static void init(Context context, String developerId, String appId) {
	}
}
