/*
 * Covers the calendar list, the meeting pager, export to the device calendar, map intents, the
 * registration form and the participant list. Its static helpers (withText, photoShown, enter,
 * webText, scrollUntil) are shared with MembersTest. The calendar and member lists load page by
 * page as the reader scrolls, so scrollUntil keeps selecting the last row until the caller's
 * condition holds. One test swaps the stub server for one seeded with no meetings and repoints the
 * app at it before logging in.
 */
package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.sellevio.member.adapter.CalendarAdapter;
import com.sellevio.member.utils.Logger;

import apistub.ApiServer;

/** Calendar, meeting, export, map, sign-up and participants. */
public class MeetingsTest extends AppTestCase {

	/** The view under root whose text is the string, or null. */
	static View withText(View root, String text) {
		// Searches depth-first and returns the first match in child order. Buttons are TextViews,
		// so this also finds a button by its label.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** True once the image loader has put a downloaded bitmap in place of the placeholder. */
	static boolean photoShown(ImageView view) {
		Drawable d = view.getDrawable();
		// getCreatedFromResId <= 0 means the bitmap was not built from a resource. This way a
		// resource placeholder that happens to be a BitmapDrawable is not taken for the downloaded
		// photo.
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() <= 0;
	}

	/** Logs Anna in; the main screen that the login opens then marks the app logged in. */
	static void enter(AppTestCase test) throws Exception {
		test.loginAnna();
		test.app.checkLogin();
	}

	static String webText(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** Scrolls the list to its last row, as a reader does, until done holds. */
	static void scrollUntil(ListView list, Callable<Boolean> done) throws Exception {
		waitFor(() -> {
			// getCount grows as pages arrive, so each poll selects the newest last row. This is
			// what triggers the next page load.
			list.setSelection(list.getCount() - 1);
			return done.call();
		});
	}

	private static void scrollToEnd(CalendarActivity cal) throws Exception {
		// Done only when no page load is in flight and the activity reports no further pages.
		scrollUntil(cal.listView, () -> !cal.loadingMore && !cal.hasMore);
	}

	@Test
	public void calendarPagesSortsReloadsAndOpensAMeeting() throws Exception {
		enter(this);
		// 27 meetings: the first page, then the short second one that the last row loads
		CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		scrollToEnd(cal);
		assertEquals(27, cal.adapter.getCount());
		for (int i = 1; i < 27; i++) {
			// Start times must not decrease from row to row. Equal times are allowed.
			assertTrue(when(cal.adapter.getMapItem(i - 1)).compareTo(when(cal.adapter.getMapItem(i))) <= 0);
		}
		View row = cal.adapter.getView(0, null, cal.listView);
		assertEquals("Network meeting: strategy", ((TextView) row.findViewById(R.id.calendar_theme)).getText().toString());
		assertEquals("Leadership Network Aarhus", ((TextView) row.findViewById(R.id.calendar_group)).getText().toString());
		assertEquals("04-07-2025 16:00 - 19:00", ((TextView) row.findViewById(R.id.calendar_date)).getText().toString());

		cal.findViewById(R.id.calendar_reload).performClick();
		// The reload empties the list synchronously. Scrolling to the end then has to page all 27
		// back in.
		assertEquals(0, cal.adapter.getCount());
		scrollToEnd(cal);
		assertEquals(27, cal.adapter.getCount());

		cal.listView.performItemClick(null, 2, 0);
		Intent open = started(cal);
		assertEquals(MeetingFragmentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("meetingid", 0));
	}

	private static Date when(HashMap row) {
		// Joins date and time with a space, the form that parseDate reads.
		return Logger.parseDate(row.get("StartDate") + " " + row.get("StartTime"));
	}

	@Test
	public void calendarWithoutMeetingsSaysSo() throws Exception {
		// Reads the seed file relative to the working directory and replaces its meetings with an
		// empty array. The result is written to a temp file for a new server.
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/apistub/seed.json")),
				StandardCharsets.UTF_8));
		seed.put("meetings", new JSONArray());
		File file = File.createTempFile("seed", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		// Port 0 lets the server pick any free port. Its base URL is therefore written to
		// preferences, and loadSettings reads it, before enter logs in against the new server.
		server = ApiServer.start(0, file.getPath());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(App.PREF_BASE_URL, server.baseUrl()).commit();
		app.loadSettings();
		enter(this);
		CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		// With no meetings, the list holds exactly one footer, and that footer shows the empty
		// text.
		waitFor(() -> cal.listView.getFooterViewsCount() == 1 && cal.emptyText.length() > 0);
		assertEquals(cal.getString(R.string.no_meetings), cal.emptyText.getText().toString());
	}

	@Test
	public void calendarRowsSortByDateAndShowTheGroupLine() throws Exception {
		// parseDate reads day-month-year plus hours and minutes, and falls back to epoch 0 when it
		// cannot parse the text.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2025-07-04 16:05"),
				Logger.parseDate("04-07-2025 16:05"));
		assertEquals(new Date(0), Logger.parseDate("soon"));
		JSONArray meetings = new JSONArray();
		for (String[] m : new String[][] {{"1", "02-12-2025", "09:00"}, {"2", "03-11-2025", "18:00"},
				{"3", "03-11-2025", "08:00"}, {"4", "", ""}}) {
			meetings.put(new JSONObject().put("MeetingID", m[0]).put("StartDate", m[1]).put("StartTime", m[2]));
		}
		JSONArray sorted = CalendarActivity.sortByDate(meetings);
		String order = "";
		for (int i = 0; i < sorted.length(); i++) {
			order += sorted.getJSONObject(i).getString("MeetingID");
		}
		// The entry with a blank date and time sorts first, then the rest ascend by date and,
		// within one day, by time.
		assertEquals("4321", order);

		// A bare Activity is enough to give the adapter a context for inflating rows.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CalendarAdapter adapter = new CalendarAdapter(app, activity);
		HashMap<String, String> none = new HashMap<String, String>(), empty = new HashMap<String, String>();
		empty.put("Group", "");
		adapter.addItem(none);
		// One row lacks the Group key and the other has an empty Group. A missing group hides the
		// group line; an empty one still shows it.
		adapter.addItem(empty);
		View row = adapter.getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.calendar_group).getVisibility());
		// Passing the first row as convertView checks that a reused row gets its group line set
		// back to VISIBLE.
		assertEquals(View.VISIBLE, adapter.getView(1, row, null).findViewById(R.id.calendar_group).getVisibility());
	}

	private MeetingFragmentActivity openMeeting(int id, int tabs) throws Exception {
		Intent intent = new Intent(app, MeetingFragmentActivity.class).putExtra("meetingid", id);
		MeetingFragmentActivity meeting = Robolectric.buildActivity(MeetingFragmentActivity.class, intent).setup().get();
		// Waits for the expected tab count and for the info fragment to receive a start time,
		// because both arrive with the meeting load.
		waitFor(() -> meeting.pagerAdapter.getCount() == tabs && info(meeting).start != null);
		return meeting;
	}

	private static MeetingInfoFragment info(MeetingFragmentActivity meeting) {
		return (MeetingInfoFragment) meeting.pagerAdapter.getItem(0);
	}

	private static View button(MeetingFragmentActivity meeting, int text) {
		return withText(info(meeting).getView(), meeting.getString(text));
	}

	@Test
	public void meetingShowsItsInfoTabsAndSignUpAndReloads() throws Exception {
		enter(this);
		// Meeting 1 has two tabs, info and participants, and open registration. Meeting 2 has one
		// tab and no register button.
		MeetingFragmentActivity meeting = openMeeting(1, 2);
		MeetingInfoFragment info = info(meeting);
		assertEquals("Network meeting: strategy", info.theme);
		assertEquals("04-07-2025 16:00 - 19:00", info.date);
		assertEquals("Meeting room 2", info.address);
		assertEquals("About: network meeting: strategy.", info.text);
		assertTrue(webText(meeting, R.id.meeting_info).contains("<p>Programme: welcome, talk, discussion and dinner.</p>"));
		assertEquals(View.VISIBLE, meeting.findViewById(R.id.meeting_register).getVisibility());

		// Blanking the theme lets the wait prove that the reload refilled it.
		info.theme = "";
		meeting.findViewById(R.id.meeting_reload).performClick();
		waitFor(() -> info.theme.length() > 0);

		MeetingFragmentActivity closed = openMeeting(2, 1);
		assertEquals(View.GONE, closed.findViewById(R.id.meeting_register).getVisibility());
	}

	@Test
	public void exportPutsTheMeetingInTheDeviceCalendar() throws Exception {
		enter(this);
		MeetingFragmentActivity meeting = openMeeting(1, 2);
		button(meeting, R.string.meeting_export_calendar).performClick();
		Intent insert = started(meeting);
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(Events.CONTENT_URI, insert.getData());
		// Begin and end are compared in epoch milliseconds parsed in the default time zone. The
		// title is the group, a comma, then the theme.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
		assertEquals(format.parse("04-07-2025 16:00").getTime(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(format.parse("04-07-2025 19:00").getTime(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
		assertEquals("Leadership Network Aarhus, Network meeting: strategy", insert.getStringExtra(Events.TITLE));
		assertEquals("About: network meeting: strategy.", insert.getStringExtra(Events.DESCRIPTION));
		assertEquals("Meeting room 2", insert.getStringExtra(Events.EVENT_LOCATION));
	}

	@Test
	public void mapShowsTheMeetingAndTheMemberAddress() throws Exception {
		enter(this);
		MeetingFragmentActivity meeting = openMeeting(1, 2);
		button(meeting, R.string.meeting_show_map).performClick();
		Intent map = started(meeting);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// Uri.decode undoes the escaping so the geo query can be compared as plain text.
		assertEquals("geo:0,0?q=S\u00f8ndergade 12, 8000 Aarhus C, Denmark", Uri.decode(map.getDataString()));

		MemberActivity member = MembersTest.openMember(2);
		withText(member.getWindow().getDecorView(), member.getString(R.string.member_map)).performClick();
		assertEquals("geo:0,0?q=Randersvej 80, 8200 Aarhus N", Uri.decode(started(member).getDataString()));
	}

	private FormMeetingRegistrationActivity openForm(Intent intent) throws Exception {
		FormMeetingRegistrationActivity form = Robolectric.buildActivity(FormMeetingRegistrationActivity.class, intent)
				.setup().get();
		// A null loadTask marks the form's load as finished.
		waitFor(() -> form.loadTask == null);
		return form;
	}

	private static ParticipantsFragment participants(MeetingFragmentActivity meeting, int count) throws Exception {
		ParticipantsFragment tab = meeting.participantsFragment;
		waitFor(() -> tab.listAdapter != null && tab.listAdapter.getCount() == count);
		return tab;
	}

	@Test
	public void signUpIsRecordedAndAcknowledged() throws Exception {
		enter(this);
		MeetingFragmentActivity meeting = openMeeting(1, 2);
		meeting.findViewById(R.id.meeting_register).performClick();
		// Registration starts the form for a result, and the request keeps the intent with the
		// meeting id.
		ShadowActivity.IntentForResult request = shadowOf(meeting).getNextStartedActivityForResult();
		assertEquals(1, request.intent.getIntExtra("meetingid", 0));

		FormMeetingRegistrationActivity form = openForm(request.intent);
		// Three tracks start out checked, so unchecking the second yields trackIds "1,3".
		// attending is 1 because the no answer was never chosen.
		assertEquals(3, form.trackContainer.getChildCount());
		((CheckBox) form.trackContainer.getChildAt(1)).setChecked(false);
		((TextView) form.findViewById(R.id.form_registration_comment)).setText("Vegetarian");
		form.findViewById(R.id.add_meeting_registration_ok).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("1,3", form.trackIds);
		assertEquals(1, form.attending);

		// Feeding RESULT_OK back to the meeting shows the confirmation toast. A reload on the
		// participants tab then grows the list from 2 to 3 with the new registrant last.
		shadowOf(meeting).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(meeting.getString(R.string.add_meeting_registration_ok), ShadowToast.getTextOfLatestToast());
		ParticipantsFragment tab = participants(meeting, 2);
		((ViewPager) meeting.findViewById(R.id.pager_meeting)).setCurrentItem(1);
		meeting.findViewById(R.id.meeting_reload).performClick();
		participants(meeting, 3);
		assertEquals("Anna Holm", tab.listAdapter.getMapItem(2).get("Name"));
	}

	@Test
	public void registrationTracksFollowTheChecksAndTheAnswer() throws Exception {
		enter(this);
		FormMeetingRegistrationActivity form = openForm(new Intent(app, FormMeetingRegistrationActivity.class)
				.putExtra("meetingid", 25));
		assertEquals(3, form.trackContainer.getChildCount());
		CheckBox first = (CheckBox) form.trackContainer.getChildAt(0);
		assertTrue(first.isChecked());
		assertEquals("Keynote", first.getText().toString());
		form.findViewById(R.id.meeting_registration_no).performClick();
		// Answering no hides the track choices, and answering yes shows them again.
		assertEquals(View.GONE, form.trackContainer.getVisibility());
		form.findViewById(R.id.meeting_registration_yes).performClick();
		assertEquals(View.VISIBLE, form.trackContainer.getVisibility());
		for (int i = 0; i < 3; i++) {
			((CheckBox) form.trackContainer.getChildAt(i)).setChecked(false);
		}
		form.findViewById(R.id.add_meeting_registration_ok).performClick();
		waitFor(() -> form.isFinishing());
		// With every track unchecked, trackIds is the empty string, not null.
		assertEquals("", form.trackIds);

		FormMeetingRegistrationActivity none = openForm(new Intent(app, FormMeetingRegistrationActivity.class)
				.putExtra("meetingid", 2));
		// A meeting without tracks leaves the container empty and hidden.
		assertEquals(0, none.trackContainer.getChildCount());
		assertEquals(View.GONE, none.trackContainer.getVisibility());
	}

	@Test
	public void participantsShowWithPhotosAndOpenTheMember() throws Exception {
		enter(this);
		MeetingFragmentActivity meeting = openMeeting(1, 2);
		ParticipantsFragment tab = participants(meeting, 2);
		assertEquals("Bo Madsen", tab.listAdapter.getMapItem(0).get("Name"));
		assertEquals(server.baseUrl() + "media/photo_blue.png", tab.listAdapter.getMapItem(0).get("Photo"));
		ImageView photo = (ImageView) tab.listAdapter.getView(0, null, tab.participantList)
				.findViewById(R.id.group_member_photo);
		waitFor(() -> photoShown(photo));

		tab.participantList.performItemClick(null, 1, 0);
		Intent member = started(meeting);
		assertEquals(MemberActivity.class.getName(), member.getComponent().getClassName());
		assertEquals(5, member.getIntExtra("memberid", 0));

		// a refused page gives the reload button back too
		tab.refresh();
		// refresh starts a load, then the handler is fed by hand with a reply holding only status
		// 1. The reload button must come back, and the real load still brings the two
		// participants.
		new ParticipantsResponseHandler(tab, null).onSuccess(200, null, new JSONObject().put("status", 1));
		assertEquals(View.VISIBLE, meeting.findViewById(R.id.meeting_reload).getVisibility());
		participants(meeting, 2);
	}
}
