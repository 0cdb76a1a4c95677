/*
 * Builds one group's five fragments from the groupid extra and attaches them to a ViewPager with a
 * tab strip. The title comes from the name extra, and the reload button is wired to a listener
 * that gets this activity. With no extras, only the layout is set and every fragment field stays
 * null. Page selection updates currentPage, and currentPage decides both the reload target and
 * which add buttons are shown.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * Group screen with five tabbed pages. The order of addFragment calls fixes each page's index, and
 * both reloadCurrentPage and onPageSelected(int) depend on that order.
 */
public class GroupFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private GroupPagerAdapter pagerAdapter;
	/**
	 * Only onPageSelected changes this, so it starts at the first page, the stream.
	 */
	private int currentPage = 0;
	private GroupMembersFragment membersFragment;
	private GroupCalendarFragment calendarFragment;
	private GroupMailStreamFragment mailStreamFragment;
	private GroupStreamFragment streamFragment;
	private GroupMaterialFragment materialFragment;
	private int groupId  = 0;
	private String groupName = "";
	private Bundle extras = null;
	private ActionBar actionBar;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_group);
        extras = getIntent().getExtras();
		 
		if (extras != null) {
			// Bundle.getInt returns 0 when the key is missing, so a group with no id yields
			// fragments built for id 0.
			this.groupId = extras.getInt("groupid");
			this.groupName = extras.getString("name");
			
			streamFragment = GroupStreamFragment.newInstance(this.groupId); 
			membersFragment = GroupMembersFragment.newInstance(this.groupId); 
	        calendarFragment = GroupCalendarFragment.newInstance(this.groupId);
	        mailStreamFragment = GroupMailStreamFragment.newInstance(this.groupId);
	        materialFragment = GroupMaterialFragment.newInstance(this.groupId);
	        pagerAdapter = new GroupPagerAdapter(this, getSupportFragmentManager());
	        pagerAdapter.addFragment(streamFragment);
	        pagerAdapter.addFragment(membersFragment);
	        pagerAdapter.addFragment(calendarFragment);
	        pagerAdapter.addFragment(mailStreamFragment);
	        pagerAdapter.addFragment(materialFragment);
	        ViewPager pager = (ViewPager) super.findViewById(R.id.pager_group);
	        pager.setAdapter(pagerAdapter);
	        // With five pages, a limit of 4 on each side keeps every page alive, so a fragment
	        // keeps its loaded state when swiped away and back.
	        pager.setOffscreenPageLimit(4);
	        pager.setOnPageChangeListener(this);
	        pager.setCurrentItem(currentPage);
	        
	        ((PagerTabStrip) super.findViewById(R.id.pager_group_title_strip)).setDrawFullUnderline(true);
	        
	        actionBar = getActionBar(); 
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setCustomView(R.layout.title_group);
			
			((TextView)findViewById(R.id.group_title)).setText(groupName);
			
			findViewById(R.id.group_reload).setOnClickListener(new GroupFragmentRetryClickListener(this));
			
		} 
        
    }
	
	/**
	 * Refreshes only the fragment at currentPage; the case numbers follow the addFragment order.
	 * For example, after swiping to the third tab currentPage is 2, so only the calendar
	 * refreshes. A value outside 0 to 4 refreshes nothing.
	 */
	public void reloadCurrentPage(){
		switch(currentPage) {
			case 0:
				streamFragment.refresh();
			break;
			case 1:
				membersFragment.refresh();
			break;
			case 2:    
				calendarFragment.refresh();
			break;
			case 3:
				mailStreamFragment.refresh();
			break;
			case 4:
				materialFragment.refresh();
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	// Called when a page is selected; shows the buttons that belong to that page
	@Override
	public void onPageSelected(int page) {
		currentPage = page;
		
		// Page 0 (stream) shows the post-add button and page 3 (mail stream) shows the mail-add
		// button. Pages 1, 2 and 4 hide both add buttons, and reload is visible on every page.
		switch(currentPage) {
		case 0:
			findViewById(R.id.groupmail_add).setVisibility(View.GONE);
			findViewById(R.id.group_post_add).setVisibility(View.VISIBLE);
			findViewById(R.id.group_reload).setVisibility(View.VISIBLE);
		break;
		case 3:
			findViewById(R.id.groupmail_add).setVisibility(View.VISIBLE);
			findViewById(R.id.group_post_add).setVisibility(View.GONE);
			findViewById(R.id.group_reload).setVisibility(View.VISIBLE);
		break;
		default:
			findViewById(R.id.groupmail_add).setVisibility(View.GONE);
			findViewById(R.id.group_post_add).setVisibility(View.GONE);
			findViewById(R.id.group_reload).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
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
