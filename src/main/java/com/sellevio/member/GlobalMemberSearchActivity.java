/*
 * Shows a paged list of members that match a search word, with a load-more footer under the list.
 * onCreate wires the list, adapter, action bar and listener objects, then takes any query from the
 * launching intent. onResume fetches a page from search.php whenever the user is logged in. The
 * reply goes to GlobalMemberSearchResponseHandler together with the request, which also carries
 * the keys to read from each record. The state fields are package-visible, and each listener
 * object is given this activity.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import com.sellevio.member.adapter.GlobalMemberAdapter;
import com.sellevio.member.utils.AsyncRequest;

public class GlobalMemberSearchActivity extends BaseActivity {
	GlobalMemberAdapter adapter;
	View footerView;
	ListView membersList;
	boolean loadingMembers = true;
	boolean canLoadMore = true;
	private ActionBar actionBar;
	/**
	 * Stays empty until handleIntent sees an ACTION_SEARCH intent, and is sent unchanged as the
	 * searchword argument on every load.
	 */
	String searchQuery = "";
	protected String nameText = "";
	protected String companyText = "";
	protected String occupationText = "";
	protected String phonesText = "";
	protected String emailText = "";
	protected String photoUrl = null;
	protected String countryIconUrl = null;
	protected String linkUrl = null;
	protected String imageUrl = null;
	protected String iconUrl = null;
	protected String statusText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		com.sellevio.member.utils.Logger.log("GMSA","create");
		setContentView(R.layout.activity_global_members);

		membersList = (ListView)findViewById(R.id.global_members);
		// The footer is inflated with no parent and added before setAdapter, because older
		// ListView versions accept footers only before an adapter is set.
		footerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_more, null, false);
        membersList.addFooterView(footerView);
		adapter = new GlobalMemberAdapter(app, this);
		membersList.setAdapter(adapter);
		
		actionBar = getActionBar(); 
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(R.layout.title_global_members);
		
		findViewById(R.id.global_member_reload).setOnClickListener(new GlobalMemberSearchResetClickListener(this));
		
		membersList.setOnScrollListener(new GlobalMemberSearchScrollListener(this));
		membersList.setOnItemClickListener(new GlobalMemberSearchItemClickListener(this));
		
		// Asks for the options menu to be rebuilt, so that onPrepareOptionsMenu runs and shows the
		// search item with its hint.
		invalidateOptionsMenu();
		
		// Reads the launching intent here, so that a search that opened this screen sets
		// searchQuery before onResume makes the first load.
		handleIntent(getIntent());		
	}
	
	@Override
	public boolean onSearchRequested() {
		com.sellevio.member.utils.Logger.log("GMSA","before intent");
	    return super.onSearchRequested();
	}
	
	@Override
	public void onBackPressed() {
		com.sellevio.member.utils.Logger.log("GMSA","back");
		super.onBackPressed();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    com.sellevio.member.utils.Logger.log("GMSA","new intent");
	    // update the activity with the new intent
	    setIntent(intent);
	    // An activity is paused before it receives a new intent, so onResume runs after this and
	    // reloads with the new query.
	    handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		com.sellevio.member.utils.Logger.log("GMSA","handle intent");
	    // Intents other than ACTION_SEARCH leave the previous query in place.
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	    	searchQuery = intent.getStringExtra(SearchManager.QUERY);
	    }
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    app.setCurrentActivity(this);
	    App.getInstance().trackScreen(R.string.analytics_members);
		
		// Runs on every resume, so coming back to the screen sends the request again with the
		// current query and offset.
		if(app.loggedIn) {
			loadMembers();
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.findItem(R.id.search).setVisible(true);
    	// The search item's action view is expected to be a framework SearchView, and only its
    	// hint is set here.
    	SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
    	searchView.setQueryHint(getResources().getString(R.string.global_members_hint));
    	return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The search item works on this screen, so only the other items close it.
	    if (item.getItemId() != R.id.search) finish();
	    switch (item.getItemId()) {
	    	case android.R.id.home:
	        	finish();
	    		return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Marks the reload button and status as loading, then builds a GET request for search.php with
	 * paging, the action and the search word. The handler receives the request, so it can read the
	 * listed keys from each record.
	 */
	final void loadMembers() {
		App.setLoadingState(true, findViewById(R.id.global_member_reload), findViewById(R.id.global_member_status));
		
		loadingMembers = true;
		
		AsyncRequest request = new AsyncRequest();
		request.addDefaultGetArgs(app);
		// offset and pageSize come from BaseActivity, and this method never changes offset, so
		// whatever value offset holds decides which page is asked for.
		request.putGetArg("offset",offset);
		request.putGetArg("limit",pageSize);
		request.putGetArg("action","members");
		request.putGetArg("searchword",searchQuery);
		request.addKey("MemberID");  
		request.addKey("Name");
		request.addKey("Company");
		request.addKey("Occupation");
		request.addKey("Phones");
		request.addKey("Email");
		request.addKey("Photo");
		request.addKey("CountryIcon");	
	    AsyncRequest.execute(this.baseUrl+"search.php", new GlobalMemberSearchResponseHandler(this, request));
	}
}
