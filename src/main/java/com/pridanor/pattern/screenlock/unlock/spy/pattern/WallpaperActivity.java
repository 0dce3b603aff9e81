/*
 * Offers six lock screen backgrounds in a grid, saves the tapped one's position as "imgCount" in
 * the "Preferences" file, then closes. The adapter shows BACKGROUNDS in array order, and the click
 * handler stores the adapter position. The array order therefore fixes what each stored number
 * means.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridanor.pattern.screenlock.unlock.spy.R;

/**
 * Shows the lock screen backgrounds, numbered as LockActivity.setBackGround reads "imgCount".
 */
public class WallpaperActivity extends Activity {

	/**
	 * Order matters: a stored index picks an entry here, so reordering or inserting changes what
	 * an earlier choice shows. Position 0 is pic_02, the picture the lock screen shows before any
	 * choice is stored.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.pic_02, R.drawable.background_1,
			R.drawable.background_2, R.drawable.background_3, R.drawable.background_4,
			R.drawable.background_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaperlayout);

		GridView backgrounds = (GridView) findViewById(R.id.myviewpager);
		backgrounds.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return BACKGROUNDS.length;
			}

			@Override
			public Object getItem(int position) {
				return BACKGROUNDS[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cell layout's root is cast straight to ImageView, so bg_category must have
				// an ImageView at its root; a recycled cell is reused as it is.
				ImageView image = (ImageView) (convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.bg_category, parent, false));
				image.setImageResource(BACKGROUNDS[position]);
				return image;
			}
		});
		backgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor editor = getSharedPreferences("Preferences", MODE_PRIVATE).edit();
				// Tapping the fourth cell stores 3, which the lock screen shows as background_3.
				editor.putInt("imgCount", position);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Wallpaper Set", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
