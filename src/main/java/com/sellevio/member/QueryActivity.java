package com.sellevio.member;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.QueryAdapter;
import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.Logger;

/**
 * Lists the answers of one query, chosen by the queryid extra. The reply, feedback and
 * subscription controls act on that same query.
 */
public class QueryActivity extends BaseActivity {
	
	ListView listView;
	View footerView;
	TextView emptyView;
	QueryAdapter queryAdapter;
	private String title = "";
	int queryId = 0;
	private int replyMode = 0;
	private Bundle extras = null;
	
	// REQUEST CODES
	final int addAnswerRequestCode = 1;
	final int addFeedbackRequestCode = 2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.log("QA", "Create");
		
		setContentView(R.layout.activity_query);
		listView = (ListView)findViewById(R.id.query);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent because addFooterView attaches it. The
		// empty-list text lives in this footer.
		footerView = inflater.inflate(R.layout.empty_footer, null, false);
		emptyView = (TextView)footerView.findViewById(R.id.empty);
		listView.addFooterView(footerView);
		
		extras = getIntent().getExtras();
		// The adapter, action bar and buttons are set up only when the intent carries extras.
		if (extras != null) {
			// getInt returns 0 for a missing key, so a missing reply extra hides the add answer
			// button.
			queryId = extras.getInt("queryid");
			replyMode = extras.getInt("reply");
			
			queryAdapter = new QueryAdapter(app, this);
			listView.setAdapter(queryAdapter);
			
			// Defining the main header of the activity
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			// Must come before the findViewById calls below, which look up buttons inside this
			// custom title layout.
			actionBar.setCustomView(R.layout.title_query);
			
			// If this query is not available for reply
			// then hide the add answer button
			if (replyMode == 0) {
				this.findViewById(R.id.query_answer_add).setVisibility(View.GONE);
			}
			
			// Defining functions for header buttons
			this.findViewById(R.id.query_reload).setOnClickListener(new QueryReloadClickListener(this));
			this.findViewById(R.id.query_answer_add).setOnClickListener(new QueryAnswerAddClickListener(this));
			this.findViewById(R.id.query_feedback_add).setOnClickListener(new QueryFeedbackAddClickListener(this));	
		}		
	}
	
	@Override
	public boolean onSearchRequested() {
		Logger.log("QA", "before intent");
		return super.onSearchRequested();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app.setCurrentActivity(this);
		
		App.getInstance().trackScreen(R.string.analytics_query);
		
		if (app.loggedIn && extras != null) {
			reloadAnswers();
		}
	}
	
	/**
	 * Opens member's screen
	 * 
	 * @param view
	 */
	public void showMember(View view) {
		// The view's tag must hold the member id as an Integer; otherwise the cast and unboxing
		// throw.
		int memberId = (Integer)view.getTag();
		app.openMemberScreen(memberId);
	}
	
	/**
	 * Subscribes a user to the query updates
	 * 
	 * @param view
	 */
	public void onSubscribeClick (View view) {
		App.setLoadingState(true, findViewById(R.id.query_subscribe), findViewById(R.id.query_subscribe_status));
		this.setSubscribed(1);
		App.setLoadingState(false, findViewById(R.id.query_unsubscribe), findViewById(R.id.query_subscribe_status));
	}
	
	/**
	 * Unsubscribes a user from the query updates
	 * 
	 * @param view
	 */
	public void onUnsubscribeClick (View view) {
		App.setLoadingState(true, findViewById(R.id.query_unsubscribe), findViewById(R.id.query_subscribe_status));
		this.setSubscribed(0);
		App.setLoadingState(false, findViewById(R.id.query_subscribe), findViewById(R.id.query_subscribe_status));
	}
	
	/**
	 * Request codes 1 and 2 tell answer results apart from feedback results. Cancelled results
	 * show no toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {    
		// Toasts
		// Showing user toast if a new query answer was posted
	    if(resultCode == RESULT_OK && requestCode == addAnswerRequestCode) {
	    	app.getResources();
			app.showToast(this, R.string.add_query_answer_ok);
	    } else if(resultCode == RESULT_OK && requestCode == addFeedbackRequestCode) {
	    	app.getResources();
			app.showToast(this, R.string.add_query_feedback_ok);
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
	 * Sends request asynchronously to load the answers
	 * of the current query
	 */
	final void reloadAnswers() {
		// Each load restarts at offset 0 with an empty list, so a resume (coming back from the
		// answer or feedback forms) or the reload button shows the answers from the first page once.
		offset = 0;
		queryAdapter.clear();
		queryAdapter.notifyDataSetChanged();

		// Visualizing loading state of controls
		App.setLoadingState(true, findViewById(R.id.query_reload), findViewById(R.id.query_status));
		
		AsyncRequest request = new AsyncRequest();
		request.addDefaultGetArgs(app);
		// offset and limit select one page of answers for this query.
		request.putGetArg("offset", offset);
		request.putGetArg("limit", pageSize);
		request.putGetArg("queryid", queryId);
		request.putGetArg("action", "list");
		
		
		request.addKey("QueryAnswerID");
		request.addKey("Subject");
		request.addKey("Type");
		request.addKey("MemberID");
		request.addKey("MemberName");
		request.addKey("MemberLink");
		request.addKey("Text");
		request.addKey("Count");
		request.addKey("Reply");
		request.addKey("Date");
		request.addKey("Photo");
		request.addKey("Subscribe");
		
		AsyncRequest.execute(this.baseUrl + "query.php",
				new QueryAnswersResponseHandler(this, request));
	}
	
	/**
	 * Post request to the server to handle
	 * information about update subscription
	 * 
	 * @param subscribe
	 */
	private void setSubscribed(Integer subscribe) {
		AsyncRequest request = new AsyncRequest();
		request.addDefaultGetArgs(app);
		request.putGetArg("offset", offset);
		request.putGetArg("limit", pageSize);
		// A value of 1 subscribes; any other value unsubscribes.
		if (subscribe == 1) {
			request.putGetArg("action", "subscribe");
		} else {
			request.putGetArg("action", "unsubscribe");
		}
		
		
		// The query id is sent as a POST argument, while action, offset and limit are GET
		// arguments.
		request.putPostArg("queryid", String.valueOf(queryId));
		AsyncRequest.execute(this.baseUrl + "query.php",
				new QueryStatusResponseHandler(this));
	}
}
