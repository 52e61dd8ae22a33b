/*
 * Receives location results from the location SDK and relays them as Messages to a Handler, which
 * AdvertisingService's handler consumes. A GPS or network fix becomes message 1101 carrying
 * latitude, longitude, province, city, district and address strings. A network-exception type or
 * type 68 becomes a bare message whose what is that type, and any other result is only logged.
 */
package com.prideno.guoguo.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位监听
 */
public class AppLocationListener implements BDLocationListener {
	/**
	 * Hold the latest coordinates, overwritten on every callback, including failed ones.
	 */
	public double longitude;// 经度
	public double latitude;// 纬度
	public Handler handler;

	public AppLocationListener(Handler handler) {
		this.handler = handler;
	}

	private void sendMsg(String latitute, String longitute, String province,
			String city, String district, String address) {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		message.what = 1101;
		bundle.putString("latitute", latitute);
		bundle.putString("longitute", longitute);
		bundle.putString("province", province);
		bundle.putString("city", city);
		bundle.putString("district", district);
		bundle.putString("address", address);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * Sends code 1101 with only a LocationData entry, so AdvertisingService.saveDate would find
	 * the six location keys absent.
	 */
	private void sendMsg(String logData) {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		message.what = 1101;
		bundle.putString("LocationData", logData);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null == location) {
			return;
		}
		int tag = location.getLocType();
		longitude = location.getLongitude();
		latitude = location.getLatitude();
		// Built for the log only; none of this text is sent to the handler.
		StringBuffer sb = new StringBuffer(256);
		sb.append("当前时间:");

		sb.append(location.getTime());

		sb.append("\n错误码:");
		sb.append(location.getLocType());
		sb.append("\n纬度");
		sb.append(location.getLatitude());
		sb.append("\n经度");
		sb.append(location.getLongitude());
		sb.append("\n半径:");
		sb.append(location.getRadius());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\n速度 : ");
			sb.append(location.getSpeed());
			sb.append("\n卫星数 : ");
			sb.append(location.getSatelliteNumber());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\n地址 : ");
			sb.append(location.getAddrStr());
		}
		Log.e("BDLocationListene ", sb.toString());
		if (tag == BDLocation.TypeGpsLocation
				|| tag == BDLocation.TypeNetWorkLocation) {
			// Coordinates become strings by concatenation, for example 39.9 gives "39.9". The
			// address joins province, city and district with no separator, and a null part appears
			// as "null".
			sendMsg(latitude + "", longitude + "", location.getProvince(), location.getCity(),
					location.getDistrict(), location.getProvince() + location.getCity()
                    + location.getDistrict());
		} else if (tag == BDLocation.TypeNetWorkException
				|| tag == 68) {
			Message message = new Message();
			message.what = tag;
			handler.sendMessage(message);
		}
	}
}
