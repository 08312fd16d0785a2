/*
 * Builds a JavaScript statement that assigns a SWInfo object holding credentials, app and device
 * ids, configuration, device status, the last location and the ids currently entered or in range.
 * Device services and the last location are read once in the constructor, so toJavaScript reports
 * the location as it stood at construction. Each helper returns one "key": value fragment ending
 * in a comma. toJavaScript joins them in order and closes the object, leaving a comma before the
 * closing brace.
 */
package com.rennetec.library;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.util.Base64;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SwInfoBuilder {
	
	private final BluetoothStatus bluetooth;
	private final LocationManager locationManager;
	private final NetworkStatus deviceInfo;
	private final Location lastLocation;
		
	private Context context;

	public SwInfoBuilder(Context c) {
		context = c;

		bluetooth = new BluetoothStatus();
		locationManager = (LocationManager)c.getSystemService(Context.LOCATION_SERVICE);
		deviceInfo = new NetworkStatus(c, (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE));

		LocationProvider locationProvider = new LocationProvider(c);
		// This is null while no location is known yet.
		lastLocation = locationProvider.getLastLocation();
	}
	
	/**
	 * Keys g, b and w are added only for non-empty id arrays, so with nothing entered or in range
	 * the result is an empty object; a JSONException also yields an empty object instead of
	 * failing the whole build.
	 */
	private String proximitiesJson() {

		JSONObject proximities = new JSONObject();
		try {
			if (FenceStore.getInstance(context).getEnteredIds().length() > 0) {
				proximities.put("g", FenceStore.getInstance(context).getEnteredIds());
			}
			if (BeaconList.getInstance(context).getActiveIds().length() > 0) {
				proximities.put("b", BeaconList.getInstance(context).getActiveIds());
			}
			if (WifiNetworkList.getInstance(context).getInRangeIds().length() > 0) {
				proximities.put("w", WifiNetworkList.getInstance(context).getInRangeIds());
			}
		} catch (JSONException e) {
			return String.format(Locale.US, "\"proximities\": {},");
		}
		return String.format(Locale.US, "\"proximities\": %s,", proximities.toString());
	}
	
	/**
	 * Latitude and longitude are always written; accuracy, bearing, speed (as velocity) and
	 * altitude are written only when the fix has them. Called only when lastLocation is set.
	 */
	private String locationJson() {
		StringBuilder loc = new StringBuilder();
		loc.append("{");
		loc.append("\"latitude\": ").append(lastLocation.getLatitude());
		loc.append(", \"longitude\": ").append(lastLocation.getLongitude());
		if (lastLocation.hasAccuracy()) loc.append(", \"accuracy\": ").append(lastLocation.getAccuracy());
		if (lastLocation.hasBearing()) loc.append(", \"bearing\": ").append(lastLocation.getBearing());
		if (lastLocation.hasSpeed()) loc.append(", \"velocity\": ").append(lastLocation.getSpeed());
		if (lastLocation.hasAltitude()) loc.append(", \"altitude\": ").append(lastLocation.getAltitude());
		loc.append("}");
		
		return String.format(Locale.US, "\"location\": %s,", loc);
	}

	private String batteryJson() {
		return String.format(Locale.US, "\"batteryLevel\": %s,", deviceInfo.getBatteryLevel());
	}
	
	private String chargingJson() {
		// Only a charging state of "1" reports true; any other value reports false.
		return String.format("\"charging\": %s,", deviceInfo.getChargingState().equals("1") ? "true" : "false");
	}

	private String gpsJson() {
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return String.format(Locale.US, "\"gpsEnabled\": %s,", gpsEnabled ? "true" : "false");
	}
	
	/**
	 * Connection type "2" marks Wi-Fi and "1" marks WWAN; any other value reports both as false.
	 */
	private String connectivityJson() {
		String type = deviceInfo.getConnectionType();
		return String.format(Locale.US, "\"wifiConnected\": %s,\"wwanConnected\": %s,", 
				type.equals("2") ? "true" : "false", type.equals("1") ? "true" : "false");
	}

	private String bluetoothJson() {
		boolean bluetoothEnabled = bluetooth.isEnabled();
		return String.format(Locale.US, "\"btEnabled\": %s,", bluetoothEnabled ? "true" : "false");
	}

	/*
	 * Version of sdk on people's devices.
	 */
	private String sdkVersionJson() {
		return String.format(Locale.US, "\"sdkVersion\": \"%s\",", deviceInfo.getSdkVersion());
	}

	private String platformJson() {
		return "\"platformType\": \"Android\",";
	}

	private String adIdJson() {
		return  String.format(Locale.US, "\"adId\": \"%s\",", Config.adId);
	}


	private String debugJson() {
		return  String.format(Locale.US, "\"debug\": %s,", Config.debug ? "true" : "false");
	}

	private String apiHostJson() {
		return  String.format(Locale.US, "\"apiHost\": \"%s\",", Config.apiHost);
	}
	
	private String deviceIdJson() {
		String deviceId = DeviceId.get(context);
		return  String.format(Locale.US, "\"deviceId\": \"%s\",", deviceId);
	}
	
	private String appIdJson() {	
		return String.format(Locale.US, "\"appId\": \"%s\",", Config.appId);
	}
	
	/**
	 * NO_WRAP keeps the Base64 output on one line, so it stays inside the quoted string literal.
	 */
	private String basicAuthJson() {
		String auth = Config.authUser + ":" + Config.authPassword;	
		String base64basicAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
		
		return String.format(Locale.US, "\"basicAuth\": \"%s\",", base64basicAuth);
	}
	

	/**
	 * Fragments are appended in a fixed order with proximities last, so each key appears once and
	 * in the same position on every call.
	 */
	public String toJavaScript() {
		StringBuilder str = new StringBuilder();
		str.append("var SWInfo = {");
		str.append(basicAuthJson());
		str.append(appIdJson());
		str.append(deviceIdJson());
		str.append(apiHostJson());
		str.append(debugJson());
		str.append(adIdJson());
		str.append(platformJson());
		str.append(sdkVersionJson());
		str.append(bluetoothJson());
		str.append(connectivityJson());
		str.append(gpsJson());
		str.append(chargingJson());
		str.append(batteryJson());
		// Can't report location if still not acquired
		if (lastLocation != null) str.append(locationJson());
		str.append(proximitiesJson());
		str.append("}");
		return str.toString();
	}

}
