/*
 * Lets the user draw and save a new unlock pattern, first checking the current one unless "verify"
 * is false or no pattern is stored. needverify starts from "verify"; a correct first drawing
 * clears it and asks for the new pattern, while a wrong one blanks the held password. Save passes
 * the last drawing to LocusPassWordView.resetPassWord, then sets "verify" back to true so the next
 * visit checks again. Reset only clears the drawing.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridanor.pattern.screenlock.unlock.spy.R;
import com.startapp.android.publish.StartAppAd;

public class SetPasswordActivity extends Activity {
	private LocusPassWordView lpwv;
	/**
	 * True means the next drawing is compared with the stored pattern instead of being taken as
	 * the new one.
	 */
	private boolean needverify = true;
	private String password;
	private SharedPreferences prefs;
	private StartAppAd startAppAd=new StartAppAd(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.setpattern_activity);
		prefs = getSharedPreferences("Preferences", MODE_PRIVATE);
		// DialogActivity stores false here after a correct recovery code.
		needverify = prefs.getBoolean("verify", true);

		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);

		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			public void onComplete(String mPassword) {
				// This always holds the latest drawing; when verification fails it is blanked
				// below, so Save has nothing to store.
				password = mPassword;
				if (needverify) {// verify original password
					if (lpwv.verifyPassword(mPassword)) {
						showDialog(getString(R.string.draw_new));
						needverify = false;
						lpwv.clearPassword();
					} else {
						showDialog(getString(R.string.mis_match));
						password = "";
						lpwv.clearPassword();
					}
				}
			}
		});

		View.OnClickListener mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tvSave:
					// Save needs a drawing from this screen, so an empty password only shows the
					// not-selected message.
					if (StringUtil.isNotEmpty(password)) {

						lpwv.resetPassWord(password);
						
						showDialog(getString(R.string.save_sucessfully));

						// The activity closes only after verification has passed; otherwise it
						// stays open after saving.
						if (!needverify)
						finish();
						
						SharedPreferences.Editor editor = prefs.edit();
						// Restoring true undoes any bypass set by DialogActivity.
						editor.putBoolean("verify",true);
						editor.commit();
					} else {
						showDialog(getString(R.string.not_selected));
					}
					break;
				case R.id.tvReset:
					lpwv.clearPassword();
					break;
				}
			}
		};
		TextView buttonSave = (TextView) findViewById(R.id.tvSave);
		buttonSave.setOnClickListener(mOnClickListener);

		TextView tvReset = (TextView) findViewById(R.id.tvReset);
		tvReset.setOnClickListener(mOnClickListener);

		// set new password when there is none password exits
		if (lpwv.isPasswordEmpty()) {

			// With no stored pattern there is nothing to compare against, so the first drawing is
			// taken as the new pattern.
			needverify = false;
			Toast.makeText(this, getString(R.string.draw_new),	Toast.LENGTH_SHORT).show();
			lpwv.clearPassword();

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Despite the name, this shows a short toast rather than a dialog.
	 */
	private void showDialog(String title) {

		Toast.makeText(this, title, Toast.LENGTH_SHORT).show();

	}

}
