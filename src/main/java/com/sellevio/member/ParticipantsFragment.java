package com.sellevio.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.GroupMemberPhotoAdapter;
import com.sellevio.member.utils.AsyncRequest;

/**
 * Participants tab. It pages with the inherited offset and pageSize fields.
 */
public class ParticipantsFragment extends BaseFragment
{
	ListView participantList;
	/**
	 * The footer holds the empty-state text. ParticipantsResponseHandler removes it once the
	 * server reports any participants.
	 */
	View footerView;

	TextView emptyText;

	private int meetingId = 0;

	/**
	 * Returns a new instance of this fragment for the given meeting ID.
	 */
	static ParticipantsFragment newInstance(int meetingId)
	{
		ParticipantsFragment f = new ParticipantsFragment();

		// Supply the meeting ID as an argument.
		Bundle args = new Bundle();
		args.putInt("meetingid", meetingId);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		meetingId = getArguments() != null ? getArguments().getInt(
				"meetingid") : 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.activity_meeting_members,
				container, false);

		// create the object to handle interactions with the listview
		participantList = (ListView) v.findViewById(R.id.meeting_members);

		// create the footer for the list used when loading more items
		footerView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.empty_footer, null, false);
		emptyText = (TextView) footerView.findViewById(R.id.empty);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		participantList.addFooterView(footerView);

		// create the object to actually display the list of items and
		// add it to the listview
		listAdapter = new GroupMemberPhotoAdapter(app,
				getActivity());
		participantList.setAdapter(listAdapter);

		// create the object and listener to be called when a list item
		// is selected
		participantList.setOnItemClickListener(new ParticipantItemClickListener(this));

		// The request is sent only after listAdapter exists, because the response handler adds rows
		// to it.
		loadParticipants();

		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// track this screen
		App.getInstance().trackScreen(R.string.analytics_meeting_participants);
	}

	public void refresh()
	{
		// initialize the offset value
		offset = 0;
		listAdapter.clear();
		listAdapter.notifyDataSetChanged();

		loadParticipants();
	}

	// call the server to fill the participants tab
	private void loadParticipants()
	{
		// show the loading icon when the page is still loading
		App.setLoadingState(true, getActivity().findViewById(
				R.id.meeting_reload), getActivity()
				.findViewById(R.id.meeting_status));

		// Make the asynchronous request to retrieve the list of participants
		// Add the default arguments for every request
		AsyncRequest params = new AsyncRequest();
		params.addDefaultGetArgs(app);
		// Add the paging arguments: Zero based offset and item count limit
		// Also supply the desired keys to be parsed
		params.putGetArg("offset", offset);
		params.putGetArg("limit", pageSize);
		params.putGetArg("meetingid", meetingId);
		// Set the action and what to do
		params.putGetArg("action", "participants");

		// add the keys for which we want to extract value
		params.addKey("MemberID");
		params.addKey("Name");
		params.addKey("Company");
		params.addKey("Occupation");
		params.addKey("Phones");
		params.addKey("Email");
		params.addKey("Photo");

		// Do the request and pass the response handler for parsing the results
		AsyncRequest.execute(baseUrl + "meeting.php",
				new ParticipantsResponseHandler(this, params));
	}
}
