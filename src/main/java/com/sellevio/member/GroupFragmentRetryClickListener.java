/*
 * Sends every click on its view to GroupFragmentActivity.reloadCurrentPage.
 */
package com.sellevio.member;

import android.view.View;

class GroupFragmentRetryClickListener implements View.OnClickListener {
  final GroupFragmentActivity activity;

  GroupFragmentRetryClickListener(GroupFragmentActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) { activity.reloadCurrentPage(); }
}
