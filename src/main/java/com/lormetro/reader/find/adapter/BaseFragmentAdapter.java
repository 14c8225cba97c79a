/*
 * Supplies a ViewPager with one TabBookcityFragment per tab entry, drawn from the list handed in
 * through update. Until update is first called the list is null, and getCount reports zero pages.
 * Each update calls notifyDataSetChanged, and getItemPosition always answers POSITION_NONE, so
 * every existing page is dropped and rebuilt from the new list.
 */
package com.lormetro.reader.find.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lormetro.reader.bean.BookcityTabLayoutBean;
import com.lormetro.reader.bookcity.faagment.TabBookcityFragment;

import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<BookcityTabLayoutBean> mTitleList = null;

    private FragmentManager manager;

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
        manager = fm;

    }

    public void update(List<BookcityTabLayoutBean> mTitleList) {
        this.mTitleList = mTitleList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {


        // Out-of-range positions yield null instead of throwing. Inside the range, the fragment
        // receives the entry's value as "id" and its position as a decimal string, so position 2
        // gives "index" = "2".
        if (position >= 0 && position < mTitleList.size()) {
            TabBookcityFragment fragment = new TabBookcityFragment();
            Bundle bundle = new Bundle();

            bundle.putString("id", mTitleList.get(position).getValue());
            bundle.putString("index", position+"");

            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags cached fragments by this id, so an entry whose hashCode is
        // unchanged reuses its existing fragment instead of going through getItem again.
        return mTitleList.get(position).hashCode();
    }


    @Override
    public int getCount() {
        if (mTitleList == null) {
            return 0;
        }
        return mTitleList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position).getName();
    }
}
