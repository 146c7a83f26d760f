/*
 * Shares downloads over the local network by binding to FtpService while the user has sharing
 * switched on. The button toggles between binding and unbinding, and the sharing flag records
 * whether a binding is currently held. The server address arrives later as an FtpUrlEvent on the
 * main thread and is shown in the URL view. Leaving the screen unbinds if still bound.
 */
package com.lcw.easydownload.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lcw.easydownload.R;
import com.lcw.easydownload.service.FtpService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.FtpUrlEvent;

/**
 * 局域网FTP共享下载目录：绑定FtpService即开启，解绑即停止
 */
public class FtpServerActivity extends EdActivity {

    private TextView urlView, switchView;
    /**
     * True only while bindService has succeeded and unbindService has not yet been called; it
     * guards both unbind calls.
     */
    private boolean sharing;
    /**
     * Binding itself is what keeps the service alive, so neither callback needs to do anything.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static void start(AppCompatActivity activity) {
        activity.startActivity(new Intent(activity, FtpServerActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ftp_server;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.ftp_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        urlView = findViewById(R.id.tv_ftp_url);
        switchView = findViewById(R.id.tv_ftp_switch);
        switchView.setOnClickListener(v -> {
            if (sharing) {
                stopSharing();
            } else {
                // FtpService posts its address from onCreate, which runs after this screen subscribed
                sharing = bindService(new Intent(this, FtpService.class), connection, BIND_AUTO_CREATE);
                // If bindService returns false, sharing stays false and the button keeps its start
                // label.
                switchView.setText(sharing ? R.string.ftp_stop : R.string.ftp_start);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Unbinding releases the only binding; the URL view falls back to the tip text because no
     * address is valid any more.
     */
    private void stopSharing() {
        unbindService(connection);
        sharing = false;
        urlView.setText(R.string.ftp_tip);
        switchView.setText(R.string.ftp_start);
    }

    /**
     * Fills in the address whenever the service announces it, which can happen after the button
     * press has returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ftpUrlEvent(FtpUrlEvent event) {
        urlView.setText(event.url);
    }

    @Override
    protected void onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // call is skipped when sharing is off.
        if (sharing) {
            unbindService(connection);
        }
        super.onDestroy();
    }
}
