package cn.garlara.common.location;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.UpLoadGpsVo;
import cn.garlara.common.db.GpsDataDBManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 定位服务
 */
public class LocateService extends Service {

    private MapLocationHelper location;
    private boolean isRun = true;
    /**
     * Poll interval in ms; stays 1000 until a non-zero gps_time from config replaces it.
     */
    private int mSpanTime = 1000;

    private int gpsTime = 3000;

    /*保存和更新定位信息*/
    private SPUtils spUtils;


    private OnUploadGpsListener onUploadGpsListener;

    public void setOnUploadGpsListener(OnUploadGpsListener onUploadGpsListener) {
        this.onUploadGpsListener = onUploadGpsListener;
    }
    private List<UpLoadGpsVo> list = new ArrayList<>();



    private GpsDataDBManager gpsDataDBManager = new GpsDataDBManager();




    /**
     * Handler bound to the thread that creates the service, so location reads run there rather
     * than on pollThread.
     */
    Handler locateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                long nowTime = System.currentTimeMillis();
                /*取出开始工作时间和结束工作时间戳对比 两个时间*/
                long beigin = spUtils.getLong("beginTime");
                long end = spUtils.getLong("endTime");

                /*获取上传GPS时间间隔*/
                boolean isPosition = spUtils.getBoolean("isPosition");

                int gps_time = spUtils.getInt("gps_time");

                // 0 and -1 mean unset; e.g. gps_time 5 gives 5 * 60 * 1000 = 300000 ms. A large
                // gps_time can overflow int.
                if(gps_time != 0 && gps_time != -1){
                    mSpanTime = gps_time * 60 * 1000; /*取出后乘以分钟然后乘以毫秒 单位为毫秒*/
                }

                //是超过设置的时候间 上传 没超过不上传
                if (isPosition){
                    if (nowTime > beigin  && nowTime < end){
                        /*在工作时间内进行上传定位信息*/
                        if (!location.isLocation())
                            location.startLocation(mSpanTime); /*把频率传递过进行定位*/

                        /*取到各种信息 开始上传*/
                        String longitude = String.valueOf(location.getLongitude());
                        String latitude = String.valueOf(location.getLatitude());
                        String province = location.getProvince();
                        String city = location.getCity();
                        String area = location.getCounty();
                        String street = location.getStreet();
                        String address = location.getAddress();

                        // Skips an unset fix (latitude 0) and any value whose String form uses
                        // scientific notation, such as a tiny magnitude.
                        if (location.getLatitude() != 0 && ! latitude.contains("E")){

                            UpLoadGpsVo upLoadGpsVo = new UpLoadGpsVo();
                            upLoadGpsVo.setGcLat(latitude);
                            upLoadGpsVo.setGcLng(longitude);
                            upLoadGpsVo.setProvince(province);
                            upLoadGpsVo.setCity(city);
                            upLoadGpsVo.setRegion(area);
                            upLoadGpsVo.setStreet(street);
                            upLoadGpsVo.setAddress(address);
                            upLoadGpsVo.setCreatedDate(System.currentTimeMillis());

                            // Delivery is by EventBus only; onUploadGpsListener is not called
                            // here.
                            EventBus.getDefault().post(upLoadGpsVo);

                        }

                    }else{
                        if (location.isLocation()) //停止定位
                            location.stopLocation();
                    }

                }else{
                    if (location.isLocation()) //停止定位
                        location.stopLocation();
                }

            }
        }
    };


    Thread pollThread = new Thread(new Runnable() {

        @Override
        public void run() {
            ThreadProcessor.threadStart();
            while (isRun) {
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    locateHandler.sendMessage(msg);
                    // mSpanTime is read each loop, so a new config interval applies after the
                    // current sleep finishes.
                    Thread.sleep(mSpanTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ThreadProcessor.threadEnd("java.lang.Runnable", "run");
        }
    });

    private void initData() {
        LogUtils.e("onStartCommand");
        isRun = true;

        location = MapLocationHelper.getInstance();
        location.startLocation(gpsTime);
        if (pollThread.getState() == Thread.State.NEW)
            pollThread.start();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e("onBind");
      return null;
    }

    @Override
    public void onCreate() {
        LogUtils.e("onCreate");

        spUtils = SPUtils.getInstance("userInfo");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initData();
        // START_STICKY asks the system to recreate the service after the process is killed.
        return START_STICKY;
    }



    /* 在系统内存不足时，系统会调用此函数
      */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        restartService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        restartService();
    }




    private void restartService() {

        // The check runs through the service's own lifecycle callbacks; from onDestroy the service
        // may already be absent from the running list, so a new instance is started.
        if (!ServiceUtil.isServiceRunning(this,Constant.SERVICE_NAME)) {
            // service is not running, then changes the boolean, so when the thread
            // wakes up, it will check the boolean and stop itself
            isRun = false;
            MapLocationHelper.getInstance().stopLocation();
            Intent service = new Intent(this,LocateService.class);
            startService(service);
        }
    }



    /**
     * 上传定位信息的回调
     */
    public interface OnUploadGpsListener{
        void upload(String msg);
    }
}
