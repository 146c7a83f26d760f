/*
 * Feeds a ViewPager with download-list fragments, each tagged with a DownloadTaskState type that
 * picks its tab title. addFragment appends to two parallel lists, so page count, fragment and
 * title always share an index.
 */
package com.lcw.easydownload.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.db.DownloadTaskState;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表界面的ViewPager适配器
 **/
public class DownloadListTabAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<Fragment> fragments;
    private List<Integer> titleTypes;

    public DownloadListTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
        this.fragments = new ArrayList<>();
        this.titleTypes = new ArrayList<>();
    }

    /**
     * Both lists grow together here and nowhere else, which keeps index i of each pointing at the
     * same page.
     */
    public void addFragment(Fragment fragment, int titleType) {
        fragments.add(fragment);
        titleTypes.add(titleType);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Unknown types fall back to the all-tasks title, e.g. a page added with an unlisted type
        // shows the same label as STATE_ALL.
        int title = titleTypes.get(position);
        switch (title) {
            case DownloadTaskState.STATE_ALL:
                return mContext.getString(R.string.download_task_list_all);
            case DownloadTaskState.STATE_DOWNLOADING:
                return mContext.getString(R.string.download_task_list_ing);
            case DownloadTaskState.STATE_SUCCESS:
                return mContext.getString(R.string.download_task_list_complete);
            case DownloadTaskState.STATE_FAILED:
                return mContext.getString(R.string.download_task_list_failed);
            default:
                return mContext.getString(R.string.download_task_list_all);
        }
    }
}
