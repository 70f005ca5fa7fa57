/*
 * Tests the effect of GPS on/off broadcasts by setting LOCATION_PROVIDERS_ALLOWED, sending an
 * intent, and reading the setting back. They expect "on" to append gps and "off" to restore the
 * earlier list or drop gps.
 */
package org.telbelor.greenpower.root;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootBroadcastReceiverTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private String send(String action) {
		context.sendBroadcast(new Intent("org.telbelor.greenpower.gps.intent." + action));
		// Idling the main looper delivers the queued broadcast before the setting is read;
		// otherwise the old value would come back.
		shadowOf(Looper.getMainLooper()).idle();
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
	}

	private void setProviders(String providers) {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, providers);
	}

	@Test
	public void gpsOnThenOffRestoresSavedList() {
		setProviders("network");
		assertEquals("network,gps", send("ACTION_GPS_ON"));
		// Expects "off" to return the list saved before "on", not just the current list minus gps.
		assertEquals("network", send("ACTION_GPS_OFF"));
	}

	@Test
	public void gpsOffWithNothingSavedDropsGps() {
		setProviders("network,gps,wifi");
		// Expects only gps removed, with the other providers kept in order.
		assertEquals("network,wifi", send("ACTION_GPS_OFF"));
	}
}
