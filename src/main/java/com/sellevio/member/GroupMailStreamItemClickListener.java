/*
 * Opens GroupMailShowActivity for the tapped mail of a GroupMailStreamFragment. It passes the
 * fragment's group id and the row's MailID and Title.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class GroupMailStreamItemClickListener implements AdapterView.OnItemClickListener {
  final GroupMailStreamFragment fragment;

  GroupMailStreamItemClickListener(GroupMailStreamFragment fragment) {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView parent, View v, int position, long id) {
    HashMap<String, String> item = this.fragment.listAdapter.getMapItem(position);
    // Rows for which getMapItem returns null start nothing.
    if (item != null) {
      Intent intent = new Intent(this.fragment.host, GroupMailShowActivity.class);
      intent.putExtra("groupid", this.fragment.groupId);
      // MailID must parse as an integer, or Integer.valueOf throws NumberFormatException.
      intent.putExtra("mailid", Integer.valueOf(item.get("MailID")));
      intent.putExtra("title", item.get("Title"));
      fragment.startActivity(intent);
    }
  }
}
