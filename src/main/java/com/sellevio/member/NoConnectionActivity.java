/*
 * Screen shown for a lost connection: it sets a default custom title bar, attaches
 * NoConnectionClickListener to the retry button and registers itself as the app's current activity
 * on each resume.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;

public class NoConnectionActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_connection);

		this.menuReady = true;
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setCustomView(R.layout.title_default); // customize the title bar
		
		findViewById(R.id.connection_retry).setOnClickListener(new NoConnectionClickListener(this));

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app.setCurrentActivity(this);
	}
}
