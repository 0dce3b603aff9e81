package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

/**
 * Stand-in for StartApp's interstitial and splash ads: it shows and fetches nothing.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * Empty, while StartApp displays its splash screen here.
	 */
	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
