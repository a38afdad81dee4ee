/*
 * Pager adapter that pairs a fragment list with a title array by index. The page count comes from
 * the fragment list, so title needs at least as many entries or getPageTitle throws.
 */
package com.dramelor.ddcb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 我的订单 三个标签页
 */
public class MyOrderVpAdapter extends FragmentPagerAdapter
{
    private String[] title;
    private ArrayList<Fragment> list;

    public MyOrderVpAdapter(FragmentManager fm, String[] title, ArrayList<Fragment> list)
    {
        super(fm);
        this.title = title;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, then
        // keeps that instance.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
