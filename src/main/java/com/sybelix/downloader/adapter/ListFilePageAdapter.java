/*
 * Feeds a ViewPager from a list of ListFileFragment objects built beforehand: a page position
 * indexes the list directly, and the page count is the list's size.
 */
package com.sybelix.downloader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sybelix.downloader.fragment.ListFileFragment;

import java.util.ArrayList;

public class ListFilePageAdapter extends FragmentPagerAdapter {

    private ArrayList<ListFileFragment> list;

    public ListFilePageAdapter(FragmentManager fm, ArrayList<ListFileFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned on every call, so code holding the adapter can reach the
        // fragment the pager shows.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
