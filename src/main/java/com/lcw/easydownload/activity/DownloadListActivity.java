/*
 * Builds the download task screen: a tab strip bound to a view pager whose adapter holds one
 * DownloadListFragment per task state. The toolbar's delete action asks for confirmation and then
 * posts a refresh event. Up closes the screen.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import listener.DialogClickListener;

import helper.ActivityHelper;

import event.RefreshEvent;

import com.flyco.tablayout.SlidingTabLayout;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.DownloadListTabAdapter;
import com.lcw.easydownload.bean.db.DownloadTaskState;
import com.lcw.easydownload.fragment.DownloadListFragment;

import org.greenrobot.eventbus.EventBus;

import top.lichenwei.foundation.view.HackyViewPager;

/**
 * Download task list with two tabs, one for all tasks (STATE_ALL) and one for failed ones (STATE_FAILED).
 */
public class DownloadListActivity extends EdActivity {

    /**
     * Index of the page on screen. It starts at the first tab and is updated by the pager
     * listener.
     */
    private int currentTab = 0;
    private SlidingTabLayout tabLayout;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DownloadListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_list;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.title_download_task_list));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tl_download_tabs);
        HackyViewPager vpDownloadContent = findViewById(R.id.vp_download_content);

        DownloadListTabAdapter tabAdapter = new DownloadListTabAdapter(this, getSupportFragmentManager());
        // Each fragment is created with the state it lists, and the same state goes to the adapter
        // along with it.
        tabAdapter.addFragment(DownloadListFragment.newInstance(DownloadTaskState.STATE_ALL), DownloadTaskState.STATE_ALL);
        tabAdapter.addFragment(DownloadListFragment.newInstance(DownloadTaskState.STATE_FAILED), DownloadTaskState.STATE_FAILED);

        // A limit of 3 is above the two pages, so the pager keeps both fragments alive instead of
        // destroying the one off screen.
        vpDownloadContent.setOffscreenPageLimit(3);
        vpDownloadContent.setAdapter(tabAdapter);
        tabLayout.setViewPager(vpDownloadContent);
        vpDownloadContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentTab = position;
                onTabSelected(position);
            }
        });
        // The page listener fires only on changes, so the starting tab is passed on once by hand.
        onTabSelected(currentTab);
    }

    @Override
    protected void initData() {

    }

    private void onTabSelected(int position) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_task_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            int id = item.getItemId();
            switch (id) {
                case android.R.id.home:
                    // Up closes this screen directly.
                    finish();
                    break;
                case R.id.action_delete:
                    // After confirmation, deletion is broadcast as RefreshEvent(1) over
                    // EventBus; whichever list fragments are subscribed handle it.
                    new ActivityHelper().showDeleteDialog(this, new DialogClickListener() {
                        @Override
                        public boolean onClick(BaseDialog dialog, View v) {
                            EventBus.getDefault().post(new RefreshEvent(1));
                            return false;
                        }
                    });
                    break;
            }
        }
        // Every item is reported handled, and EdActivity's version is never called from here.
        return true;
    }
}
