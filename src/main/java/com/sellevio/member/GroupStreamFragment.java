/*
 * Shows a group's activity stream as a paged list, with a button to add a post and row taps that
 * open a post. onCreate reads the group id. onCreateView builds the list with a load-more footer,
 * wires the host's add-post button and the scroll and item listeners, and loads the first page.
 * loadStream sends each request, and StreamResponseHandler appends rows, advances the inherited
 * offset and updates loading and hasMore. A post saved from the form triggers refresh, which
 * starts again from offset 0.
 */
package com.sellevio.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.StreamAdapter;
import com.sellevio.member.utils.AsyncRequest;

public class GroupStreamFragment extends BaseFragment {

	ListView streamList;
	View loadMoreFooter;
	View emptyFooter;
	TextView emptyView;

	android.support.v4.app.FragmentActivity host = null;

	/**
	 * loading is true while a page request is in flight, and hasMore turns false once a page
	 * returns fewer than pageSize items.
	 */
	boolean loading = true;
	boolean hasMore = true;

	/**
	 * This request code is shared with AddPostClickListener and checked in onActivityResult.
	 */
	final int requestCodePost = 1;
	
	int groupId = 0;
	

	static GroupStreamFragment newInstance(int groupId) {
		GroupStreamFragment f = new GroupStreamFragment();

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

		groupId = getArguments() != null ? getArguments().getInt("groupid") : 0;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.activity_group_stream, container, false);

		streamList = (ListView) root.findViewById(R.id.group_stream);

		LayoutInflater infl = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadMoreFooter = infl.inflate(R.layout.load_more, null, false);
		streamList.addFooterView(loadMoreFooter);

		infl = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emptyFooter = infl.inflate(R.layout.empty_footer, null, false);
		// The empty footer is inflated but not attached here; StreamResponseHandler adds it only
		// when the group has no posts.
		emptyView = (TextView) emptyFooter.findViewById(R.id.empty);

		// The add button lives in the host activity's layout, so it is looked up through host
		// rather than root.
		host.findViewById(R.id.group_post_add).setOnClickListener(new AddPostClickListener(this));
									
		streamList.setOnScrollListener(new StreamScrollListener(this));

		streamList.setOnItemClickListener(new StreamItemClickListener(this));

		listAdapter = new StreamAdapter(app, host);
		streamList.setAdapter(listAdapter);

		loadStream();

		return root;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a saved post reloads the stream from the first page.
		if (resultCode == Activity.RESULT_OK && requestCode == requestCodePost) {

			refresh();

		}
	}


	@Override
	public void onResume() {
		super.onResume();
		App.getInstance().trackScreen(R.string.analytics_group_posts);
	}


	/**
	 * Clears the rows and resets offset and hasMore so that the next page requested is the first.
	 */
	public void refresh() {

		offset = 0;
		hasMore = true;
		listAdapter.clear();
		listAdapter.notifyDataSetChanged();

		loadStream();
	}


	final void loadStream() {

		App.setLoadingState(true,
				host.findViewById(R.id.group_reload),
				host.findViewById(R.id.group_status));
		loading = true;

		final AsyncRequest request = new AsyncRequest();

		request.addDefaultGetArgs(app);            
		request.putGetArg("offset", offset);
		request.putGetArg("limit", pageSize);
		request.putGetArg("groupid", groupId);
		request.putGetArg("action", "stream");
		request.addKey("ActivityID");
		request.addKey("ItemID");
		request.addKey("Title");
		request.addKey("Type");
		request.addKey("MemberName");
		request.addKey("MemberID");
		request.addKey("Text");
		request.addKey("Count");
		request.addKey("Date");
		request.addKey("Photo");

		AsyncRequest.execute(baseUrl + "group.php", new StreamResponseHandler(GroupStreamFragment.this, request));

	}

}
