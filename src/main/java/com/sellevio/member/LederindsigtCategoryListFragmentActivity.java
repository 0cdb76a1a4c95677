/*
 * Opens a single Lederindsigt section, chosen by the type extra. The four category types use a
 * CategoryListFragment over the starting layout. Favorites and recommended switch to the nodes
 * layout and use a NodesListFragment. The chosen fragment is added to the window's content view, a
 * matching title is set in the custom action bar, and an empty-text footer is attached when a
 * ListView was found. Without extras, only the first layout is set.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.support.v4.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class LederindsigtCategoryListFragmentActivity extends BaseActivity {
	private ListView listView;
	private CategoryListFragment categoryFragment;
	private NodesListFragment nodesFragment;
	private int pageIndex = 0;
	private View footerView;
	private TextView emptyText;
	private Bundle extras = null;
	private String type = "";
	private BaseActivity context = null;
	private ActionBar actionBar;
	private String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lederindsigt_category_list);
		extras = getIntent().getExtras();
		
		if(extras != null) {
			this.type = extras.getString("type");
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			
			// type must not be null, because a switch on a null String throws
			// NullPointerException. An unknown value adds no fragment and leaves the title empty.
			switch(type) {
				case "articles":
					categoryFragment = CategoryListFragment.newInstance("articles");
					title = getString(R.string.lederindsigt_articles);
				break;
				case "themes":
					categoryFragment = CategoryListFragment.newInstance("themes");
					title = getString(R.string.lederindsigt_themes);
				break;
				case "templates":
					categoryFragment = CategoryListFragment.newInstance("templates");
					title = getString(R.string.lederindsigt_templates);
				break;
				case "videos":
					categoryFragment = CategoryListFragment.newInstance("videos");
					title = getString(R.string.lederindsigt_video);
				break;
				case "favorites":
					nodesFragment = NodesListFragment.newInstance("favorites");
					title = getString(R.string.lederindsigt_favorites);
					// The layout is replaced before findViewById, so listView comes from the nodes
					// layout and not from the starting one.
					setContentView(R.layout.activity_lederindsigt_nodes);
					listView = (ListView)findViewById(R.id.lederindsigt_nodes_list);
				break;
				case "recommended":
					// The recommended section asks its fragment for the type "current".
					nodesFragment = NodesListFragment.newInstance("current");
					title = getString(R.string.lederindsigt_recommended);
					setContentView(R.layout.activity_lederindsigt_nodes);
					listView = (ListView)findViewById(R.id.lederindsigt_nodes_list);
				break;
				default:
					setContentView(R.layout.activity_lederindsigt_category_list);
					listView = (ListView)findViewById(R.id.lederindsigt_category);
				break;
			}
			
			// The section's list fragment goes into the screen's content.
			if(categoryFragment != null) transaction.add(android.R.id.content, categoryFragment);
			if(nodesFragment != null) transaction.add(android.R.id.content, nodesFragment);
			transaction.commit();
			
			// The footer goes on the listView the switch chose, if any; the four category types
			// leave the list to their fragment.
			footerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_footer, null, false);
        	emptyText = ((TextView)footerView.findViewById(R.id.empty));
			// For the four category types listView stays null, so no footer is added.
			if(listView != null) listView.addFooterView(footerView);
			
			actionBar = getActionBar(); 
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setCustomView(R.layout.title_lederindsigt);
	
			((TextView)findViewById(R.id.lederindsigt_title)).setText(title);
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
}
