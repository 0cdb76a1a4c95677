/*
 * Handles the JSON reply for an article: it applies any user_options, and on status 0 renders each
 * item's Text into the article_text WebView and clears the loading state. Status 102 logs the user
 * out.
 */
package com.sellevio.member;

import android.webkit.WebView;

import com.sellevio.member.utils.UserOptions;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArticleLoadHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final ArticleActivity activity;

	ArticleLoadHandler(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Defaults to 9999, so a reply without a status field counts as neither success nor
		// logout.
		int status = 9999;
		JSONArray array = new JSONArray();

		try {
			if (response.has("status")) {
				status = response.getInt("status");
			}

			if (response.has("user_options")) {
				UserOptions.update(activity.app, response.getJSONObject("user_options"));
			}

			if (response.has("items")) {
				array = response.getJSONArray("items");
			}

			// Each item reloads the WebView from activity.text, so the view ends up showing the
			// last item. An item without Text reuses the previous value.
			if (status == 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);

					if (item.has("Text")) {
						activity.text = item.getString("Text");

					}
					String html = "<html><body>" + activity.text
							+ "</body></html>";

					WebView web=((WebView)activity.findViewById(R.id.article_text));
					web.setWebViewClient(new ArticleWebViewClient(activity));
					web.loadDataWithBaseURL("x-data://base", html,
							"text/html", "UTF-8", null);
				}

				activity.loading = false;
				App.setLoadingState(false,
						activity.findViewById(R.id.article_reload),
						activity.findViewById(R.id.article_status));
			} else if (status == 102) {
				activity.app.logout();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
