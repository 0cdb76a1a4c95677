/*
 * Dialog click handler that places a phone call to the number at the chosen index of the phone
 * list it was given, by starting an ACTION_CALL intent with a tel: URI.
 */
package com.sellevio.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class PhoneDialogClickListener implements DialogInterface.OnClickListener
{
	final MemberActivity activity;
	final ArrayList phones;

	PhoneDialogClickListener(MemberActivity activity, ArrayList phones)
	{
		this.activity = activity;
		this.phones = phones;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phones.get(which)));
		activity.startActivity(callIntent);
	}

}
