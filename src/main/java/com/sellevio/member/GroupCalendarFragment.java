/*
 * Fragment that lists one group's meetings in a ListView filled page by page through
 * CalendarAdapter. newInstance stores the group id in the arguments, onCreate reads it, and
 * onCreateView builds the list and starts the first load. GroupCalendarResponseHandler appends
 * each page, advances the inherited offset and manages the empty footer. refresh restarts from
 * offset 0, and tapping a row opens that meeting.
 */
package com.sellevio.member;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.CalendarAdapter;
import com.sellevio.member.utils.AsyncRequest;

public class GroupCalendarFragment extends BaseFragment {

  ListView groupCalendarList;
  View emptyFooter;
  TextView emptyText;
  /**
   * Set in onCreate, which runs before onCreateView, where it is needed to get the inflater
   * service.
   */
  FragmentActivity host = null;
  /**
   * Stays 0 when the fragment has no arguments.
   */
  private int groupId = 0;

  /**
   * Passes the group id through the arguments Bundle, which onCreate reads back as groupid.
   */
  static GroupCalendarFragment newInstance(int groupid) {
    GroupCalendarFragment f = new GroupCalendarFragment();
    Bundle args = new Bundle();
    args.putInt("groupid", groupid);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    host = getActivity();
    Bundle args = getArguments();
    groupId = args != null ? args.getInt("groupid") : 0;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_group_calendar, container, false);

    groupCalendarList = (ListView) view.findViewById(R.id.group_calendar);

    // The empty footer is added before setAdapter, which older ListView versions require for
    // footer views.
    LayoutInflater baseInflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    emptyFooter = baseInflater.inflate(R.layout.empty_footer, null, false);
    emptyText = (TextView) emptyFooter.findViewById(R.id.empty);
    groupCalendarList.addFooterView(emptyFooter);

    // A new adapter is made for each created view, and the response handler fills it.
    this.listAdapter = new CalendarAdapter(app, host);
    groupCalendarList.setAdapter(this.listAdapter);
    groupCalendarList.setOnItemClickListener(new GroupCalendarItemClickListener(this));
    loadMeetings();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    App.getInstance().trackScreen(R.string.analytics_group_calendar);
  }

  /**
   * Clears the rows and resets offset before loading, so the next request asks for the first page
   * again.
   */
  public void refresh() {
    this.offset = 0;
    this.listAdapter.clear();
    this.listAdapter.notifyDataSetChanged();
    this.loadMeetings();
  }

  private void loadMeetings() {
    // The loading views are looked up in the host activity's layout, not in this fragment's view.
    App.setLoadingState(true, host.findViewById(R.id.group_reload), host.findViewById(R.id.group_status));
    AsyncRequest params = new AsyncRequest();
    params.addDefaultGetArgs(this.app);
    params.putGetArg("offset", this.offset);
    params.putGetArg("limit", this.pageSize);
    params.putGetArg("groupid", this.groupId);
    params.putGetArg("action", "meetings");
    // These keys name the fields the response handler copies from each meeting item through
    // extractFields.
    params.addKey("MeetingID");
    params.addKey("Theme");
    params.addKey("Group");
    params.addKey("Address");
    params.addKey("GEOAddress");
    params.addKey("StartDate");
    params.addKey("StartTime");
    params.addKey("EndTime");
    // Calls group.php with action meetings, offset, limit pageSize and the group id.
    AsyncRequest.execute( baseUrl + "group.php", new GroupCalendarResponseHandler(this, params) );
  }
}
