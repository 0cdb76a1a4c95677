/*
 * Fragment that lists one group's mails in a ListView that grows page by page through
 * MailStreamAdapter. onCreateView adds a load-more footer, wires the add button, scroll and item
 * listeners, and starts the first load. GroupMailStreamResponseHandler appends each page and
 * updates offset, loading, hasMore and the footers. refresh restarts from offset 0, and it also
 * runs when the post form returns RESULT_OK for requestCode 1.
 */
package com.sellevio.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.MailStreamAdapter;
import com.sellevio.member.utils.AsyncRequest;

public class GroupMailStreamFragment extends BaseFragment {

  ListView mailList;
  View loadMoreFooter;
  /**
   * Inflated in onCreateView but not attached there; the response handler adds it on status 105
   * and removes it when a page arrives.
   */
  View emptyFooter;
  TextView emptyText;
  /**
   * Set to true by loadMails and set back to false by the response handler only on status 0.
   */
  boolean loading = true;
  /**
   * Cleared by the response handler on a short page, and set back to true by refresh.
   */
  boolean hasMore = true;
  FragmentActivity host = null;
  /**
   * Shared with GroupMailPostClickListener, which starts the post form with this code.
   */
  final int requestCode = 1;
  int groupId = 0;

  static GroupMailStreamFragment newInstance(int groupid) {
    GroupMailStreamFragment f = new GroupMailStreamFragment();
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
    View view = inflater.inflate(R.layout.activity_groupmail_stream, container, false);

    mailList = (ListView) view.findViewById(R.id.groupmail_stream);

    LayoutInflater baseInflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The load-more footer is added before setAdapter, which older ListView versions require for
    // footer views.
    this.loadMoreFooter = baseInflater.inflate(R.layout.load_more, null, false);
    mailList.addFooterView(this.loadMoreFooter);

    this.emptyFooter = baseInflater.inflate(R.layout.empty_footer, null, false);
    this.emptyText = (TextView) this.emptyFooter.findViewById(R.id.empty);

    // The add button lives in the host activity's layout, so host must be set by onCreate before
    // this runs.
    host.findViewById(R.id.groupmail_add).setOnClickListener(new GroupMailPostClickListener(this));

    mailList.setOnScrollListener(new GroupMailStreamScrollListener(this));
    mailList.setOnItemClickListener(new GroupMailStreamItemClickListener(this));

    this.listAdapter = new MailStreamAdapter(app, host);
    mailList.setAdapter(this.listAdapter);
    loadMails();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    App.getInstance().trackScreen(R.string.analytics_group_mails);
  }

  /**
   * hasMore and offset are reset before loadMails, so the new request starts at the first page.
   */
  public void refresh() {
    this.offset = 0;
    this.hasMore = true;
    this.listAdapter.clear();
    this.listAdapter.notifyDataSetChanged();
    this.loadMails();
  }

  /**
   * Only RESULT_OK for request code 1 reloads the list from offset 0, through refresh.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
      refresh();
    }
  }

  final void loadMails() {
    App.setLoadingState(true, host.findViewById(R.id.group_reload), host.findViewById(R.id.group_status));
    // Set before the request is sent, so loading stays true until a status-0 reply arrives.
    loading = true;
    AsyncRequest params = new AsyncRequest();
    params.addDefaultGetArgs(this.app);
    params.putGetArg("offset", this.offset);
    params.putGetArg("limit", this.pageSize);
    params.putGetArg("groupid", this.groupId);
    params.putGetArg("action", "mails");
    params.addKey("MailID");
    params.addKey("Date");
    params.addKey("Title");
    params.addKey("Count");
    params.addKey("MemberName");
    params.addKey("MemberID");
    params.addKey("ParentID");
    params.addKey("AllMembers");
    // Calls group.php with action mails, offset, limit pageSize and the group id, and asks for the
    // listed keys from each item.
    AsyncRequest.execute( baseUrl + "group.php", new GroupMailStreamResponseHandler(this, params) );
  }
}
