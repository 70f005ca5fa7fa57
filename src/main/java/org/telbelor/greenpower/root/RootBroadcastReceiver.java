/*
 * Switches the GPS location provider on or off by rewriting the secure allowed-providers setting
 * when one of two custom broadcast actions arrives. The ON action stores the current provider list
 * in a field, then writes that list back with gps appended. The OFF action writes back the stored
 * list. If nothing is stored, it writes the current list with every gps entry removed. Write
 * failures are logged and not rethrown.
 */
package org.telbelor.greenpower.root;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

/**
 * GPS handler using a root intent
 */
public class RootBroadcastReceiver extends BroadcastReceiver {

	private String logTag = getClass().getSimpleName();
	/**
	 * Holds the provider list as it was read by the last ON action on this instance, so OFF can
	 * restore it without recomputing.
	 */
	private String savedProviders;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(logTag, "onReceive()");

		if (intent.getAction().equals("org.telbelor.greenpower.gps.intent.ACTION_GPS_ON")) {
			Log.d(logTag, "turnGpsOn() start");
			savedProviders = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			String finalString = String.format("%s,%s", savedProviders, LocationManager.GPS_PROVIDER);
			try {
				Settings.Secure.putString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, finalString);
			} catch (Exception ex) {
				Log.e(logTag, "turnGpsOn() failed", ex);
			}
			Log.d(logTag, "turnGpsOn() end");
		} else if (intent.getAction().equals("org.telbelor.greenpower.gps.intent.ACTION_GPS_OFF")) {
			Log.d(logTag, "turnGpsOff() start");
			if (savedProviders == null) {
				// Nothing saved: rebuild the current provider list without gps
				String pullProviders = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
				if (pullProviders != null) {
					String[] broken = pullProviders.split(",");
					String finalString = "";
					int c = 0;
					// Example: "network,gps,passive" keeps network and passive and gives
					// "network,passive". The counter c puts commas only between kept entries.
					for (int i = 0; i < broken.length; i++) {
						if (!broken[i].equals(LocationManager.GPS_PROVIDER)) {
							if (c > 0) {
								finalString += ",";
							}
							finalString += broken[i];
							c++;
					  }
					}
					savedProviders = finalString;
				}
			}
			try {
				Settings.Secure.putString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, savedProviders);
			} catch (Exception ex) {
				Log.e(logTag, "turnGpsOff() failed", ex);
			}
			Log.d(logTag, "turnGpsOff() end");
		}
	}
}
