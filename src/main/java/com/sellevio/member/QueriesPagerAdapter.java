/*
 * Serves the queries pager's pages from a list filled through addFragment, and gives fixed titles
 * to the first three tabs. Each addFragment call notifies the pager so the new page appears.
 */
package com.sellevio.member;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class QueriesPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final QueriesFragmentActivity activity;

    /**
     * Holds pages in the order added; position n is the n-th fragment passed to addFragment.
     */
    private final ArrayList fragments = new ArrayList();

    public QueriesPagerAdapter(QueriesFragmentActivity activity,FragmentManager manager) {
        super(manager);

        this.activity = activity;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from the app's resources through activity.app.
        Resources res = activity.app.getResources();
        String title = null;

        // Positions 0, 1 and 2 get the all-queries, my-queries and my-subscriptions titles; any
        // later position gets a null title.
        switch(position){
            case 0:
                title = res.getString(R.string.all_queries);
                break;
            case 1:
                title = res.getString(R.string.my_queries);
                break;
            case 2:
                title = res.getString(R.string.my_subscriptions);
                break;
        }

        return title;
    }
}
