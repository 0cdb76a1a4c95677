/*
 * Restarts the member search: it goes back to offset 0, allows more pages again, empties the list
 * and the query, then loads again.
 */
package com.sellevio.member;

import android.view.View;

class GlobalMemberSearchResetClickListener implements View.OnClickListener {
  final GlobalMemberSearchActivity activity;

  GlobalMemberSearchResetClickListener(GlobalMemberSearchActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    // All paging and query fields are reset before loadMembers is called, so that call sees the
    // cleared state.
    activity.offset = 0;
    activity.canLoadMore = true;
    activity.adapter.clear();
    activity.searchQuery = "";
    activity.loadMembers();
  }
}
