/*
 * Fetches one image over HTTP on a background thread and decodes it. It writes the raw bytes to
 * disk only when they decode, then sets the bitmap on the view given at construction from the main
 * thread. A non-200 answer, bytes that do not decode, or an I/O error all give null, and a null
 * result leaves the view's current image as it was.
 */
package ir.pellafen.ghadr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import ir.pellafen.ghadr.settings.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at the URL it is run with, keeps it in <save place>/adv/<file name>, where
 * PageOneFragment looks for it, and shows it in the ImageView it was made with.
 */
public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public ImageDownloader(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		// Precondition: execute is given at least one URL; only the first is read.
		String url = urls[0];
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Only the connect phase is limited, to five seconds; no read timeout is set.
			con.setConnectTimeout(5000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			NoheUtils.copy(con.getInputStream(), out);
			byte[] data = out.toByteArray();
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bmp != null) {
				// The saved name is the URL's last path segment, so a URL ending in /img/a1.png is
				// saved as adv/a1.png.
				File file = new File(Settings.getSavePlace() + "adv/" + url.substring(url.lastIndexOf("/") + 1));
				// Creates the adv folder the first time an image is saved.
				file.getParentFile().mkdirs();
				NoheUtils.copy(new ByteArrayInputStream(data), new FileOutputStream(file));
			}
			return bmp;
		} catch (IOException e) {
			Log.w("ImageDownloader", "Cannot load " + url, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bmp) {
		// onPostExecute runs on the main thread, so the view is touched only here.
		if (bmp != null)
			imageView.setImageBitmap(bmp);
	}
}
