package com.sellevio.member;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.sellevio.member.utils.AsyncRequest;

/**
 * Info tab of one meeting. The fields below keep their defaults until MeetingInfoResponseHandler
 * fills them.
 */
public class MeetingInfoFragment extends BaseFragment
{
	private int meetingId = 0;
	private final int viewMode = 1;

	protected String theme = "";
	protected String text = "";
	protected String info = "";
	protected String address = "";
	protected String geoAddress = "";
	protected String group = "";
	/**
	 * start and end are parsed in export_calendar with the pattern "dd-MM-yyyy HH:mm".
	 */
	protected String date = null;
	protected String start = null;
	protected String end = null;
	// Can we signup for this meeting?
	protected int allowSignup = 0;
	protected int showParticipants = 0;

	/**
	 * Returns a new instance of this fragment for the given meeting ID.
	 */
	static MeetingInfoFragment newInstance(int meetingId)
	{
		MeetingInfoFragment f = new MeetingInfoFragment();
		// Supply the meeting ID as an argument.
		Bundle args = new Bundle();
		// The ID travels in the argument bundle under "meetingid" and is read back in onCreate().
		args.putInt("meetingid", meetingId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments the meeting ID falls back to 0.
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
		View resultView = inflater.inflate(R.layout.activity_meeting_info,
				container, false);

		loadInfo();

		// Return the inflated view
		return resultView;
	}

	public void refresh()
	{
		loadInfo();
	}

	public void export_calendar(View view)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm",
				Locale.getDefault());
		Date start = new Date();
		Date end = new Date();
		// If a time is null or fails to parse, the exception is only logged, and that time stays
		// at the moment of the call.
		try
		{
			start = formatter.parse(this.start);
			end = formatter.parse(this.end);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String title = theme;
		// The group becomes a prefix of the title only when it is non-empty, e.g. "Board, Budget".
		if (!TextUtils.isEmpty(group))
		{
			title = group + ", " + theme;
		}
		startActivity(new Intent(Intent.ACTION_INSERT)
				.setData(Events.CONTENT_URI)
				// time is in ms (since 1970)
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime())
				.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime())
				.putExtra(Events.TITLE, title)
				// convert fromHtml so html tags are resolved to text
				.putExtra(Events.DESCRIPTION,
						Html.fromHtml(text).toString())
				.putExtra(Events.EVENT_LOCATION, address)
				.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY));
	}

	public void show_map(View view)
	{
		// Open the map
		String uri = "geo:0,0?q=" + Uri.encode(geoAddress);
		// "geo:0,0?q=" asks the map app to search for the address instead of showing fixed
		// coordinates.
		startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse(uri)));
	}

	public void register_calendar(View view)
	{
		// Open sign up form page
		Intent registrationIntent = new Intent(getActivity(), FormMeetingRegistrationActivity.class);
		registrationIntent.putExtra("meetingid", meetingId);
		// Request code 1 is matched in the result handler below to reload the info after a
		// sign-up.
		startActivityForResult(registrationIntent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful sign-up reloads the info. Cancelled results change nothing.
		if (resultCode == Activity.RESULT_OK)
		{
			// react to the return code from a saved contact information
			// form
			if (requestCode == 1)
			{
				app.getResources();
				app.showToast(getActivity(), R.string.add_meeting_registration_ok);
				loadInfo();
			}
		}
	}

	// call the server to fill the information tab
	private void loadInfo()
	{
		// show the loading icon when the page is still loading
		App.setLoadingState(true, getActivity().findViewById(
				R.id.meeting_reload), getActivity()
				.findViewById(R.id.meeting_status));

		// Make the asynchronous request to retrieve the meeting information
		// Add the default arguments for every request
		AsyncRequest params = new AsyncRequest();
		params.addDefaultGetArgs(app);
		// Add the paging arguments: Zero based offset and item count limit
		params.putGetArg("offset", offset);
		params.putGetArg("limit", pageSize);
		// No keys are added, because MeetingInfoResponseHandler reads the JSON fields directly and
		// never calls extractFields.
		params.putGetArg("meetingid", meetingId);
		// Set the action and what to do
		params.putGetArg("action", "info");
		// Do the request and pass the response handler for parsing the results
		AsyncRequest.execute(baseUrl + "meeting.php",
				new MeetingInfoResponseHandler(this));
	}
}
