/*
 * Shows the intruder photos as a grid. onCreate lists every file in CameraController's snoopers
 * folder and wraps each absolute path in a CustomGallery item. It hands that list to an anonymous
 * adapter, which decodes each file when its cell is drawn. An empty folder reveals the no-media
 * image instead. The list is built only once, so photos saved while the screen is open appear only
 * when the activity is created again.
 */
package com.pridanor.appslock.gallery;

import java.io.File;
import java.util.ArrayList;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridanor.pattern.screenlock.unlock.spy.R;
import com.pridanor.pattern.screenlock.unlock.spy.pattern.CameraController;

/**
 * The snoopers gallery: the intruder photos that CameraController saved.
 */
public class CustomGalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		final ArrayList<CustomGallery> photos = new ArrayList<CustomGallery>();
		for (File file : CameraController.getSnoopersFolder(this).listFiles()) {
			CustomGallery item = new CustomGallery();
			item.sdcardPath = file.getAbsolutePath();
			photos.add(item);
		}
		if (photos.isEmpty()) {
			findViewById(R.id.imgNoMedia).setVisibility(View.VISIBLE);
		}

		GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public CustomGallery getItem(int position) {
				return photos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell keeps its inflated layout, and only its bitmap is replaced.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.gallery_item, parent, false);
				}
				ImageView imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoding every fourth pixel in each direction shrinks a 2000x1600 photo to
				// 500x400, a sixteenth of the pixels held in memory.
				options.inSampleSize = 4;
				imgQueue.setImageBitmap(BitmapFactory.decodeFile(getItem(position).sdcardPath, options));
				return convertView;
			}
		});
	}
}
