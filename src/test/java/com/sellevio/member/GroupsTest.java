/*
 * Tests the group list, the five-tab group screen and the post, comment, member and calendar flows
 * that start from it. It also checks how screens react to refused calls and to an expired session.
 * The static helpers are shared with GroupMailMaterialTest. myGroup gets the group-list intent
 * from the stream screen's menu, openGroups builds the list and waits for it, and openGroup clicks
 * a row and builds the group screen from the intent that row started. The tab helpers find
 * fragments by type and move the pager. Every helper needs a session to exist already.
 */
package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.sellevio.member.utils.MemberInfo;

/** Group list, group screen, stream, posts, comments, members and calendar. */
public class GroupsTest extends AppTestCase {

	/** What the stream screen's "my group" menu item opens (the app starts on the stream). */
	static Intent myGroup() throws Exception {
		// The intent is taken from the menu rather than built by hand, so the list screen gets the
		// same extras the app passes.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_group);
		// A one-slot array lets the lambda keep the intent it finds, since a lambda cannot assign
		// a local variable. Polling allows for the intent being started some time after the click.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The group list as the menu opens it, with its rows loaded. */
	static GroupsActivity openGroups() throws Exception {
		GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, myGroup()).setup().get();
		waitFor(() -> !groups.loading);
		return groups;
	}

	/** The group screen that a row of the group list opens. */
	static GroupFragmentActivity openGroup(int row) throws Exception {
		GroupsActivity groups = openGroups();
		// The row click only starts the next screen. The group screen is then built from that
		// exact intent, so it gets the row's group id and name.
		groups.groupsList.performItemClick(null, row, 0);
		return Robolectric.buildActivity(GroupFragmentActivity.class, started(groups)).setup().get();
	}

	/**
	 * Searches every fragment the group screen's manager holds. If none has the type, the test
	 * fails here instead of handing null back; the return after fail is never reached and is there
	 * only so the method compiles.
	 */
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
		// After setCurrentItem, the pager's work is still queued on the main looper. Idling runs
		// it so the page's fragment and the title bar's buttons are current before the caller
		// checks them.
		pager(group).setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen's reload button is back (its request has been answered). */
	static void loaded(Activity activity, int reload) throws Exception {
		waitFor(() -> shown(activity, reload));
	}

	/**
	 * For a class in the app's package, the short class name starts with a dot, as in
	 * ".GroupPostActivity"; dropping the first character leaves the bare class name.
	 */
	static String screen(Intent intent) {
		return intent.getComponent().getShortClassName().substring(1);
	}

	/** Types into a form's field and taps a button of its title bar. */
	static void submit(Activity form, int field, String value, int button) {
		((EditText) form.findViewById(field)).setText(value);
		// Field checks set their errors inside the click, but any request the click starts must be
		// awaited by the caller.
		form.findViewById(button).performClick();
	}

	static CharSequence error(Activity form, int field) {
		return ((EditText) form.findViewById(field)).getError();
	}

	/** The stream tab once both its pages are in. */
	private GroupStreamFragment stream(GroupFragmentActivity group) throws Exception {
		GroupStreamFragment stream = tab(group, GroupStreamFragment.class);
		// The stream is complete only when no page is loading and none remains, which takes two
		// pages for the first group.
		waitFor(() -> !stream.loading && !stream.hasMore);
		return stream;
	}

	/** The post screen that a row of the first group's stream opens. */
	private ActivityController<GroupPostActivity> openPost(int row) throws Exception {
		GroupFragmentActivity group = openGroup(0);
		stream(group).streamList.performItemClick(null, row, 0);
		ActivityController<GroupPostActivity> post = Robolectric.buildActivity(GroupPostActivity.class, started(group))
				.setup();
		loaded(post.get(), R.id.group_post_reload);
		return post;
	}

