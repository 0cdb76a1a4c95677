/*
 * Shows one group stream post and its comments, chosen by the streamid extra, with reload and
 * add-comment buttons in a custom action bar. Setup happens only when extras exist. Each resume
 * while logged in clears the adapter and requests group_post.php from offset 0, and
 * GroupPostCommentsResponseHandler receives the reply together with the request.
 */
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
import com.sellevio.member.adapter.GroupPostAdapter;
import com.sellevio.member.utils.AsyncRequest;

public class GroupPostActivity extends BaseActivity {
	GroupPostAdapter adapter;
	View footerView;
	ListView postList;
	TextView emptyText;
	private final int loadStep = 1;
	int streamId  = 0;
	private Bundle extras = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_post);
		postList = (ListView)findViewById(R.id.group_post);
		footerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_footer, null, false);
        emptyText = ((TextView)footerView.findViewById(R.id.empty));
		postList.addFooterView(footerView);
		
		extras = getIntent().getExtras();
		 
		if (extras != null) {
			this.streamId = extras.getInt("streamid");
			
			adapter = new GroupPostAdapter(app, this);
			postList.setAdapter(adapter);
			
			ActionBar actionBar = getActionBar(); 
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setCustomView(R.layout.title_group_post);
			
			findViewById(R.id.group_post_reload).setOnClickListener(new GroupPostReloadClickListener(this));
			findViewById(R.id.group_post_comment_add).setOnClickListener(new GroupPostCommentClickListener(this));
		} 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        app.setCurrentActivity(this);
        App.getInstance().trackScreen(R.string.analytics_group_post);
        // The adapter exists only when extras were present at creation, so both conditions are
        // needed before it is touched.
        if(app.loggedIn && extras != null) {
			offset = 0;
			adapter.clear();
			adapter.notifyDataSetChanged();
			loadPosts();
		}
    }
    
    /**
     * Opens the member screen for the id stored as an Integer tag on the clicked view, unboxing
     * the tag directly.
     */
    public void showMember(View button) {
		int memberId = (Integer)button.getTag();
    
		app.openMemberScreen(memberId);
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
	 * Resets offset to 0 and clears the adapter before sending, so every load shows the post from
	 * its first entry. The keys name the fields read from each returned item.
	 */
	final void loadPosts() {
		App.setLoadingState(true, findViewById(R.id.group_post_reload), findViewById(R.id.group_post_status));
	
		offset = 0;
		adapter.clear();
	
		AsyncRequest request = new AsyncRequest();
		request.addDefaultGetArgs(app);
		request.putGetArg("offset",offset);
		request.putGetArg("limit",pageSize);
		request.putGetArg("streamid",streamId);
		request.addKey("ID");
		request.addKey("Title");
		request.addKey("Type");
		request.addKey("MemberID");
		request.addKey("MemberName");
		request.addKey("MemberLink");
		request.addKey("Text");
		request.addKey("Count");
		request.addKey("Date");
		request.addKey("Material");
		request.addKey("Photo");
	    AsyncRequest.execute(this.baseUrl+"group_post.php", new GroupPostCommentsResponseHandler(this, request));
	}
}
