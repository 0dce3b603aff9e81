/*
 * Formats the current moment into a time view and a date view each time setTimeAndDate runs. It
 * keeps no timer, so callers decide when to refresh.
 */
package com.pridanor.pattern.screenlock.unlock.spy.service;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.widget.TextView;

/**
 * Writes the current time and date onto the lock screen.
 */
public class TimeAndDateSetter {

	private final TextView tvTime;
	private final TextView tvDate;

	public TimeAndDateSetter(TextView tvTime, TextView tvDate) {
		this.tvTime = tvTime;
		this.tvDate = tvDate;
	}

	public void setTimeAndDate() {
		Date now = new Date();
		// hh is a 12-hour clock with no AM/PM marker, so 14:05 shows as 02:05. Both formats use
		// the default locale.
		tvTime.setText(new SimpleDateFormat("hh:mm").format(now));
		tvDate.setText(new SimpleDateFormat("EEEE, d MMMM").format(now));
	}
}
