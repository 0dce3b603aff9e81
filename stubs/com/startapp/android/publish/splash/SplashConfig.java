package com.startapp.android.publish.splash;

/**
 * Stand-in for StartApp's splash settings; the stand-in splash shows nothing, so they are not kept.
 */
public class SplashConfig {

	/**
	 * StartApp has more themes than OCEAN.
	 */
	public enum Theme {
		OCEAN
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}

	public SplashConfig setAppName(String appName) {
		return this;
	}
}
