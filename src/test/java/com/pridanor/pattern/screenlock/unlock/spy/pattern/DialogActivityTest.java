/*
 * Robolectric tests of the recovery dialog that the lock screen opens through "forgot pattern".
 * The right secret code leads to drawing a new pattern without the old one. A wrong code or a
 * cancel returns to the lock screen and keeps the pattern. With no code saved, the dialog says so.
 * Each test seeds "Preferences", opens the dialog through a real LockActivity and follows the
 * intent each button starts.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

import static com.pridanor.pattern.screenlock.unlock.spy.pattern.SetPasswordActivityTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.pridanor.pattern.screenlock.unlock.spy.R;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

	/** Opens the recovery dialog from the lock screen's "forgot pattern". */
	private DialogActivity forgotPattern() {
		// Gives the lock screen a saved pattern to recover from.
		prefs.edit().putString("password", "0125").commit();
		LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
		// The click works even while the link is hidden. The lock screen closes, and its next
		// started intent opens the dialog.
		lock.forgotPattern.performClick();
		assertTrue(lock.isFinishing());
		return Robolectric.buildActivity(DialogActivity.class, shadowOf(lock).getNextStartedActivity())
				.setup().get();
	}

	/**
	 * Clicks a button of the latest dialog, drains the looper, checks the activity is closing and
	 * returns the intent it started.
	 */
	private static Intent press(Activity activity, int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowMainLooper().idle();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void enter(String code) {
		// The dialog's custom view is the code field itself.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(alert).getView()).setText(code);
	}

	@Test
	public void rightCodeOpensANewPatternWithoutTheOldOne() {
		// The seeded count of 12 shows that the right code resets "wrong" to 1, the same value a
		// correct unlock leaves.
		prefs.edit().putString("code", "456").putInt("wrong", 12).commit();
		DialogActivity dialog = forgotPattern();
		enter("456");
		Intent next = press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
		// With "verify" cleared the pattern screen skips the old pattern, so drawing 6, 7, 8 and
		// saving stores "678" directly.
		assertFalse(prefs.getBoolean("verify", true));
		assertEquals(1, prefs.getInt("wrong", 0));
		SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
		draw(setPassword.findViewById(R.id.mLocusPassWordView), 6, 7, 8);
		setPassword.findViewById(R.id.tvSave).performClick();
		assertEquals("678", prefs.getString("password", null));
	}

	@Test
	public void wrongCodeOrCancelGoesBackToTheLockScreen() {
		prefs.edit().putString("code", "456").commit();
		DialogActivity dialog = forgotPattern();
		enter("000");
		Intent next = press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Wrong Recevery Code", ShadowToast.getTextOfLatestToast());
		assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
		next = press(forgotPattern(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0125", prefs.getString("password", null));
	}

	@Test
	public void withNoCodeItSaysSo() {
		// No "code" is seeded and each test starts with empty preferences, so the dialog shows a
		// text message instead of a field.
		DialogActivity dialog = forgotPattern();
		TextView output = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("You have no Secret Code", output.getText().toString());
		Intent next = press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
	}
}
