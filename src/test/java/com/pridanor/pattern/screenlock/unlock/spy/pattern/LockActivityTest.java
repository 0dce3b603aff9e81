/*
 * Robolectric tests of the lock screen and its helpers. They cover the service raising it on
 * screen-off, the clock and wallpaper it shows, and pattern checking with the wrong-attempt count
 * and forgot-pattern link. They also cover key and call handling, the offer to set a pattern,
 * intruder photos and the gallery that lists them. The tests share the "Preferences" file with the
 * app. They reuse draw and linesDrawn from SetPasswordActivityTest, which repeat
 * LocusPassWordView's geometry.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

import static com.pridanor.pattern.screenlock.unlock.spy.pattern.SetPasswordActivityTest.draw;
import static com.pridanor.pattern.screenlock.unlock.spy.pattern.SetPasswordActivityTest.linesDrawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridanor.appslock.gallery.Action;
import com.pridanor.appslock.gallery.CustomGallery;
import com.pridanor.appslock.gallery.CustomGalleryActivity;
import com.pridanor.pattern.screenlock.unlock.spy.R;
import com.pridanor.pattern.screenlock.unlock.spy.service.LockScreenService;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

	private static LockActivity open() {
		return Robolectric.buildActivity(LockActivity.class).setup().get();
	}

	/**
	 * The pattern view sits inside wrapperView, so it is looked up there rather than in the
	 * content view.
	 */
	private static View lpwv(LockActivity activity) {
		return activity.wrapperView.findViewById(R.id.mLocusPassWordView);
	}

	@Test
	public void screenOffBringsUpLockScreenWhileServiceRuns() {
		// create registers the screen-off receiver and onDestroy removes it, so the second
		// broadcast starts nothing.
		LockScreenService service = Robolectric.buildService(LockScreenService.class).create().get();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowMainLooper().idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		service.onDestroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowMainLooper().idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void showsTimeAndDateInTheFontAndKeepsThemCurrent() {
		LockActivity activity = open();
		assertEquals(new SimpleDateFormat("hh:mm").format(new Date()), activity.tvTime.getText().toString());
		assertEquals(new SimpleDateFormat("EEEE, d MMMM").format(new Date()), activity.tvDate.getText().toString());
		assertNotSame(Typeface.DEFAULT, activity.tvTime.getTypeface());
		// No "imgCount" is stored yet, so the background is pic_02, the first wallpaper.
		assertEquals(R.drawable.pic_02, shadowOf(activity.relBack.getBackground()).getCreatedFromResId());
		// Blanking the time proves that the tick broadcast rewrote it.
		activity.tvTime.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowMainLooper().idle();
		assertEquals(new SimpleDateFormat("hh:mm").format(new Date()), activity.tvTime.getText().toString());
	}

	@Test
	public void rightPatternUnlocksAndTheTenthWrongOneOffersForgotPattern() {
		prefs.edit().putString("password", "0125").commit();
		LockActivity activity = open();
		assertEquals(View.GONE, activity.wrapperView.findViewById(R.id.tvNoSetPassword).getVisibility());
		// Nine wrong draws take "wrong" to 10, one more than the misses, and the view is cleared
		// after each miss.
		for (int i = 1; i < 10; i++) {
			draw(lpwv(activity), 0, 3, 6);
		}
		assertEquals(0, linesDrawn(lpwv(activity)));
		assertEquals(10, prefs.getInt("wrong", 0));
		assertEquals(View.INVISIBLE, activity.forgotPattern.getVisibility());
		// The tenth miss reveals forgot pattern without closing the screen.
		draw(lpwv(activity), 0, 3, 6);
		assertEquals(View.VISIBLE, activity.forgotPattern.getVisibility());
		assertFalse(activity.isFinishing());
		// The saved 0125 closes the lock screen and sets the count back to 1.
		draw(lpwv(activity), 0, 1, 2, 5);
		assertTrue(activity.isFinishing());
		assertEquals(1, prefs.getInt("wrong", 0));
	}

	@Test
	public void keysAreSwallowedAndARingingCallCloses() {
		LockActivity activity = open();
		// Back down and up are both consumed, so the screen stays open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// A ringing call alone is enough to close the lock screen.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aClosedLockScreenNoLongerHearsCalls() {
		// Once destroyed, a call state change must start no service, which shows the phone
		// listener was removed.
		Robolectric.buildActivity(LockActivity.class).setup().destroy();
		shadowOf(app).clearStartedServices();
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void withNoPatternItOffersToSetOne() {
		LockActivity activity = open();
		// With no saved pattern the set-pattern hint is visible, and tapping it opens
		// SetPasswordActivity and closes the lock screen.
		View noSetPassword = activity.wrapperView.findViewById(R.id.tvNoSetPassword);
		assertEquals(View.VISIBLE, noSetPassword.getVisibility());
		noSetPassword.performClick();
		assertEquals(SetPasswordActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongPatternPhotographsTheIntruderOnlyWithCaptureOn() {
		// Relies on an empty folder at the start. The first miss with "capture" off saves nothing,
		// and the second with it on saves exactly one photo.
		File folder = CameraController.getSnoopersFolder(app);
		prefs.edit().putString("password", "0125").commit();
		LockActivity activity = open();
		draw(lpwv(activity), 0, 3, 6);
		assertEquals(0, folder.listFiles().length);
		prefs.edit().putBoolean("capture", true).commit();
		draw(lpwv(activity), 0, 3, 6);
		assertEquals(1, folder.listFiles().length);
	}

	@Test
	public void snoopersGalleryShowsTheSavedPhotos() {
		Intent show = new Intent(app, CustomGalleryActivity.class).setAction(Action.ACTION_SHOW);
		CustomGalleryActivity empty = Robolectric.buildActivity(CustomGalleryActivity.class, show).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.imgNoMedia).getVisibility());
		for (int i = 0; i < 2; i++) {
			// A new controller and camera are needed each time, because takePicture releases the
			// camera once the shot is saved.
			CameraController cc = new CameraController(app);
			cc.getCameraInstance();
			try {
				cc.takePicture();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, show).setup().get();
		assertEquals(View.GONE, gallery.findViewById(R.id.imgNoMedia).getVisibility());
		GridView grid = gallery.findViewById(R.id.gridGallery);
		assertEquals(2, grid.getAdapter().getCount());
		// Items hold absolute paths directly inside the snoopers folder.
		String path = ((CustomGallery) grid.getAdapter().getItem(1)).sdcardPath;
		assertEquals(CameraController.getSnoopersFolder(app), new File(path).getParentFile());
	}

	@Test
	public void pickedWallpaperShowsOnTheLockScreen() {
		WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
		GridView grid = wallpapers.findViewById(R.id.myviewpager);
		assertEquals(6, grid.getAdapter().getCount());
		// Cell 3 shows background_3, the fourth entry of the list. Picking it stores 3, and a
		// newly opened lock screen shows it.
		ImageView fourth = (ImageView) grid.getChildAt(3);
		assertEquals(R.drawable.background_3, shadowOf(fourth.getDrawable()).getCreatedFromResId());
		shadowOf(grid).performItemClick(3);
		assertEquals(3, prefs.getInt("imgCount", -1));
		assertTrue(wallpapers.isFinishing());
		assertEquals(R.drawable.background_3, shadowOf(open().relBack.getBackground()).getCreatedFromResId());
		WallpaperActivity again = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
		// Picking position 0 stores 0 rather than leaving the earlier 3.
		shadowOf((GridView) again.findViewById(R.id.myviewpager)).performItemClick(0);
		assertEquals(0, prefs.getInt("imgCount", -1));
	}
}
