/*
 * Runs on the UI thread to put a downloaded bitmap into the requested view, or the loader's
 * placeholder when the download gave null, unless the view has since been tagged with another URL.
 */
package com.sellevio.member.utils;

import android.graphics.Bitmap;

class BitmapDisplayer implements Runnable {
    final ImageLoader loader;
	Bitmap bitmap;
    PhotoRequest request; 
	
    
    public BitmapDisplayer(ImageLoader loader, Bitmap bitmap, PhotoRequest request) {
		this.loader = loader;
		this.bitmap = bitmap; 
		this.request = request;
	}
    
	@Override 
	public void run() {
		if (loader.isViewReused(request)) 
			return;
		
		if (bitmap != null) { 
			request.view.setImageBitmap(bitmap);
		} else {
			request.view.setImageResource(loader.placeholderRes);
		}
	}
}
