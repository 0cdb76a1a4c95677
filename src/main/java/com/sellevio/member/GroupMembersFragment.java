/*
 * Shows a group's members in a list and opens a member's screen when a row is tapped. onCreate
 * reads the group id from the arguments. onCreateView attaches the empty footer, sets the adapter
 * and click listener, and calls loadMembers, whose reply MembersResponseHandler appends to the
 * adapter. Unlike the material and stream fragments, it has no load-more footer, no scroll
 * listener and no loading or hasMore flags.
 */
package com.sellevio.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.GroupMemberAdapter;
import com.sellevio.member.utils.AsyncRequest;

public class GroupMembersFragment extends BaseFragment {

	ListView membersList;

	View emptyFooter;
	TextView emptyView;

	android.support.v4.app.FragmentActivity host = null;

	private int groupId = 0;
	

	static GroupMembersFragment newInstance(int groupId) {
		GroupMembersFragment f = new GroupMembersFragment();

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
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.activity_group_members, container, false);

		membersList = (ListView) root.findViewById(R.id.group_members);

		LayoutInflater infl = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emptyFooter = infl.inflate(R.layout.empty_footer, null, false);
		emptyView = (TextView) emptyFooter.findViewById(R.id.empty);
		membersList.addFooterView(emptyFooter);

		// The adapter must be set before loadMembers, because the response handler adds rows to
		// it.
		listAdapter = new GroupMemberAdapter(app, host);
		membersList.setAdapter(listAdapter);

		membersList.setOnItemClickListener(new MemberClickListener(this));

		loadMembers();

		return root;
	}


	@Override
	public void onResume() {
		super.onResume();
		App.getInstance().trackScreen(R.string.analytics_group_members);
	}


	/**
	 * Empties the list and requests again from offset 0.
	 */
	public void refresh() {

		offset = 0;
		listAdapter.clear();
		listAdapter.notifyDataSetChanged();

		loadMembers();
	}


	private void loadMembers() {

		App.setLoadingState(true,
				host.findViewById(R.id.group_reload),
				host.findViewById(R.id.group_status));

		final AsyncRequest request = new AsyncRequest();

		request.addDefaultGetArgs(app);            
		// The request carries offset, pageSize as limit, the group id and the members action, and
		// the keys name the fields taken from each returned item.
		request.putGetArg("offset", offset);
		request.putGetArg("limit", pageSize);
		request.putGetArg("groupid", groupId);
		request.putGetArg("action", "members");
		request.addKey("MemberID");
		request.addKey("Name");
		request.addKey("Company");
		request.addKey("Occupation");
		request.addKey("Phones");
		request.addKey("Email");
		request.addKey("Photo");

		AsyncRequest.execute(baseUrl + "group.php", new MembersResponseHandler(this, request));

	}



}
