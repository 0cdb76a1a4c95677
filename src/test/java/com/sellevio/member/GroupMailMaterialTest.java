/*
 * Tests the group screen's mail and material tabs, using GroupsTest's static helpers to open a
 * group, switch pager pages and wait for reload buttons. The mail tests go from the paged thread
 * list to a thread screen, then through the new-mail and reply forms. A form's OK result makes the
 * list or the thread load again. The material test checks how rows are formatted. It then follows
 * a download from its DownloadManager request, through the completion broadcast, to the view
 * intent that opens the file. Every test logs in first, because all of these screens load with the
 * session.
 */
package com.sellevio.member;

import static com.sellevio.member.GroupsTest.error;
import static com.sellevio.member.GroupsTest.loaded;
import static com.sellevio.member.GroupsTest.openGroup;
import static com.sellevio.member.GroupsTest.showTab;
import static com.sellevio.member.GroupsTest.screen;
import static com.sellevio.member.GroupsTest.submit;
import static com.sellevio.member.GroupsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.sellevio.member.utils.FileOpener;
import com.sellevio.member.utils.Logger;

/** The group's mail tab, mail threads, new mails, replies and the material tab with its downloads. */
public class GroupMailMaterialTest extends AppTestCase {

	/**
	 * Page 3 of the pager is the mail tab. Waiting until both loading and hasMore are false means
	 * every page has arrived, not only the first.
	 */
	private GroupMailStreamFragment mailTab(GroupFragmentActivity group) throws Exception {
		showTab(group, 3);
		GroupMailStreamFragment mails = tab(group, GroupMailStreamFragment.class);
		waitFor(() -> !mails.loading && !mails.hasMore);
		return mails;
	}

	/** The thread that a row of the first group's mail tab opens. */
	private ActivityController<GroupMailShowActivity> openThread(int row) throws Exception {
		// Always opens group row 0, whose intent carries group id 1 (checked below).
		GroupFragmentActivity group = openGroup(0);
		mailTab(group).mailList.performItemClick(null, row, 0);
		Intent intent = started(group);
		assertEquals("GroupMailShowActivity", screen(intent));
		assertEquals(1, intent.getIntExtra("groupid", 0));
		// Returns the controller rather than the activity, so a caller can pause and resume the
		// thread screen to make it load again.
		ActivityController<GroupMailShowActivity> show = Robolectric.buildActivity(GroupMailShowActivity.class, intent)
				.setup();
		// The reload button stays hidden while the thread request runs, so its return means the
		// answer is in.
		loaded(show.get(), R.id.groupmail_post_reload);
		return show;
	}

	@Test
	public void mailTabPagesThreadsAndOpensOne() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(0);
		GroupMailStreamFragment mails = mailTab(group);
		// the short second page came through the scroll listener
		assertEquals(27, mails.listAdapter.getCount());
		// List items are maps of strings, so the count is compared with "2", not the number 2.
		assertEquals("Network news 27", mails.listAdapter.getMapItem(0).get("Title"));
		assertEquals("2", mails.listAdapter.getMapItem(0).get("Count"));

