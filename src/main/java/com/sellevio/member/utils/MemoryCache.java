/*
 * Holds bitmaps by URL through soft references, so the garbage collector may clear them under
 * memory pressure; get returns null both for unknown keys and for cleared references.
 */
package com.sellevio.member.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
		
	public Bitmap get(String id) {
		if(!bitmaps.containsKey(id))
			return null;
		SoftReference ref = (SoftReference)bitmaps.get(id);
		return ((ref == null)? null : (Bitmap)ref.get());
	}
	
	public void put(String id, Bitmap bitmap) {
		bitmaps.put(id, new SoftReference(bitmap));
	}
	
	private Map bitmaps;
	
	public MemoryCache() {
		bitmaps = Collections.synchronizedMap(new HashMap());
	}

}
