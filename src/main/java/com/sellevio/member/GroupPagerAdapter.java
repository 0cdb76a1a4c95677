/*
 * Backs the group screen's pager with fragments kept in the order they were added. Page titles
 * depend only on position, not on which fragment sits there.
 */
package com.sellevio.member;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class GroupPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
  /**
   * Holds Fragment objects in a raw list, which getItem casts back to Fragment.
   */
  private final ArrayList fragments = new ArrayList();
  final GroupFragmentActivity activity;

  public GroupPagerAdapter(GroupFragmentActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  public void addFragment(Fragment fragment) {
    this.fragments.add(fragment);
    // Tells the pager the count has changed after each add, so the new page appears.
    notifyDataSetChanged();
  }

  @Override
  public int getCount() { return fragments.size(); }

  @Override
  public Fragment getItem(int position) {
    return (Fragment) fragments.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    String title = null;
    Resources res = activity.app.getResources();
    // Positions 0 to 4 map to fixed title strings; any other position returns a null title.
    switch (position) {
      case 0: title = res.getString(R.string.stream); break;
      case 1: title = res.getString(R.string.members); break;
      case 2: title = res.getString(R.string.calendar); break;
      case 3: title = res.getString(R.string.group_mail); break;
      case 4: title = res.getString(R.string.material); break;
    }
    return title;
  }
}
