/*
 * Sends every click on its view to GroupMailShowActivity.loadMailPosts.
 */
package com.sellevio.member;

import android.view.View;

class GroupMailShowRetryClickListener implements View.OnClickListener {
  final GroupMailShowActivity activity;

  GroupMailShowRetryClickListener(GroupMailShowActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.loadMailPosts();
  }
}
