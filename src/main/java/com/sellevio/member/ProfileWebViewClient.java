/*
 * WebView client that logs each URL a profile page tries to follow and hands it to an ACTION_VIEW
 * intent started from the member activity.
 */
package com.sellevio.member;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellevio.member.utils.Logger;

/**
 * Opens links in a member's profile HTML in the browser.
 */
class ProfileWebViewClient extends WebViewClient
{
	final MemberActivity activity;

	ProfileWebViewClient(MemberActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Logger.log("WebView", url);
		// If no installed app handles the URL, startActivity throws ActivityNotFoundException.
		Intent goUrl = new Intent(Intent.ACTION_VIEW);
		goUrl.setData(Uri.parse(url));
		activity.startActivity(goUrl);
		// Returning true keeps the WebView from following any link itself.
		return true;
	}
}
