/*
 * Drives the leadership library end to end under Robolectric. Each test logs in, opens the stream,
 * goes to the six-page library pager, and follows rows into node lists, articles and the video
 * player. It checks intents, adapter counts and view state against the data the stub server
 * returns. The helpers reach pages by index through the pager adapter, so every test shares one
 * tab order: 0 recommended, 1 to 4 the category tabs, 5 favourites. Loads are asynchronous, so
 * every read after a load or reload sits behind waitFor, which polls a condition instead of
 * asserting at once.
 */
package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import com.sellevio.member.adapter.MapListAdapter;

/** The leadership library (tabs, categories, nodes, articles, favourites, video) and stream articles. */
public class LibraryTest extends AppTestCase {

	/**
	 * Builds the stream and polls until it is done loading and has rows. Callers click rows or the
	 * menu next and need both.
	 */
	private MainActivity openStream() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> !main.pageLoading && main.adapter.getCount() > 0);
		return main;
	}

	/** Opens the library from the menu of the stream and waits for its six pages. */
	private LederindsigtMainFragmentActivity openLibrary() throws Exception {
		MainActivity main = openStream();
		// clickMenuItem returns true only if the item was handled. The library is then built from
		// the intent that started() gives back for the stream, so it gets whatever extras the
		// stream attached.
		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_lederindsigt));
		LederindsigtMainFragmentActivity library = Robolectric
				.buildActivity(LederindsigtMainFragmentActivity.class, started(main)).setup().get();
		// Six matches the page count asserted in the first test. A page counts as ready when its
		// adapter has rows or its empty text is set, so a page with no data, such as the
		// favourites of a user with none, does not stall the wait.
		for (int i = 0; i < 6; i++) {
			BaseFragment page = page(library, i);
			// && binds tighter than ||, so this reads as (adapter set and non-empty) or (empty
			// text present).
			waitFor(() -> page.listAdapter != null && page.listAdapter.getCount() > 0 || emptyText(page).length() > 0);
		}
		return library;
	}

	private static PagerAdapter pager(LederindsigtMainFragmentActivity library) {
		return ((ViewPager) library.findViewById(R.id.pager_lederindsigt)).getAdapter();
	}

	private static BaseFragment page(LederindsigtMainFragmentActivity library, int i) {
		// Tests keep the fragment returned here and later watch its adapter change after a reload,
		// so they count on getItem handing back the same instance for an index on every call.
		return (BaseFragment) ((LederindsigtMainPagerAdapter) pager(library)).getItem(i);
	}

	private static String emptyText(BaseFragment page) {
		// Only NodesListFragment is tested for. Every other page is cast to CategoryListFragment,
		// so a page of any third type would throw ClassCastException here.
		TextView empty = page instanceof NodesListFragment ? ((NodesListFragment) page).emptyText
				: ((CategoryListFragment) page).emptyText;
		// A missing empty view reads as "", so the readiness check in openLibrary keeps polling
		// instead of failing.
		return empty == null ? "" : empty.getText().toString();
	}

	private static ListView list(BaseFragment page) {
		return page instanceof NodesListFragment ? ((NodesListFragment) page).listView
				: ((CategoryListFragment) page).listView;
	}

	/**
	 * Returns the rows' "title" values in adapter order. A row without a title adds null, and a
	 * non-String value fails at the cast.
	 */
	private static List<String> titles(MapListAdapter adapter) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add((String) adapter.getMapItem(i).get("title"));
		}
		return titles;
	}

	private static boolean hasBitmap(ImageView view) {
		// Only a BitmapDrawable counts as a loaded image. A drawable of any other type, or no
		// drawable, gives false.
		return view.getDrawable() instanceof BitmapDrawable;
	}

	private static int iconOf(ImageView view) {
		// Returns the resource id the drawable was created from, so the tests can compare icons
		// directly against R.drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void libraryOpensWithSixTitledTabsRecommendedFirst() throws Exception {
		loginAnna();
		LederindsigtMainFragmentActivity library = openLibrary();
		PagerAdapter tabs = pager(library);
		assertEquals(6, tabs.getCount());
		int[] names = {R.string.lederindsigt_recommended, R.string.lederindsigt_themes,
				R.string.lederindsigt_templates, R.string.lederindsigt_video, R.string.lederindsigt_articles,
				R.string.lederindsigt_favorites};
		for (int i = 0; i < 6; i++) {
			assertEquals(library.getString(names[i]), tabs.getPageTitle(i));
		}
		// The pager must start on index 0, the recommended tab.
		assertEquals(0, ((ViewPager) library.findViewById(R.id.pager_lederindsigt)).getCurrentItem());
	}

	@Test
	public void categoryTabsListTheirCategoriesAndOpenTheirNodes() throws Exception {
		loginAnna();
		LederindsigtMainFragmentActivity library = openLibrary();
		String[] types = {"themes", "templates", "videos", "articles"};
		// counts runs in step with types and describes page i + 1. For example, i = 3 checks that
		// page 4 has type "articles" and 3 categories.
		int[] counts = {2, 2, 1, 3};
		for (int i = 0; i < 4; i++) {
			CategoryListFragment tab = (CategoryListFragment) page(library, i + 1);
			assertEquals(types[i], tab.type);
			assertEquals(counts[i], tab.listAdapter.getCount());
		}
		CategoryListFragment themes = (CategoryListFragment) page(library, 1);
		assertEquals("Leading change", titles(themes.listAdapter).get(0));
		// The view argument may be null because only the position drives the list's click
		// listener. Position 0 is the first theme.
		themes.listView.performItemClick(null, 0, 0);
		Intent open = started(library);
		assertEquals(LederindsigtNodesListActivity.class.getName(), open.getComponent().getClassName());
		// getIntExtra falls back to 0, so a missing nodeid would show here as 0 rather than 201.
		assertEquals(201, open.getIntExtra("nodeid", 0));
		assertEquals("Leading change", open.getStringExtra("title"));
		assertEquals("themes", open.getStringExtra("type"));

		// a section on a screen of its own
		for (String type : new String[] {"themes", "favorites"}) {
			// The standalone category screen takes only a "type" extra. It must fill its list both
			// for a category type and for favourites.
			LederindsigtCategoryListFragmentActivity section = Robolectric.buildActivity(
					LederindsigtCategoryListFragmentActivity.class, new Intent().putExtra("type", type)).setup().get();
			// Assumes the list fragment is the first one the fragment manager holds.
			BaseFragment list = (BaseFragment) section.getSupportFragmentManager().getFragments().get(0);
			waitFor(() -> list.listAdapter.getCount() > 0);
		}
	}

	@Test
	public void recommendedAndFavouriteTabsListNodesWithImages() throws Exception {
		loginAnna();
		LederindsigtMainFragmentActivity library = openLibrary();
		NodesListFragment recommended = (NodesListFragment) page(library, 0);
		assertEquals(3, recommended.listAdapter.getCount());
		assertEquals("Five rules for feedback", titles(recommended.listAdapter).get(0));
		NodesListFragment favourites = (NodesListFragment) page(library, 5);
		assertEquals(1, favourites.listAdapter.getCount());
		assertEquals("Appraisal interview template", titles(favourites.listAdapter).get(0));

		ListView rows = recommended.listView;
		// Giving the ListView an explicit size makes it create child rows. Without it,
		// getChildAt(0) would be null.
		rows.layout(0, 0, 480, 2000);
		waitFor(() -> hasBitmap((ImageView) rows.getChildAt(0).findViewById(R.id.lederindsigt_node_image)));

		// Position 1 is node 5, the video node. It opens the article screen like any other node.
		rows.performItemClick(null, 1, 0);
		Intent open = started(library);
		assertEquals(LederindsigtArticleActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(5, open.getIntExtra("nodeid", 0));
		assertEquals("Video: leading through change", open.getStringExtra("title"));
	}

	@Test
	public void emptyFavouritesShowNoCategoryAndAClosedLibraryOpensTheStream() throws Exception {
		// The first part uses a user with no favourites. The footer row is then the only row at
		// position 0, and clicking it must neither throw nor start anything.
		login("bo@example.com", "bo123");
		LederindsigtMainFragmentActivity library = openLibrary();
		NodesListFragment favourites = (NodesListFragment) page(library, 5);
		assertEquals(0, favourites.listAdapter.getCount());
		assertEquals(library.getString(R.string.no_category), emptyText(favourites));
		list(favourites).performItemClick(null, 0, 0); // the footer row opens nothing

		// Logging in as a user whose library is closed makes the library send that user back to
		// the stream instead.
		login("carl@example.com", "carl123");
		LederindsigtMainFragmentActivity closed = Robolectric.buildActivity(LederindsigtMainFragmentActivity.class)
				.setup().get();
		// Uses a one-element array because a lambda can only capture effectively final locals, yet
		// the polled intent has to come back out.
		Intent[] next = new Intent[1];
		// Each getNextStartedActivity call consumes the intent it returns, so the found intent is
		// stored within the same poll.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		// The closed library never loads its recommended page.
		assertEquals(0, page(closed, 0).listAdapter.getCount());
		// A node list opened with only a nodeid, with no title or type, must still finish loading.
		LederindsigtNodesListActivity nodes = Robolectric.buildActivity(LederindsigtNodesListActivity.class,
				new Intent().putExtra("nodeid", 201)).setup().get();
		waitFor(() -> !nodes.loadingNodes);
	}

	/** Opens the article of a row of the recommended (0) or favourites (5) tab and waits for it. */
	private static LederindsigtArticleActivity openArticle(LederindsigtMainFragmentActivity library, int tab, int row)
			throws Exception {
		// row is an adapter position within the chosen tab. Positions differ between tabs, so the
		// same row opens different nodes in tab 0 and tab 5.
		list(page(library, tab)).performItemClick(null, row, 0);
		LederindsigtArticleActivity article = Robolectric
				.buildActivity(LederindsigtArticleActivity.class, started(library)).setup().get();
		// Waits on both the loading flag and the text. A state before the load has begun has
		// loading false and text null, and must not pass as finished.
		waitFor(() -> !article.loading && article.text != null);
		return article;
	}

	@Test
	public void reloadButtonReloadsThePagesFromTheCurrentOn() throws Exception {
		loginAnna();
		LederindsigtMainFragmentActivity library = openLibrary();
		ViewPager tabs = (ViewPager) library.findViewById(R.id.pager_lederindsigt);
		BaseFragment recommended = page(library, 0);
		BaseFragment favourites = page(library, 5);
		// With favourites current, the reload clears only the pages from the current index on.
		// Favourites therefore empties at once while recommended keeps its 3 rows, then favourites
		// refills to 1.
		tabs.setCurrentItem(5);
		library.findViewById(R.id.lederindsigt_reload).performClick();
		assertEquals(0, favourites.listAdapter.getCount());
		assertEquals(3, recommended.listAdapter.getCount());
		waitFor(() -> favourites.listAdapter.getCount() == 1);
		assertEquals(View.VISIBLE, library.findViewById(R.id.lederindsigt_reload).getVisibility());

		// From page 0 the reload clears all six pages synchronously. Each one then refills to its
		// own count.
		tabs.setCurrentItem(0);
		library.findViewById(R.id.lederindsigt_reload).performClick();
		// Expected row counts by page index: 3 recommended, 2 themes, 2 templates, 1 video, 3
		// articles, 1 favourite. They match the counts asserted in the earlier tests.
		int[] counts = {3, 2, 2, 1, 3, 1};
		for (int i = 0; i < 6; i++) {
			assertEquals(0, page(library, i).listAdapter.getCount());
		}
		for (int i = 0; i < 6; i++) {
			BaseFragment page = page(library, i);
			// Copies the count into an effectively final local so the lambda can capture it.
			int count = counts[i];
			waitFor(() -> page.listAdapter.getCount() == count);
		}
	}

	@Test
	public void categoryNodesListOpenArticlesAndReload() throws Exception {
		loginAnna();
		LederindsigtMainFragmentActivity library = openLibrary();
		list(page(library, 1)).performItemClick(null, 0, 0);
		ActivityController<LederindsigtNodesListActivity> controller = Robolectric
				.buildActivity(LederindsigtNodesListActivity.class, started(library)).setup();
		LederindsigtNodesListActivity nodes = controller.get();
		waitFor(() -> !nodes.loadingNodes);
		assertEquals("Leading change",
				((TextView) nodes.findViewById(R.id.lederindsigt_nodes_title)).getText().toString());
		assertEquals(3, nodes.adapter.getCount());
		assertEquals("Five rules for feedback", titles(nodes.adapter).get(0));

		// Position 2 of this node list is node 5. The article intent also carries the list's
		// "themes" type along.
		nodes.nodesList.performItemClick(null, 2, 0);
		Intent open = started(nodes);
		assertEquals(LederindsigtArticleActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(5, open.getIntExtra("nodeid", 0));
		assertEquals("themes", open.getStringExtra("type"));

		nodes.findViewById(R.id.lederindsigt_nodes_reload).performClick();
		// The reload empties the adapter synchronously, so the refill to 3 that follows proves a
		// fresh load.
		assertEquals(0, nodes.adapter.getCount());
		waitFor(() -> !nodes.loadingNodes);
		assertEquals(3, nodes.adapter.getCount());
		// a later resume loads the list again too
		controller.pause().resume();
		assertEquals(0, nodes.adapter.getCount());
		waitFor(() -> !nodes.loadingNodes);
		assertEquals(3, nodes.adapter.getCount());
		// Built with no extras, the screen has no node to load. setup must still complete without
		// throwing.
		Robolectric.buildActivity(LederindsigtNodesListActivity.class).setup(); // no extras: nothing to load
	}

	@Test
	public void articleShowsItsNodeAndFollowsNodeLinksInPlace() throws Exception {
		loginAnna();
		LederindsigtArticleActivity article = openArticle(openLibrary(), 0, 0);
		TextView title = (TextView) article.findViewById(R.id.lederindsigt_article_title);
		assertEquals("Five rules for feedback", title.getText().toString());
		WebView body = (WebView) article.findViewById(R.id.lederindsigt_article_text);
		// The shadow records the last loadDataWithBaseURL call, and its data field holds the HTML
		// the article loaded.
		String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Give feedback early and often."));
		// A node without a video keeps the video frame hidden.
		assertEquals(View.GONE, article.findViewById(R.id.lederindsigt_video_frame).getVisibility());
		ImageView favourite = (ImageView) article.findViewById(R.id.lederindsigt_article_favourite_button);
		assertEquals(R.drawable.blank_favorite, iconOf(favourite));

		// An ordinary http link leaves the article and is handed to an ACTION_VIEW intent carrying
		// the same URL.
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://127.0.0.1/feedback");
		Intent browser = started(article);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1/feedback", browser.getDataString());

		// A "node:" link is handled in place: the call returns true and the same activity loads
		// node 2.
		assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "node:2"));
		waitFor(() -> title.getText().toString().equals("Appraisal interview template"));
		// The title changes before the body arrives, so the test also waits for loading to end
		// before it reads the new HTML.
		waitFor(() -> !article.loading);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("yearly appraisal interview"));
		// Node 2 is already a favourite of this user, so the icon fills. Following node:1 turns it
		// blank again.
		assertEquals(R.drawable.filled_favorite, iconOf(favourite));
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "node:1");
		waitFor(() -> iconOf(favourite) == R.drawable.blank_favorite);
	}

	@Test
	public void favouriteButtonTurnsTheIconAndIsStored() throws Exception {
		loginAnna();
		LederindsigtMainFragmentActivity library = openLibrary();
		LederindsigtArticleActivity article = openArticle(library, 0, 2);
		ImageView button = (ImageView) article.findViewById(R.id.lederindsigt_article_favourite_button);
		assertEquals(R.drawable.blank_favorite, iconOf(button));
		button.performClick();
		// The icon flips synchronously on click, before any reply from the server.
		assertEquals(R.drawable.filled_favorite, iconOf(button));
		BaseFragment favourites = page(library, 5);
		// from the favourites tab the reload button reloads that tab alone
		((ViewPager) library.findViewById(R.id.pager_lederindsigt)).setCurrentItem(5);
		// The server may not hold the change yet when the first reload runs, so the outer wait
		// repeats reloads until the tab shows 2 rows. The inner wait lets each reload finish
		// filling before the count is checked.
		waitFor(() -> {
			library.findViewById(R.id.lederindsigt_reload).performClick();
			waitFor(() -> favourites.listAdapter.getCount() > 0);
			return favourites.listAdapter.getCount() == 2;
		});
		assertEquals("Strategy in one page", titles(favourites.listAdapter).get(1));

		// Row 1 of favourites is the node just marked, so the article opens with favorite already
		// true.
		LederindsigtArticleActivity again = openArticle(library, 5, 1);
		assertTrue(again.favorite);
		ImageView second = (ImageView) again.findViewById(R.id.lederindsigt_article_favourite_button);
		assertEquals(R.drawable.filled_favorite, iconOf(second));
		second.performClick();
		assertEquals(R.drawable.blank_favorite, iconOf(second));
		// Same retry pattern as above, now waiting for the removed node to drop out and leave 1
		// row.
		waitFor(() -> {
			library.findViewById(R.id.lederindsigt_reload).performClick();
			waitFor(() -> favourites.listAdapter.getCount() > 0);
			return favourites.listAdapter.getCount() == 1;
		});
		assertEquals("Appraisal interview template", titles(favourites.listAdapter).get(0));
	}

	@Test
	public void videoThumbnailPlaysTheNodesVideo() throws Exception {
		loginAnna();
		LederindsigtArticleActivity article = openArticle(openLibrary(), 0, 1);
		assertEquals(View.VISIBLE, article.findViewById(R.id.lederindsigt_video_frame).getVisibility());
		ImageView thumb = (ImageView) article.findViewById(R.id.lederindsigt_video_image);
		waitFor(() -> hasBitmap(thumb));
		thumb.performClick();
		Intent play = started(article);
		assertEquals(LederindsigtVideoActivity.class.getName(), play.getComponent().getClassName());
		// The video URL is the server base URL plus the node's media path.
		assertEquals(server.baseUrl() + "media/intro.mp4", play.getStringExtra("videourl"));

		ActivityController<LederindsigtVideoActivity> controller = Robolectric
				.buildActivity(LederindsigtVideoActivity.class, play).setup();
		LederindsigtVideoActivity video = controller.get();
		ShadowVideoView player = shadowOf(video.videoView);
		assertEquals(server.baseUrl() + "media/intro.mp4", player.getVideoPath());
		// The progress dialog stays up until the player reports that it is prepared. The shadow
		// never prepares by itself, so onPrepared is called by hand.
		assertTrue(video.progressDialog.isShowing());
		player.getOnPreparedListener().onPrepared(null);
		assertFalse(video.progressDialog.isShowing());
		// START shows that the player was started once it was prepared.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

		// a restored position is sought and stays paused
		video.videoView.seekTo(1500);
		Bundle saved = new Bundle();
		// Saving the state captures the 1500 ms position. A new activity built from that bundle
		// must seek there on prepare and stay paused rather than start.
		controller.saveInstanceState(saved);
		LederindsigtVideoActivity restored = Robolectric.buildActivity(LederindsigtVideoActivity.class, play)
				.setup(saved).get();
		shadowOf(restored.videoView).getOnPreparedListener().onPrepared(null);
		assertEquals(1500, restored.videoView.getCurrentPosition());
		assertEquals(ShadowVideoView.PAUSE, shadowOf(restored.videoView).getCurrentVideoState());
	}

	@Test
	public void streamArticleShowsItsTextAndReloads() throws Exception {
		loginAnna();
		MainActivity main = openStream();
		// Row 0 of the stream is an ordinary article and opens ArticleActivity.
		main.streamList.performItemClick(null, 0, 0);
		Intent open = started(main);
		assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
		waitFor(() -> !article.loading);
		WebView text = (WebView) article.findViewById(R.id.article_text);
		assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Article 1 of the member news."));

		// Blanks the WebView so the later contains check can only pass after the reload has loaded
		// the article again.
		text.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
		article.findViewById(R.id.article_reload).performClick();
		// The reload button hides while loading and shows again once the load is done.
		assertEquals(View.GONE, article.findViewById(R.id.article_reload).getVisibility());
		waitFor(() -> !article.loading);
		assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Article 1 of the member news."));
		assertEquals(View.VISIBLE, article.findViewById(R.id.article_reload).getVisibility());
	}
}
