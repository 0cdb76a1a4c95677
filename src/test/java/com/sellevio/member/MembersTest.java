/*
 * Tests the member profile, member search and the CV screen, reusing the view and paging helpers
 * from MeetingsTest. openMember is static so the map test in MeetingsTest can open a member too.
 * Each screen is loaded, checked against the stub data, then blanked and reloaded to prove that
 * the reload button fetches again.
 */
package com.sellevio.member;

import static com.sellevio.member.MeetingsTest.photoShown;
import static com.sellevio.member.MeetingsTest.webText;
import static com.sellevio.member.MeetingsTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Member screen, member search and CV. */
public class MembersTest extends AppTestCase {

	static MemberActivity openMember(int id) throws Exception {
		// Static code has no app field, so the application context comes from RuntimeEnvironment
		// instead.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberActivity.class).putExtra("memberid", id);
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
		waitFor(() -> text(member, R.id.member_name).length() > 0);
		return member;
	}

	@Test
	public void memberShowsProfileAndCallsMailsAndReloads() throws Exception {
		MeetingsTest.enter(this);
		// Marks the SIM as ready. The test then expects the call button to be visible.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		MemberActivity member = openMember(1);
		assertEquals("Anna Holm", text(member, R.id.member_name));
		assertEquals("Director", text(member, R.id.member_occupation));
		waitFor(() -> photoShown((ImageView) member.findViewById(R.id.member_photo)));
		assertEquals("<html><body><p>Anna leads Nordlys A/S. <a href=\"http://127.0.0.1/anna\">Read more</a></p></body></html>",
				webText(member, R.id.member_profile));
		WebView profile = (WebView) member.findViewById(R.id.member_profile);
		shadowOf(profile).getWebViewClient().shouldOverrideUrlLoading(profile, "http://127.0.0.1/anna");
		Intent link = started(member);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/anna", link.getDataString());

		View call = member.findViewById(R.id.member_call);
		assertEquals(View.VISIBLE, call.getVisibility());
		call.performClick();
		AlertDialog numbers = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, shadowOf(numbers).getItems().length);
		// Compares only the first eight characters of the third entry with the label and ": ", so
		// the number that follows does not matter.
		assertEquals(member.getString(R.string.mobile) + ": ", shadowOf(numbers).getItems()[2].toString().substring(0, 8));
		shadowOf(numbers).clickOnItem(2);
		Intent dial = started(member);
		// Choosing a number dials it directly with ACTION_CALL rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:+45 20 01 01 11", dial.getDataString());

		withText(member.getWindow().getDecorView(), member.getString(R.string.member_email)).performClick();
		// The mail intent is wrapped in a chooser, so the ACTION_SEND intent is read from
		// EXTRA_INTENT.
		Intent mail = started(member).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"anna@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		((TextView) member.findViewById(R.id.member_name)).setText("");
		member.findViewById(R.id.member_reload).performClick();
		waitFor(() -> text(member, R.id.member_name).equals("Anna Holm"));

		// an error reply ends the loading too, so the reload button shows again
		member.loadMember();
		// loadMember starts a load, then the handler is fed a reply carrying status 109. The
		// reload button must show and the status view must hide.
		new MemberResponseHandler(member).onSuccess(200, null, new JSONObject().put("status", 109));
		assertEquals(View.VISIBLE, member.findViewById(R.id.member_reload).getVisibility());
		assertEquals(View.GONE, member.findViewById(R.id.member_status).getVisibility());
	}

	private static GlobalMemberSearchActivity search(Intent intent) throws Exception {
		GlobalMemberSearchActivity search = Robolectric.buildActivity(GlobalMemberSearchActivity.class, intent)
				.setup().get();
		MeetingsTest.scrollUntil(search.membersList, () -> !search.canLoadMore);
		return search;
	}

	@Test
	public void memberSearchPagesFindsResetsAndOpensAMember() throws Exception {
		MeetingsTest.enter(this);
		// 30 members: the first page, then the short second one that the last row loads
		GlobalMemberSearchActivity all = search(new Intent(app, GlobalMemberSearchActivity.class));
		assertEquals(30, all.adapter.getCount());
		assertEquals("Anders Toft", all.adapter.getMapItem(0).get("Name"));

		GlobalMemberSearchActivity found = search(new Intent(Intent.ACTION_SEARCH)
				.setClass(app, GlobalMemberSearchActivity.class).putExtra(SearchManager.QUERY, "holm"));
		assertEquals(1, found.adapter.getCount());
		Map<String, String> anna = found.adapter.getMapItem(0);
		assertEquals("Anna Holm", anna.get("Name"));
		found.membersList.performItemClick(null, 0, 0);
		Intent open = started(found);
		assertEquals(MemberActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("memberid", 0));
		// The member intent also passes the country icon URL along.
		assertEquals(server.baseUrl() + "media/flag_dk.png", open.getStringExtra("countryicon"));

		found.findViewById(R.id.global_member_reload).performClick();
		// A reload drops the search, pages all 30 members back in and leaves searchQuery empty.
		MeetingsTest.scrollUntil(found.membersList, () -> !found.canLoadMore && found.adapter.getCount() == 30);
		assertEquals("", found.searchQuery);
		// the search item searches on this screen and leaves it open
		shadowOf(found).clickMenuItem(R.id.search);
		assertFalse(found.isFinishing());
	}

	@Test
	public void cvOpensFromTheStreamAndRefreshes() throws Exception {
		MeetingsTest.enter(this);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> !main.pageLoading && main.adapter.getCount() > 0);
		int row = 4;
		// Row 4 of the stream has Type "4", and that type opens the CV screen for the row's
		// member.
		assertEquals("4", main.adapter.getMapItem(row).get("Type"));
		main.streamList.performItemClick(null, row, 0);
		Intent intent = started(main);
		assertEquals(CvActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("memberid", 0));

		CvActivity cv = Robolectric.buildActivity(CvActivity.class, intent).setup().get();
		waitFor(() -> text(cv, R.id.cv_name).length() > 0);
		assertEquals("Bo Madsen", text(cv, R.id.cv_name));
		assertEquals("Sales Manager", text(cv, R.id.cv_occupation));
		assertEquals("<html><body><h2>Bo Madsen</h2><p>Sales Manager at Havn &amp; Co since 2018.</p>"
				+ "<ul><li>2012-2018 Key account manager</li></ul></body></html>", webText(cv, R.id.cv_text));
		waitFor(() -> photoShown((ImageView) cv.findViewById(R.id.cv_photo)));

		((TextView) cv.findViewById(R.id.cv_name)).setText("");
		// The name was blanked just before, so the wait only passes once the reload has filled it
		// in again.
		cv.findViewById(R.id.cv_reload).performClick();
		waitFor(() -> text(cv, R.id.cv_name).equals("Bo Madsen"));
	}
}
