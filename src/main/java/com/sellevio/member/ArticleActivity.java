/*
 * Article screen. onCreate reads the article ID from the intent and sets up a custom title bar
 * with a reload button. onResume loads the article whenever the member is logged in, so the text
 * is fetched again each time the screen returns. loadArticle swaps the reload button for the
 * status view and passes the response to ArticleLoadHandler.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.sellevio.member.utils.AsyncRequest;

/**
 * Shows the stream article named by the "articleid" extra; its HTML text comes from article.php.
 */
public class ArticleActivity extends BaseActivity {

	/**
	 * Stays 0 when the intent has no extras or no "articleid" key, because getInt returns 0 for a
	 * missing key.
	 */
	private int articleId = 0;
	private Bundle extras = null;

	/**
	 * The article's HTML, set by ArticleLoadHandler.
	 */
	String text = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);

		extras = getIntent().getExtras();
		// Without extras, the title bar and the reload listener are never set up.
		if (extras != null) {
			articleId = extras.getInt("articleid");

			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setCustomView(R.layout.title_article);

			findViewById(R.id.article_reload).setOnClickListener(new ArticleReloadClickListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.setCurrentActivity(this);
		App.getInstance().trackScreen(R.string.screens_analytics_article);
		if(app.loggedIn) {
			loadArticle();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	final void loadArticle() {
		// Hides the reload button and shows the status view while the request runs.
		App.setLoadingState(true, findViewById(R.id.article_reload), findViewById(R.id.article_status));
		loading = true;

		AsyncRequest request = new AsyncRequest();
		request.addDefaultGetArgs(app);
		request.putGetArg("articleid", articleId);
		AsyncRequest.execute(this.baseUrl + "article.php", new ArticleLoadHandler(this));
	}
}
