/*
 * Shows a list of delivery stops on a map, drawing a driving route between each pair of
 * consecutive stops and a marker for every stop. The stops arrive as a JSON array under the "json"
 * key of the bundle passed to initData, which parses them and copies a custom map style file.
 * initView then gets the map, registers this activity as the route-search listener and calls
 * pathPlan. doBusiness installs the marker and map click handlers. The code needs initData to run
 * before initView, and initView before doBusiness, because each step uses fields the step before
 * it sets. pathPlan counts the searches it issues in routeSearchCount, onGetDrivingRouteResult
 * counts the results in routeResultCount, and the two counters decide when addStopMarkers places
 * the markers. Tapping the header toggles a list of the stops, and tapping an entry centres the
 * map on that stop.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.DeliveryRouteAdapter;
import cn.garlara.common.api.beans.UpLoadGpsVo;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpCrmObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnodor.agent.app.mobile.json.JSONArrayProcessor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Receives the results of the searches from routePlanSearch; only the driving callback does any
 * work.
 */
public class MapShowActivity extends BaseActivity implements OnGetRoutePlanResultListener {

    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    /**
     * Used by addStopMarkers to inflate one marker view per stop; set in initView.
     */
    LayoutInflater inflater;
    /**
     * Stays null until initView, so the click handlers in doBusiness depend on initView having run
     * first.
     */
    BaiduMap baiduMap = null;
    RoutePlanSearch routePlanSearch = null;
    @BindView(R.id.re_delivery_details)
    RecyclerView reDetails;
    @BindView(R.id.describe_route_tv)
    TextView describe_tv;
    @BindView (R.id.ll_delivery_layout)LinearLayout ll_delivery_layout;
    /**
     * Stops in visit order, with index 0 as the start. The parsed list replaces this one, but if
     * parsing throws a JSONException the empty list created in initData stays and nothing is
     * drawn.
     */
    private List<UpLoadGpsVo> deliveryItemList;
    private List<UpLoadGpsVo> gpsList;
    private List<OverlayOptions> overlayOptionsList;
    /**
     * True while the stop list is visible; each header tap flips it.
     */
    private boolean isHide = false;
    /**
     * Counts the driving results received. This counter and routeSearchCount are never reset, so
     * pathPlan is meant to run once per activity.
     */
    int routeResultCount= 0;
    int routeSearchCount= 0;
    @Override
    public int bindLayout() {
        return R.layout.activity_mapshow;
    }

