/*
 * CV screen. onCreate reads the member ID, creates an image loader for the photo and sets up the
 * title bar with a reload button. onResume loads the CV each time the screen returns, provided the
 * member is logged in. loadCv swaps the reload button for the status view, sends the "cv" action
 * with the member ID and passes the response to CvResponseHandler.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.ImageLoader;

/**
 * Shows the CV of the member named by the "memberid" extra: name, occupation, photo and the CV
 * text, from member.php with the action "cv".
 */
public class CvActivity extends BaseActivity {

	/**
	 * Stays 0 when no "memberid" extra was passed.
	 */
	private int memberId = 0;
	private Bundle extras = null;

	/**
	 * Filled by CvResponseHandler: the name, the occupation, the photo URL and the CV HTML.
	 */
	String name = "";
	String occupation = "";
	String photoUrl = null;
	String bio = "";

	ImageLoader cvLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cv);

		cvLoader = new ImageLoader(getApplicationContext());

		extras = getIntent().getExtras();
		// Without extras, the title bar and the reload listener are left unset.
		if (extras != null) {
			memberId = extras.getInt("memberid");

			// set up the title bar
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setCustomView(R.layout.title_cv);

			findViewById(R.id.cv_reload).setOnClickListener(new CvRefreshListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.app.setCurrentActivity(this);
		App.getInstance().trackScreen(R.string.screens_analytics_cv);

		if (app.loggedIn) {
			loadCv();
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

	/**
	 * Loads the member's CV
	 */
	final void loadCv() {
		App.setLoadingState(true, findViewById(R.id.cv_reload), findViewById(R.id.cv_status));
		loading = true;

		AsyncRequest req = new AsyncRequest();
		req.addDefaultGetArgs(this.app);
		// The same "memberid" value the intent carried; with no extras it is sent as 0.
		req.putGetArg("memberid", memberId);
		req.putGetArg("action", "cv");

		AsyncRequest.execute(this.baseUrl + "member.php", new CvResponseHandler(this));
	}
}
