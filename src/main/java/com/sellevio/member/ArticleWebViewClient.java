/*
 * Intercepts link taps inside an article WebView. node: links set nodeId and load another article
 * in the same activity, which for this branch must be a LederindsigtArticleActivity because of the
 * cast. Every other URL is handed to the system as an ACTION_VIEW intent.
 */
package com.sellevio.member;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellevio.member.utils.Logger;

class ArticleWebViewClient extends WebViewClient
{
	final BaseActivity activity;

	ArticleWebViewClient(BaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Logger.log("WebView", url);
		Intent goUrl;
		// "node:<id>" links open another article in place, everything else goes to the browser
		if(url.startsWith("node:"))
		{
			((LederindsigtArticleActivity) activity).nodeId = Integer.valueOf(url.replace("node:", ""));

			((LederindsigtArticleActivity) activity).loadArticle();
		}
		else
		{
			goUrl = new Intent(Intent.ACTION_VIEW);
			goUrl.setData(Uri.parse(url));
			// Any app that handles the URL's scheme may be chosen by the system to open it.
			activity.startActivity(goUrl);
		}
		// Returning true stops the WebView from loading the URL itself, since both branches have
		// already dealt with it.
		return true;
	}
}
