/*
 * Opens MemberActivity for the search result that was tapped, passing its member id and country
 * icon taken from the adapter's row map.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class GlobalMemberSearchItemClickListener implements AdapterView.OnItemClickListener {
  final GlobalMemberSearchActivity activity;

  GlobalMemberSearchItemClickListener(GlobalMemberSearchActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView parent, View v, int position, long id) {
    HashMap<String, String> item = activity.adapter.getMapItem(position);
    // Rows for which getMapItem returns null start nothing.
    if (item != null) {
      Intent intent = new Intent(activity, MemberActivity.class);
      // MemberID must be a decimal integer string, because Integer.valueOf throws
      // NumberFormatException otherwise, including when the key is absent.
      intent.putExtra("memberid", Integer.valueOf(item.get("MemberID")));
      intent.putExtra("countryicon", item.get("CountryIcon"));
      activity.startActivity(intent);
    }
  }
}
