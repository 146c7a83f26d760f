/*
 * Pages through a list of fragments supplied by the caller. Page i is the list's element i, and
 * the page count is the list size.
 */
package com.lcw.easydownload.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述：首页碎片adapter
 */
public class MainTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MainTabAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
