/*
 * Meeting detail screen built on a ViewPager of fragments. onCreate reads "meetingid", creates the
 * info fragment for it and adds it to MeetingPagerAdapter. It then wires the pager, tab strip,
 * title bar and retry button and calls loadMeetingInfo. loadMeetingInfo requests action=info from
 * meeting.php and passes the reply to MeetingFragmentResponseHandler. onPageSelected records
 * currentPage so that refreshCurrentTab refreshes the fragment being shown, and the View-taking
 * methods forward to the info fragment.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.sellevio.member.utils.AsyncRequest;

public class MeetingFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	MeetingPagerAdapter pagerAdapter;
	private ActionBar actionBar;
	private MeetingInfoFragment meetingInfoFragment;
	ParticipantsFragment participantsFragment;
	private int currentPage = 0;
	
	/**
	 * This stays 0 when the intent has no extras or no "meetingid" key.
	 */
	int meetingId = 0;
	private Bundle extras = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.pager_meeting);
	    
	    extras = getIntent().getExtras();
	    if (extras!=null) {
	    	meetingId = extras.getInt("meetingid");

	    	meetingInfoFragment = MeetingInfoFragment.newInstance(meetingId);
	    	
	    	pagerAdapter = new MeetingPagerAdapter(this, getSupportFragmentManager());
	    	// Only the info fragment is added here. participantsFragment is not assigned anywhere in
	    	// this class.
	    	pagerAdapter.addFragment(meetingInfoFragment);

	    	ViewPager pager = (ViewPager) super.findViewById(R.id.pager_meeting);
	        pager.setAdapter( pagerAdapter );
	        // Keeps up to three pages on either side of the current one alive, so fragments are
	        // not torn down while swiping.
	        pager.setOffscreenPageLimit(3);
	        pager.setOnPageChangeListener(this);
	        // currentPage is still 0 here, so the pager opens on the first page.
	        pager.setCurrentItem(currentPage);
	        PagerTabStrip tabStrip = (PagerTabStrip) super.findViewById(R.id.pager_meeting_title_strip);
	        tabStrip.setDrawFullUnderline(true);
	
			// Set up the title bar
	       	actionBar = getActionBar();
	       	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	       	actionBar.setDisplayShowHomeEnabled(true);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        actionBar.setCustomView(R.layout.title_meeting); // customize the title bar
	        findViewById(R.id.meeting_reload).setOnClickListener(new MeetingRetryClickListener(this));
	        
	        loadMeetingInfo();
	    }
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		App.getInstance().trackScreen(R.string.analytics_meeting);
	}
	
	public void refreshCurrentTab(){
		// Page 0 must be the info fragment and page 1 participantsFragment, matching the order pages are
		// added. Any other page index is ignored.
		if (currentPage == 0) this.meetingInfoFragment.refresh();
		else if (currentPage == 1) this.participantsFragment.refresh();
	}

	
	@Override
	public void onPageSelected(int position) {
		// This is the only page callback with an effect; the other two are empty but required by
		// the listener interface.
		this.currentPage = position;
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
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
	
	//Calls the same method in the MeetingInfoFragment class
	public void export_calendar(View v){
		// meetingInfoFragment is only assigned in onCreate's extras branch, so these forwards
		// depend on the intent carrying extras.
		meetingInfoFragment.export_calendar(v);
	}
	
	public void show_map(View v){
		meetingInfoFragment.show_map(v);
	}
	
	public void register_calendar(View v){
		meetingInfoFragment.register_calendar(v);
	}
	
	/**
	 * Loads the meeting info
	 */
	private void loadMeetingInfo() {
		AsyncRequest req = new AsyncRequest();
		req.addDefaultGetArgs(this.app);
		// Paging arguments are sent with the meeting id in the same way as in the other screens'
		// requests.
		req.putGetArg("offset", offset); 
		req.putGetArg("limit", pageSize);
		req.putGetArg("meetingid", meetingId);
		req.putGetArg("action", "info");
		
		// Unlike the list screens, only this activity is passed to the handler, not the request.
		AsyncRequest.execute(this.baseUrl + "meeting.php", new MeetingFragmentResponseHandler(this));
	}

}
