/*
 * Drives MainActivity under Robolectric with members signed in through login helpers. It checks
 * the news stream's paging, reload and row clicks, where each menu item leads, the group and
 * library items that depend on the member, log out and an expired session, and screen tracking.
 * openStream is the shared entry point: it builds the activity through its full start-up and waits
 * for the first page, so every test begins from a loaded stream. Started activities are read back
 * as intents and are not launched.
 */
package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.analytics.Tracker;
import com.sellevio.member.utils.MemberInfo;

/** News stream, main menu, log out and screen tracking. */
public class StreamMenuTest extends AppTestCase {

	private MainActivity openStream() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits both for the load to end and for at least one row, since a finished load with no
		// rows would leave nothing to click.
		waitFor(() -> !main.pageLoading && main.adapter.getCount() > 0);
		return main;
	}

	@Test
	public void streamShowsPagesReloadsAndOpensQueries() throws Exception {
		loginAnna();
		MainActivity main = openStream();
		// the screen shows every row of the first page, so the last one in view loads the next
		// page: 30 items in all, and the short page ends paging
		ListView list = main.streamList;
		waitFor(() -> !main.hasMore);
		assertEquals(30, main.adapter.getCount());
		// With paging over, the footer shown while more pages may come has been removed.
		assertEquals(0, list.getFooterViewsCount());
		// A very tall layout shows every row at once, and idling the looper runs any load this
		// would trigger; the count staying at 30 shows that nothing more is requested after the
		// end.
		list.layout(0, 0, 480, 40000);
		shadowOf(main.getMainLooper()).idle();
		assertEquals(30, main.adapter.getCount());
		assertEquals("Five habits of good leaders",
				((TextView) list.getChildAt(0).findViewById(R.id.stream_title)).getText().toString());

		// Reload empties the adapter at once and then refills it from the first page.
		main.findViewById(R.id.stream_reload).performClick();
		assertEquals(0, main.adapter.getCount());
		waitFor(() -> !main.hasMore);
		assertEquals(30, main.adapter.getCount());
		assertEquals("Five habits of good leaders", main.adapter.getMapItem(0).get("Title"));

		// Position 1 is a query row (Type 2). Clicking it opens QueryActivity, with the row's
		// ItemID as queryid and its Reply value as reply.
		int query = 1;
		Map<String, String> row = main.adapter.getMapItem(query);
		assertEquals("2", row.get("Type"));
		list.performItemClick(null, query, 0);
		Intent open = started(main);
		assertEquals(QueryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Integer.parseInt(row.get("ItemID")), open.getIntExtra("queryid", -1));
		assertEquals(Integer.parseInt(row.get("Reply")), open.getIntExtra("reply", -1));
	}

	/**
	 * Maps a menu item id to the activity it must start. HashMap order is not defined, so each
	 * click is checked on its own.
	 */
	private static final Map<Integer, Class<?>> SCREENS = new HashMap<Integer, Class<?>>();
	static {
		SCREENS.put(R.id.menu_stream, MainActivity.class);
		SCREENS.put(R.id.menu_calendar, CalendarActivity.class);
		SCREENS.put(R.id.menu_queries, QueriesFragmentActivity.class);
		SCREENS.put(R.id.menu_global_members, GlobalMemberSearchActivity.class);
		SCREENS.put(R.id.menu_lederindsigt, LederindsigtMainFragmentActivity.class);
		SCREENS.put(R.id.menu_profile, ProfileEditActivity.class);
		SCREENS.put(R.id.menu_password, FormChangePasswordActivity.class);
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		loginAnna();
		MainActivity main = openStream();
		for (Map.Entry<Integer, Class<?>> item : SCREENS.entrySet()) {
			// clickMenuItem returns whether the activity handled the item.
			assertTrue(shadowOf(main).clickMenuItem(item.getKey()));
			assertEquals(item.getValue().getName(), started(main).getComponent().getClassName());
		}
		// several groups: the group list
		assertEquals(GroupsActivity.class.getName(), myGroup(main).getComponent().getClassName());
	}

	/**
	 * The group item does not start a screen at once, so the next started intent is polled for;
	 * the one-slot array lets the lambda pass the intent out.
	 */
	private Intent myGroup(MainActivity main) throws Exception {
		shadowOf(main).clickMenuItem(R.id.menu_group);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void myGroupOpensTheOneGroupOrToastsForNone() throws Exception {
		// A member of exactly one group goes straight to that group, with its id as groupid; a
		// member of no group gets the group_not_member toast.
		login("bo@example.com", "bo123");
		Intent group = myGroup(openStream());
		assertEquals(GroupFragmentActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(1, group.getIntExtra("groupid", 0));

		login("carl@example.com", "carl123");
		MainActivity main = openStream();
		shadowOf(main).clickMenuItem(R.id.menu_group);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.group_not_member), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads whether the library item is visible in the options menu, which the tests expect to
	 * differ from member to member.
	 */
	private static boolean libraryShown(MainActivity main) {
		Menu menu = shadowOf(main).getOptionsMenu();
		return menu.findItem(R.id.menu_lederindsigt).isVisible();
	}

	@Test
	public void libraryItemFollowsTheUserOptions() throws Exception {
		loginAnna();
		assertTrue(libraryShown(openStream()));
		login("carl@example.com", "carl123");
		assertFalse(libraryShown(openStream()));
	}

	@Test
	public void logOutFromMenuOrExpiredKeyAsksForLoginAgain() throws Exception {
		loginAnna();
		MainActivity main = openStream();
		shadowOf(main).clickMenuItem(R.id.menu_log_out);
		// Log out drops the session at once, and a MainActivity built afterwards goes straight to
		// the login screen.
		assertNull(app.getSession());
		assertEquals(FormLoginActivity.class.getName(), started(main).getComponent().getClassName());
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(FormLoginActivity.class.getName(), started(again).getComponent().getClassName());

		// The server rejects this session, and the session is cleared only after its answer
		// arrives, hence the wait before checking for the login screen.
		app.setSession(new MemberInfo(1, "Anna Holm", "anna@example.com", "", 0, 3, "da", "DK", 1, "expired"));
		MainActivity expired = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> app.getSession() == null);
		assertEquals(FormLoginActivity.class.getName(), started(expired).getComponent().getClassName());
	}

	@Test
	public void screensAreTracked() throws Exception {
		loginAnna();
		openStream();
		Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AppType.APP);
		List<Map<String, String>> hits = tracker.getHits();
		// &cd is the screen-name field of an Analytics hit; the latest hit must name the news
		// screen.
		assertEquals(app.getString(R.string.analytics_news), hits.get(hits.size() - 1).get("&cd"));
	}
}
