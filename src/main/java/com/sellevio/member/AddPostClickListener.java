/*
 * Opens the post form for the fragment's group when clicked, using the fragment's request code so
 * that the fragment's onActivityResult can reload the stream after a save.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

final class AddPostClickListener implements View.OnClickListener {

	final GroupStreamFragment fragment;

	AddPostClickListener(GroupStreamFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		final Intent intent = new Intent(fragment.host, FormGroupPostActivity.class);
		intent.putExtra("groupid", fragment.groupId);
		fragment.startActivityForResult(intent, fragment.requestCodePost);

	}

}
