/*
 * Pairs a view with the encoded URL it was asked to show, so later steps can compare it with the
 * view's current tag.
 */
package com.sellevio.member.utils;

import android.widget.ImageView;

class PhotoRequest {
	final ImageLoader loader;
	public String url;
	public ImageView view;
	
	public PhotoRequest(ImageLoader loader, String url, ImageView view) { 
		this.loader = loader;
		this.url = url;
		this.view = view;
	}
    
 }
