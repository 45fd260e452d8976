/*
 * Supplies the three tabs of the second screen to a ViewPager. Position 0 builds a check-in
 * fragment, 1 a timeline fragment and any other position a history fragment; titles and count come
 * from tabTitles.
 */
package com.fenlara.tmbsmartcard.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ui.CheckInFragment;
import ui.HistoryFragment;
import ui.TimelineFragment;

public class TabPagerAdapter extends FragmentPagerAdapter
{
    final SecondScreenActivity activity;

    public TabPagerAdapter(SecondScreenActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    /**
     * The order must match getItem: index 0 is check-in, 1 is timeline, 2 is history, and the
     * array length sets the tab count.
     */
    private final String[] tabTitles = { "Check in", "Timeline", "History" };

    @Override
    public Fragment getItem(int position) {
        if(position == 0){ return CheckInFragment.newInstance(); }
        else if(position == 1){return TimelineFragment.newInstance(); }
        else{ return HistoryFragment.newInstance(); }
    }

    @Override
    public int getCount() { return tabTitles.length; }

    @Override
    public CharSequence getPageTitle(int position) { return tabTitles[position]; }
}
