/*
 * Shows one hotel on a Baidu map and offers navigation to it from the user's current position.
 * onCreate reads the HotelEntity extra, centres the map on the hotel with a marker, and starts a
 * LocationClient whose listener publishes the first fix to the map and then stops. Once the map
 * loads, an info window with the address is placed just above the marker. Tapping it, or the
 * toolbar's right button, opens SelectNavigateActivity for request 109, and the
 * "com.dorteza.navigate" value it returns picks Baidu navigation (0) or a web maps directions view
 * (1). Both paths need the location fix and show a "locating" toast until it exists.
 */
package cn.dorteza.yddstation.ui.maplocation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;

public class BaiduMapHotelActivity extends BaseActivity {

    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    private MyLocationConfiguration.LocationMode mCurrentMode;
    private LocationClient mLocClient;
    /**
     * Receives fixes from mLocClient; it is registered in onCreate and unregistered in onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared on the first fix, which also stops the client, so the map keeps that first position
     * instead of updating every scan interval.
     */
    boolean isFirstLoc = true;
    private HotelEntity hotelEntity;
    /**
     * Raw coordinate strings from the hotel. They are parsed to doubles for the map and
     * navigation, and inserted unparsed into the directions URL.
     */
    private String latitude, longitude;
    private LatLng endNode;
    private InfoWindow mInfoWindow;
    private BitmapDescriptor bitmapDescriptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.hotel_bdmap);
        // The screen requires this extra: a missing entity makes the getName call below throw.
        hotelEntity = (HotelEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.hoteldetail");
        Toolbar toolbar = Toolbar.create(mContext);
        toolbar.isShowLeft(true);
        toolbar.isShowRight(true);
        toolbar.setRightText(R.string.str_navigation);
        toolbar.right_btn_layout.setOnClickListener(this);
        toolbar.right_btn_layout.setOnClickListener(this);
        toolbar.back();
        toolbar.setTitleText(hotelEntity.getName());
        mMapView = (MapView) findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        latitude = hotelEntity.getLatitude();
        longitude = hotelEntity.getLongitude();
        // Parsing throws if either coordinate string is null or not numeric, so the entity must
        // carry valid numbers.
        endNode = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode shows the user's position without moving the camera; the true flag enables
        // the direction arrow.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, null));
        option.setOpenGps(true);
        // "bd09ll" asks for Baidu's coordinate system so fixes line up with the map; scanning runs
        // every 1000 ms until the first fix stops it.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();


        // The camera starts on the hotel at zoom 13, not on the user, who may be far away.
        MapStatus mapStatus = new MapStatus.Builder().target(endNode).zoom(13).build();
        bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.ditu);
        OverlayOptions cityOverlay = new MarkerOptions().icon(bitmapDescriptor)
                .position(endNode).zIndex(9);
        mBaiduMap.addOverlay(cityOverlay);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(msu);
        // The info window is placed only after the map has loaded, because converting between
        // LatLng and screen points needs a laid-out projection.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                Point p = mBaiduMap.getProjection()
                        .toScreenLocation(endNode);
                // Moves the anchor 50 px up on screen so the window sits above the marker icon.
                // For example, a marker drawn at (300, 800) gives an anchor at (300, 750), which
                // is converted back to a LatLng.
                p.y -= 50;
                LatLng llInfo = mBaiduMap.getProjection()
                        .fromScreenLocation(p);

                mInfoWindow = new InfoWindow(
                        getView(hotelEntity.getAddress()), llInfo,
                        new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                Intent i = new Intent(mContext, SelectNavigateActivity.class);
                                // Request code 109 must match the case in onActivityResult for the
                                // choice to be acted on.
                                startActivityForResult(i, 109);
                            }
                        });
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 109:
              // data is null when the chooser finishes without setting a result, as on cancel or
              // back, so nothing happens.
              if(data!=null){
                  int navigate = data.getIntExtra("com.dorteza.navigate", -1);
                  // Only 0 and 1 act; -1 (no extra) and any other value fall through.
                  switch (navigate) {
                      case 0:
                          baiduNavi();
                          break;
                      case 1:
                          // The location data is set only by the listener, so before the first fix
                          // it is null and the user is asked to wait.
                          if (mBaiduMap.getLocationData() == null) {
                              CustomToast.showLongText(mContext, "正在为你定位");
                              break;
                          }
                          // Builds a directions query from the current fix to the hotel's raw
                          // coordinates, with Chinese as the interface language, and hands it to
                          // whichever app handles ACTION_VIEW.
                          Intent intent = new Intent(
                                  Intent.ACTION_VIEW,
                                  Uri.parse("http://maps.google.com/maps?f=d&source=s_d&saddr="
                                          + mBaiduMap.getLocationData().latitude
                                          + ","
                                          + mBaiduMap.getLocationData().longitude
                                          + "&daddr="
                                          + latitude
                                          + "," + longitude + "&hl=zh")
                          );
                          startActivity(intent);
                          break;
                  }
              }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Uses the map's last location data as the start point and the hotel's parsed coordinates as
     * the end point, named with the hotel's name.
     */
    private void baiduNavi() {
        MyLocationData data = mBaiduMap.getLocationData();
        if (data == null) {
            CustomToast.showLongText(mContext, "正在为你定位");
        } else {
            LatLng pt1 = new LatLng(data.latitude, data.longitude);
            LatLng pt2 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            // 构建 导航参数
            NaviPara para = new NaviPara();
            para.startPoint = pt1;
            para.startName = "我的位置";
            para.endPoint = pt2;
            para.endName = hotelEntity.getName();
            // If the Baidu Map app cannot take the request, the exception leads to a toast and the
            // web version of Baidu navigation with the same parameters.
            try {
                BaiduMapNavigation.openBaiduMapNavi(para, this);
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
                CustomToast.showLongText(mContext, "你没有安装百度地图,系统自动为你调用WAP导航");
                BaiduMapNavigation.openWebBaiduMapNavi(para, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_btn_layout:
                Intent i = new Intent(mContext,
                        SelectNavigateActivity.class);
                startActivityForResult(i, 109);
                break;
            default:
                break;
        }
    }

    /**
     * Measures the view with no size limits, lays it out at its natural size and returns its
     * drawing cache as a bitmap.
     */
    public static Bitmap getViewBitmap(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        v.buildDrawingCache();
        Bitmap bmp = v.getDrawingCache();
        return bmp;
    }

    @Override
    protected void onPause() {
        // MapView has to be told about pause, resume and destroy itself; these overrides forward
        // each event.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The location client is unregistered and stopped before super.onDestroy so no fix reaches
        // the listener while the map is torn down; the map view is destroyed last.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    public View getView(String address) {
        // Inflating against the map's parent gives the root proper layout params, and false keeps
        // it detached so InfoWindow can own it.
        View view = getLayoutInflater().inflate(R.layout.marker_route, (ViewGroup) mMapView.getParent(), false);
        TextView text_title = (TextView) view.findViewById(R.id.address_route);
        text_title.setText(address);
        return view;
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored; the listener then waits for the next one.
            if (location == null || mMapView == null)
                return;
            // The direction is fixed at 100 rather than taken from the fix; accuracy comes from
            // the fix radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                mLocClient.stop();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


}
