/*
 * Shows the user's own position and a courier's position on a Baidu map and asks the server for
 * the courier position once a minute. initView creates the LocationClient, takes the BaiduMap from
 * the MapView, and starts location updates and a Timer; initData reads the user id from the
 * "userInfo" preferences and makes the first getDeliveryLocation request. Location fixes arrive in
 * MyLocationListener, which redraws the own-position marker, while each server response goes from
 * getLocation to updateDelivery, which redraws the courier marker and its info window. Both paths
 * share myLatLng, deliveryLatlng and the needMove and isFirst flags that decide when the camera
 * moves and zooms to level 19. onDestroy cancels the timer and stops the location client.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.api.beans.DeliveryLocation;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixnodor.agent.app.mobile.bitmap.BitmapProcessor;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MapActivity extends BaseActivity {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.map_view)
    MapView mapView;


    @BindView(R.id.ll_position)
    LinearLayout llPosition;
    @BindView(R.id.ll_delivery)
    LinearLayout llDelivery;
    private SPUtils spUtils;
    /**
     * Read from the "userInfo" preferences in initData and sent as the only parameter of each
     * delivery-location request.
     */
    private long userId;
    /**
     * Created in starLocation, and onDestroy uses it without a null check.
     */
    private LocationClient mLocationClient;
    private BDAbstractLocationListener myListener = new MyLocationListener();

    private BaiduMap baiduMap;
    /**
     * Each marker is removed and re-added on every update, so the map carries one own-position
     * marker and one courier marker.
     */
    private Marker locationMarker;
    private Marker deliveryMarker;

    /**
     * Null until the first location fix; onWidgetClick and getLocation read it.
     */
    private LatLng myLatLng;
    /**
     * Null until a response with non-blank coordinates reaches updateDelivery.
     */
    private LatLng deliveryLatlng;

    private Timer timer;
    /**
     * Inflated once by updateDelivery and reused for every later courier info window.
     */
    private View infoView;
    private InfoWindow buyerInfoWindow;
    private InfoWindow deliveryInfoWindow;
    /**
     * isFirst stays true until the first courier position has been centred at zoom 19.
     */
    private boolean isFirst=true;
    /**
     * Set when a response has no courier position and no own fix exists yet, so the next fix
     * centres on the user instead.
     */
    private boolean needMove;

    /**
     * Requests the courier position for userId on an IO thread and handles the reply on the main
     * thread, so the Timer thread can call it while the map is still updated on the main thread.
     */
    private void getLocation() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        RetrofitFactory.getInstance()
                .getDeliveryLocation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<DeliveryLocation>() {
                    @Override
                    public void onSuccess(DeliveryLocation deliveryLocation) {
                        // There are three outcomes: with coordinates the courier marker is
                        // updated; without them but with an own fix the camera centres on the user
                        // and keeps the zoom; with neither the move is deferred to the next fix
                        // through needMove.
                        if (!StringUtils.isTrimEmpty(deliveryLocation.getLng()) && !StringUtils.isTrimEmpty(deliveryLocation.getLat())) {
                            updateDelivery(deliveryLocation);

                        } else if (myLatLng != null) {
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(myLatLng).build());
                            baiduMap.setMapStatus(mapStatusUpdate);
                        }else {
                            needMove=true;
                        }

                    }
                });
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_map;
    }

    @Override
    public void initView(Bundle saveInstanceState, View rootView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("物流信息").setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {
                        finish();
                    }
                });

        // starLocation assigns baiduMap, which both the location listener and the getLocation
        // callback draw on, and the timer's first call follows one second later.
        starLocation();

        llPosition.setOnClickListener(this);
        llDelivery.setOnClickListener(this);
        starTimer();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // SPUtils reads the "userInfo" preference file, and the id read here is what every
        // getLocation call sends.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");


        getLocation();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
 



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView gets the activity's destroy, pause and resume calls forwarded, matching
        // onPause and onResume below.
        mapView.onDestroy();
        // The listener is removed and the client is stopped here.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        // Cancelling stops further getLocation calls from the timer thread once the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onWidgetClick(View view) {
        int id = view.getId();
        // ll_position centres on the last own fix and ll_delivery on the last courier position,
        // keeping the current zoom; each target is null until its first update.
        if (id == R.id.ll_position) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(myLatLng).build());
            baiduMap.setMapStatus(mapStatusUpdate);
        } else if (id == R.id.ll_delivery) {
            MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(deliveryLatlng).build());
            baiduMap.setMapStatus(mapStatusUpdate1);
        }
    }


    /**
     * Runs after mLocationClient is created and before start so the options apply; bd09ll returns
     * coordinates in Baidu's own coordinate system, which the map draws in, so fixes can be used
     * as LatLng directly.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//设置定位模式为高精度

        option.setCoorType("bd09ll");
//设置返回经纬度坐标类型为百度经纬度坐标

        option.setIsNeedAddress(true);
//设置需要地址信息

        option.setOpenGps(true);
//设置使用gps

        option.setIsNeedLocationDescribe(true);
//设置需要地址描述

        option.setIsNeedLocationPoiList(true);
//设置需要POI结果

        option.setEnableSimulateGps(false);
//设置不使用GPS仿真结果

        mLocationClient.setLocOption(option);

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call is placed until the
     * user confirms there; the dialog is closed first.
     */
    private void showTelDialog(final String phone, String name) {
        new SweetAlertDialog(this, 4)
                .setTitleText(name)
                .setContentText(phone)
                .setConfirmText("拨打")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Receives fixes and diagnostics from mLocationClient once starLocation registers it.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix replaces the previous own-position marker, and the icon is decoded again
            // through BitmapProcessor.decodeResource on every fix.
            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (null != locationMarker) {
                locationMarker.remove();
            }

            Bitmap locationBitmap = BitmapProcessor.decodeResource(getResources(), R.mipmap.icon_location,
                    "android.graphics.BitmapFactory", "decodeResource");
            OverlayOptions overlayOptions = new MarkerOptions()
                    .position(myLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(locationBitmap));
            locationMarker = (Marker) baiduMap.addOverlay(overlayOptions);


            // needMove is used once: the first fix after a response without courier coordinates
            // centres on the user at zoom 19.
            if(needMove){
                needMove=false;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(myLatLng).zoom(19).build());
                baiduMap.setMapStatus(mapStatusUpdate);

            }


        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Only types 1 to 4 raise a toast: 1 suggests turning on GPS, 2 suggests WiFi, 3
            // reports a network error and 4 a permission failure; other types are ignored.
            if (diagnosticType == 1)

            {
                ToastUtils.showShort("定位信号弱，建议您打开GPS");
            } else if (diagnosticType == 2) {
                ToastUtils.showShort("定位信号弱，建议您WIFI");
            } else if (diagnosticType == 4)

            {
                ToastUtils.showShort("获取定位权限失败");
            } else if (diagnosticType == 3) {
                ToastUtils.showShort("网络异常");
            }
        }
    }

    private void starLocation() {

        // The order matters: options are set, baiduMap is assigned and the listener is registered
        // before start, so the first fix has a map to draw on.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        initLocation();

        baiduMap = mapView.getMap();
        mLocationClient.registerLocationListener(myListener);
//注册监听函数
        mLocationClient.start();
    }


    private void starTimer() {
        timer = new Timer();
        // The Timer runs on its own background thread, with the first call after 1000 ms and then
        // one every 60 * 1000 = 60000 ms until onDestroy cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                getLocation();

            }
        }, 1000, 60 * 1000);

    }

    private void updateDelivery(final DeliveryLocation deliveryLocation) {
        if (null != deliveryMarker) {
            deliveryMarker.remove();
        }
        // Latitude and longitude arrive as text that getLocation checked only for blankness, so
        // non-numeric text throws NumberFormatException here.
        deliveryLatlng = new LatLng(Double.valueOf(deliveryLocation.getLat()), Double.valueOf(deliveryLocation.getLng()));

        Bitmap bitmap = BitmapProcessor.decodeResource(getResources(), R.mipmap.icon_delivery,
                "android.graphics.BitmapFactory", "decodeResource");

        OverlayOptions overlayOptions = new MarkerOptions()
                .position(deliveryLatlng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        deliveryMarker = (Marker) baiduMap.addOverlay(overlayOptions);


        // The view and its click listener are built from the first response only and reused later,
        // so the shown name and phone and the number offered for dialling stay those of the first
        // response.
        if (infoView == null) {
            infoView = getLayoutInflater().inflate(R.layout.view_map_infowindow, null);

            TextView tvPhone = infoView.findViewById(R.id.tv_phone);
            TextView tvName = infoView.findViewById(R.id.tv_delivery);
            tvPhone.setText(deliveryLocation.getDeliveryPhone());
            tvName.setText(deliveryLocation.getDeliveryName());
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> __ixnodor_probe_args = new ArrayList<>();
                    __ixnodor_probe_args.add(v);
                    EventProcessor.monitorListener(__ixnodor_probe_args, "cn/garlara/common/activities/MapActivity$2", "onClick", "onClick(Landroid/view/View;)V");
                    showTelDialog(deliveryLocation.getDeliveryPhone(),deliveryLocation.getDeliveryName());

                }
            });

        }
        // A new InfoWindow is built on each update at the new courier position, with a y offset of
        // -60 from that position.
        deliveryInfoWindow = new InfoWindow(
                infoView,
                deliveryLatlng,
                -60
        );

        baiduMap.showInfoWindow(deliveryInfoWindow);


        // Only the first courier position moves the camera and zooms to level 19; later refreshes
        // move the marker without changing the view.
        if(isFirst){
            isFirst=false;
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(deliveryLatlng).zoom(19).build());
            baiduMap.setMapStatus(mapStatusUpdate);
        }


    }


}
