/*
 * Main news stream screen. onCreate asks the app to check the login and, only when the user is
 * logged in, builds the list with a load-more footer, adapter, custom title bar, and reload,
 * scroll and item listeners. Each onResume while logged in calls loadStream. loadStream marks the
 * screen busy, sets pageLoading and fetches one page from stream.php at the current offset,
 * handing the reply and the request to MainStreamResponseHandler. Search intents are only logged.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sellevio.member.adapter.MainStreamAdapter;
import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.Logger;

public class MainActivity extends BaseActivity {
	
	ListView streamList;
	View footerView;
	MainStreamAdapter adapter;
	boolean pageLoading = true;
	boolean hasMore = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    Logger.log("main","create");
	    
	    
	    app.checkLogin();

	    // When not logged in, no layout is set; onResume checks the same flag before loadStream
	    // touches any views.
	    if( app.loggedIn ){
		    setContentView(R.layout.activity_stream);
		    
		    streamList = (ListView) findViewById(R.id.stream);
		    
		    
		    // Add the load-more footer to the bottom of the stream
		    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    footerView = inflater.inflate(R.layout.load_more, null, false);
		    // The footer is added before setAdapter, because on older Android versions ListView
		    // rejects addFooterView once an adapter is set.
		    streamList.addFooterView(footerView);
		
		    adapter = new MainStreamAdapter(app, this);
		    streamList.setAdapter(adapter);
		    
		    // Set up the title bar
		    ActionBar actionBar = getActionBar();
		    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		    actionBar.setDisplayShowHomeEnabled(true);
		    actionBar.setCustomView(R.layout.title_stream); // Customize the title bar
		    
		    findViewById(R.id.stream_reload).setOnClickListener(new MainRefreshClickListener(this));
		    
		    streamList.setOnScrollListener(new StreamScrollListener(this));
		    
		    streamList.setOnItemClickListener(new MainStreamItemClickListener(this));  
		    
		    // Search Configuration
		    handleIntent(getIntent());	    
	    }
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newer intent and not the one that
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
    	Logger.log("main","new intent");
        // A search intent is only logged; no search is run.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Logger.log("main","handle intent");
        }
    }
	    
	@Override
	protected void onResume() {
		super.onResume();
		app.setCurrentActivity(this);
		App.getInstance().trackScreen(R.string.analytics_news);
		
		if ( this.app.loggedIn ) {
			loadStream();
		}
	}
	
	/**
	 * Load the main screen stream
	 */
	final void loadStream() {
		
		App.setLoadingState(true, findViewById(R.id.stream_reload), findViewById(R.id.stream_status));
		
		pageLoading = true;

		AsyncRequest req = new AsyncRequest();
		req.addDefaultGetArgs(this.app);
		// offset is not reset here, so a resume requests from whatever offset is current.
		req.putGetArg("offset", offset); 
		req.putGetArg("limit", pageSize);
	
		// These are the field keys added to the request; the same request object goes to the
		// response handler.
		req.addKey("ActivityID");
		req.addKey("Title");
		req.addKey("Type");
		req.addKey("ItemID");
		req.addKey("MemberID");
		req.addKey("MemberName");		
		req.addKey("Text");
		req.addKey("Count");
		req.addKey("Date");
		req.addKey("Photo");
		req.addKey("Reply");
		
		AsyncRequest.execute(this.baseUrl + "stream.php", new MainStreamResponseHandler(this, req));
	}
}
