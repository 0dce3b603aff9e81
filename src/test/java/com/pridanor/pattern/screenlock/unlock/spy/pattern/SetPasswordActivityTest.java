/*
 * Robolectric tests of setting and changing the pattern, plus helpers other tests import. draw
 * feeds touch events at point centres, and linesDrawn counts the lines a view paints. Every test
 * opens SetPasswordActivity with "verify" on, so where a pattern is saved the old one must be
 * drawn first. Toasts are compared with the app's string resources.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.pridanor.pattern.screenlock.unlock.spy.R;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

	/** Drags a finger over the given points of a pattern view, numbered 0 to 8 row by row. */
	static void draw(View view, int... points) {
		// Repeats LocusPassWordView's cell and centre math so each event lands on a point's
		// centre; in a 900x900 view, point 4 is at (450, 450).
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float x = 0, y = 0;
		for (int i = 0; i < points.length; i++) {
			x = (view.getWidth() - 3 * cell) / 2 + (points[i] % 3 + 0.5f) * cell;
			y = (view.getHeight() - 3 * cell) / 2 + (points[i] / 3 + 0.5f) * cell;
			// The first point is the press and the rest are moves. The lift comes at the last
			// point, or at (0, 0) when no points are given.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static int linesDrawn(View view) {
		// Draws onto a recording canvas. A finished pattern of n points paints n-1 lines, since
		// the line to the finger is drawn only during a drag.
		Canvas canvas = new Canvas();
		view.draw(canvas);
		return shadowOf(canvas).getLinePaintHistoryCount();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private SetPasswordActivity open() {
		// "verify" on makes the screen ask for an existing pattern before taking a new one.
		prefs.edit().putBoolean("verify", true).commit();
		return Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
	}

	@Test
	public void firstPatternIsDrawnAtOnceAndSaved() {
		SetPasswordActivity activity = open();
		assertEquals(string(R.string.draw_new), ShadowToast.getTextOfLatestToast());
		// Saving with nothing drawn reports not_selected and stores nothing.
		activity.findViewById(R.id.tvSave).performClick();
		assertEquals(string(R.string.not_selected), ShadowToast.getTextOfLatestToast());
		draw(activity.findViewById(R.id.mLocusPassWordView), 0, 1, 2, 5);
		activity.findViewById(R.id.tvSave).performClick();
		assertEquals(string(R.string.save_sucessfully), ShadowToast.getTextOfLatestToast());
		assertEquals("0125", prefs.getString("password", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changingThePatternAsksForTheOldOneFirst() {
		prefs.edit().putString("password", "0125").commit();
		SetPasswordActivity activity = open();
		View lpwv = activity.findViewById(R.id.mLocusPassWordView);
		// 0, 3, 6 differs from the saved 0125, so the screen reports a mismatch and saving still
		// has nothing to store.
		draw(lpwv, 0, 3, 6);
		assertEquals(string(R.string.mis_match), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.tvSave).performClick();
		assertEquals(string(R.string.not_selected), ShadowToast.getTextOfLatestToast());
		assertEquals("0125", prefs.getString("password", null));
		// The right old pattern moves on to drawing the new one.
		draw(lpwv, 0, 1, 2, 5);
		assertEquals(string(R.string.draw_new), ShadowToast.getTextOfLatestToast());
		draw(lpwv, 6, 7, 8);
		activity.findViewById(R.id.tvSave).performClick();
		assertEquals("678", prefs.getString("password", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resetWipesTheDrawnPattern() {
		SetPasswordActivity activity = open();
		View lpwv = activity.findViewById(R.id.mLocusPassWordView);
		draw(lpwv, 0, 1, 2);
		// Three joined points give two lines; reset leaves none.
		assertEquals(2, linesDrawn(lpwv));
		activity.findViewById(R.id.tvReset).performClick();
		assertEquals(0, linesDrawn(lpwv));
	}

	@Test
	public void viewJoinsEachPointOnceAndVerifiesAgainstTheSavedPattern() {
		LocusPassWordView lpwv = open().findViewById(R.id.mLocusPassWordView);
		List<String> drawn = new ArrayList<String>();
		lpwv.setOnCompleteListener(drawn::add);
		// The second 4 is already joined and is skipped.
		draw(lpwv, 4, 0, 4, 8);
		assertEquals("408", drawn.get(0));
		// Drawing alone saves nothing; only resetPassWord writes the pattern.
		assertTrue(lpwv.isPasswordEmpty());
		lpwv.resetPassWord("408");
		assertFalse(lpwv.isPasswordEmpty());
		assertTrue(lpwv.verifyPassword("408"));
		assertFalse(lpwv.verifyPassword("804"));
	}
}