		GroupMailShowActivity show = openThread(0).get();
		// Row 0 opens mail id 1, whose thread holds 3 entries; entry 0 is rendered through getView
		// to check the text of the opening mail.
		assertEquals(1, show.mailId);
		assertEquals(3, show.adapter.getCount());
		assertEquals("Dear all, here is news item 27 from the network.",
				text(show.adapter.getView(0, null, show.mailList), R.id.groupmail_post_info_text));
		assertEquals("I will bring the slides.", show.adapter.getMapItem(2).get("Text"));
		// Built without extras, the screen has no mail id and must load nothing without failing.
		Robolectric.buildActivity(GroupMailShowActivity.class).setup(); // no extras: nothing to load
	}

	@Test
	public void newMailIsCheckedSentAndListed() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(0);
		GroupMailStreamFragment mails = mailTab(group);
		group.findViewById(R.id.groupmail_add).performClick();
		// getNextStartedActivityForResult takes the queued request off the queue, so it is read
		// once and its intent is reused to build the form and to return the result.
		IntentForResult request = shadowOf(group).getNextStartedActivityForResult();
		assertEquals(1, request.intent.getIntExtra("groupid", 0));
		FormGroupMailPostActivity form = Robolectric.buildActivity(FormGroupMailPostActivity.class, request.intent)
				.setup().get();
		// The content is filled and the subject left empty, so the only error that can appear is
		// on the subject.
		submit(form, R.id.form_groupmail_post_content, "See you all.", R.id.add_groupmail_post_ok);
		assertEquals(form.getString(R.string.error_field_required), error(form, R.id.form_groupmail_post_subject));
		form.subjectField.setText("Autumn meeting");
		submit(form, R.id.form_groupmail_post_content, "", R.id.add_groupmail_post_ok);
		assertEquals(form.getString(R.string.error_field_required), error(form, R.id.form_groupmail_post_content));
		assertFalse(form.isFinishing());
		submit(form, R.id.form_groupmail_post_content, "See you all.", R.id.add_groupmail_post_ok);
		// The response handler is called directly with status 109 to check that this answer leaves
		// the form on screen instead of closing it. The request from the click is then awaited
		// until the form finishes.
		new GroupMailPostResponseHandler(form).onSuccess(200, null, new JSONObject().put("status", 109));
		assertTrue(shown(form, R.id.form_groupmail_post));
		waitFor(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// An OK result clears the mail list at once (count 0) and loads it again from the first
		// page. That sets hasMore to true again and puts the new mail at the top.
		shadowOf(group).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(0, mails.listAdapter.getCount());
		waitFor(() -> !mails.loading);
		assertTrue(mails.hasMore);
		assertEquals("Autumn meeting", mails.listAdapter.getMapItem(0).get("Title"));
		assertEquals("Anna Holm", mails.listAdapter.getMapItem(0).get("MemberName"));
	}

	@Test
	public void replyShowsInTheThread() throws Exception {
		loginAnna();
		ActivityController<GroupMailShowActivity> controller = openThread(1);
		GroupMailShowActivity show = controller.get();
		assertEquals(1, show.adapter.getCount());
		// Row 1 opens mail id 2, a thread with only its opening mail, so the empty text shows the
		// no-reply message.
		assertEquals(app.getString(R.string.groupmail_no_reply), show.emptyText.getText().toString());

		show.findViewById(R.id.groupmail_reply).performClick();
		Intent intent = shadowOf(show).getNextStartedActivityForResult().intent;
		assertEquals(2, intent.getIntExtra("mailid", 0));
		FormGroupMailReplyActivity form = Robolectric.buildActivity(FormGroupMailReplyActivity.class, intent)
				.setup().get();
		// The reply form opens with the thread's subject already in its subject field.
		assertEquals("Network news 26", form.subjectField.getText().toString());
		submit(form, R.id.form_groupmail_reply_content, "Count me in.", R.id.add_groupmail_reply_ok);
		new GroupMailReplyResponseHandler(form).onSuccess(200, null, new JSONObject().put("status", 109));
		assertTrue(shown(form, R.id.form_groupmail_reply));
		waitFor(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// Pausing and resuming the thread screen is what makes it load again; the test passes no
		// result back to it.
		controller.pause().resume();
		loaded(show, R.id.groupmail_post_reload);
		assertEquals(2, show.adapter.getCount());
		assertEquals("Count me in.", show.adapter.getMapItem(1).get("Text"));
		// Once the thread has a reply, the empty text is set to an empty string.
		assertEquals("", show.emptyText.getText().toString());
	}

	@Test
	public void materialTabPagesFilesAndDownloadOpensTheFile() throws Exception {
		loginAnna();
		GroupFragmentActivity group = openGroup(0);
		showTab(group, 4);
		GroupMaterialFragment material = tab(group, GroupMaterialFragment.class);
		// Page 4 is the material tab, which pages the same way as the mail tab.
		waitFor(() -> !material.loading && !material.hasMore);
		assertEquals(27, material.listAdapter.getCount());
		View row = material.listAdapter.getView(0, null, material.materialList);
		assertEquals("Agenda 1", text(row, R.id.material_name));
		assertEquals("Anna Holm", text(row, R.id.material_member));
		// The expected size is read from the media file on disk, so the check still holds if that
		// file changes. The size line is the extension label, a comma, then Logger.formatFileSize.
		long size = new File("stubs/apistub/media/agenda.pdf").length();
		assertEquals("PDF, " + Logger.formatFileSize(size), text(row, R.id.material_ext_size));
		assertEquals(Logger.formatDate(app, "2025-06-30 06:00:00"), text(row, R.id.material_date));
		View folder = material.listAdapter.getView(1, null, material.materialList);
		assertEquals(app.getString(R.string.material_folder_text) + ": Meetings", text(folder, R.id.material_folder));
		// a recycled row of a file with no folder hides the line
		assertEquals(View.GONE, material.listAdapter.getView(0, folder, null).findViewById(R.id.material_folder).getVisibility());

		// Tapping a file row enqueues a DownloadManager request and keeps its id in downloadId.
		// The shadow looks the request up by that id to check that its URL is the server's base
		// URL plus the file's media path.
		material.materialList.performItemClick(row, 0, 0);
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(downloads).getRequest(material.downloadId);
		assertEquals(Uri.parse(server.baseUrl() + "media/agenda.pdf"), shadowOf(request).getUri());

		// The request is marked successful before ACTION_DOWNLOAD_COMPLETE is sent, so the
		// receiver finds a finished download. Idling the main looper delivers the broadcast and
		// its toast.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, material.downloadId));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.file_download_finished), ShadowToast.getTextOfLatestToast());
		Intent view = started(group);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// Called directly to check that a .zip name yields application/zip, with no download
		// involved.
		FileOpener.openFile(app, new File("minutes.zip"), Uri.parse("file:///minutes.zip"));
		assertEquals("application/zip", started(group).getType());

		// Group row 2 has no material. Its tab shows the no-material text and its list keeps
		// exactly one footer view.
		GroupFragmentActivity none = openGroup(2);
		showTab(none, 4);
		GroupMaterialFragment empty = tab(none, GroupMaterialFragment.class);
		waitFor(() -> !empty.hasMore);
		assertEquals(app.getString(R.string.no_material), empty.emptyView.getText().toString());
		assertEquals(1, empty.materialList.getFooterViewsCount());
	}
}