	@Test
	public void groupListShowsGroupsReloadsAndOpensAGroup() throws Exception {
		loginAnna();
		GroupsActivity groups = openGroups();
		// Reload empties the adapter at once, within the click; after the request it refills to
		// the same three groups.
		assertEquals(3, groups.adapter.getCount());
		// getChildAt works because setup has laid out the list; child 1 is the second row.
		assertEquals("CFO Forum", text(groups.groupsList.getChildAt(1), R.id.groups_name));
		groups.findViewById(R.id.groups_reload).performClick();
		assertEquals(0, groups.adapter.getCount());
		waitFor(() -> !groups.loading);
		assertEquals(3, groups.adapter.getCount());

		groups.groupsList.performItemClick(null, 1, 0);
		Intent open = started(groups);
		assertEquals("GroupFragmentActivity", screen(open));
		assertEquals(2, open.getIntExtra("groupid", 0));
		assertEquals("CFO Forum", open.getStringExtra("name"));
	}

	@Test
	public void groupScreenHasFiveTabsAndReloadsTheTabShown() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(0);
		assertEquals("Leadership Network Aarhus", text(group.getWindow().getDecorView(), R.id.group_title));
		PagerAdapter tabs = pager(group).getAdapter();
		assertEquals(5, tabs.getCount());
		// The tab order fixes the page indexes used throughout: 1 members, 2 calendar, 3 group
		// mail, 4 material.
		String[] titles = {"Posts", "Members", "Calendar", "Group mail", "Material"};
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], tabs.getPageTitle(i).toString());
		}
		assertEquals(0, pager(group).getCurrentItem());
		GroupStreamFragment stream = tab(group, GroupStreamFragment.class);
		GroupMembersFragment members = tab(group, GroupMembersFragment.class);
		// The members list loads while page 0 is shown, because ViewPager keeps the neighbouring
		// page's fragment alive by default.
		waitFor(() -> !stream.hasMore && members.listAdapter.getCount() == 12);
		// Each tab shows only its own add button in the title bar: posts on page 0, mail on page
		// 3, and none on the members page.
		assertTrue(shown(group, R.id.group_post_add));
		assertFalse(shown(group, R.id.groupmail_add));

		showTab(group, 3);
		assertTrue(shown(group, R.id.groupmail_add));
		assertFalse(shown(group, R.id.group_post_add));
		showTab(group, 1);
		assertFalse(shown(group, R.id.groupmail_add) || shown(group, R.id.group_post_add));
		assertTrue(shown(group, R.id.group_reload));

		// Reload refreshes only the tab being shown: the members list empties and refills to 12,
		// while the stream keeps its 27 rows.
		group.findViewById(R.id.group_reload).performClick();
		assertEquals(0, members.listAdapter.getCount());
		assertEquals(27, stream.listAdapter.getCount());
		waitFor(() -> members.listAdapter.getCount() == 12);
	}

	@Test
	public void streamTabPagesPostsAndOpensAPost() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(0);
		// the first page fills the screen, so the list loads the short second page by itself
		GroupStreamFragment stream = stream(group);
		assertEquals(27, stream.listAdapter.getCount());
		assertEquals(50, stream.offset);
		assertEquals("Budget season", stream.listAdapter.getMapItem(0).get("Title"));

		stream.streamList.performItemClick(null, 2, 0);
		Intent open = started(group);
		assertEquals("GroupPostActivity", screen(open));
		// Row 2 opens stream id 3 and passes the post's title as an extra.
		assertEquals(3, open.getIntExtra("streamid", 0));
		assertEquals("Remote work rules", open.getStringExtra("title"));

		GroupStreamFragment empty = tab(openGroup(2), GroupStreamFragment.class);
		// An empty group never raises the row count, so the test waits for the empty text to be
		// set instead.
		waitFor(() -> empty.emptyView.getText().length() > 0);
		assertEquals(app.getString(R.string.no_stream_posts), empty.emptyView.getText().toString());
		assertEquals(0, empty.listAdapter.getCount());
	}

	@Test
	public void addPostChecksFieldsSavesAndCancels() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(0);
		GroupStreamFragment stream = stream(group);
		group.findViewById(R.id.group_post_add).performClick();
		Intent request = shadowOf(group).getNextStartedActivityForResult().intent;
		// Cancel finishes with RESULT_CANCELED even though both fields were filled; the final
		// count of 28 shows nothing was saved.
		FormGroupPostActivity cancelled = Robolectric.buildActivity(FormGroupPostActivity.class, request).setup().get();
		cancelled.subjectField.setText("Not sent");
		submit(cancelled, R.id.form_group_post_content, "Nothing", R.id.add_group_post_cancel);
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

		// A fresh request is taken because the first form's request was already taken off the
		// queue.
		group.findViewById(R.id.group_post_add).performClick();
		request = shadowOf(group).getNextStartedActivityForResult().intent;
		FormGroupPostActivity form = Robolectric.buildActivity(FormGroupPostActivity.class, request).setup().get();
		submit(form, R.id.form_group_post_content, "Who joins?", R.id.add_group_post_ok);
		assertEquals(form.getString(R.string.error_field_required), error(form, R.id.form_group_post_subject));
		form.subjectField.setText("Study trip");
		submit(form, R.id.form_group_post_content, "", R.id.add_group_post_ok);
		assertEquals(form.getString(R.string.error_field_required), error(form, R.id.form_group_post_content));
		assertFalse(form.isFinishing());
		submit(form, R.id.form_group_post_content, "Who joins?", R.id.add_group_post_ok);
		waitFor(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// After RESULT_OK the stream loads from its first page again, so the test scrolls until
		// every page is in. 28 rows means the new post came in at the top, ahead of the previous
		// first row.
		shadowOf(group).receiveResult(request, Activity.RESULT_OK, null);
		// the reload starts paging again
		waitFor(() -> !stream.loading);
		MeetingsTest.scrollUntil(stream.streamList, () -> !stream.loading && !stream.hasMore);
		assertEquals(28, stream.listAdapter.getCount());
		assertEquals("Study trip", stream.listAdapter.getMapItem(0).get("Title"));
		assertEquals("Who joins?", stream.listAdapter.getMapItem(0).get("Text"));
		assertEquals("Budget season", stream.listAdapter.getMapItem(1).get("Title"));
	}

	@Test
	public void postShowsItsCommentsAndLinksTheirMembers() throws Exception {
		loginAnna();
		GroupPostActivity post = openPost(0).get();
		// The adapter puts the post first and its comments after it, so row 0 holds 3 entries and
		// child 1 is the first comment.
		assertEquals(3, post.adapter.getCount());
		assertEquals("", post.emptyText.getText().toString());
		ListView list = post.postList;
		assertEquals("Budget season", text(list.getChildAt(0), R.id.group_post_info_title));
		assertEquals("We start in August.", text(list.getChildAt(1), R.id.group_post_text));
		// Tapping a comment's author opens that member's screen with member id 2.
		list.getChildAt(1).findViewById(R.id.group_post_member).performClick();
		assertEquals(2, started(post).getIntExtra("memberid", 0));

		GroupPostActivity alone = openPost(2).get();
		assertEquals(1, alone.adapter.getCount());
		assertEquals(app.getString(R.string.no_group_post_comments), alone.emptyText.getText().toString());
		// Built without a stream id, the post screen must load nothing without failing.
		Robolectric.buildActivity(GroupPostActivity.class).setup(); // no extras: nothing to load
	}

	@Test
	public void addedCommentShowsInTheThread() throws Exception {
		loginAnna();
		ActivityController<GroupPostActivity> controller = openPost(1);
		GroupPostActivity post = controller.get();
		// Row 1 opens stream id 2 with one comment; the new comment is appended as entry 2 with
		// the logged-in member's name.
		assertEquals(2, post.adapter.getCount());
		post.findViewById(R.id.group_post_comment_add).performClick();
		Intent intent = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(2, intent.getIntExtra("streamid", 0));
		FormGroupPostCommentActivity form = Robolectric.buildActivity(FormGroupPostCommentActivity.class, intent)
				.setup().get();
		submit(form, R.id.form_group_post_comment_content, "", R.id.add_group_post_comment_ok);
		assertEquals(form.getString(R.string.error_field_required), error(form, R.id.form_group_post_comment_content));
		submit(form, R.id.form_group_post_comment_content, "Ask the union.", R.id.add_group_post_comment_ok);
		waitFor(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// Pausing and resuming the post screen makes it load again, as in the mail thread test.
		controller.pause().resume();
		loaded(post, R.id.group_post_reload);
		assertEquals(3, post.adapter.getCount());
		assertEquals("Ask the union.", post.adapter.getMapItem(2).get("Text"));
		assertEquals("Anna Holm", post.adapter.getMapItem(2).get("MemberName"));
	}

	@Test
	public void membersTabListsTheGroupAndOpensAMember() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(0);
		showTab(group, 1);
		GroupMembersFragment members = tab(group, GroupMembersFragment.class);
		// The group has 12 members; row 1 opens member id 2.
		waitFor(() -> members.listAdapter.getCount() == 12);
		assertEquals("Bo Madsen", members.listAdapter.getMapItem(1).get("Name"));
		members.membersList.performItemClick(null, 1, 0);
		Intent open = started(group);
		assertEquals("MemberActivity", screen(open));
		assertEquals(2, open.getIntExtra("memberid", 0));
	}

	@Test
	public void calendarTabListsMeetingsAndOpensOne() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(0);
		showTab(group, 2);
		GroupCalendarFragment calendar = tab(group, GroupCalendarFragment.class);
		waitFor(() -> calendar.listAdapter.getCount() > 0);
		// The calendar lists 20 meetings; row 1 opens meeting id 2.
		assertEquals(20, calendar.listAdapter.getCount());
		assertEquals("Breakfast talk", calendar.listAdapter.getMapItem(1).get("Theme"));
		calendar.groupCalendarList.performItemClick(null, 1, 0);
		Intent open = started(group);
		assertEquals("MeetingFragmentActivity", screen(open));
		assertEquals(2, open.getIntExtra("meetingid", 0));
	}

	@Test
	public void refusedCallsOpenTheMainScreenKeepTheFormOrLogOut() throws Exception {
		// Bo is in group 1 only: the stand-in refuses group 2 (status 109)
		login("bo@example.com", "bo123");
		Intent other = new Intent(app, GroupFragmentActivity.class).putExtra("groupid", 2).putExtra("name", "CFO Forum");
		GroupFragmentActivity group = Robolectric.buildActivity(GroupFragmentActivity.class, other).setup().get();
		Intent[] next = new Intent[1];
		// When the group request is refused, the group screen starts the main screen instead of
		// staying open.
		waitFor(() -> (next[0] = shadowOf(group).getNextStartedActivity()) != null);
		assertEquals("MainActivity", screen(next[0]));

		GroupPostActivity refused = Robolectric.buildActivity(GroupPostActivity.class,
				new Intent(app, GroupPostActivity.class).putExtra("streamid", 28)).setup().get();
		// A refused reload still brings the reload button back, so the post screen stays open.
		refused.findViewById(R.id.group_post_reload).performClick();
		loaded(refused, R.id.group_post_reload);

		Intent post = new Intent(app, FormGroupPostActivity.class).putExtra("groupid", 2);
		FormGroupPostActivity form = Robolectric.buildActivity(FormGroupPostActivity.class, post).setup().get();
		form.subjectField.setText("Audit");
		// Focus is first put on the content field, so focus later landing on the subject shows
		// that the refusal moved it there while the form stayed open and visible.
		form.findViewById(R.id.form_group_post_content).requestFocus();
		submit(form, R.id.form_group_post_content, "Tips?", R.id.add_group_post_ok);
		waitFor(() -> form.subjectField.isFocused());
		assertFalse(form.isFinishing());
		assertTrue(shown(form, R.id.form_group_post));

		// an expired session on the group list asks for a new login
		loginAnna();
		Intent list = myGroup();
		// The stored session is replaced by one whose last field reads "expired"; the list request
		// is refused, the app drops the session and starts the login screen.
		app.setSession(new MemberInfo(1, "Anna Holm", "anna@example.com", "", 0, 3, "da", "DK", 1, "expired"));
		GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, list).setup().get();
		waitFor(() -> app.getSession() == null);
		assertEquals("FormLoginActivity", screen(started(groups)));
	}
}
