/*
 * Background service that, once started, obtains one device location and stores it. onCreate
 * starts the foreground helper, builds the location client with AppLocationListener feeding the
 * handler below, then checks connectivity: online with GPS on starts locating, online without GPS
 * posts a notification, and offline starts a timer that polls every 30 seconds until a connection
 * appears. The handler's 1101 case saves the location fields through CommonFunction and stops the
 * service, and onDestroy stops the location client and the timer.
 */
package com.prideno.guoguo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.utils.GPSUtil;
import com.prideno.guoguo.utils.NetUtils;
import com.prideno.guoguo.utils.NotificationUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络状态服务
 */
public class AdvertisingService extends Service{
    public LocationClient mLocationClient;
    public AppLocationListener mLocationListener;// 定位监听
    public Context mContext;
    //延迟30秒，每30秒检测1次
    public final static int DELAY_TIME = 30000;
    public NotificationUtil mNotificationUtil;
    // 定时器
    public Timer mTimer;
    public static final String TAG = "AdvertisingService";
    public String imgUrl = "http://image.tianjimedia.com/uploadImages/2015/209/42/6H182F668EP9.jpg";
    /**
     * Set once a location has been saved; downloadFile stops the service only when this and
     * isdownSuc are both true.
     */
    public boolean islocSuc ;
    public boolean isdownSuc ;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate() {
        super.onCreate();
        mContext =this;
        BootstartService.startForeground(this);
        startService(new Intent(this,BootstartService.class));
        mNotificationUtil = new NotificationUtil(mContext);
        initLocationService();
        doCheckNetWork();
    }

    @Override
    public void onDestroy() {
        // mTimer is only created when doCheckNetWork found the device offline, so it may be null
        // here.
        if (mLocationClient != null){
            mLocationClient.stop();
        }
        if(mTimer != null){
            mTimer.cancel();
        }
        AdvertisingService.this.stopForeground(true);
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void doCheckNetWork() {
        if (NetUtils.isConnected(mContext)){
            if(GPSUtil.isOPen(mContext)){
                mLocationClient.start();
            }else{
                // With GPS off no location request is made; only the notification is sent.
                mNotificationUtil.sendGPSNotification();
            }
        } else {
            mTimer = new Timer();
            // The first check runs after 30 s and repeats every 30 s on the timer's own thread.
            // Once connected it posts what 9999, which the handler ignores, starts the client from
            // this thread and cancels the timer; GPS state is not checked on this path.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (NetUtils.isConnected(mContext)){
                        Message message = new Message();
                        message.what = 9999;
                        handler.sendMessage(message);
                        mLocationClient.start();
                        mTimer.cancel();
                    }
                }
            }, DELAY_TIME, DELAY_TIME);
        }
    }

    /**
     * The client is built from the application context and reports through AppLocationListener,
     * which forwards each result to this service's handler as a Message.
     */
    private void initLocationService() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationListener = new AppLocationListener(this.handler);
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // A scan span of 30000 ms requests a fix every 30 s while the client runs, but the first
        // saved fix stops the service through saveDate.
        option.setScanSpan(30000);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    /**
     * Created while the service is constructed on the main thread, so handleMessage, including its
     * doCheckNetWork call, runs on the main thread.
     */
    public Handler handler = new Handler(){
        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(android.os.Message message){
            switch (message.what) {
                case 9999:
                     break;
                // Both 68 and BDLocation.TypeNetWorkException arrive from AppLocationListener,
                // which uses the location type as the message code; here they are only logged.
                case 68:
                    Log.e(TAG, "网络连接失败，请将网络关闭再重新打开试试！");
                    break;
                case 1100:
                    Log.e(TAG, "CHECK_NETWORK_CONNECT");
                    doCheckNetWork();
                    break;
                case BDLocation.TypeNetWorkException:
                    Log.e(TAG, "网络异常！请检查您的网络连接。");
                    break;
                // 1101 is sent by AppLocationListener.sendMsg with the location bundle.
                case 1101:
                    // 更新成功
                    Log.e(TAG, "更新LBS信息成功！");
                    saveDate(message);
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        };
    };


    /**
     * Reads the bundle keys set by AppLocationListener.sendMsg, stores each through
     * CommonFunction, then marks the location as done and stops the service, so the first GPS or
     * network fix ends the service's work.
     */
    private void saveDate(android.os.Message message) {
        Log.e("AdvertisingService", "latitute---" + message.getData().getString("latitute") + "----" +
            "------longitute---" + message.getData().getString("longitute")
            + "----------city---" + message.getData().getString("city")
            + "----------address" + message.getData().getString("address"));
        CommonFunction.saveLocLat(mContext, message.getData().getString("latitute"));
        CommonFunction.saveLocLon(mContext, message.getData().getString("longitute"));
        CommonFunction.saveLocProvince(mContext, message.getData().getString("province"));
        CommonFunction.saveLocCity(mContext, message.getData().getString("city"));
        CommonFunction.saveLocDistrict(mContext, message.getData().getString("district"));
        CommonFunction.saveLocAddress(mContext,
                message.getData().getString("address"));
        islocSuc=true;
        stopSelf();
    }
    // 检测内存卡是否挂载
    private boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts; a read-only mount or a missing card gives false, and
        // downloadFile then returns without downloading.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
    /**
     * 下载文件
     */
    public void downloadFile(final String url) {
        //1  要保存的路径    2 文件名
        //3  tag
        // 要保存到虚拟SD路径
        if(!isSDCARDMounted()){
            return;
        }
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        // This gives, for example, <external
        // storage>/com.prideno.guoguo/Advertising/cj_prestrain_ad.jpg. Every download overwrites
        // that one file name.
        sdcardPath += File.separator + "com.prideno.guoguo"
                + File.separator + "Advertising" + File.separator;
        String fileName = "cj_prestrain_ad.jpg";
        // Tagging the request with this service lets OkGo cancel it by that tag; FileCallback
        // writes the response body to sdcardPath plus fileName.
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(sdcardPath,fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Logger.t(url).i(response.body().getAbsolutePath());
                        isdownSuc=true;
                        // stopSelf here needs both flags, while saveDate calls stopSelf on its own
                        // without waiting for the download.
                        if(islocSuc&&isdownSuc){
                            stopSelf();
                        }
                    }
                });
    }
}
