/*
 * Starts a download of the tapped material file and listens for its completion. It takes the row's
 * URL, derives a file name with Logger.fileNameFromUrl, and queues a DownloadManager request that
 * saves into the public Downloads directory. The returned id is stored on the fragment for
 * DownloadCompleteReceiver to use.
 */
package com.sellevio.member;

import android.app.DownloadManager;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.sellevio.member.utils.Logger;

import java.io.File;
import java.util.HashMap;

final class MaterialClickListener implements AdapterView.OnItemClickListener {

	final GroupMaterialFragment fragment;

	MaterialClickListener(GroupMaterialFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		HashMap<String, String> item = fragment.listAdapter.getMapItem(position);

		fragment.fileUrl = item.get("URL");
		fragment.downloadUri = Uri.parse(fragment.fileUrl);

		fragment.fileName = Logger.fileNameFromUrl(fragment.downloadUri.toString());
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the Downloads directory if it is absent, so that the destination path below
        // exists.
        dir.mkdirs();
		
		// The download may use Wi-Fi or mobile data but not roaming. The title is the file name
		// and the description is the row's member name.
		fragment.downloadId = fragment.downloadManager.enqueue(new DownloadManager.Request(fragment.downloadUri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(fragment.fileName)
                .setDescription(item.get("MemberName"))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fragment.fileName));

		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver listens for ACTION_DOWNLOAD_COMPLETE on the application context, so it
        // receives completion broadcasts for every download, not only this one.
        fragment.app.getApplicationContext().registerReceiver(fragment.downloadReceiver, intentFilter);

        Logger.log("GroupMaterialFragment", "mDownloadId=" + fragment.downloadId);
		
		App.getInstance().trackScreen(R.string.analytics_download_material);
	}

}
