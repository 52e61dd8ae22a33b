/*
 * Lets the user pick a location on a map and hands it back to the caller. A location client pushes
 * device fixes into MyLocationListenner, which stores them in the mLoc fields and centres the map
 * on the first one. Each time the map settles, its centre becomes the mCurrent selection and is
 * sent to a reverse lookup that fills in the province, city and district. A text search geocodes
 * the city and address and moves the map there. The confirm button saves the mCurrent values and
 * returns the address. initListener relies on mBaiduMap, which is assigned in initData.
 */
package com.prideno.guoguo.ui.address;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.NetUtils;
import com.prideno.guoguo.utils.UIController;

import org.json.JSONObject;

/**
 * 输入文字，出现检索结果
 * 功能:地图定位
 * Use: 地址选择
 */

public class AddressActivity extends BaseActivity {

    /**
     * The two permissions are requested together, but only the first grant result (fine location)
     * is checked later.
     */
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * onRequestPermissionsResult ignores any result whose request code differs from this one.
     */
    public static final int REQUEST_PERMISSION_CODE = 123;
    public static final String[] requestPermissions = {
            PERMISSION_ACCESS_FINE_LOCATION,
            PERMISSION_ACCESS_COARSE_LOCATION};

    @Bind(R.id.mMapView)
    public TextureMapView mMapView;
    @Bind(R.id.iv_current_poi)
    public ImageView ivCurrentPoi;

    @Bind(R.id.imgs_datouzheng)
    public ImageView imgsDatouzheng;
    @Bind(R.id.tv_search_city)
    public TextView tvSearchCity; //当前城市
    @Bind(R.id.et_search_address)
    public EditText etSearchAddress;//详细地址

    //地图
    public BaiduMap mBaiduMap;
    /**
     * This fill colour and the stroke colour below are passed to MyLocationConfiguration for the
     * accuracy circle drawn around the location marker.
     */
    public static final int accuracyCircleFillColor = 0xAAFFFF88;
    public static final int accuracyCircleStrokeColor = 0xAA00FF00;

    //位置
    public String mCurrentAddress = "";//当前地址
    /**
     * The mCurrent fields hold the selection that confirm saves. initData seeds them from stored
     * values; map pans, text search and the current-position icon overwrite them.
     */
    public String mCurrentProvince = "";//当前定位到的省
    public String mCurrentCity = "";//当前定位到的城市
    public String mCurrentDistrict = "";//当前定位到的区域
    public double mCurrentLat = 0.0;//当前经纬度
    public double mCurrentLon = 0.0;//当前经纬度

    /**
     * The mLoc fields hold only the latest device fix. They stay empty and 0.0 until a fix is
     * accepted.
     */
    public String mLocAddress = "";//定位地址
    public String mLocProvince = "";//定位的省
    public String mLocCity = "";//定位到的城市
    public String mLocDistrict = "";//定位到的区域
    public double mLocLat = 0.0;
    public double mLocLon = 0.0;

    //定位
    public LocationClient locationClient;
    /**
     * Created together with the activity; initData registers it with the location client.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Only the first accepted fix recentres the map. Later fixes, arriving on the 30 s scan span,
     * move only the marker and the city label.
     */
    public boolean isFirstLoc = true; // 是否首次定位


    // 使用百度地图的经纬度反查地址
    public GeoCoder geoCoder = GeoCoder.newInstance();

