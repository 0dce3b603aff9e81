/*
 * A started service that registers a screen-off receiver on create and unregisters it on destroy.
 * As a result, the lock screen appears each time the screen turns off, but only while the service
 * runs.
 */
package com.pridanor.pattern.screenlock.unlock.spy.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.pridanor.pattern.screenlock.unlock.spy.pattern.LockActivity;

/**
 * While it runs, the screen turning off brings up the lock screen.
 */
public class LockScreenService extends Service {

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK, as there is
			// no calling task to join.
			Intent lock = new Intent(context, LockActivity.class);
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lock);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen-off is delivered only to receivers registered in code, so this registration
		// cannot move to the manifest.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service is only ever started and stopped.
		return null;
	}
}
