/*
 * Sets a view's image from a URL. A cached bitmap is shown at once; otherwise the placeholder is
 * shown while one of three pooled threads downloads and decodes the image. The result is stored in
 * the cache and posted to the main thread, which applies it only if the view still maps to that
 * URL. The cache and the thread pool are static and shared by every instance, while the
 * view-to-URL map belongs to each instance.
 */
package com.selrorio.pritania.userapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the network in ImageViews: a placeholder first, then the image, loaded off the
 * main thread and kept in memory by URL.
 */
public class ImageLoader {

	/**
	 * Keyed by URL. A failed download stores nothing, so a later request for the same URL
	 * downloads again.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

	/**
	 * Weak keys let a view be collected without this map holding it; the value is the last URL
	 * requested for that view.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int placeholder = R.drawable.default_image;

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) throws FileNotFoundException {
		// Recorded before the cache check, so even a cache hit supersedes a download still pending
		// for this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(placeholder);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					// On failure the placeholder stays in place.
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The row may have been given another URL meanwhile.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(Constants.HTTP_TIMEOUT);
			connection.setReadTimeout(Constants.SOCKET_TIMEOUT);
			InputStream in = connection.getInputStream();
			// decodeStream gives null for data it cannot decode, which DisplayImage treats as a
			// failed load.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
