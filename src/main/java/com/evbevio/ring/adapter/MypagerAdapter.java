/*
 * Supplies the ViewPager with four pages from FragmentFactory, which returns the same fragment
 * each time a position is asked for.
 */
package com.evbevio.ring.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evbevio.ring.fragment.FragmentFactory;

/**
 * The four tab pages, in the order of the tab labels.
 */
public class MypagerAdapter extends FragmentPagerAdapter {

    public MypagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getFragment(position);
    }

    @Override
    public int getCount() {
        // Must match the number of tab labels, since positions 0 to 3 are asked for.
        return 4;
    }
}
