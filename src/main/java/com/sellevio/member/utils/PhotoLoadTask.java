/*
 * Runs on the loader's pool. It skips the work if the view already wants another URL, otherwise
 * downloads and caches the bitmap, then posts a BitmapDisplayer to the view's activity if the view
 * still wants it.
 */
package com.sellevio.member.utils;

import android.app.Activity;
import android.graphics.Bitmap;

class PhotoLoadTask implements Runnable {
   final ImageLoader loader;
   PhotoRequest request; 
   
   PhotoLoadTask(ImageLoader loader, PhotoRequest request) {
	   this.loader = loader;
	   this.request = request;
   }
   
   @Override
   public void run() {
	   if (loader.isViewReused(request))
		   return;
	   Bitmap bitmap = ImageLoader.download(request.url);  
       
	   // A null from a failed download is cached too, as a soft reference to null, which get reads
	   // back as null.
	   loader.cache.put(request.url, bitmap); 
	   if (loader.isViewReused(request))
		   return; 
	  
	   // The view's context must be an Activity, or this cast throws on the worker thread.
	   Activity activity = (Activity)request.view.getContext();
	   activity.runOnUiThread(new BitmapDisplayer(loader, bitmap, request));  
   }
}
