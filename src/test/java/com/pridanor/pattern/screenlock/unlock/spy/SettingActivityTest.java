/*
 * Robolectric tests of the settings screen reached from the launcher. They cover the two toggles
 * with the "status" and "capture" flags they flip, the recovery code dialog flow, and the rows
 * that open the pattern, wallpaper, snoopers and store screens. Every test reads and writes the
 * same "Preferences" file the app uses. Each check goes through clicks and the shadows of toasts,
 * dialogs and started activities, not through internal state.
 */
package com.pridanor.pattern.screenlock.unlock.spy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pridanor.appslock.gallery.Action;
import com.pridanor.appslock.gallery.CustomGalleryActivity;
import com.pridanor.pattern.screenlock.unlock.spy.pattern.SetPasswordActivity;
import com.pridanor.pattern.screenlock.unlock.spy.pattern.WallpaperActivity;
import com.pridanor.pattern.screenlock.unlock.spy.service.LockScreenService;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

	/** Starts the app as the launcher does. */
	private SettingActivity launch() {
		// Fails first if the launcher entry is not SettingActivity, then creates, starts and
		// resumes it with that intent.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SettingActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(SettingActivity.class, launcher).setup().get();
	}

	/**
	 * Returns the drawable resource a view's background came from, which is how the toggles' on
	 * and off states are told apart.
	 */
	private static int picture(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Pops the next intent the activity started, so each call consumes one and calls must follow
	 * the order of the clicks.
	 */
	private static String started(SettingActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Types into the latest code popup and presses Ok. */
	private static void enter(String code) {
		// Presses Ok, then drains the main looper so any toast or popup it posts exists before the
		// next step.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etweightCustomizeweightPopUp)).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowMainLooper().idle();
	}

	@Test
	public void launcherOpensSettingsShowingStoredToggles() {
		// Seeded before launch: the lock toggle must show the stored on state, while capture,
		// never set, shows off.
		prefs.edit().putBoolean("status", true).commit();
		SettingActivity activity = launch();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(R.drawable.toggled_on, picture(activity.findViewById(R.id.iv_toggle_enable)));
		assertEquals(R.drawable.toggled_off, picture(activity.findViewById(R.id.captur_toggle_enable)));
		assertTrue(((ViewGroup) activity.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
		ViewGroup setPattern = (ViewGroup) activity.findViewById(R.id.set_pattern);
		assertEquals("Set Pattern", ((TextView) setPattern.getChildAt(0)).getText().toString());
	}

	@Test
	public void lockToggleFlipsStatusAndLockService() {
		SettingActivity activity = launch();
		View toggle = activity.findViewById(R.id.iv_toggle_enable);
		// One click turns "status" on and starts the lock service; a second turns it off and stops
		// it.
		toggle.performClick();
		assertTrue(prefs.getBoolean("status", false));
		assertEquals(R.drawable.toggled_on, picture(toggle));
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		toggle.performClick();
		assertFalse(prefs.getBoolean("status", true));
		assertEquals(R.drawable.toggled_off, picture(toggle));
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void captureToggleFlipsCapture() {
		View toggle = launch().findViewById(R.id.captur_toggle_enable);
		toggle.performClick();
		assertTrue(prefs.getBoolean("capture", false));
		assertEquals(R.drawable.toggled_on, picture(toggle));
		toggle.performClick();
		assertFalse(prefs.getBoolean("capture", true));
		assertEquals(R.drawable.toggled_off, picture(toggle));
	}

	@Test
	public void recoveryCodeStartsAt123AndChangesOnlyWhenConfirmed() {
		View setCode = launch().findViewById(R.id.set_code);
		setCode.performClick();
		assertEquals("Enter 123 in as default code to set secrete code", ShadowToast.getTextOfLatestToast());
		// Advances the main looper two seconds so delayed posted work has run before the popup is
		// read.
		shadowMainLooper().idleFor(Duration.ofSeconds(2));
		enter("");
		assertEquals("You Entered Nothing", ShadowToast.getTextOfLatestToast());
		setCode.performClick();
		shadowMainLooper().idleFor(Duration.ofSeconds(2));
		enter("999");
		assertEquals("You Entered a Wrong Code", ShadowToast.getTextOfLatestToast());
		setCode.performClick();
		shadowMainLooper().idleFor(Duration.ofSeconds(2));
		// Right default, then the new code twice: 123 unlocks the change, 456 is the new code, and
		// the second 456 confirms it.
		enter("123");
		enter("456");
		enter("456");
		assertEquals("New Code Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("456", prefs.getString("code", null));

		// The current code is now 456, not 123; confirming 789 with 000 fails, so 456 stays
		// stored.
		setCode.performClick();
		enter("456");
		enter("789");
		enter("000");
		assertEquals("Code Does not match\n Enter Same Code as earlier Entered", ShadowToast.getTextOfLatestToast());
		assertEquals("456", prefs.getString("code", null));
	}

	@Test
	public void rowsOpenTheirScreens() {
		SettingActivity activity = launch();
		activity.findViewById(R.id.set_pattern).performClick();
		// The pattern row sets "verify", which makes the pattern screen ask for the old pattern
		// first.
		assertTrue(prefs.getBoolean("verify", false));
		assertEquals(SetPasswordActivity.class.getName(), started(activity));
		activity.findViewById(R.id.set_wallpaper).performClick();
		assertEquals(WallpaperActivity.class.getName(), started(activity));
		activity.findViewById(R.id.snoopers).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// peek leaves the intent queued, so the next started call still receives it.
		assertEquals(Action.ACTION_SHOW, shadow.peekNextStartedActivity().getAction());
		assertEquals(CustomGalleryActivity.class.getName(), started(activity));
		activity.findViewById(R.id.tv_MoreApps).performClick();
		// More Apps opens a store page through ACTION_VIEW with a fixed developer link.
		Intent store = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en_GB",
				store.getDataString());
	}
}
