/*
 * Draws the lock screen as a system-alert overlay added through WindowManager, then wires the
 * background, clock, ad banner, forgot link, call-state listener and pattern view into it.
 * LocusPassWordView checks each finished drawing. A correct pattern finishes the activity and
 * resets the "wrong" counter in "Preferences". A wrong pattern may take an intruder photo, clears
 * the drawing and raises the counter, and the forgot link appears once the count reaches ten. That
 * link opens DialogActivity with type 1. Ringing or active calls close the screen, and idle
 * restarts LockScreenService. onDestroy undoes the listener, receiver and overlay that onCreate
 * added.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridanor.pattern.screenlock.unlock.spy.R;
import com.pridanor.pattern.screenlock.unlock.spy.service.LockScreenService;
import com.pridanor.pattern.screenlock.unlock.spy.service.TimeAndDateSetter;
import com.pridanor.pattern.screenlock.unlock.spy.service.TimeChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LockActivity extends Activity {

	SharedPreferences prefs;
	/**
	 * Set only after the tick receiver is registered, so onDestroy unregisters only what was
	 * actually registered.
	 */
	private boolean isTimeReceiverRegistered;
	private TimeChangeReceiver timeChangeReceiver;
	private LocusPassWordView lpwv;

	int count = 0;

	TextView tvTime;
	TextView tvDate;

	Intent intent;

	TextView forgotPattern;

	/**
	 * All views are looked up through this overlay root, because onCreate never calls
	 * setContentView on the activity.
	 */
	RelativeLayout wrapperView;
	WindowManager winMan;

	RelativeLayout relBack;
	
	LinearLayout notificationLayout;

	/**
	 * Kept as a field so onDestroy can pass this same instance with LISTEN_NONE.
	 */
	PhoneListner listner;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The system-alert type together with show-when-locked, fullscreen and dismiss-keyguard
		// flags places the view above the keyguard, with a translucent pixel format.
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				PixelFormat.TRANSLUCENT);

		winMan = (WindowManager) getApplicationContext().getSystemService(
				WINDOW_SERVICE);
		wrapperView = new RelativeLayout(getBaseContext());

		getWindow().setAttributes(p);

		View.inflate(this, R.layout.lockscreen_activity, wrapperView);

		// The wrapper becomes its own window owned by WindowManager; onDestroy must remove it or
		// it would stay on screen after the activity ends.
		winMan.addView(wrapperView, p);
		
		RelativeLayout adLayout= (RelativeLayout) wrapperView.findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// prefs must be loaded before setBackGround, which reads "imgCount" from it.
		prefs = getSharedPreferences("Preferences", MODE_PRIVATE);
		tvTime = (TextView) wrapperView.findViewById(R.id.tvTime);
		tvDate = (TextView) wrapperView.findViewById(R.id.tvDate);
		forgotPattern = (TextView) wrapperView
				.findViewById(R.id.forgotPattern);
		relBack = (RelativeLayout) wrapperView.findViewById(R.id.relBack);
		
		setBackGround();
		timeDate();
		forgotPattern.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LockActivity.this,
						DialogActivity.class);
				// Type 1 is what makes DialogActivity's Ok button check the entered code.
				intent.putExtra("type", 1);
				finish();
				startActivity(intent);

			}
		});

		listner = new PhoneListner();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(listner,
				PhoneStateListener.LISTEN_CALL_STATE);

		lpwv = (LocusPassWordView) wrapperView
				.findViewById(R.id.mLocusPassWordView);

		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@SuppressLint("ShowToast")
			public void onComplete(String mPassword) {
				if (lpwv.verifyPassword(mPassword)) {
					finish();
					SharedPreferences.Editor editor = prefs.edit();
					// 1 is the baseline, matching the default used by the reads below.
					editor.putInt("wrong", 1);
					editor.commit();

				} else {
					// take a picture of the intruder when capture is enabled
					if (prefs.getBoolean("capture", false)) {
						// Any camera exception is swallowed so the failed attempt is still cleared
						// and counted.
						CameraController cc = new CameraController(
								getApplicationContext());
						try {
							cc.getCameraInstance();
							cc.takePicture();
						} catch (Exception e) {
						}

					}

					lpwv.clearPassword();

					// The check runs before the increment, so from a baseline of 1 the tenth
					// consecutive wrong pattern reads 10 here and shows the link.
					if (prefs.getInt("wrong", 1) >= 10) {
						forgotPattern.setVisibility(TextView.VISIBLE);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

					// This is read again after the check; with wrong at 3 it stores 4.
					int wrongattempt = prefs.getInt("wrong", 1);
					
					wrongattempt++;
					
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("wrong", wrongattempt);
					editor.commit();
				}

			}
		});

	}

	/**
	 * Sets the font and sizes, then registers for ACTION_TIME_TICK, which the system sends each
	 * minute. TimeAndDateSetter fills both fields at once because the first tick may be up to a
	 * minute away.
	 */
	private void timeDate() {
		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf");
		tvTime.setTypeface(myTypeface);
		tvTime.setTextSize(90);
		tvDate.setTypeface(myTypeface);
		tvDate.setTextSize(20);
		// Setting Filter
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		timeChangeReceiver = new TimeChangeReceiver(tvTime, tvDate);
		registerReceiver(timeChangeReceiver, intentFilter);
		isTimeReceiverRegistered = true;

		TimeAndDateSetter tds = new TimeAndDateSetter(tvTime, tvDate);
		tds.setTimeAndDate();
	}

	/**
	 * Ringing and off-hook both finish the lock screen so the call can be handled. Returning to
	 * idle starts LockScreenService again.
	 */
	private class PhoneListner extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:

				intent = new Intent(getBaseContext(), LockScreenService.class);
				startService(intent);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				finish();
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				finish();
				break;

			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// When no pattern is stored, a visible link leads to SetPasswordActivity; otherwise the
		// link is hidden.
		View noSetPassword = wrapperView.findViewById(R.id.tvNoSetPassword);
		if (lpwv.isPasswordEmpty()) {
			noSetPassword.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LockActivity.this,
							SetPasswordActivity.class);
					startActivity(intent);
					finish();
				}
			});
			noSetPassword.setVisibility(View.VISIBLE);
		} else {
			noSetPassword.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {

		// The service is started again on every resume.
		intent = new Intent(this, LockScreenService.class);
		startService(intent);
		super.onResume();

	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every branch, including default, returns true, so every key delivered here is consumed
		// and none reach the default handling.
		switch (event.getKeyCode()) {

		case KeyEvent.KEYCODE_HOME:

			return true;

		case KeyEvent.KEYCODE_BACK:

			return true;

		case KeyEvent.KEYCODE_CALL:

			return true;

		case KeyEvent.KEYCODE_ENDCALL:

			return true;

		default:

		}
		return true;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listner,
				PhoneStateListener.LISTEN_NONE);
		// This guard keeps unregisterReceiver from running on a receiver that was never
		// registered.
		if (isTimeReceiverRegistered) {
			unregisterReceiver(timeChangeReceiver);
		}
		// The overlay belongs to WindowManager rather than the activity window, so it must be
		// removed explicitly here.
		winMan.removeView(wrapperView);
		wrapperView.removeAllViews();
	}

	/**
	 * Compares the typed text with the stored "code", using "123" when none is stored. A match
	 * opens SetPasswordActivity and finishes; a mismatch shows a toast.
	 */
	private void recoveryCodePopUp(String title) {

		final Dialog alertDialog = new Dialog(LockActivity.this);

		alertDialog.setContentView(R.layout.popupcutomweight);
		alertDialog.setTitle("Add Screte Code");

		Button btnOk = (Button) alertDialog
				.findViewById(R.id.btnOkPopoUpCustomWeight);
		Button btnCancel = (Button) alertDialog
				.findViewById(R.id.btnCancelPopoUpCustomWeight);
		final EditText etCode = (EditText) alertDialog
				.findViewById(R.id.etweightCustomizeweightPopUp);

		TextView tvCurrentCode = (TextView) alertDialog
				.findViewById(R.id.tvCurrentCode);

		tvCurrentCode.setText(title);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int len = etCode.getText().length();
				try {
					// Empty input does nothing and leaves the dialog open.
					if (len > 0) {
						if (etCode.getText().toString()
								.equals(prefs.getString("code", "123"))) {

							Intent intent = new Intent(LockActivity.this,
									SetPasswordActivity.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									"Wrong Code", Toast.LENGTH_SHORT).show();
						}

						// Any non-empty attempt closes the dialog, whether it matched or not.
						alertDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});

		alertDialog.show();

	}
	
	/**
	 * "imgCount" values 0 to 5 select a drawable, and 0 is the default, which gives pic_02. Any
	 * other value leaves relBack with the layout's own background.
	 */
	void setBackGround()
	{
		int position=prefs.getInt("imgCount", 0);
		switch(position)
		{
		case 0:
			
			relBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.pic_02));
			break;
		case 1:
			

			relBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_1));
			break;
		case 2:
			

			relBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_2));
			break;
		case 3:
			

			relBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_3));
			break;
		case 4:
			

			relBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_4));
			break;
		case 5:
			

			relBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_5));
			break;
		
		}
		
	
	}

}
