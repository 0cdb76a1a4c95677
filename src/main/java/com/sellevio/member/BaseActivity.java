/*
 * Shared base for the app's screens. On creation it caches the App instance, loads its settings
 * and copies the base URL that request code appends endpoint names to. The launch intent and any
 * later intent pass through the same search check. The options menu is built from R.menu.main,
 * with entries hidden by session access level and by the App's active flag. Each menu item then
 * either starts a screen, sends a groups.php request, opens search or logs out. The offset,
 * pageSize and loading fields are paging state left for subclasses.
 */
package com.sellevio.member;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.Logger;

public class BaseActivity extends FragmentActivity 
{
	/**
	 * Set in onCreate; every menu handler reads it, so none of them can run correctly before
	 * onCreate.
	 */
	protected App app = null;
	protected int offset = 0;
	protected int pageSize = 25;
	protected boolean loading = false;
	protected String baseUrl = "";
	/**
	 * Inflation only happens while this is false.
	 */
	protected boolean menuReady = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Logger.log("EFA", "create");
		// The cast holds only if the manifest's application class is App. loadSettings runs before
		// baseUrl is read, so the copy reflects the loaded settings.
		app = (App) this.getApplicationContext();
		app.loadSettings();
		baseUrl = app.baseUrl;
		// Permit network access on the main thread
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		handleIntent(getIntent());
	}
	@Override
	protected void onNewIntent(Intent intent) {
	  Logger.log("EFA", "new intent");
	  // setIntent replaces the stored intent, so later getIntent calls see this one rather than
	  // the launch intent.
	  setIntent(intent);
	  handleIntent(intent);
	}
	private void handleIntent(Intent intent) {
		Logger.log("EFA", "handle intent");
	  if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	    intent.getStringExtra(SearchManager.QUERY);
	  }
	}
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    /**
     * Kept from onCreateOptionsMenu because onPrepareOptionsMenu reads this field rather than its
     * own argument.
     */
    Menu menu;
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.menu = menu;
		if (!menuReady) {
			Logger.log("EFA", "Inflate menu");
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.main, menu);
			// For a session with access level 0 and more than two items, the item at index 1 is
			// hidden; with no session nothing is hidden.
			if (app.getSession() != null && app.getSession().getAccessLevel() == 0 && menu.size() > 2) {
				menu.getItem(1).setVisible(false);
			}
		}
		if(menu.findItem(R.id.search) != null) {
			// The search item stays hidden, but its SearchView is still bound to this activity's
			// searchable configuration.
			menu.findItem(R.id.search).setVisible(false);
			SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		    searchView.setSearchableInfo(searchManager. getSearchableInfo(getComponentName()));
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Any exception, such as no stored menu yet or no lederindsigt item in it, is logged and
		// swallowed, so preparing the menu never fails here.
		try{
			this.menu.findItem(R.id.menu_lederindsigt).setVisible(app.active);
			Logger.log("EFA:l_menu", "NOT null");
		} catch (Exception e) {
			Logger.log("EFA:l_menu", "null");
		}
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.search:
		    Logger.log("EGNonsel", "search");
	    	this.onSearchRequested();
	        return true;
	    case R.id.menu_stream:
			Intent stream = new Intent(this, MainActivity.class);
			startActivity(stream);
	        return true;
	    case R.id.menu_group:
			AsyncRequest request = new AsyncRequest();
			request.addDefaultGetArgs(app);
			// The reply goes to GroupMenuResponseHandler, which is given this activity.
			AsyncRequest.execute(baseUrl + "groups.php", new GroupMenuResponseHandler(this));
	        return true;
	    case R.id.menu_calendar:
			Intent cal = new Intent(this, CalendarActivity.class);
			startActivity(cal);
	        return true;
	    case R.id.menu_queries:
			Intent queries = new Intent(this, QueriesFragmentActivity.class);
			startActivity(queries);
	        return true;
	    case R.id.menu_global_members:
			Intent glob = new Intent(this, GlobalMemberSearchActivity.class);
			startActivity(glob);
	        return true;
	    case R.id.menu_lederindsigt:
	    	Intent led = new Intent(this, LederindsigtMainFragmentActivity.class);
	    	startActivity(led);
	    	return true;
	    case R.id.menu_profile:
			Intent profile = new Intent(this, ProfileEditActivity.class);
			startActivity(profile);
		    return true;
	    case R.id.menu_password:
			Intent password = new Intent(this, FormChangePasswordActivity.class);
			startActivity(password);
		    return true;
	    case R.id.menu_log_out:
	    	// Logout is left entirely to App; this activity does not finish itself.
	    	app.logout();
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
}
