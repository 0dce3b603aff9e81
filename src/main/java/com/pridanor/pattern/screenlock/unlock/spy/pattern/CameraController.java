/*
 * Wraps one android.hardware.Camera for a single shot. getCameraInstance must run first, because
 * it opens the camera and stores it in the field that takePicture uses. takePicture starts a
 * preview on an offscreen texture and asks for a JPEG. Its callback writes the bytes to a new file
 * in the snoopers folder and releases the camera, so every further picture needs a fresh
 * getCameraInstance.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * Photographs whoever draws a wrong pattern with the front camera (the first camera where none
 * faces front) and keeps the picture in the snoopers folder that the gallery lists.
 */
public class CameraController {

	private final Context context;
	private Camera camera;

	public CameraController(Context context) {
		this.context = context;
	}

	/** The folder of intruder photos, read by CustomGalleryActivity. */
	public static File getSnoopersFolder(Context context) {
		return context.getExternalFilesDir("snoopers");
	}

	public Camera getCameraInstance() {
		// Stays 0 when no camera reports facing front, so the first camera is used.
		int cameraId = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		camera = Camera.open(cameraId);
		return camera;
	}

	public void takePicture() throws IOException {
		// A preview needs a target, and takePicture needs a running preview; the texture gives one
		// without any visible view.
		camera.setPreviewTexture(new SurfaceTexture(0));
		camera.startPreview();
		camera.takePicture(null, null, new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				try {
					// createTempFile puts a unique part between "snoop" and ".jpg", so each shot
					// lands in a new file and none is overwritten.
					FileOutputStream out = new FileOutputStream(File.createTempFile(
							"snoop", ".jpg", getSnoopersFolder(context)));
					out.write(data);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The camera is released whether or not the write succeeded.
				camera.release();
			}
		});
	}
}