    /**
     * The location client calls this for every fix, successful or not.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // A network failure shows a toast and keeps the previous mLoc values and marker.
            if (location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == 68) {
                DialogUtils.showShortToast(context, "网络异常！请检查您的网络连接。");
                return;
            }
            // Only a GPS, cached, offline or network fix (61, 65, 66, 161) has a position; any
            // other type is a failure and is discarded the same way.
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != 65 && location.getLocType() != 66 && location.getLocType() != BDLocation.TypeNetWorkLocation) {
                return;
            }
            // The parts are joined with no separator, e.g. province "A", city "B" and district "C"
            // give "ABC".
            mLocAddress = location.getProvince() + location.getCity() + location.getDistrict();
            mLocProvince = location.getProvince();
            mLocCity = location.getCity();
            mLocDistrict = location.getDistrict();
            mLocLat = location.getLatitude();
            mLocLon = location.getLongitude();
            Log.e("onReceiveLocation: ", mLocLat + "___" + mLocLat);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .accuracy(0)// 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // The marker moves on every accepted fix, independently of the map centre the user has
            // chosen.
            mBaiduMap.setMyLocationData(locData);
            // This overwrites the stored city that initView2 put in the label, so later searches
            // use the device's city.
            tvSearchCity.setText(location.getCity());
            // The flag is cleared before the animation, so only the first accepted fix recentres
            // the map.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    /**
     * The right-hand title button is handled in onClick. The city label is seeded from the stored
     * city so a search can run before any fix arrives.
     */
    @Override
    public void initView2() {
        setTitle("地址", true);
        setTitleRight("确定");
        tvSearchCity.setText(CommonFunction.getLocCityData(context));
    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {
    }

    @Override
    public void onDataProcessed(JSONObject json, String action, boolean flag) {
    }

    /**
     * One handler serves both bound views and branches on the view id.
     */
    @OnClick({R.id.btn_search,
            R.id.iv_current_poi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The search checks network, then city, then address text, in that order. The first
            // failure shows a toast and stops. The lookup runs asynchronously and its result
            // arrives in onGetGeoCodeResult.
            case R.id.btn_search:
                if (!NetUtils.isConnected(context)) {
                    DialogUtils.showShortToast(context, "网络异常！请检查您的网络连接。");
                    return;
                }
                if (TextUtils.isEmpty(tvSearchCity.getText().toString())) {
                    DialogUtils.showShortToast(context, "未成功定位！");
                    return;
                }
                if (TextUtils.isEmpty(etSearchAddress.getText().toString())) {
                    DialogUtils.showShortToast(context, "请输入详细地址");
                    return;
                }
                AddressTolatlng(tvSearchCity.getText().toString(), etSearchAddress.getText().toString());
                break;
            // Copies the last device fix into the selection and recentres on it.
            case R.id.iv_current_poi:
                mCurrentAddress = mLocAddress;
                mCurrentProvince = mLocProvince;
                mCurrentCity = mLocCity;
                mCurrentDistrict = mLocDistrict;
                mCurrentLat = mLocLat;
                mCurrentLon = mLocLon;
                LatLng ll = new LatLng(mCurrentLat,
                        mCurrentLon);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
        }
    }

    /**
     * Sets up the map, the location client, the permission check and the starting view. mBaiduMap
     * must be assigned first because every later step uses it.
     */
    @Override
    public void initData() {
        mBaiduMap = mMapView.getMap();
        try {
            // Hides the map view's second child if it is an image or zoom control. Any exception
            // is printed and ignored so the rest of setup still runs.
            View child = mMapView.getChildAt(1);
            if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
                child.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 定位初始化
        locationClient = new LocationClient(this);
        // The listener is registered before start, so it receives the first fix.
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//定位使用 GPS 和网络定位优先
        // A scan span of 30000 ms asks for a new fix every 30 seconds.
        option.setScanSpan(30000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, BitmapDescriptorFactory.fromResource(R.mipmap.k),
                accuracyCircleFillColor, accuracyCircleStrokeColor));
        // Only fine location is checked. When it is missing, location starts from
        // onRequestPermissionsResult instead. Below API 23 no request is made, because permissions
        // are granted at install time.
        if (ContextCompat.checkSelfPermission(this, PERMISSION_ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(requestPermissions, REQUEST_PERMISSION_CODE);
            }
        } else {
            locationClient.start();
        }

        // 隐藏缩放控件
        mMapView.showZoomControls(false);
        // 显示指南针
        mBaiduMap.getUiSettings().setCompassEnabled(true);

        // The map opens on the stored coordinates at zoom 17. The mCurrent fields are seeded from
        // the same store so confirm works without the user moving the map.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(CommonFunction.getLocData(context, "user_loc_lat"), CommonFunction.getLocData(context, "user_loc_lon")))
                .zoom(17).build());
        mBaiduMap.setMapStatus(msu);
        mCurrentLat = CommonFunction.getLocData(context, "user_loc_lat");
        mCurrentLon = CommonFunction.getLocData(context, "user_loc_lon");
        mCurrentAddress = CommonFunction.getLocAddressData(context);
        mCurrentProvince = CommonFunction.getLocProvinceData(context);
        mCurrentCity = CommonFunction.getLocCityData(context);
        mCurrentDistrict = CommonFunction.getLocDistrictData(context);
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * Registers the map-settle handler and the geocoder result handler.
     */
    @Override
    public void initListener() {
        //地图的监听
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            /* 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            /**
             * 地图状态改变结束
             * @param mapStatus 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The map centre is the chosen point. Its coordinates are updated even when
                // offline, but the address fields change only when the reverse lookup returns
                // (a failed lookup clears the address).
                LatLng latLng = mBaiduMap.getMapStatus().target;
                mCurrentLat = latLng.latitude;
                mCurrentLon = latLng.longitude;
                if (!NetUtils.isConnected(context)) {
                    DialogUtils.showShortToast(context, "网络异常！请检查您的网络连接。");
                    return;
                }
                latlngToAddress(new LatLng(latLng.latitude, latLng.longitude));
            }
        });
        //地址检索的监听
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            // Only the coordinates are taken here and the map is moved to them. The address fields
            // are filled by the reverse lookup that runs when the map settles.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                //获取地理编码结果
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(AddressActivity.this, "找不到该地址!", Toast.LENGTH_SHORT).show();
                    return;
                }
                mCurrentLat = result.getLocation().latitude;
                mCurrentLon = result.getLocation().longitude;
                LatLng ll = new LatLng(mCurrentLat,
                        mCurrentLon);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

            //获取反向地理编码结果
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //没有找到检索结果
                    Toast.makeText(AddressActivity.this, "找不到该地址!", Toast.LENGTH_SHORT).show();
                    // The old address no longer belongs to the new point, so confirm refuses it.
                    mCurrentAddress = "";
                    return;
                }
                Log.e("latlngToAddress-->", "---" + result.getAddressDetail().countryName + "---" +
                        result.getAddressDetail().province + "---" + result.getAddressDetail().city + "---" + result.getAddressDetail().district + "---" +
                        result.getAddressDetail().street + "---" + result.getAddressDetail().streetNumber + "---" +
                        result.getSematicDescription());
                // Like the device fix, the address joins province, city and district with no
                // separator.
                mCurrentAddress = result.getAddressDetail().province + result.getAddressDetail().city + result.getAddressDetail().district;
                mCurrentProvince = result.getAddressDetail().province;
                mCurrentCity = result.getAddressDetail().city;
                mCurrentDistrict = result.getAddressDetail().district;
            }
        });
    }

    /**
     * 经纬度反查地址
     *
     * @param latlng
     */
    private void latlngToAddress(LatLng latlng) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
    }

    /**
     * 文字反查地址
     *
     * @param city
     * @param address
     */
    private void AddressTolatlng(String city, String address) {
        geoCoder.geocode(new GeoCodeOption().city(city)
                .address(address));//要输入的地址
    }

    //接口回调的返回值
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Guards against a result arriving before initData has created the client.
                if (locationClient != null) {
                    locationClient.start();
                }
            } else {
                DialogUtils.showShortToast(context, "没有权限!");
                UIController.toYingYSet(context);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The client is stopped first so no new fixes arrive. The try block keeps a failure in one
        // step from propagating out of onDestroy.
        super.onDestroy();
        try {
            if (locationClient != null) {
                locationClient.stop();
            }
            geoCoder.destroy();
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            // After this, MyLocationListenner ignores any late fix because of its null check on
            // mMapView.
            mMapView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == getBtnRight()) {
            if (!NetUtils.isConnected(context)) {
                DialogUtils.showShortToast(context, "网络异常！请检查您的网络连接。");
                return;
            }
            if (TextUtils.isEmpty(mCurrentAddress) || mCurrentLat == 0 || mCurrentLon == 0) {
                DialogUtils.showShortToast(context, "未定位成功");
                return;
            }
            // Coordinates are stored as strings, e.g. 39.9 becomes "39.9". The address itself is
            // not stored; it is only passed back through UIController.onBack.
            CommonFunction.saveLocLat(context, "" + mCurrentLat);
            CommonFunction.saveLocLon(context, "" + mCurrentLon);
            CommonFunction.saveLocProvince(context, mCurrentProvince);
            CommonFunction.saveLocCity(context, mCurrentCity);
            CommonFunction.saveLocDistrict(context, mCurrentDistrict);
            UIController.onBack(context, mCurrentAddress);
        }
    }

}
