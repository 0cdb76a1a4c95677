/*
 * Opens FormGroupMailReplyActivity for the mail shown by GroupMailShowActivity, passing its group
 * id, mail id and title, and waits for a result with request code 1.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class GroupMailShowReplyClickListener implements View.OnClickListener {
  final GroupMailShowActivity activity;

  GroupMailShowReplyClickListener(GroupMailShowActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    Intent intent = new Intent(activity, FormGroupMailReplyActivity.class);
    intent.putExtra("groupid", activity.groupId);
    intent.putExtra("mailid", activity.mailId);
    intent.putExtra("title", activity.title);
    activity.startActivityForResult(intent, 1);
  }
}
