/*
 * A settings screen that keeps its state in the private "Preferences" store. It flips the "status"
 * and "capture" flags, redraws their toggle images, and starts or stops LockScreenService along
 * with "status". It also opens the pattern, wallpaper, gallery and store screens. Changing the
 * secret code takes two dialogs: codePopUp checks the current code, newCodePopUp saves the new
 * entry in the field code, and a second codePopUp compares its entry with that field. Ads are set
 * up in onCreate, and the StartApp lifecycle calls are passed on from onBackPressed, onResume and
 * onPause.
 */
package com.pridanor.pattern.screenlock.unlock.spy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridanor.appslock.gallery.Action;
import com.pridanor.appslock.gallery.CustomGalleryActivity;
import com.pridanor.pattern.screenlock.unlock.spy.pattern.SetPasswordActivity;
import com.pridanor.pattern.screenlock.unlock.spy.pattern.WallpaperActivity;
import com.pridanor.pattern.screenlock.unlock.spy.service.LockScreenService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

public class SettingActivity extends Activity implements View.OnClickListener {

	private RelativeLayout set_code, set_wallpaper, setPattern,snoopers;
	private TextView MoreApps;

	private ImageView toggleenable, captur_toggle_enable;
	/**
	 * Holds the new code typed in newCodePopUp until the confirming codePopUp (id 2) compares its
	 * entry with it; it is written only there.
	 */
	String code;
	/**
	 * Private store shared by all handlers here, holding the keys status, capture, verify and
	 * code.
	 */
	private SharedPreferences prefs;
	/**
	 * Created at field initialisation with this activity; its back, resume and pause hooks are
	 * called from the overrides below.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FOR NO TITLE BAR
	
		    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(SettingActivity.this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
        StartAppAd.showSplash(this, savedInstanceState,
        		new SplashConfig().setTheme(SplashConfig.Theme.OCEAN)                  
                        .setLogo(R.drawable.icon)
                        .setAppName("Broken Heart Pattern Lock")
                        );
		
		// Comes after requestWindowFeature, which Android requires to be called before content is
		// set.
		setContentView(R.layout.settings_activity);

		// ==============ads=================
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		// The banner is built in code and added to the adlayout container before loadAd, so the
		// loaded ad has a place to show.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);

		adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		adLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());

		// ==================================

		prefs = getSharedPreferences("Preferences", MODE_PRIVATE);
		toggleenable = (ImageView) findViewById(R.id.iv_toggle_enable);
		captur_toggle_enable = (ImageView) findViewById(R.id.captur_toggle_enable);
		setPattern = (RelativeLayout) findViewById(R.id.set_pattern);
		set_code = (RelativeLayout) findViewById(R.id.set_code);
		set_wallpaper = (RelativeLayout) findViewById(R.id.set_wallpaper);
		snoopers = (RelativeLayout) findViewById(R.id.snoopers);
		MoreApps = (TextView) findViewById(R.id.tv_MoreApps);

		// Every clickable view shares this activity as listener, so onClick tells them apart by
		// view id.
		set_code.setOnClickListener(this);
		set_wallpaper.setOnClickListener(this);
		MoreApps.setOnClickListener(this);
		setPattern.setOnClickListener(this);
		snoopers.setOnClickListener(this);
		toggleenable.setOnClickListener(this);
		captur_toggle_enable.setOnClickListener(this);
		// Runs after prefs and both toggle views are assigned, because it reads the one and draws
		// on the other.
		initialValue();

	}

	/**
	 * Draws each toggle from its stored flag; a missing key defaults to false and shows the off
	 * image.
	 */
	private void initialValue() {
		if (prefs.getBoolean("status", false)) {

			toggleenable.setBackgroundResource(R.drawable.toggled_on);
		} else {
			toggleenable.setBackgroundResource(R.drawable.toggled_off);
		}
		if (prefs.getBoolean("capture", false)) {
			captur_toggle_enable.setBackgroundResource(R.drawable.toggled_on);
		} else {
			captur_toggle_enable.setBackgroundResource(R.drawable.toggled_off);
		}
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = null;
		switch (v.getId()) {
		case R.id.iv_toggle_enable:
			// Each tap inverts the stored flag. commit writes synchronously, so the new value is
			// saved before the service is stopped or started.
			if (prefs.getBoolean("status", false)) {

				editor = prefs.edit();
				editor.putBoolean("status", false);
				editor.commit();

				toggleenable.setBackgroundResource(R.drawable.toggled_off);

				// Turning the lock off stops LockScreenService; turning it on (below) starts it
				// again.
				stopService(new Intent(this, LockScreenService.class));
			} else {
				editor = prefs.edit();
				editor.putBoolean("status", true);
				editor.commit();
				toggleenable.setBackgroundResource(R.drawable.toggled_on);
				startService(new Intent(this, LockScreenService.class));
			}

			break;
		case R.id.captur_toggle_enable:
			// Unlike status, this flag changes only the stored value and the image; no service is
			// started or stopped here.
			if (prefs.getBoolean("capture", false)) {
				editor = prefs.edit();
				editor.putBoolean("capture", false);
				editor.commit();
				captur_toggle_enable
						.setBackgroundResource(R.drawable.toggled_off);

			} else {
				editor = prefs.edit();
				editor.putBoolean("capture", true);
				editor.commit();
				captur_toggle_enable
						.setBackgroundResource(R.drawable.toggled_on);

			}

			break;
		case R.id.set_pattern:
			Intent intent = new Intent(SettingActivity.this,
					SetPasswordActivity.class);

			editor = prefs.edit();
			// Sets verify to true every time the pattern screen is opened from this row, before
			// the activity starts.
			editor.putBoolean("verify", true);
			editor.commit();
			startActivity(intent);
			break;
		case R.id.set_code:
			if (prefs.getString("code", "") == "") {
				Toast.makeText(getApplicationContext(),
						"Enter 123 in as default code to set secrete code",
						Toast.LENGTH_LONG).show();
				Handler handler = new Handler();
				Runnable run = new Runnable() {

					@Override
					public void run() {
						codePopUp("Current Code", 1);

					}
				};
				// Opens the code dialog 2000 ms later, after the default-code hint toast has been
				// shown.
				handler.postDelayed(run, 2000);
			} else {
				codePopUp("Current Code", 1);
			}
			break;

		case R.id.set_wallpaper:
			Intent setwallpaper = new Intent(SettingActivity.this,
					WallpaperActivity.class);

			startActivity(setwallpaper);
			break;
		case R.id.snoopers:
			Intent snoopersGallery=new Intent(SettingActivity.this,CustomGalleryActivity.class);
			// Tags the gallery intent with ACTION_SHOW from Action before launching it.
			snoopersGallery.setAction(Action.ACTION_SHOW);
            startActivity(snoopersGallery);
			break;
		case R.id.tv_MoreApps:
			String url = "https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en_GB";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
		
			startActivity(i);
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// The ad object gets the back event first, then normal back handling finishes the
		// activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		startAppAd.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		startAppAd.onPause();
		super.onPause();
	}

	/**
	 * Two-step code change. With id 1, the entry must equal the stored code, which defaults to
	 * "123" when none is saved. A match opens newCodePopUp. With id 2, the entry must equal
	 * the field code set by that popup, and only then is it saved. Any other id does nothing on
	 * Ok. Empty input only shows a toast.
	 */
	private void codePopUp(String hint, int id) {

		// Example: with no code saved, entering 123 opens "New Code"; entering 4567 there sets
		// code to "4567"; entering 4567 again under "Confirm Password" saves it, and later checks
		// here need 4567.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.custompopup, null);
		alertDialog.setTitle("Add Screte Code");
		alertDialog.setView(view);

		final EditText etCode = (EditText) view
				.findViewById(R.id.etweightCustomizeweightPopUp);

		TextView tvCurrentCode = (TextView) view
				.findViewById(R.id.tvCurrentCodee);
		tvCurrentCode.setText(hint);
		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The two id checks are separate ifs, and only one can match a given call.
						if (id == 1) {
							if (etCode.getText().length() > 0) {

								try {
									if (prefs.getString("code", "123").equals(
											etCode.getText().toString())) {
										// Closes this dialog before the new-code dialog opens, so
										// only one dialog is shown at a time.
										dialog.cancel();
										newCodePopUp("New Code");
									} else {
										Toast.makeText(
												getApplicationContext(),
												"You Entered a Wrong Code",
												Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									// A thrown exception is printed and the dialog still closes,
									// so nothing is saved.
									e.printStackTrace();
								}
							} else
								Toast.makeText(getApplicationContext(),
										"You Entered Nothing",
										Toast.LENGTH_SHORT).show();
						}

						if (id == 2) {
							if (etCode.getText().length() > 0) {

								try {
									// Compares the entry with the field set by newCodePopUp. On a
									// mismatch only a toast shows, and the dialog still closes
									// because AlertDialog buttons dismiss it by default, so the
									// user has to start again.
									if (etCode.getText().toString()
											.equals(code)) {
										// Only a confirmed match reaches this write; commit saves
										// it synchronously under "code".
										SharedPreferences.Editor editor = prefs.edit();
										editor.putString("code", etCode
												.getText().toString());
										editor.commit();
										Toast.makeText(getApplicationContext(),
												"New Code Saved",
												Toast.LENGTH_SHORT).show();
										dialog.cancel();
									} else {
										Toast.makeText(
												getApplicationContext(),
												"Code Does not match\n Enter Same Code as earlier Entered",
												Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else
								Toast.makeText(getApplicationContext(),
										"You Entered Nothing",
										Toast.LENGTH_SHORT).show();
						}

					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel drops this step; any code field set earlier stays until the next
						// newCodePopUp.
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

	/**
	 * Second step of the code change: it takes the new code and then opens codePopUp with id 2 to
	 * confirm it.
	 */
	private void newCodePopUp(String hint) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.custompopup, null);
		alertDialog.setTitle("Add Screte Code");
		alertDialog.setView(view);

		final EditText etCode = (EditText) view
				.findViewById(R.id.etweightCustomizeweightPopUp);

		TextView tvCurrentCode = (TextView) view
				.findViewById(R.id.tvCurrentCodee);
		tvCurrentCode.setText(hint);
		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						if (etCode.getText().length() > 0) {

							try {

								// Assigned before codePopUp(…, 2) runs, because that dialog's Ok
								// handler compares its entry with this field.
								code = etCode.getText().toString();
								codePopUp("Confirm Password", 2);
								dialog.cancel();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else
							Toast.makeText(getApplicationContext(),
									"You Entered Nothing", Toast.LENGTH_SHORT)
									.show();

					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancelling here saves nothing and leaves the stored code as it was.
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

}
