package com.sellevio.member;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import com.sellevio.member.utils.Logger;

/**
 * Only logs the search text. It shows nothing and passes no result on.
 */
public class SearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get the intent, verify the action and get the query
		handleIntent(getIntent());
	}

	/**
	 * Keeps getIntent in step with the newest intent before handling it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// update the activity's underlying intent
		setIntent(intent);
		// retrieve the query
		handleIntent(intent);
	}


	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			Logger.log("Search Query: ", query);
		}
	}
}
