// Stand-in for the chooser manager of the image chooser library whose obfuscated name the app uses
// (com.a.a.a.f; the library is not served to this build). Type 291 picks an image from the
// gallery, 294 takes one with the camera into a file; both start an activity for result with the
// type as request code, and a(requestCode, data) hands the chosen file's path to the listener.
package com.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class f {

	private static final int PICK_IMAGE = 291;
	private static final int CAPTURE_IMAGE = 294;

	private final Activity activity;
	private final int type;
	private final String folderName;
	private e listener;
	/** The camera's output file. */
	private String filePath;

	/**
	 * folderName: the folder under external storage where images are written; the last argument
	 * (thumbnails) is not used by this stand-in.
	 */
	public f(Activity activity, int type, String folderName, boolean thumbnails) {
		this.activity = activity;
		this.type = type;
		this.folderName = folderName;
	}

	public void a(e listener) {
		this.listener = listener;
	}

	/** Restores the camera's output file path after the activity was recreated. */
	public void a(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Starts the gallery or the camera for result; returns the camera's output file path (null for
	 * the gallery).
	 */
	public String b() {
		Intent intent;
		if (type == PICK_IMAGE) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else if (type == CAPTURE_IMAGE) {
			File file = new File(folder(), "IMG_" + System.currentTimeMillis() + ".jpg");
			filePath = file.getAbsolutePath();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		} else {
			throw new IllegalArgumentException("Unknown chooser type " + type);
		}
		activity.startActivityForResult(intent, type);
		return filePath;
	}

	/**
	 * Handles the result of b(): the picked image (copied into the folder when it is not a file)
	 * or the camera's file goes to the listener, a failure to its error callback.
	 */
	public void a(int requestCode, Intent data) {
		if (requestCode == CAPTURE_IMAGE) {
			if (filePath != null && new File(filePath).exists()) {
				listener.a(new b(filePath));
			} else {
				listener.a("No image was taken");
			}
		} else if (requestCode == PICK_IMAGE) {
			Uri uri = data != null ? data.getData() : null;
			if (uri == null) {
				listener.a("No image was chosen");
			} else if ("file".equals(uri.getScheme())) {
				listener.a(new b(uri.getPath()));
			} else {
				try {
					listener.a(new b(copy(uri)));
				} catch (IOException ex) {
					listener.a(ex.getMessage());
				}
			}
		}
	}

	private File folder() {
		File folder = new File(Environment.getExternalStorageDirectory(), folderName);
		folder.mkdirs();
		return folder;
	}

	private String copy(Uri uri) throws IOException {
		File file = new File(folder(), "IMG_" + System.currentTimeMillis() + ".jpg");
		InputStream in = activity.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("Cannot read " + uri);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file.getAbsolutePath();
	}
}
