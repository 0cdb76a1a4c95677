/*
 * Pager adapter that keeps the library screen's fragments in a list: addFragment appends and tells
 * the pager that the count changed, getCount and getItem read the list, and getPageTitle maps each
 * position to a fixed string resource read through the activity's app.
 */
package com.sellevio.member;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Serves the library main screen's fragments in the order they were added.
 */
public class LederindsigtMainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
	/**
	 * This is a raw list and getItem casts each entry back to Fragment, so only Fragments may be
	 * put in it.
	 */
	private final ArrayList fragments = new ArrayList();
	final LederindsigtMainFragmentActivity activity;

	public LederindsigtMainPagerAdapter(LederindsigtMainFragmentActivity activity, android.support.v4.app.FragmentManager fm)
	{
		super(fm);
		this.activity = activity;
	}

	/**
	 * A fragment's index is its position in insertion order.
	 */
	public void addFragment(Fragment fragment)
	{
		fragments.add(fragment);
		// ViewPager expects a notification whenever getCount changes; adding a fragment without it
		// can leave the pager on the old count.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public Fragment getItem(int i)
	{
		return (Fragment) fragments.get(i);
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		String title = null;
		Resources resources = activity.app.getResources();

		// Titles are fixed per position, so fragments must be added in this order; positions
		// outside 0 to 5 get null.
		switch(position)
		{
			case 0:
				title = resources.getString(R.string.lederindsigt_recommended);
				break;
			case 1:
				title = resources.getString(R.string.lederindsigt_themes);
				break;
			case 2:
				title = resources.getString(R.string.lederindsigt_templates);
				break;
			case 3:
				title = resources.getString(R.string.lederindsigt_video);
				break;
			case 4:
				title = resources.getString(R.string.lederindsigt_articles);
				break;
			case 5:
				title = resources.getString(R.string.lederindsigt_favorites);
				break;
		}

		return title;
	}
}
