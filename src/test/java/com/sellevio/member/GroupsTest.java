package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Group list, group screen, stream, posts, comments, members and calendar. */
public class GroupsTest extends AppTestCase {

	/** What the stream screen's "my group" menu item opens (the app starts on the stream). */
	static Intent myGroup() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_group);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The group list as the menu opens it, with its rows loaded. */
	static GroupsActivity openGroups(App app) throws Exception {
		GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, myGroup()).setup().get();
		waitFor(() -> !groups.loading);
		return groups;
	}

	/** The group screen that a row of the group list opens. */
	static GroupFragmentActivity openGroup(App app, int row) throws Exception {
		GroupsActivity groups = openGroups(app);
		groups.groupsList.performItemClick(null, row, 0);
		return Robolectric.buildActivity(GroupFragmentActivity.class, started(groups)).setup().get();
	}

	static <T> T tab(GroupFragmentActivity group, Class<T> type) {
		for (Fragment f : group.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return type.cast(f);
		}
		fail("no " + type.getSimpleName());
		return null;
	}

	static ViewPager pager(GroupFragmentActivity group) {
		return (ViewPager) group.findViewById(R.id.pager_group);
	}

	static void showTab(GroupFragmentActivity group, int page) {
		pager(group).setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shown(GroupFragmentActivity group, int id) {
		return group.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void groupListShowsGroupsReloadsAndOpensAGroup() throws Exception {
		loginAnna();
		GroupsActivity groups = openGroups(app);
		assertEquals(3, groups.adapter.getCount());
		assertEquals("CFO Forum", ((TextView) groups.groupsList.getChildAt(1).findViewById(R.id.groups_name))
				.getText().toString());
		groups.findViewById(R.id.groups_reload).performClick();
		assertEquals(0, groups.adapter.getCount());
		waitFor(() -> !groups.loading);
		assertEquals(3, groups.adapter.getCount());

		groups.groupsList.performItemClick(null, 1, 0);
		Intent open = started(groups);
		assertEquals(GroupFragmentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("groupid", 0));
		assertEquals("CFO Forum", open.getStringExtra("name"));
	}

	@Test
	public void groupScreenHasFiveTabsAndReloadsTheTabShown() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(app, 0);
		assertEquals("Leadership Network Aarhus", ((TextView) group.findViewById(R.id.group_title)).getText().toString());
		PagerAdapter tabs = pager(group).getAdapter();
		assertEquals(5, tabs.getCount());
		String[] titles = {"Posts", "Members", "Calendar", "Group mail", "Material"};
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], tabs.getPageTitle(i).toString());
		}
		assertEquals(0, pager(group).getCurrentItem());
		GroupStreamFragment stream = tab(group, GroupStreamFragment.class);
		GroupMembersFragment members = tab(group, GroupMembersFragment.class);
		waitFor(() -> !stream.canLoadMore && members.apiClient.getCount() == 12);
		assertTrue(shown(group, R.id.group_post_add));
		assertFalse(shown(group, R.id.groupmail_add));

		showTab(group, 3);
		assertTrue(shown(group, R.id.groupmail_add));
		assertFalse(shown(group, R.id.group_post_add));
		showTab(group, 1);
		assertFalse(shown(group, R.id.groupmail_add) || shown(group, R.id.group_post_add));
		assertTrue(shown(group, R.id.group_reload));

		group.findViewById(R.id.group_reload).performClick();
		assertEquals(0, members.apiClient.getCount());
		assertEquals(27, stream.apiClient.getCount());
		waitFor(() -> members.apiClient.getCount() == 12);
	}

	@Test
	public void streamTabPagesPostsAndOpensAPost() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(app, 0);
		GroupStreamFragment stream = tab(group, GroupStreamFragment.class);
		// the first page fills the screen, so the list loads the short second page by itself
		waitFor(() -> !stream.canLoadMore && !stream.hasMore);
		assertEquals(27, stream.apiClient.getCount());
		assertEquals(50, stream.offset);
		assertEquals("Budget season", stream.apiClient.getMapItem(0).get("Title"));
		assertEquals("", stream.emptyView.getText().toString());

		stream.streamList.performItemClick(null, 2, 0);
		Intent open = started(group);
		assertEquals(GroupPostActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("streamid", 0));
		assertEquals("Remote work rules", open.getStringExtra("title"));

		GroupStreamFragment empty = tab(openGroup(app, 2), GroupStreamFragment.class);
		waitFor(() -> empty.emptyView.getText().length() > 0);
		assertEquals(app.getString(R.string.no_stream_posts), empty.emptyView.getText().toString());
		assertEquals(0, empty.apiClient.getCount());
	}
}
