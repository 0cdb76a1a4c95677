/*
 * Opens FormGroupMailPostActivity for the fragment's group through the fragment's
 * startActivityForResult, so the result returns to GroupMailStreamFragment.onActivityResult.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class GroupMailPostClickListener implements View.OnClickListener {
  final GroupMailStreamFragment fragment;

  GroupMailPostClickListener(GroupMailStreamFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    Intent intent = new Intent(fragment.host, FormGroupMailPostActivity.class);
    intent.putExtra("groupid", fragment.groupId);
    // Uses the fragment's requestCode 1, the same code onActivityResult checks before refreshing.
    fragment.startActivityForResult(intent, fragment.requestCode);
  }
}
