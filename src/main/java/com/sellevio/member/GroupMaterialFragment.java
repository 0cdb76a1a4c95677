/*
 * Shows a group's shared materials as a paged list and lets a tap download a file. onCreate reads
 * the group id and gets the DownloadManager. onCreateView builds the list with a load-more footer
 * and an empty footer, wires the listeners and loads the first page. loadMaterials sends each page
 * request, and MaterialResponseHandler appends the rows, advances the inherited offset and updates
 * loading and hasMore.
 */
package com.sellevio.member;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.GroupMaterialAdapter;
import com.sellevio.member.utils.AsyncRequest;

public class GroupMaterialFragment extends BaseFragment {

	ListView materialList;
	View loadMoreFooter;
	View emptyFooter;
	TextView emptyView;

	android.support.v4.app.FragmentActivity host = null;

	/**
	 * Set true when a request starts and false when a page arrives. hasMore turns false once a
	 * page's count is below pageSize.
	 */
	boolean loading = true;
	boolean hasMore = true;

	String fileName = null;

	private String materialTitle = null;

	/**
	 * Holds the tapped row's URL, and DownloadCompleteReceiver builds a File from it when opening
	 * the download.
	 */
	String fileUrl = null;

	Uri downloadUri = null;
	Uri localUri = null;

	private int groupId = 0;
	/**
	 * Holds the id returned by the last enqueue and stays -1 until a file is queued. Each tap
	 * overwrites it, so the receiver acts only on the most recent download.
	 */
	long downloadId = -1;
	DownloadManager downloadManager = null;

	/**
	 * Created with the fragment but registered only when a row is tapped.
	 */
	BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
	

	static GroupMaterialFragment newInstance(int groupId) {
		GroupMaterialFragment f = new GroupMaterialFragment();

		// Supply input as an argument.
		Bundle args = new Bundle();
		args.putInt("groupid", groupId);
		f.setArguments(args);

		return f;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		host = getActivity();

		// Without arguments the group id falls back to 0.
		groupId = getArguments() != null ? getArguments().getInt("groupid") : 0;
		
		// host must be set first, because the DownloadManager here and the inflaters in
		// onCreateView both come from it.
		downloadManager = (DownloadManager)host.getSystemService(Context.DOWNLOAD_SERVICE);
        
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.activity_group_material, container, false);

		materialList = (ListView) root.findViewById(R.id.group_material);

		LayoutInflater infl = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadMoreFooter = infl.inflate(R.layout.load_more, null, false);
		materialList.addFooterView(loadMoreFooter);

		infl = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emptyFooter = infl.inflate(R.layout.empty_footer, null, false);
		emptyView = (TextView) emptyFooter.findViewById(R.id.empty);
		materialList.addFooterView(emptyFooter);

		// The adapter is set before loadMaterials so that the response handler has a list to
		// append to.
		listAdapter = new GroupMaterialAdapter(app, host);
		materialList.setAdapter(listAdapter);

		materialList.setOnScrollListener(new MaterialScrollListener(this));

		materialList.setOnItemClickListener(new MaterialClickListener(this));

		loadMaterials();

		return root;
	}


	@Override
	public void onResume() {
		super.onResume();
		App.getInstance().trackScreen(R.string.analytics_group_material);
	}


	/**
	 * Returns paging to the first page and empties the list before reloading; hasMore is set again
	 * so a later short page can clear it.
	 */
	public void refresh() {

		offset = 0;
		hasMore = true;
		listAdapter.clear();
		listAdapter.notifyDataSetChanged();

		loadMaterials();
	}


	final void loadMaterials() {

		App.setLoadingState(true,
				host.findViewById(R.id.group_reload),
				host.findViewById(R.id.group_status));
		loading = true;

		final AsyncRequest request = new AsyncRequest();

		request.addDefaultGetArgs(app);
		// offset and pageSize pick the page; for example, with a pageSize of 20 the third request
		// sends offset 40 and limit 20.
		request.putGetArg("offset", offset);
		request.putGetArg("limit", pageSize);
		request.putGetArg("groupid", groupId);
		request.putGetArg("action", "materials");
		request.addKey("Name");
		request.addKey("MemberName");
		request.addKey("Folder");
		request.addKey("URL");
		request.addKey("Extension");
		request.addKey("Filesize");
		request.addKey("Date");

		AsyncRequest.execute(baseUrl + "group.php", new MaterialResponseHandler(GroupMaterialFragment.this, request));
	}

}
