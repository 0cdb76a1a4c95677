/*
 * Handles the JSON reply to an article request for LederindsigtArticleActivity. It reads the
 * status code and passes any user_options to UserOptions.update. On status 0 it copies each item's
 * fields into the activity, then draws the title, the favourite icon, an optional video thumbnail
 * and the HTML body in a WebView. Status 102 logs the user out through the app, and other codes
 * leave the screen unchanged. A field missing from an item keeps whatever value the activity
 * already held, so values from an earlier article carry over.
 */
package com.sellevio.member;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.member.utils.ImageLoader;
import com.sellevio.member.utils.Logger;
import com.sellevio.member.utils.UserOptions;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArticleLoadResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final LederindsigtArticleActivity activity;

	ArticleLoadResponseHandler(LederindsigtArticleActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		// Starts at 9999 so that a reply without a status key matches no branch below; only
		// user_options are then applied.
		int status = 9999;
		// If the reply has no items key, this empty array makes the loop run zero times.
		JSONArray items = new JSONArray();
		
		try
		{
			if(response.has("status")) status = response.getInt("status");
			if(response.has("user_options"))
			{
				UserOptions.update(this.activity.app, response.getJSONObject("user_options"));
			}
			if(response.has("items")) items = response.getJSONArray("items");

			if(status == 0)
			{
				// Every item writes to the same fields and views, so with several items the last
				// one's values end up on screen.
				for(int i = 0; i < items.length(); i++)
				{
					JSONObject item = items.getJSONObject(i);

					if(item.has("text")) activity.text = item.getString("text");

					if(item.has("image")) activity.imageUrl = item.getString("image");

					if(item.has("title")) activity.title = item.getString("title");

					if(item.has("teaser")) activity.teaser = item.getString("teaser");

					if(item.has("video")) activity.videoUrl = item.getString("video");

					// The favourite flag arrives as a string; Boolean.valueOf gives true only for
					// "true" in any letter case and false for anything else.
					if(item.has("favorite")) activity.favorite = Boolean.valueOf(item.getString("favorite"));

					if(item.has("list_image")) activity.image = item.getString("list_image");

					TextView articleTitle = (TextView) activity.findViewById(R.id.lederindsigt_article_title);

					articleTitle.setText(activity.title);

					ImageButton favbutton = (ImageButton) activity.findViewById(R.id.lederindsigt_article_favourite_button);

					favbutton.setImageResource(activity.favorite ? R.drawable.filled_favorite : R.drawable.blank_favorite);

					WebView articletext = (WebView) activity.findViewById(R.id.lederindsigt_article_text);

					Logger.log("Webview width 1 :", String.valueOf(articletext.getWidth()));

					FrameLayout videoFrame = (FrameLayout) activity.findViewById(R.id.lederindsigt_video_frame);

					// The video frame is shown only when videoUrl has more than one character.
					// videoUrl must already be non-null here, because an item without a video key
					// leaves the previous value in place.
					if(activity.videoUrl.length() > 1)
					{
						ImageView videothumb = (ImageView) activity.findViewById(R.id.lederindsigt_video_image);

						ImageLoader imageLoader = new ImageLoader(activity.getApplicationContext());

						// The thumbnail is loaded from the article's image URL, not from
						// list_image.
						imageLoader.display(activity.imageUrl, videothumb);

						videoFrame.setVisibility(View.VISIBLE);

						Logger.log("Imageview width  :", String.valueOf(videothumb.getWidth()));
					}
					else
					{
						videoFrame.setVisibility(View.GONE);
					}

					String html = "<html><body>"+activity.text+"</body></html>";

					// Link taps inside the article body go through ArticleWebViewClient instead of
					// the WebView's own navigation.
					articletext.setWebViewClient(new ArticleWebViewClient(activity));

					articletext.loadDataWithBaseURL("x-data://base", html, "text/html", "UTF-8", null);

					Logger.log("Webview width 2r :", String.valueOf(articletext.getWidth()));
				}

				// loading is cleared only on status 0; status 102 and unknown codes leave it set.
				activity.loading = false;
			}
			else if(status == 102)
			{
				activity.app.logout();
			}
		}
		catch(JSONException e)
		{
			// A malformed field stops the rest of the handling, possibly after some fields and
			// views were already updated.
			e.printStackTrace();
		}
	}
}
