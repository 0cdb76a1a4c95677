/*
 * Handles download-complete broadcasts for the material fragment. It looks up the fragment's
 * current download id in the DownloadManager and acts on the status it finds. A successful
 * download is opened with FileOpener after its local Uri is stored on the fragment, and a failed
 * one is removed from the DownloadManager. It shares the fragment's downloadId, downloadManager,
 * fileUrl and localUri fields, which MaterialClickListener fills in when a download is queued.
 */
package com.sellevio.member;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.sellevio.member.utils.FileOpener;
import com.sellevio.member.utils.Logger;

import java.io.File;

final class DownloadCompleteReceiver extends BroadcastReceiver {

	final GroupMaterialFragment fragment;

	DownloadCompleteReceiver(GroupMaterialFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		DownloadManager.Query query = new DownloadManager.Query();
		// The query uses the fragment's latest download id, not the id carried by the broadcast.
		query.setFilterById(fragment.downloadId);
		Cursor cursor = fragment.downloadManager.query(query);
		Logger.log("GroupMaterialFragment", "in _onReceive");

		// An empty cursor skips the switch, and the cursor is still closed afterwards.
		if (cursor.moveToFirst()) {
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			Log.d("DM Sample", "Status Check: " + status);
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING:
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				try {
					openDownloadedFile(context, intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DownloadManager.STATUS_FAILED:
				fragment.downloadManager.remove(fragment.downloadId);
				Logger.log("Download", "Failed");
				break;
			}
		}
		cursor.close();
	}


	@SuppressLint("NewApi")
	public void openDownloadedFile(Context context, Intent intent) {

		long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// The file is opened only when the broadcast's id matches the fragment's download.
		if (fragment.downloadId == referenceId) {

			Toast toast = Toast.makeText(context, R.string.file_download_finished, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show(); 

			fragment.localUri = fragment.downloadManager.getUriForDownloadedFile(fragment.downloadId);

			File file = new File(fragment.fileUrl);

			FileOpener.openFile(context, file, fragment.localUri);

		}

	}

}
