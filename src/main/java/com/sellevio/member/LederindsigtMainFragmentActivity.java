/*
 * Shows all six Lederindsigt sections as pages of one ViewPager. The fragments are built once in
 * onCreate, and their addFragment order sets the page indices that reloadCurrentPage switches on.
 * onPageSelected keeps currentPage in step with the pager, and the reload button's listener is
 * given this activity. title is never set here, so the custom title view shows an empty string.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.TextView;

public class LederindsigtMainFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private LederindsigtMainPagerAdapter pagerAdapter;
	private int currentPage = 0;
	private CategoryListFragment themesFragment;
	private CategoryListFragment articlesFragment;
	private CategoryListFragment videosFragment;
	private NodesListFragment recommendedFragment;
	private NodesListFragment favoritesFragment;
	private CategoryListFragment templatesFragment;
	private ActionBar actionBar;
	private String title = "";
	private Bundle extras = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_lederindsigt);
        
        articlesFragment = CategoryListFragment.newInstance("articles");
        themesFragment = CategoryListFragment.newInstance("themes");
        templatesFragment = CategoryListFragment.newInstance("templates");
        videosFragment = CategoryListFragment.newInstance("videos");
        favoritesFragment = NodesListFragment.newInstance("favorites");
        recommendedFragment = NodesListFragment.newInstance("recommended");
        
        pagerAdapter = new LederindsigtMainPagerAdapter(this, getSupportFragmentManager());
        // Order gives the indices: recommended 0, themes 1, templates 2, videos 3, articles 4,
        // favorites 5.
        pagerAdapter.addFragment(recommendedFragment);
        pagerAdapter.addFragment(themesFragment);
        pagerAdapter.addFragment(templatesFragment);
        pagerAdapter.addFragment(videosFragment);
        pagerAdapter.addFragment(articlesFragment);
        pagerAdapter.addFragment(favoritesFragment);
        ViewPager pager = (ViewPager) super.findViewById(R.id.pager_lederindsigt);
        pager.setAdapter(pagerAdapter);
        // A limit of 5 on each side keeps all six pages in memory, so each fragment stays alive
        // for reload calls.
        pager.setOffscreenPageLimit(5);
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(currentPage);
        
        ((PagerTabStrip) super.findViewById(R.id.pager_lederindsigt_title_strip)).setDrawFullUnderline(true);
		
		actionBar = getActionBar(); 
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(R.layout.title_lederindsigt);

		((TextView)findViewById(R.id.lederindsigt_title)).setText(title);
		
		findViewById(R.id.lederindsigt_reload).setOnClickListener(new LederindsigtMainFragmentReloadClickListener(this));
    }
	
	/**
	 * For example, currentPage 3 reloads videos, articles and favorites, while currentPage 0
	 * reloads all six. An index above 5 reloads nothing.
	 */
	public void reloadCurrentPage(){
		// cases fall through, so every page after the current one is reloaded too
		switch(currentPage) {
			case 0:
				recommendedFragment.reload();
		    case 1:
		    	themesFragment.reload();
			case 2:
				templatesFragment.reload();
			case 3:    
				videosFragment.reload();
			case 4:
				articlesFragment.reload();
			case 5: 
				favoritesFragment.reload();
			break;
		}
	}
	
	// Called when a page is selected
	@Override
	public void onPageSelected(int page) {
		currentPage = page;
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
}
