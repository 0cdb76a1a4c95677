package com.sellevio.member;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.sellevio.member.utils.Logger;

/**
 * Hosts three query pages in a pager. Page index 0 is the search page, and it is the only page
 * that shows the search menu item.
 */
public class QueriesFragmentActivity extends BaseActivity implements OnPageChangeListener {	
	
	private ActionBar actionBar;
	private QueriesPagerAdapter pagerAdapter;
	private int currentPage = 0;
	// Fragments definition
	private QueriesFragment searchFragment = null;
	private QueriesFragment myQueriesFragment = null;
	private QueriesFragment subscriptionsFragment = null;
	
	// REQUEST CODES
	final int addQueryRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_queries);
		
		// Creating logic fragments of activity
		searchFragment = QueriesFragment.newInstance(1);
		myQueriesFragment = QueriesFragment.newInstance(2);
		subscriptionsFragment = QueriesFragment.newInstance(3);
		
		// Setting pager adapter to this activity and 
		// adding all fragments
		pagerAdapter = new QueriesPagerAdapter(this, getSupportFragmentManager());
		// Pages are added in this order, so indexes 0, 1 and 2 map to searchFragment,
		// myQueriesFragment and subscriptionsFragment in reloadCurrentFragment and onPageSelected().
		pagerAdapter.addFragment(searchFragment);
		pagerAdapter.addFragment(myQueriesFragment);
		pagerAdapter.addFragment(subscriptionsFragment);
		
		ViewPager pager = (ViewPager) super.findViewById(R.id.pager_queries);
		pager.setAdapter(pagerAdapter);
		// There are only three pages, so a limit of 3 keeps every fragment alive and switching
		// tabs does not recreate them.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(this.currentPage);
		
		final PagerTabStrip strip = (PagerTabStrip) super
				.findViewById(R.id.pager_queries_title_strip);
		strip.setDrawFullUnderline(true);
		
		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The custom title layout must be set before the queries_reload and queries_add lookups
		// below, because those buttons live in this layout.
		actionBar.setCustomView(R.layout.title_queries);
		
		// Defining functions for action bar buttons
		this.findViewById(R.id.queries_reload).setOnClickListener(new QueriesReloadClickListener(this));
		this.findViewById(R.id.queries_add).setOnClickListener(new QueriesAddClickListener(this));
		this.invalidateOptionsMenu();
		// Check for searching and handle intent if it is
		handleIntent(getIntent());
		Intent myIntent = getIntent();
		if (Intent.ACTION_SEARCH.equals(myIntent.getAction())) {
			String key = myIntent.getStringExtra(SearchManager.QUERY);
			// Sending search request to the queries fragment
			searchFragment.setSearchWord(key);
		}
	}
	
	@Override
	public boolean onSearchRequested() {
		Logger.log("GMSA", "before intent");
		return super.onSearchRequested();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log("GMSA", "new intent");
		// Set the new intent as current intent
		setIntent(intent);
		// Continue handling of a new intent.
		handleIntent(intent);
	}
	
	/**
	 * Only ACTION_SEARCH intents pass their query to the search page; any other intent is ignored.
	 */
	private void handleIntent(Intent intent) {
		Logger.log("GMSA", "handle intent");
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String key = intent.getStringExtra(SearchManager.QUERY);
			// Sending search request to the queries fragment
			searchFragment.setSearchWord(key);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {    
		// Toasts
	    if(resultCode == RESULT_OK && requestCode == addQueryRequestCode) {
	        Toast toast =
	        	Toast.makeText(getApplicationContext(), 
	        			R.string.add_query_ok, Toast.LENGTH_LONG);
	        // Offsets are in pixels: 25 across and 400 up from the bottom edge.
	        toast.setGravity(Gravity.BOTTOM, 25, 400);
	        toast.show();
	    }  
	}
	
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		MenuItem searchItem = this.menu.findItem(R.id.search);
		searchItem.setVisible(currentPage == 0);
		
		return true;
	}
	
	/**
	 * Reloads the content of the currently
	 * selected fragment
	 */
	public void reloadCurrentFragment() {
		// Page 0 drops the previous search word before refreshing.
		if (currentPage == 0) {
			searchFragment.setSearchWord("");
			searchFragment.refresh();
		} else if (currentPage == 1) {
			myQueriesFragment.refresh();
		} else if (currentPage == 2) {
			subscriptionsFragment.refresh();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search item works on this screen, so only the other items close it.
		if (item.getItemId() != R.id.search) finish();
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				NavUtils.navigateUpFromSameTask(this);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	// Managing page changes event
	@Override
	public void onPageSelected(int page) {
		// Stores the selected page for reloadCurrentFragment and shows the search item only while
		// page 0 is selected.
		currentPage = page;
		if (currentPage == 0) {
			MenuItem searchItem = menu.findItem(R.id.search);
			searchItem.setVisible(true);
		} else {
			MenuItem searchItem = menu.findItem(R.id.search);
			searchItem.setVisible(false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
