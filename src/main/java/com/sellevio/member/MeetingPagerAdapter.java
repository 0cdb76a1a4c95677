/*
 * Supplies the meeting screen's pager with fragments kept in a list in the order they were added;
 * addFragment appends one and notifies the pager, while getCount and getItem only read that list.
 */
package com.sellevio.member;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MeetingPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
	final MeetingFragmentActivity activity;
    private final ArrayList fragments = new ArrayList();

    public MeetingPagerAdapter(MeetingFragmentActivity activity, android.support.v4.app.FragmentManager fm)
	{
        super(fm);
		this.activity = activity;
	}

    public void addFragment(Fragment fragment)
    {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
    public Fragment getItem(int position)
	{
        return (Fragment) fragments.get(position);
	}

	@Override
    public CharSequence getPageTitle(int position)
	{
		CharSequence title = null;
		Resources res = activity.app.getResources();
        // Titles follow position, not fragment type: 0 is info, 1 is participants, and any other
        // position gets null.
        switch (position)
		{
		case 0:
			title = res.getString(R.string.info);
			break;
		case 1:
			title = res.getString(R.string.participants);
			break;
		default:
			break;
		}
		return title;
	}
}
