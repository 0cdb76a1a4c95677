/*
 * Lists the signed-in member's groups and opens one when its row is tapped. Each resume while
 * logged in clears the list and requests groups.php, using the offset and pageSize inherited from
 * BaseActivity. The reload button and row clicks are handled by listener objects that are given
 * this activity.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import com.sellevio.member.adapter.GroupsAdapter;
import com.sellevio.member.utils.AsyncRequest;

public class GroupsActivity extends BaseActivity {
	GroupsAdapter adapter;
	ListView groupsList;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups);
		groupsList = (ListView)findViewById(R.id.groups);
		adapter = new GroupsAdapter(app, this);
		groupsList.setAdapter(adapter);
		
		ActionBar actionBar = getActionBar(); 
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(R.layout.title_groups);
		
		findViewById(R.id.groups_reload).setOnClickListener(new GroupsReloadClickListener(this));
		
		groupsList.setOnItemClickListener(new GroupItemClickListener(this));
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    app.setCurrentActivity(this);
	    App.getInstance().trackScreen(R.string.analytics_my_group);
	    if(app.loggedIn) {
	    	loadGroups();
	    }
	}
	
	/**
	 * Sets BaseActivity's loading flag and empties the adapter before sending, so the list starts
	 * empty for the new reply. Only GroupID and Name are requested for each group.
	 */
	final void loadGroups() {
		App.setLoadingState(true, findViewById(R.id.groups_reload), findViewById(R.id.groups_status));
		loading = true;
		
		adapter.clear();
		
		AsyncRequest request = new AsyncRequest();
		request.addDefaultGetArgs(app);
		request.putGetArg("offset", offset);
		request.putGetArg("limit", pageSize);
		request.addKey("GroupID");
		request.addKey("Name");
	    AsyncRequest.execute(this.baseUrl+"groups.php", new GroupsResponseHandler(this, request));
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
}
