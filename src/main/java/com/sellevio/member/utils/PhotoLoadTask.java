package com.sellevio.member.utils;

import android.app.Activity;
import android.graphics.Bitmap;

class PhotoLoadTask implements Runnable {
   final ImageLoader loader;
   PhotoRequest request; 
   
   PhotoLoadTask(ImageLoader mil, PhotoRequest p) {
	   loader = mil;
	   request = p;
   }
   
   @Override
   public void run() {
	   if (loader.isViewReused(request))
		   return;
	   Bitmap b = loader.download(request.url);  
       
	   // A failed download caches null, which get reports as a miss, so a later display retries.
	   loader.cache.put(request.url, b); 
	   if (loader.isViewReused(request))
		   return; 
	  
	   BitmapDisplayer bd = new BitmapDisplayer(loader, b, request);  
	   // The view's context must be an Activity, or this cast throws.
	   Activity activity = (Activity)request.view.getContext();
	   activity.runOnUiThread(bd);  
   }
}
