/*
 * Draws nine circles in a square grid centred in the view and turns a drag into a pattern string.
 * onTouchEvent adds each point the finger comes near to the ordered points list. onDraw paints
 * joined points cyan and links them in order; while the finger moves, it also draws a line from
 * the last point to the finger. On lift the point indices are joined into digits and passed to the
 * listener. The view never saves them itself: that is left to resetPassWord, while verifyPassword
 * and isPasswordEmpty read the same preference.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The 3x3 pattern. A finger dragged over the points joins each point once, in order; lifting it
 * hands the joined points, numbered 0 to 8 row by row, to the OnCompleteListener. The saved
 * pattern is kept in the "Preferences" file under "password".
 */
public class LocusPassWordView extends View {

	/**
	 * Indices of joined points in the order touched; it never holds a duplicate, because touch
	 * handling checks contains first.
	 */
	private final List<Integer> points = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SharedPreferences prefs;
	private OnCompleteListener onCompleteListener;
	/**
	 * Last finger position, kept for the line that trails the finger.
	 */
	private float fingerX, fingerY;
	/**
	 * True between a press and a lift; the line to the finger is drawn only then.
	 */
	private boolean moving;

	public interface OnCompleteListener {
		void onComplete(String mPassword);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	/**
	 * Side of one grid cell: a third of the shorter dimension, so the grid is the largest square
	 * that fits.
	 */
	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	/**
	 * Offsets the square so it is centred, then adds the middle of the point's column. For a
	 * 900x1200 view the cell is 300, so point 5 lies at x = 0 + 2.5*300 = 750 and, in centerY, y =
	 * 150 + 1.5*300 = 600.
	 */
	private float centerX(int point) {
		return (getWidth() - 3 * cell()) / 2 + (point % 3 + 0.5f) * cell();
	}

	private float centerY(int point) {
		return (getHeight() - 3 * cell()) / 2 + (point / 3 + 0.5f) * cell();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Radius is a quarter cell and the stroke a quarter of that: with a 300 cell, radius 75
		// and stroke 18.75.
		float radius = cell() / 4;
		paint.setStrokeWidth(radius / 4);
		for (int point = 0; point < 9; point++) {
			paint.setColor(points.contains(point) ? Color.CYAN : Color.WHITE);
			canvas.drawCircle(centerX(point), centerY(point), radius, paint);
		}
		paint.setColor(Color.CYAN);
		for (int i = 1; i < points.size(); i++) {
			canvas.drawLine(centerX(points.get(i - 1)), centerY(points.get(i - 1)),
					centerX(points.get(i)), centerY(points.get(i)), paint);
		}
		if (moving && !points.isEmpty()) {
			int last = points.get(points.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			points.clear();
			// a new pattern starts at the point under the finger, as a move joins it
		case MotionEvent.ACTION_MOVE:
			moving = true;
			for (int point = 0; point < 9; point++) {
				// A point counts as hit within a third of a cell of its centre. Centres are a full
				// cell apart, so one event can hit at most one point. An already joined point is
				// passed over, so dragging over 4, 0, 4, 8 gives "408".
				if (Math.hypot(fingerX - centerX(point), fingerY - centerY(point)) < cell() / 3
						&& !points.contains(point)) {
					points.add(point);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			moving = false;
			// A lift with nothing joined reports nothing, so the listener never receives an empty
			// string.
			if (!points.isEmpty() && onCompleteListener != null) {
				StringBuilder password = new StringBuilder();
				for (int point : points) {
					password.append(point);
				}
				onCompleteListener.onComplete(password.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	public boolean verifyPassword(String password) {
		// With no saved pattern the default empty string is compared, which no lift ever reports.
		return prefs.getString("password", "").equals(password);
	}

	public void clearPassword() {
		// Clears only the drawn points; the saved pattern is untouched.
		points.clear();
		invalidate();
	}

	public boolean isPasswordEmpty() {
		return !StringUtil.isNotEmpty(prefs.getString("password", ""));
	}

	public void resetPassWord(String password) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("password", password);
		// commit writes synchronously, so a verifyPassword call right after sees the new value.
		editor.commit();
	}
}
