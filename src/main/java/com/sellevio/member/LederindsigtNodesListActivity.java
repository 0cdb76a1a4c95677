/*
 * Shows a paged list of nodes fetched from leder_indsigt.php for the node id, title and type
 * passed in the launching intent's extras. onCreate reads the extras and wires up the list,
 * adapter, custom title bar and click listeners. onResume then calls reload, which resets the
 * paging and empties the list before calling loadNodes. loadNodes marks the screen busy, sets
 * loadingNodes and sends an asynchronous GET whose reply goes to NodesListResponseHandler, which
 * is built with this activity and the request. Without extras no layout is set and nothing is
 * loaded.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.LederindsigtNodeAdapter;
import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.Logger;

public class LederindsigtNodesListActivity extends BaseActivity {
	
	ListView nodesList;
	LederindsigtNodeAdapter adapter;
	private String title;
	boolean loadingNodes = false;
	private ActionBar actionBar;
	private Bundle extras = null;
	String type = null;
	private int nodeId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Logger.log("LINLA","create");
	    extras = getIntent().getExtras();
	    if (extras!=null) {
	    	// Bundle.getInt returns 0 when "nodeid" is missing, so the request then sends
	    	// nodeid=0.
	    	this.nodeId = extras.getInt("nodeid");
	    	this.title = extras.getString("title");
	    	this.type = extras.getString("type");
	    	
	    	// The layout is only set inside this branch, so the view lookups here and in reload
	    	// depend on extras being present; onResume checks the same extras before reloading.
	    	setContentView(R.layout.activity_lederindsigt_nodes);
	    	
	    	nodesList = (ListView) findViewById(R.id.lederindsigt_nodes_list);
	    	adapter = new LederindsigtNodeAdapter(app, this);
	    	
	    	nodesList.setAdapter(adapter);
	    	
	    	// set up the title bar
	    	actionBar = getActionBar();
	    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    	actionBar.setDisplayShowHomeEnabled(true);
	    	actionBar.setDisplayHomeAsUpEnabled(true);
	    	actionBar.setCustomView(R.layout.title_lederindsigt_nodes); // customize the title bar
	    	TextView textView = (TextView) findViewById(R.id.lederindsigt_nodes_title);
	    	textView.setText(title);
	    	
	    	findViewById(R.id.lederindsigt_nodes_reload).setOnClickListener(new NodesListReloadClickListener(this));
	    	nodesList.setOnItemClickListener(new NodesListItemClickListener(this));
	    	
	    	invalidateOptionsMenu();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.app.setCurrentActivity(this);
	
		// Reloads on every resume while logged in (and set up from extras), so coming back to this
		// screen starts again from the first page.
		if (app.loggedIn && extras != null) {
			reload();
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
	
	public void reload() {
		// loadingNodes keeps a second reload from starting while one is under way; the handler clears it.
		if (!loadingNodes) {
			 // Resetting offset to 0 and emptying the adapter first makes the list blank while the
			 // first page is fetched, instead of mixing old rows with new ones.
			 offset = 0;
			 adapter.clear();
			 adapter.notifyDataSetChanged();
			 
			 loadNodes();
		}
	}
	
	/**
	 * Loads the Leder og Indsigt nodes
	 */
	private void loadNodes() {
		
		App.setLoadingState(true, findViewById(R.id.lederindsigt_nodes_reload), findViewById(R.id.lederindsigt_nodes_status));
		
		loadingNodes = true;
		
		AsyncRequest req = new AsyncRequest();
		req.addDefaultGetArgs(this.app);
		// Paging uses offset and pageSize, and the node id and type come from the extras.
		req.putGetArg("offset", offset); 
		req.putGetArg("limit", pageSize);
		req.putGetArg("nodeid", nodeId);
		req.putGetArg("type", type);
		req.putGetArg("action", "nodes");
		
		// These are the field keys added to the request; the same request object is passed to the
		// response handler.
		req.addKey("id");
		req.addKey("title");
		req.addKey("teaser");
		req.addKey("type");
		req.addKey("image");
		req.addKey("date");
		AsyncRequest.execute(this.baseUrl + "leder_indsigt.php", new NodesListResponseHandler(this, req));
	}
}
