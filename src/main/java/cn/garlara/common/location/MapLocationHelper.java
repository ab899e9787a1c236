package cn.garlara.common.location;

import cn.garlara.common.base.BaseApplication;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 持续定位（LocateService 使用）：按给定间隔定位，保存最近一次成功的位置。
 * 还没有成功定位时经纬度为 0，地址各项为空串。
 */
public class MapLocationHelper {

    private static MapLocationHelper instance;

    private LocationClient mLocationClient;
    private boolean isLocation;

    private double latitude;
    private double longitude;
    private String province = "";
    private String city = "";
    private String county = "";
    private String street = "";
    private String address = "";

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (!BaiduMap.isSuccess(location)) {
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            province = nonNull(location.getProvince());
            city = nonNull(location.getCity());
            county = nonNull(location.getDistrict());
            street = nonNull(location.getStreet());
            address = nonNull(location.getAddrStr());
        }
    };

    private MapLocationHelper() {
    }

    public static synchronized MapLocationHelper getInstance() {
        if (instance == null) {
            instance = new MapLocationHelper();
        }
        return instance;
    }

    /**
     * 开始定位；已在定位时按新的间隔重新开始。
     *
     * @param spanTime 定位间隔（毫秒）
     */
    public void startLocation(int spanTime) {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(BaseApplication.getInstance());
            mLocationClient.registerLocationListener(listener);
        } else {
            mLocationClient.stop();
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(spanTime);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        isLocation = true;
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        isLocation = false;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
