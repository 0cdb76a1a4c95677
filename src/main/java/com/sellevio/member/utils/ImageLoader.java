/*
 * Shows remote images in ImageViews. display tags the view with the encoded URL and uses a cached
 * bitmap if one is held; otherwise it shows the placeholder and queues a PhotoLoadTask on a
 * five-thread pool. That task downloads, caches and posts a BitmapDisplayer to the UI thread, and
 * both check isViewReused so a recycled view does not get an image for a URL it no longer shows.
 */
package com.sellevio.member.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.sellevio.member.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	
	MemoryCache cache=new MemoryCache();
	
	
	
	/**
	 * Weak keys let views be collected; the last URL put for a view is the one it should show.
	 */
	private Map tags = Collections.synchronizedMap(new WeakHashMap());
	int placeholderRes = R.drawable.user_default;
	
	ExecutorService executor; 
	
	public ImageLoader(Context context){
		
		executor = Executors.newFixedThreadPool(5);
		
		
	}
	
	/**
	 * The placeholder is stored on the loader, so it also applies to later display calls made
	 * without one.
	 */
	public void display(String url, ImageView imageView, int placeholder) {
		placeholderRes = placeholder;
		display(url, imageView);
	}
	
	public void display(String url, ImageView imageView) {
		
		// Characters in the allowed set, including '%', are left as they are, so an already
		// percent-encoded URL is not encoded twice; the result is the key for both tags and cache.
		String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		tags.put(imageView, encodedUrl); 
		Bitmap bitmap = cache.get(encodedUrl);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else { 
			submitLoad(encodedUrl, imageView);
			imageView.setImageResource(placeholderRes);
		}
		
	}
	
	private void submitLoad(String url, ImageView imageView) {
		
		executor.submit(new PhotoLoadTask(this, new PhotoRequest(this, url, imageView)));
	}

 
	

	/**
	 * Downloads and decodes the image at url; null on any failure. The list rows call it on a
	 * worker thread, the photo screen's default-photo button on the UI thread.
	 */
	public static Bitmap download(String url) {
		
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Photo", e.toString());
		} finally {
			if (conn != null) conn.disconnect();
		}
		return bitmap;
	}

	

	/**
	 * True when the view's tag is missing or names another URL, meaning this request is stale.
	 */
	boolean isViewReused(PhotoRequest photoToLoad) {
		String tag = (String)tags.get(photoToLoad.view);
		if (tag == null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}

	
}
