/*
 * Rewrites the time and date views on every broadcast it receives, through a TimeAndDateSetter
 * built over the same two views.
 */
package com.pridanor.pattern.screenlock.unlock.spy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Registered for ACTION_TIME_TICK: writes the time and date anew each minute.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

	private final TimeAndDateSetter timeAndDateSetter;

	public TimeChangeReceiver(TextView tvTime, TextView tvDate) {
		timeAndDateSetter = new TimeAndDateSetter(tvTime, tvDate);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not inspected, so only the filter it is registered with decides when this
		// runs.
		timeAndDateSetter.setTimeAndDate();
	}
}
