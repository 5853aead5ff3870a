/*
 * Gets a single location fix on a LocationClient supplied by the caller. getLocationNum sets
 * single-shot, high-accuracy options with addresses, registers a listener, and then starts the
 * client or asks it for a new fix. The listener removes itself and stops the client before
 * building a BaiduEntity, so each call delivers at most one result.
 */
package com.jalvitix.forum.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalvitix.forum.entity.BaiduEntity;

/**
 * 百度定位：用给定的 LocationClient 定位一次，把结果（含地址）交给回调
 */
public class BaiduLBSUtils {

	/**
	 * 定位结果回调
	 */
	public interface LocCallBack {
		void response(BaiduEntity baiduEntity);
	}

	/**
	 * 定位一次。定位成功（61 GPS、65 缓存、66 离线、161 网络）时结果带经纬度和地址；
	 * 失败时只有返回码，经纬度为 null。回调之后停止定位。
	 */
	public void getLocationNum(final LocationClient locationClient, final LocCallBack callBack) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll is Baidu's own latitude and longitude system, so the coordinates are not plain
		// WGS84.
		option.setCoorType("bd09ll");
		option.setScanSpan(0);// 只定位一次
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		locationClient.setLocOption(option);

		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Unregisters first so that this one-shot listener does not pile up across
				// repeated calls on the same client.
				locationClient.unRegisterLocationListener(this);
				locationClient.stop();
				BaiduEntity baiduEntity = new BaiduEntity();
				if (location == null) {
					// A null location is reported with the server-error code and no coordinates.
					baiduEntity.setErrorCode(BDLocation.TypeServerError);
				} else {
					int code = location.getLocType();
					baiduEntity.setErrorCode(code);
					if (code == BDLocation.TypeGpsLocation || code == BDLocation.TypeCacheLocation
							|| code == BDLocation.TypeOffLineLocation || code == BDLocation.TypeNetWorkLocation) {
						baiduEntity.setLatitude(location.getLatitude());
						baiduEntity.setLongitude(location.getLongitude());
						baiduEntity.setAddress(location.getAddrStr());
					}
				}
				LogUtils.d("BaiduLBSUtils", "locType=" + baiduEntity.getErrorCode() + ", lat=" + baiduEntity.getLatitude()
						+ ", lon=" + baiduEntity.getLongitude());
				if (callBack != null) {
					callBack.response(baiduEntity);
				}
			}
		});
		// Both branches end in the single callback delivered through the listener registered
		// above.
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			locationClient.start();
		}
	}
}
