/*
 * Downloads a picture over HTTP on a background thread and decodes it into a Bitmap. Back on the
 * main thread, it puts the bitmap in the given ImageView, or puts the error drawable from the
 * given Resources there when the result is null. All four values are fixed at construction.
 */
package com.dorvara.movies.english.hollywoodquiz;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture off the main thread and shows it in an ImageView. When it can't be fetched or
 * decoded, the error drawable is shown instead.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private final String url;
	private final ImageView imageView;
	private final Resources resources;
	private final int errorDrawableId;

	public ImageLoadTask(String url, ImageView imageView, Resources resources, int errorDrawableId) {
		this.url = url;
		this.imageView = imageView;
		this.resources = resources;
		this.errorDrawableId = errorDrawableId;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// A bad URL, a failed connection or any other exception yields null, and so does a stream
		// that BitmapFactory can't decode, so onPostExecute shows the error drawable in every
		// failing case.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream input = connection.getInputStream();
				return BitmapFactory.decodeStream(input);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageDrawable(resources.getDrawable(errorDrawableId));
		}
	}
}
