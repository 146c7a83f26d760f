/*
 * Runs an FTP server on the device so other machines on the local network can reach the download
 * directory. onCreate finds the first non-loopback IPv4 address and starts an Apache FtpServer
 * there on port 5858, with one user and a fresh random password. It then goes foreground with a
 * notification showing the address. The full login URL, password included, is posted over EventBus
 * as an FtpUrlEvent only when the server starts. The ftpServer field holds the running server
 * until onDestroy stops it.
 */
package com.lcw.easydownload.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import event.FtpUrlEvent;

import manager.DownloadConfigUtil;

import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.FtpServerActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.impl.DefaultConnectionConfig;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.greenrobot.eventbus.EventBus;

public class FtpService extends Service {

    private static final String TAG = "FtpService";

    /**
     * FtpBinder declares no methods, so binding gives clients nothing beyond the connection.
     */
    private FtpBinder binder = new FtpBinder();

    private FtpServer ftpServer;

    /**
     * startForeground and notify share this id, so the posted notification is the foreground one.
     */
    private int notificationId = 89758;

    public class FtpBinder extends Binder{

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The server starts before the notification. Each call looks up getLocalAddress on its
        // own, and both use the fixed port 5858.
        startServer(getLocalAddress(),5858);
        startForeground(notificationId,showNotification(getString(R.string.notification_channel_ftp),String.format(getString(R.string.notification_channel_ftp_contnet),(getLocalAddress()+":5858"))));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command drops the foreground state and removes the notification, while the
        // FTP server keeps running.
        stopForeground(true);
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification showNotification(String title,String content){
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26 (O). The channel id is TAG, which matches the builder
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(TAG, getString(R.string.notification_channel_ftp), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this,TAG)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.app_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher))
                .setContentIntent(PendingIntent.getActivity(this,notificationId,new Intent(this, FtpServerActivity.class),PendingIntent.FLAG_CANCEL_CURRENT))
                .build();
        notificationManager.notify(notificationId,notification);
        return notification;
    }

    @Override
    public void onDestroy() {
        // Stops the server only if one was created and is still running.
        if (ftpServer != null){
            if (!ftpServer.isStopped()){
                ftpServer.stop();
            }
        }
        stopForeground(true);
        super.onDestroy();
    }


    private void startServer(String address,int port){
        FtpServerFactory factory = new FtpServerFactory();

        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(address);
        listenerFactory.setPort(port);

        // The false argument turns off anonymous login. The remaining numbers set the login
        // failure delay and limits on logins, failures and threads.
        DefaultConnectionConfig connectionConfig = new DefaultConnectionConfig(false,500,10,10,3,10);
        factory.setConnectionConfig(connectionConfig);

        factory.addListener("default",listenerFactory.createListener());

        // A new password for each start; the address posted below carries it
        String password = String.format("%08x", new SecureRandom().nextInt());
        // A single account named "easydownload" with write permission, whose home is the download
        // directory, so clients can upload and change files there.
        BaseUser user = new BaseUser();
        user.setName("easydownload");
        // %08x pads the random int to eight hex digits, so 255 becomes 000000ff and -1 becomes
        // ffffffff.
        user.setPassword(password);
        user.setEnabled(true);
        user.setMaxIdleTime(3000);
        user.setHomeDirectory(DownloadConfigUtil.getDownloadDir());

        List<Authority> authorities = new ArrayList<>();
        authorities.add(new WritePermission());

        user.setAuthorities(authorities);

        try {
            // If saving the user fails, the error is only printed, and the server is still created
            // and started below.
            factory.getUserManager().save(user);
        } catch (FtpException e) {
            e.printStackTrace();
        }

        // Stops any earlier server before the field is replaced, so an older listener does not
        // keep holding the port.
        if (ftpServer != null){
            ftpServer.stop();
        }

        ftpServer = factory.createServer();
        try {
            ftpServer.start();
            EventBus.getDefault().post(new FtpUrlEvent("ftp://"+user.getName()+":"+password+"@"+getLocalAddress()+":5858"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String getLocalAddress(){
        try{
            // Walks each interface and its addresses in enumeration order and returns the first
            // IPv4 address that is not loopback. IPv6 addresses are skipped.
            for(Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration.hasMoreElements();){
                NetworkInterface networkInterface = enumeration.nextElement();
                for(Enumeration<InetAddress> enumAddress= networkInterface.getInetAddresses();enumAddress.hasMoreElements();){
                    InetAddress inetAddress = enumAddress.nextElement();
                    if(inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()){
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e){
            e.printStackTrace();
        }
        // Fallback when no such address exists or the interfaces cannot be listed.
        return "0.0.0.0";
    }

}
