/*
 * Builds pager tabs one at a time. addTab appends to two parallel lists, fragments and tabTypes,
 * so both always stay the same length and share indexes. getPageTitle turns the type code at a
 * position into a localized tab title.
 */
package com.lcw.easydownload.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lcw.easydownload.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：媒体类型分区类型
 */
public class MediaPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<Integer> tabTypes;
    private Context mContext;

    public MediaPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
        fragments = new ArrayList<>();
        tabTypes = new ArrayList<>();
    }

    /**
     * Each call appends one page at the end. Pages added after the pager is attached only appear
     * after notifyDataSetChanged.
     */
    public void addTab(Fragment fragment, int type) {
        fragments.add(fragment);
        tabTypes.add(type);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        // 0 全部, 1 图片, 2 视频, 3 音频, 4 pdf, 5 文件
        switch (tabTypes.get(position)){
            case 0:
                return mContext.getString(R.string.tab_all);
            case 1:
                return mContext.getString(R.string.tab_photo);
            case 2:
                return mContext.getString(R.string.tab_video);
            case 3:
                return mContext.getString(R.string.tab_audio);
            case 4:
                return mContext.getString(R.string.tab_pdf);
            case 5:
                return mContext.getString(R.string.tab_file);
            // An unrecognized type code falls back to the "all" title.
            default:
                return mContext.getString(R.string.tab_all);
        }
    }
}
