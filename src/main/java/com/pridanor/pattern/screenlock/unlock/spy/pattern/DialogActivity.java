/*
 * Shows a non-cancelable prompt for a recovery code, reading the saved code under "code" in the
 * "Preferences" store. The "type" extra picks the title, and only type 1 gives the Ok button any
 * effect. A matching code clears "verify", resets "wrong" to 1 and opens SetPasswordActivity. A
 * wrong code, no saved code, or Cancel sends the user back to LockActivity, and every button path
 * finishes this activity.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridanor.pattern.screenlock.unlock.spy.R;

public class DialogActivity extends Activity {
	String codeString;
	SharedPreferences prefs;
	private String locktype="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_alert);
		show_Dialogue();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	void show_Dialogue() {
		Intent intent = getIntent();
		// LockActivity passes 1 here, and that is the only value the Ok handler acts on.
		final int type = intent.getExtras().getInt("type");

	 prefs = getSharedPreferences("Preferences", MODE_PRIVATE);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		if (type == 1) {
			alert.setTitle("Enter Recovery Code");
		} else {
			alert.setTitle("Select a Recovery Code");
			// "locktype" is read only when type is not 1.
			locktype=intent.getExtras().getString("locktype");
		}

		
		
		 // An empty default means no code was ever stored, so the dialog shows the "no Secret
		 // Code" text instead of an input field.
		 codeString = prefs.getString("code", "");
		// With cancel disabled, the only ways out are the two buttons, and each opens another
		// activity before finishing.
		alert.setCancelable(false);
		final EditText input = new EditText(this);
		TextView output=new TextView(this);
		output.setText("You have no Secret Code");
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		if(type==0)
		{
		input.setText("");
		}
		if (codeString.equals("")) {
			
			alert.setView(output);
		} else {
			alert.setMessage("Recovery Code");
			alert.setView(input);
		}

		// When type is not 1 this handler does nothing beyond the button's own dismissal.
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (type == 1) {
					if (codeString.equals("")) {
						dialog.cancel();
						Intent i = new Intent(DialogActivity.this,
								LockActivity.class);
						startActivity(i);
						finish();
					} else {
						String value = input.getText().toString();
						if (value.equals(codeString)) {
							SharedPreferences.Editor editor = prefs.edit();
							// Setting "verify" to false makes SetPasswordActivity skip the
							// old-pattern check, so the user can draw a new pattern straight away.
							editor.putBoolean("verify",false);
							editor.commit();
							Intent i = new Intent(DialogActivity.this,
									SetPasswordActivity.class);
							
							 startActivity(i);
							finish();
							SharedPreferences.Editor editor2 = prefs.edit();
							// Resetting to 1 restarts the failed-attempt count that LockActivity
							// uses to reveal the forgot link.
							editor2.putInt("wrong", 1);
							editor2.commit();

							dialog.cancel();
						} else {
							dialog.cancel();
							Toast.makeText(getApplicationContext(),
									"Wrong Recevery Code", Toast.LENGTH_LONG)
									.show();
							Intent i = new Intent(DialogActivity.this,
									LockActivity.class);
							startActivity(i);
							finish();
						}

					}

				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.

				dialog.cancel();
				// Cancel always returns to the lock screen, so backing out never leaves the device
				// unlocked.
				Intent i = new Intent(DialogActivity.this, LockActivity.class);
				startActivity(i);
				finish();

			}

		});

		alert.show();

	}

}
