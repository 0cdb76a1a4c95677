package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class GroupMailPostClickListener implements View.OnClickListener {
  final GroupMailStreamFragment fragment;

  GroupMailPostClickListener(GroupMailStreamFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Request code 1 must match the fragment's requestCode, or the list won't reload after posting.
   */
  public void onClick(View v) {
    Intent intent = new Intent(fragment.host, FormGroupMailPostActivity.class);
    intent.putExtra("groupid", fragment.groupId);
    fragment.startActivityForResult(intent, 1);
  }
}