    @Override
    public void doBusiness(Context mContext) {
        //marker点击传递事件处理
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                try {
                    String address = (String) marker.getExtraInfo().get("address");
                    if(address == null) return true;
                    TextView tv = new TextView(getApplicationContext());
                    tv.setBackgroundResource(R.drawable.location_tips);
                    tv.setPadding(10, 30, 10, 30);
                    tv.setText(address + "");
                    tv.setTextColor(getResources().getColor(R.color.textBlackColor));
                    //地理坐标
                    final LatLng ll = marker.getPosition();
                    //获取目标点的坐标在屏幕上的位置
                    Point p = baiduMap.getProjection().toScreenLocation(ll);
                    //往上偏移marker
                    int height =47; //定义infowindow的高度
                    p.y -= height;
                    ///获取在当前地图视图可见区域内，以屏幕指定点为中心的地理坐标
                    baiduMap.getProjection().fromScreenLocation(p);
                    //创建InfoWindow
                    InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(tv), ll, -70, new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            baiduMap.hideInfoWindow();
                        }
                    });
                    baiduMap.showInfoWindow(mInfoWindow);
                }catch (Exception e){

                }
                // Returning true consumes the tap, including when the block above threw.
                return true;
            }
        });
        // Tapping empty map closes any open info window. POI taps return false, so they are not
        // consumed.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SPUtils.getInstance("userInfo");
        deliveryItemList = new ArrayList<>();
        gpsList =new ArrayList<>();
        overlayOptionsList = new ArrayList<>();
        // Requires a non-null bundle holding the stops' JSON array under "json".
        String name = savedInstanceState.getString("json");

        try {
            // The string goes through JSONArrayProcessor, and the resulting text is read by Gson
            // into a list of UpLoadGpsVo.
            deliveryItemList = new Gson().fromJson(JSONArrayProcessor.JSONArrayInjector(name,"cn/garlara/common/activities/MapShowActivity","initData").toString(),new TypeToken<List<UpLoadGpsVo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //配置定制底图
        setMapCustomFile(this, "custom_map_config.json");
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        ButterKnife.bind(this);
        baseTitle.setTitle("路线显示").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // Switches on the custom style whose path setMapCustomFile has already set.
        MapView.setMapCustomEnable(true);
        baiduMap = mMapView.getMap();
        routePlanSearch = RoutePlanSearch.newInstance();
        // The listener must be in place before pathPlan issues its searches on the next lines.
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        inflater=LayoutInflater.from(MapShowActivity.this);
        // The header's clicks go to this activity and are handled in onWidgetClick.
        ll_delivery_layout.setOnClickListener(this);
        // Runs last, because it needs both baiduMap and routePlanSearch to be set.
        pathPlan();
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_delivery_layout:
                // Alternates between showing and hiding the list. Both branches then rebuild the
                // adapter and layout manager, so a new adapter is made on every tap.
                if(!isHide){
                    reDetails.setVisibility(View.VISIBLE);
                    isHide = true;
                }else {
                    reDetails.setVisibility(View.GONE);
                    isHide=false;
                }
                BaseQuickAdapter<UpLoadGpsVo, BaseViewHolder> deliveryRouteAdapter = new DeliveryRouteAdapter(R.layout.delivery_route__item,deliveryItemList);
                reDetails.setLayoutManager(new LinearLayoutManager(this));
                reDetails.setAdapter(deliveryRouteAdapter);
                deliveryRouteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        try {
                            // A null or non-numeric coordinate makes Double.valueOf throw. The
                            // empty catch swallows it, so tapping such an entry does nothing.
                            double lat = Double.valueOf(deliveryItemList.get(position).getGcLat());
                            double lng = Double.valueOf(deliveryItemList.get(position).getGcLng());
                            LatLng ll= new LatLng(lat,lng);
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                                    .newMapStatus(new MapStatus.Builder().target(ll).zoom(16).build());
                            baiduMap.setMapStatus(mapStatusUpdate);
                            TextView tv = new TextView(getApplicationContext());
                            tv.setBackgroundResource(R.drawable.location_tips);
                            tv.setPadding(10, 30, 10, 30);
                            tv.setTextColor(getResources().getColor(R.color.textBlackColor));
                            tv.setText(deliveryItemList.get(position).getAddress());
                            // Unlike the marker window, this one has no click listener; it closes
                            // only through a map tap or another window replacing it.
                            InfoWindow mInfoWindow = new InfoWindow(tv, ll, -60 );
                            baiduMap.showInfoWindow(mInfoWindow);
                        }catch (Exception e){

                        }

                    }
                });
                break;
        }
    }

    /**
     * Serialises a default-constructed UpLoadGpsVo to JSON and sends it as the request body. The
     * call runs on the io scheduler, the callback runs on the main thread, and success only shows
     * a toast.
     */
    private void obtainGpsList(){
        UpLoadGpsVo upLoadGpsVo = new UpLoadGpsVo();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(upLoadGpsVo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr);
        RetrofitFactory.getInstance().obtainGpsList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCrmObserver<String>() {
                               @Override
                               public void onSuccess(String loadGpsVos) {
                                   ToastUtils.showShort("true");
                               }
                           }
                );
    }
    /**
     * 路径规划基础方法
     */
    private void pathPlan() {
        // Walks the consecutive pairs (0,1), (1,2) and so on; the second condition is the one that
        // limits the loop. Four stops give three searches, and zero or one stop gives none.
        for(int i=0;i<deliveryItemList.size()&& i <deliveryItemList.size()-1;i++){
            // All four coordinates are null-checked; a pair with any of them missing is skipped.
            if(deliveryItemList.get(i).getGcLat()==null ||deliveryItemList.get(i).getGcLng()==null ||deliveryItemList.get(i+1).getGcLat()==null ||deliveryItemList.get(i+1).getGcLng()==null)continue;
            // The value from getGcLat is passed first to LatLng, the same as in addStopMarkers and
            // the list click, whatever the local names say.
            double startLng = Double.valueOf(deliveryItemList.get(i).getGcLat());
            double startLat =Double.valueOf(deliveryItemList.get(i).getGcLng());
            double endLng =Double.valueOf(deliveryItemList.get(i+1).getGcLat());
            double endLat =Double.valueOf(deliveryItemList.get(i+1).getGcLng());
            PlanNode planNodeStart = PlanNode.withLocation(new LatLng(startLng, startLat)); // 发出地
            PlanNode planNodeEnd = PlanNode.withLocation(new LatLng(endLng, endLat)); // 目的地
            // The search is asynchronous; its result arrives in onGetDrivingRouteResult.
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(planNodeStart).to(planNodeEnd));
            routeSearchCount++;

        }
           // i is the index of the last stop, or -1 for an empty list, which the guard below
           // checks.
           int i =deliveryItemList.size()-1;
           // With no searches, no result callback will ever place the markers, so they are added
           // here directly. A single stop, for example, gets just the start marker.
           if(routeSearchCount==0) addStopMarkers();
           // Centres the first view on the last stop, provided it has both coordinates.
           if(i>=0 && deliveryItemList.get(i).getGcLat()!=null && deliveryItemList.get(i).getGcLng()!=null){
               double gcLng = Double.valueOf(deliveryItemList.get(i).getGcLat());
               double gcLat = Double.valueOf(deliveryItemList.get(i).getGcLng());
               LatLng latLng = new LatLng(gcLng,gcLat);
               MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                       .newMapStatus(new MapStatus.Builder()
                               .target(latLng)
                               .zoom(16)
                               .build());
               baiduMap.setMapStatus(mapStatusUpdate);
           }

    }

    /**
     * @Description 设置启动百度地图定制底图配置文件
     */
    private void setMapCustomFile(Context context, String PATH) {
        // Copies the asset customConfigDir/PATH into the app's internal files directory and points
        // the map style at that copy.
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        try {
            inputStream = context.getAssets().open("customConfigDir/" + PATH);
            // Reads the whole asset in one read, using the size reported by available().
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            moduleName = context.getFilesDir().getAbsolutePath();
            File file = new File(moduleName + "/" + PATH);
            // An existing copy is deleted first, so the file always holds the current asset.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Sets a static style path, so it applies to map views in general and not only to this
        // activity's view.
        MapView.setCustomMapStylePath(moduleName + "/" + PATH);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Counted before any checks. An ambiguous-address result increases the count but returns
        // before the marker check below.
        routeResultCount++;
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //创建驾车线路规划浮层
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
            overlay.setFocus(false);
            //设置路线数据
            if (drivingRouteResult.getRouteLines().size() > 0) {
                // Only the first of the returned route lines is drawn.
                overlay.setData(drivingRouteResult.getRouteLines().get(0));
                //将路线显示在地图上
                overlay.addToMap();
            } else {
                Log.d("route result", "结果数<0");
            }
        }

        // With n searches issued, the threshold n-1 is reached on the second-to-last result and
        // again on the last; markers can therefore be added twice. Stop
        // 0 gets the start icon, others their index as a label. Stops with a missing coordinate
        // are skipped.
        if(routeResultCount>=routeSearchCount-1)
            addStopMarkers();
    }

    /**
     * Marker labels use the stop's list index, not a running count. With stops 0, 1 and 2 where
     * stop 1 has no coordinates, the map shows the start icon and the label 2.
     */
    private void addStopMarkers() {
            for (int i= 0;i<deliveryItemList.size();i++){
                if(deliveryItemList.get(i).getGcLat()==null || deliveryItemList.get(i).getGcLng()==null) continue;
                // Each stop gets a freshly inflated view, because fromView turns the view's
                // current content into that marker's bitmap.
                View view = inflater.inflate(R.layout.location_custom_view,null);
                TextView tv_location = view.findViewById(R.id.location_position_tv);
                ImageView location_view = view.findViewById(R.id.location_img);
                double lat = Double.valueOf(deliveryItemList.get(i).getGcLat());
                double lng = Double.valueOf(deliveryItemList.get(i).getGcLng());
                if(i==0){
                    location_view.setImageResource(R.mipmap.start_location);
                }
                else{
                    location_view.setImageResource(R.mipmap.location_info);
                    tv_location.setText(i+"");
                }
                LatLng latLng = new LatLng(lat,lng);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                // Adding MarkerOptions yields a Marker overlay; the cast lets the address bundle
                // be attached to it.
                Marker marker = (Marker) baiduMap.addOverlay(overlayOptions);
                // The address bundle is what the marker click listener reads. Stops without an
                // address get a marker but no info window.
                if(deliveryItemList.get(i).getAddress()!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("address",deliveryItemList.get(i).getAddress());
                    marker.setExtraInfo(bundle);
                }
            }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to be told about resume and pause so the map follows the activity's
        // lifecycle.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The route search is released, and the map view destroyed, before the base class tears
        // down.
        routePlanSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
