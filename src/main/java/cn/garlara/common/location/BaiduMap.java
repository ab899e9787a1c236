package cn.garlara.common.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 单次定位：setLocationCallBack 开始定位，收到第一次结果后停止并回调
 * （isLocation 为是否定位成功：GPS、网络或离线定位结果）。
 */
public class BaiduMap {

    private LocationClient mLocationClient;
    private LocationCallBack mCallBack;

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            stop();
            if (mCallBack != null) {
                mCallBack.result(isSuccess(location), location);
            }
        }
    };

    public void setLocationCallBack(Context context, LocationCallBack callBack) {
        mCallBack = callBack;
        stop();
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型为百度经纬度坐标
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        //只定位一次
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    private void stop() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    static boolean isSuccess(BDLocation location) {
        if (location == null) {
            return false;
        }
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }

    public interface LocationCallBack {
        void result(boolean isLocation, BDLocation location);
    }
}
