/*
 * Exercises the queries screens against the test server: the three-tab list, search, asking a
 * query, a thread, answers, feedback, following and an expired session key. Tests log in, build
 * the list or thread activity and wait until each tab or thread has loaded; lists are scrolled to
 * their end so every page is present before anything is counted. A form is started by a click,
 * built from the recorded intent, and its result is replayed into the screen that asked. What the
 * app sent is read back by reflection from the server's stored queries, where member id 1 is the
 * one logged in.
 */
package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import com.sellevio.member.utils.MemberInfo;

/** Queries: the three lists, search, asking, the thread, answers, feedback and following. */
public class QueriesTest extends AppTestCase {

	/** Logs Anna in and opens the stream, as the app starts. */
	private MainActivity enter() throws Exception {
		// The stream screen is built so tests can reach other screens through its menu.
		loginAnna();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private QueriesFragmentActivity queries(Intent intent) throws Exception {
		QueriesFragmentActivity screen = Robolectric.buildActivity(QueriesFragmentActivity.class, intent).setup().get();
		// Each of the three tabs loads by itself; waiting for an adapter and no page in flight
		// before scrolling keeps toEnd from seeing a tab that has not started.
		for (int i = 0; i < 3; i++) {
			QueriesFragment tab = tab(screen, i);
			waitFor(() -> tab.adapter != null && !tab.loadingPage);
			toEnd(tab);
		}
		return screen;
	}

	/** Scrolls the tab to its last row, which loads the pages left. */
	private static void toEnd(QueriesFragment tab) throws Exception {
		// Selecting the last row asks the tab for its next page; the wait ends once no load runs
		// and hasMore says none is left.
		tab.queriesList.setSelection(tab.adapter.getCount() - 1);
		waitFor(() -> !tab.loadingPage && !tab.hasMore);
	}

	private static QueriesFragment tab(QueriesFragmentActivity screen, int page) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager_queries);
		// Tests read the fragment's adapter, list and loading flags directly, so the fragment is
		// taken from the pager's own adapter.
		return (QueriesFragment) ((QueriesPagerAdapter) pager.getAdapter()).getItem(page);
	}

	private static List<String> subjects(QueriesFragment tab) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < tab.adapter.getCount(); i++) {
			// Subject is the key under which each row's map holds the query's title.
			l.add((String) tab.adapter.getMapItem(i).get("Subject"));
		}
		return l;
	}

	/** Reloads the given page of the pager through the reload button. */
	private static void reload(QueriesFragmentActivity screen, int page) throws Exception {
		((ViewPager) screen.findViewById(R.id.pager_queries)).setCurrentItem(page);
		QueriesFragment tab = tab(screen, page);
		// The reload click empties the list at once, before any reply; only the first page
		// returns, so callers use toEnd for the rest.
		screen.findViewById(R.id.queries_reload).performClick();
		assertEquals(0, tab.adapter.getCount());
		waitFor(() -> !tab.loadingPage);
	}

	private ActivityController<QueryActivity> thread(int queryId, int reply) throws Exception {
		Intent intent = new Intent(app, QueryActivity.class).putExtra("queryid", queryId).putExtra("reply", reply);
		ActivityController<QueryActivity> c = Robolectric.buildActivity(QueryActivity.class, intent).setup();
		QueryActivity t = c.get();
		// query_status is shown while the thread loads and gone once it has.
		waitFor(() -> t.findViewById(R.id.query_status).getVisibility() == View.GONE);
		// No window lays the list out here, so it is laid out by hand, at 8000 pixels tall enough
		// for every row to get a child view that getChildAt can return.
		t.listView.layout(0, 0, 480, 8000);
		return c;
	}

	/** The form the click started for a result, with its request code checked. */
	private static Intent form(Activity from, View button, Class<?> form, int requestCode) {
		button.performClick();
		// Taking the intent removes it from the queue, so a later call sees the next one.
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(form.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	/** The query as the stand-in stores it, to see what the app sent. */
	private JSONObject stored(int queryId) throws Exception {
		// Goes through ApiServer's private calls object to its queries array, which holds each
		// query with its answers and followers as the server stored them.
		Field calls = ApiServer.class.getDeclaredField("calls");
		calls.setAccessible(true);
		Object c = calls.get(server);
		Field queries = c.getClass().getDeclaredField("queries");
		queries.setAccessible(true);
		JSONArray all = (JSONArray) queries.get(c);
		// Searched while holding c's monitor; null when no QueryID matches.
		synchronized (c) {
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("QueryID") == queryId) return all.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void threeListsPageReloadAndOpenThreads() throws Exception {
		MainActivity main = enter();
		shadowOf(main).clickMenuItem(R.id.menu_queries);
		QueriesFragmentActivity screen = queries(started(main));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager_queries);
		assertEquals(app.getString(R.string.all_queries), pager.getAdapter().getPageTitle(0));
		assertEquals(app.getString(R.string.my_queries), pager.getAdapter().getPageTitle(1));
		assertEquals(app.getString(R.string.my_subscriptions), pager.getAdapter().getPageTitle(2));

		// all 30 over two pages, Anna's own five, the four she follows
		QueriesFragment all = tab(screen, 0);
		// The all tab holds 30 after two pages; after a reload it drops to the first page's 25,
		// and scrolling to the end adds the last 5.
		assertEquals(30, all.adapter.getCount());
		assertEquals("How do you run budget talks?", subjects(all).get(0));
		assertEquals(Arrays.asList("How do you run budget talks?", "Customer survey tools",
				"Communicating price increases", "Team workshop ideas", "IT security for small firms"),
				subjects(tab(screen, 1)));
		assertEquals(Arrays.asList("Tips for hiring juniors", "Remote work: how many days?",
				"Planning the summer party", "Negotiating supplier contracts"), subjects(tab(screen, 2)));

		// the reload shows the first page again, and scrolling to its end the second
		reload(screen, 0);
		assertEquals(25, all.adapter.getCount());
		toEnd(all);
		assertEquals(30, all.adapter.getCount());

		// a row opens its thread with its id and whether it takes answers
		all.queriesList.performItemClick(null, 3, 3);
		Intent open = started(screen);
		assertEquals(QueryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(4, open.getIntExtra("queryid", -1));
		assertEquals(0, open.getIntExtra("reply", -1));
	}

	@Test
	public void searchListsOnlyMatchingQueriesInTheFirstTab() throws Exception {
		enter();
		// ACTION_SEARCH with SearchManager.QUERY filters only the first tab: two subjects contain
		// the word, while the own tab still lists all 5.
		Intent search = new Intent(app, QueriesFragmentActivity.class).setAction(Intent.ACTION_SEARCH)
				.putExtra(SearchManager.QUERY, "budget");
		QueriesFragmentActivity screen = queries(search);
		assertEquals(Arrays.asList("How do you run budget talks?", "Spending a training budget"),
				subjects(tab(screen, 0)));
		assertEquals(5, tab(screen, 1).adapter.getCount());
		// The search menu item is handled in place and does not close the screen.
		shadowOf(screen).clickMenuItem(R.id.search);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void askedQueryNeedsSubjectAndTextAndJoinsOwnList() throws Exception {
		MainActivity main = enter();
		shadowOf(main).clickMenuItem(R.id.menu_queries);
		QueriesFragmentActivity screen = queries(started(main));
		Intent intent = form(screen, screen.findViewById(R.id.queries_add), FormQueryActivity.class, 1);

		FormQueryActivity ask = Robolectric.buildActivity(FormQueryActivity.class, intent).setup().get();
		EditText subject = (EditText) ask.findViewById(R.id.form_query_subject);
		ask.findViewById(R.id.add_query_ok).performClick();
		assertEquals(ask.getString(R.string.error_field_required), subject.getError());
		assertEquals(ask.getString(R.string.error_field_required), ask.contentField.getError());
		subject.setText("Which bank do you use?");
		ask.findViewById(R.id.add_query_ok).performClick();
		// A subject alone is not enough: the text stays required and nothing is sent.
		assertEquals(ask.getString(R.string.error_field_required), ask.contentField.getError());
		assertFalse(ask.isFinishing());

		ask.contentField.setText("We are looking for a new bank.");
		ask.findViewById(R.id.add_query_ok).performClick();
		waitFor(() -> ask.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
		// The list screen gets the form's OK and shows add_query_ok; the new query appears only
		// after reloading the own tab, which then has 6 with it first.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(app.getString(R.string.add_query_ok), ShadowToast.getTextOfLatestToast());

		reload(screen, 1);
		assertEquals("Which bank do you use?", subjects(tab(screen, 1)).get(0));
		assertEquals(6, tab(screen, 1).adapter.getCount());
	}

	@Test
	public void threadShowsQuestionAndAnswersOnceWithButtonsByOwner() throws Exception {
		enter();
		// Anna's own: no answer button, the feedback button
		QueryActivity own = thread(1, 1).get();
		assertEquals(4, own.queryAdapter.getCount());
		assertEquals("How do you run budget talks?", own.queryAdapter.getMapItem(0).get("Subject"));
		assertEquals("In our company we use a fixed plan.", own.queryAdapter.getMapItem(1).get("Text"));
		assertFalse(shown(own, R.id.query_answer_add));
		assertTrue(shown(own, R.id.query_feedback_add));
		// A reload replaces the rows instead of appending: the count stays 4.
		own.findViewById(R.id.query_reload).performClick();
		waitFor(() -> shown(own, R.id.query_reload));
		assertEquals(4, own.queryAdapter.getCount());

		// another's that takes answers, and one that does not
		QueryActivity open = thread(2, 1).get();
		assertTrue(shown(open, R.id.query_answer_add));
		assertFalse(shown(open, R.id.query_feedback_add));
		// Query 4 with reply 0 shows no answer button though it is not the member's own.
		QueryActivity closed = thread(4, 0).get();
		assertEquals(3, closed.queryAdapter.getCount());
		assertFalse(shown(closed, R.id.query_answer_add));
		assertFalse(shown(closed, R.id.query_feedback_add));
		Robolectric.buildActivity(QueryActivity.class).setup(); // no extras: nothing to load
	}

	@Test
	public void answerShowsInTheThread() throws Exception {
		enter();
		ActivityController<QueryActivity> c = thread(2, 1);
		QueryActivity t = c.get();
		// Only the question row: with no answers the empty view shows no_query_answers.
		assertEquals(1, t.queryAdapter.getCount());
		assertEquals(app.getString(R.string.no_query_answers), t.emptyView.getText().toString());
		Intent intent = form(t, t.findViewById(R.id.query_answer_add), FormQueryAnswerActivity.class, 1);
		assertEquals(2, intent.getIntExtra("queryid", 0));
		// The thread is paused while the form is open; the new answer shows only after it resumes.
		c.pause();

		FormQueryAnswerActivity answer = Robolectric.buildActivity(FormQueryAnswerActivity.class, intent).setup().get();
		answer.findViewById(R.id.add_query_answer_ok).performClick();
		assertEquals(answer.getString(R.string.error_field_required), answer.contentField.getError());
		assertFalse(answer.isFinishing());
		answer.contentField.setText("We hire through our trainee programme.");
		answer.findViewById(R.id.add_query_answer_ok).performClick();
		// a refused answer gives the form back
		new FormQueryAnswerResponseHandler(answer).onSuccess(200, null, new JSONObject().put("status", 1));
		assertTrue(shown(answer, R.id.form_query_answer));
		waitFor(() -> answer.isFinishing());
		shadowOf(t).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(app.getString(R.string.add_query_answer_ok), ShadowToast.getTextOfLatestToast());
		c.resume();
		waitFor(() -> t.queryAdapter.getCount() == 2);
		assertEquals("We hire through our trainee programme.", t.queryAdapter.getMapItem(1).get("Text"));
		assertEquals("Anna Holm", t.queryAdapter.getMapItem(1).get("MemberName"));
		// The list ends with no footer view after the reload.
		assertEquals(0, t.listView.getFooterViewsCount());
	}

	@Test
	public void feedbackSendsEachBoxUnderItsOwnNameAndShowsInTheThread() throws Exception {
		enter();
		ActivityController<QueryActivity> c = thread(5, 1);
		QueryActivity t = c.get();
		// Feedback is asked with request code 2, answers with 1.
		Intent intent = form(t, t.findViewById(R.id.query_feedback_add), FormQueryFeedbackActivity.class, 2);
		c.pause();

		FormQueryFeedbackActivity feedback = Robolectric.buildActivity(FormQueryFeedbackActivity.class, intent)
				.setup().get();
		feedback.contentField.setText("Thanks to all of you.");
		((CheckBox) feedback.findViewById(R.id.form_query_feedback_cc)).setChecked(true);
		feedback.findViewById(R.id.add_query_feedback_ok).performClick();
		new FormQueryFeedbackResponseHandler(feedback).onSuccess(200, null, new JSONObject().put("status", 1));
		assertTrue(shown(feedback, R.id.form_query_feedback));
		waitFor(() -> feedback.isFinishing());
		// The first entry of query 5's stored Answers is what the form sent.
		JSONObject sent = stored(5).getJSONArray("Answers").getJSONObject(0);
		assertEquals(1, sent.getInt("Bcc"));
		assertEquals(0, sent.getInt("Publication"));

		shadowOf(t).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(app.getString(R.string.add_query_feedback_ok), ShadowToast.getTextOfLatestToast());
		c.resume();
		waitFor(() -> t.queryAdapter.getCount() == 2);
		assertEquals("Thanks to all of you.", t.queryAdapter.getMapItem(1).get("Text"));
		// The feedback row carries Type as the string 3.
		assertEquals("3", t.queryAdapter.getMapItem(1).get("Type"));
	}

	private boolean follows(int queryId) throws Exception {
		// Followers holds member ids; 1 is the logged-in member, the id the session in
		// expiredKeyLogsOutFromListAndThread also uses.
		JSONArray followers = stored(queryId).getJSONArray("Followers");
		for (int i = 0; i < followers.length(); i++) {
			if (followers.getInt(i) == 1) return true;
		}
		return false;
	}

	@Test
	public void followAndUnfollowSwapButtonsAndTheFollowedList() throws Exception {
		MainActivity main = enter();
		QueryActivity t = thread(8, 1).get();
		assertTrue(shown(t, R.id.query_subscribe));
		assertFalse(shown(t, R.id.query_unsubscribe));
		// The buttons swap on the click itself, before the server has stored the follow, which is
		// awaited next.
		t.findViewById(R.id.query_subscribe).performClick();
		assertFalse(shown(t, R.id.query_subscribe));
		assertTrue(shown(t, R.id.query_unsubscribe));
		waitFor(() -> follows(8));

		shadowOf(main).clickMenuItem(R.id.menu_queries);
		QueriesFragmentActivity screen = queries(started(main));
		// The followed tab now lists this query beside the four it had.
		assertTrue(subjects(tab(screen, 2)).contains("Handling long sick leave"));

		t.findViewById(R.id.query_unsubscribe).performClick();
		assertTrue(shown(t, R.id.query_subscribe));
		assertFalse(shown(t, R.id.query_unsubscribe));
		waitFor(() -> !follows(8));
		reload(screen, 2);
		// After unfollowing and a reload the followed tab is back to its 4.
		assertEquals(4, tab(screen, 2).adapter.getCount());
		assertFalse(subjects(tab(screen, 2)).contains("Handling long sick leave"));
	}

	@Test
	public void memberNameInTheThreadOpensTheMember() throws Exception {
		enter();
		QueryActivity t = thread(1, 1).get();
		// Row 1 is the first answer; its member name starts MemberActivity for that member's id,
		// 3.
		t.listView.getChildAt(1).findViewById(R.id.query_member).performClick();
		Intent member = started(t);
		assertEquals(MemberActivity.class.getName(), member.getComponent().getClassName());
		assertEquals(3, member.getIntExtra("memberid", 0));

		// an anonymous asker's name is no link
		View anonymous = thread(7, 1).get().listView.getChildAt(0).findViewById(R.id.query_info_member);
		assertEquals("Anonymous", ((TextView) anonymous).getText().toString());
		assertFalse(anonymous.isClickable());
	}

	@Test
	public void expiredKeyLogsOutFromListAndThread() throws Exception {
		enter();
		// The logged-in member's details with the session key expired, which the server refuses.
		MemberInfo expired = new MemberInfo(1, "Anna Holm", "anna@example.com", "", 0, 3, "da", "DK", 1, "expired");
		app.setSession(expired);
		// The list screen's requests meet the refused key; the app clears the session and opens
		// the login form.
		Robolectric.buildActivity(QueriesFragmentActivity.class, new Intent(app, QueriesFragmentActivity.class)).setup();
		waitFor(() -> app.getSession() == null);
		assertEquals(FormLoginActivity.class.getName(), loginOpened());

		app.setSession(expired);
		app.checkLogin();
		Robolectric.buildActivity(QueryActivity.class, new Intent(app, QueryActivity.class).putExtra("queryid", 1)
				.putExtra("reply", 1)).setup();
		waitFor(() -> app.getSession() == null);
		assertEquals(FormLoginActivity.class.getName(), loginOpened());
	}

	/** The screen the app itself opened last (the tabs each log out). */
	private String loginOpened() {
		Intent last = null;
		// Drains every started activity and keeps the last, since each tab may start the login
		// form; last stays null if nothing was started.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			last = next;
		}
		return last.getComponent().getClassName();
	}
}
