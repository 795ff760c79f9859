/*
 * Shows one AMap marker, with its info window already open, at the latitude and longitude passed
 * in the intent, and centres the camera there at zoom 16. getDisplayDeliveryStaffLocationIntent
 * builds that intent. The MapView is passed each lifecycle step (create with the saved state,
 * resume, pause, destroy) so the map can keep in step with the screen.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dorronor.waimai.R;

/** A map of the shop or of the rider's position: one marker at extras "lat", "lng" with the text "desc". */
public class ShopMapActivity extends AppCompatActivity {
    private MapView mapView;

    public static Intent getDisplayDeliveryStaffLocationIntent(Context context, double lat, double lng, String desc) {
        return new Intent(context, ShopMapActivity.class).putExtra("lat", lat).putExtra("lng", lng).putExtra("desc", desc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        mapView = findViewById(R.id.map_view);
        // The map view needs the saved state given to its own onCreate before getMap is used
        // below.
        mapView.onCreate(savedInstanceState);
        // A missing coordinate extra defaults to 0, so an intent without both values places the
        // marker at 0,0.
        LatLng latLng = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        AMap aMap = mapView.getMap();
        // showInfoWindow opens the "desc" text at once, without waiting for a tap on the marker.
        aMap.addMarker(new MarkerOptions().position(latLng).title(getIntent().getStringExtra("desc"))).showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
