/*
 * Caches one page per position in a static map, so the pager always gets the same fragment back
 * and it lives as long as the process. Every position, whatever its number, gets a TechFragment.
 */
package com.evbevio.ring.fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * One page for each tab position, made once and then handed out again.
 */
public class FragmentFactory {
    private static final Map<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();

    public static BaseFragment getFragment(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new TechFragment();
            fragments.put(position, fragment);
        }
        return fragment;
    }
}
