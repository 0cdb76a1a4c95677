/*
 * Shows the posts of one group mail thread, chosen by the mailid extra, with reply and reload
 * buttons in a custom action bar. onCreate creates the adapter and the listeners only when extras
 * are present. onResume then clears the list and fetches the thread from groupmail.php each time
 * the screen returns while the user is logged in. The reply goes to GroupMailShowResponseHandler
 * with the request.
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
import com.sellevio.member.adapter.GroupMailPostAdapter;
import com.sellevio.member.utils.AsyncRequest;

public class GroupMailShowActivity extends BaseActivity {
	GroupMailPostAdapter adapter;
	View footerView;
	ListView mailList;
	TextView emptyText;
	private final int loadStep = 1;
	int groupId  = 0;
	int mailId  = 0;
	private Bundle extras = null;
	String title =  "";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmail_show);
		mailList = (ListView)findViewById(R.id.groupmail_post);
		// The footer holds the empty-list text, and it is added before any adapter is set on the
		// list.
		footerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_footer, null, false);
        emptyText = ((TextView)footerView.findViewById(R.id.empty));
		mailList.addFooterView(footerView);
		
		extras = getIntent().getExtras();
		 
		if (extras != null) {
			this.groupId = extras.getInt("groupid");
			mailId = extras.getInt("mailid");
			title = extras.getString("title");
			
			adapter = new GroupMailPostAdapter(app, this);
			mailList.setAdapter(adapter);
			
			ActionBar actionBar = getActionBar(); 
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setCustomView(R.layout.title_groupmail_post);
			
			findViewById(R.id.groupmail_post_reload).setOnClickListener(new GroupMailShowRetryClickListener(this));
			findViewById(R.id.groupmail_reply).setOnClickListener(new GroupMailShowReplyClickListener(this));
		} 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        app.setCurrentActivity(this);
        App.getInstance().trackScreen(R.string.analytics_group_mail);
        // The extras check also guards the adapter, which onCreate creates only when extras exist.
        if(app.loggedIn && extras != null) {
			offset = 0;
			adapter.clear();
			adapter.notifyDataSetChanged();
			loadMailPosts();
		}
    }
    
    /**
     * Takes the member id from the clicked view's Integer tag. An untagged view gives -1, which
     * opens nothing; any other id opens that member's screen.
     */
    public void showMember(View button) {
    	int memberId = -1;
		if(button.getTag() == null){
			memberId = -1;
		}else{
			memberId = (Integer)button.getTag();
		}
    
		if(memberId != -1) {
			app.openMemberScreen(memberId);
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
	 * Always asks from offset 0 with pageSize, so each call reloads the thread from its start. The
	 * adapter is emptied first, so that posts from an earlier load are not kept.
	 */
	final void loadMailPosts() {
		App.setLoadingState(true, findViewById(R.id.groupmail_post_reload), findViewById(R.id.groupmail_post_status));
	
		AsyncRequest request = new AsyncRequest();
		
		offset = 0;
		adapter.clear();
		
		request.addDefaultGetArgs(app);
		request.putGetArg("offset",offset);
		request.putGetArg("limit",pageSize);
		// The thread is selected by mailid alone; groupId is read from the extras but is not sent.
		request.putGetArg("mailid",mailId);
		request.addKey("MailID");
		request.addKey("Date");
		request.addKey("Title");
		request.addKey("Text");
		request.addKey("Count");
		request.addKey("Photo");
		request.addKey("MemberName");
		request.addKey("MemberLink");
		request.addKey("MemberID");
		request.addKey("ParentID");
		request.addKey("AllMembers");
	    AsyncRequest.execute(this.baseUrl+"groupmail.php", new GroupMailShowResponseHandler(this, request));
	}
}
