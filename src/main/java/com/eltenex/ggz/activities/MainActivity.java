/*
 * Hosts ContentFragment as the whole screen and takes one location fix at startup. The location
 * listener saves the city and the longitude/latitude pair through SharedPreferencesUtils, then
 * stops the client after the first non-null fix. Back presses go first to the fragment registered
 * through setSelectedFragment.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltenex.ggz.fragment.BackHandledFragment;
import com.eltenex.ggz.fragment.BackHandledInterface;
import com.eltenex.ggz.fragment.ContentFragment;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

/**
 * 主界面：放ContentFragment(底部按钮和各页面)，启动时定位并保存城市和经纬度
 */
public class MainActivity extends FragmentActivity implements BackHandledInterface {

	private BackHandledFragment selectedFragment;
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_home, new ContentFragment()).commit();
		// 定位
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				SharedPreferencesUtils.Save_City(MainActivity.this, location.getCity());
				// Longitude and latitude are turned into strings by appending an empty string and
				// are saved together as one pair.
				SharedPreferencesUtils.Save_JING(MainActivity.this, location.getLongitude() + "",
						location.getLatitude() + "");
				// Stopping after the first fix makes this a one-shot lookup. onDestroy stops the
				// client again for the case where no fix ever arrived.
				mLocClient.stop();
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		mLocClient.start();
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.selectedFragment = selectedFragment;
	}

	@Override
	public void onBackPressed() {
		// The activity handles back itself only when no fragment is registered, or when the
		// registered fragment returns false because it did not consume the press.
		if (selectedFragment == null || !selectedFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}
}
