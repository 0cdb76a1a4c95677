/*
 * Shows one Lederindsigt node, picked by the nodeid extra, and lets the user mark it as a
 * favorite. Each resume while logged in requests the node from leder_indsigt.php with action node,
 * and ArticleLoadResponseHandler receives the reply. toggleFavorite posts the node id, the title
 * and the teaser and image fields held here to the same endpoint with action set_favorite.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;
import com.sellevio.member.utils.AsyncRequest;

public class LederindsigtArticleActivity extends BaseActivity {
	/**
	 * Starts false and is flipped only by toggleFavorite.
	 */
	boolean favorite;
	String subtitle = null;
	String description = null;
	String title = null;
	String teaser = null;
	private String type = null;
	String category = null;
	String image = null;
	String text = null;
	String imageUrl = null;
	String videoUrl = null;
    int nodeId = 0;
	private Bundle extras = null;
	private android.support.v4.app.FragmentActivity fragment = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lederindsigt_article);
		
		extras = getIntent().getExtras();

		if (extras != null) {
			this.nodeId = extras.getInt("nodeid");
			this.title = extras.getString("title");
			this.type = extras.getString("type");
			
			ActionBar actionBar = getActionBar(); 
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setCustomView(R.layout.title_lederindsigt_article);
	
			((TextView)findViewById(R.id.lederindsigt_article_title)).setText(this.title);
			
			findViewById(R.id.lederindsigt_video_image).setOnClickListener(new ArticleVideoClickListener(this)); 
			findViewById(R.id.lederindsigt_article_favourite_button).setOnClickListener(new LederindsigtArticleFavoriteClickListener(this));
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        app.setCurrentActivity(this);
        App.getInstance().trackScreen(R.string.analytics_lederindsigt_article);
        if(app.loggedIn) {
        	loadArticle();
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
	 * Picks the icon from the state before the flip, then flips the flag and sends the new state.
	 * For example, a node that is not a favorite gets the filled icon and posts status 1. The icon
	 * changes before the server answers.
	 */
	final void toggleFavorite() {
		if(favorite) {
			((ImageButton)findViewById(R.id.lederindsigt_article_favourite_button)).setImageResource(R.drawable.blank_favorite);
		}else{
			((ImageButton)findViewById(R.id.lederindsigt_article_favourite_button)).setImageResource(R.drawable.filled_favorite);
		}
		
		favorite = !favorite;
    
		AsyncRequest request = new AsyncRequest();
		request.addDefaultGetArgs(app);
		request.putGetArg("action", "set_favorite");
		// status is sent as 1 or 0, while nodeid is turned into a string.
		request.putPostArg("status", favorite ? 1 : 0);
		request.putPostArg("nodeid", String.valueOf(this.nodeId));
		request.putPostArg("title", this.title);
		request.putPostArg("teaser", this.teaser);
		request.putPostArg("image", this.image);
	    AsyncRequest.execute(this.baseUrl+"leder_indsigt.php", new ArticleStatusResponseHandler(this));
	}
	
	/**
	 * Sends offset and pageSize along with the node id, although only one node is asked for.
	 */
	final void loadArticle() {
		loading = true;
		
		AsyncRequest request = new AsyncRequest();
		request.addDefaultGetArgs(app);
		request.putGetArg("offset", offset);
		request.putGetArg("limit", pageSize);
		request.putGetArg("nodeid", this.nodeId);
		request.putGetArg("action", "node");
	    AsyncRequest.execute(this.baseUrl+"leder_indsigt.php", new ArticleLoadResponseHandler(this));
	}
}
