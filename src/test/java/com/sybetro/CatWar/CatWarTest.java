/*
 * Robolectric tests of the push path. Each test builds the intents GCM would send and runs them
 * through GCMIntentService with deliver, then checks the posted notification, its tap intent and
 * the latest toast. The registration test also starts a loopback GCMManager and routes HTTP
 * through it, so the app's POST of serial and registration id ends up in that stub's devices map.
 */
package com.sybetro.CatWar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import gamestudio.GCMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatWarTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(android.app.NotificationManager.class));

	/**
	 * Needed because a test that resumes CatWar leaves the static flag true for the tests that
	 * follow.
	 */
	@Before
	public void gameNotOnTop() {
		CatWar.s_isTopActivity = false;
	}

	//hands the intent over as GCM does, then waits for the service's worker and toast threads
	private static void deliver(Intent intent) throws InterruptedException {
		// Twenty rounds of idling every looper with a 50 ms sleep give the background work about
		// one second in total; slower work would make the assertions fail.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		for (int i = 0; i < 20; i++) {
			for (Looper looper : ShadowLooper.getAllLoopers())
				shadowOf(looper).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * Builds a GCM RECEIVE intent carrying only the message text; the tests add the optional id,
	 * UI type and link extras themselves.
	 */
	private static Intent push(String message) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(Feature.EXTRA_MESSAGE, message);
	}

	private static String text(View view, int id) {
		return ((TextView)view.findViewById(id)).getText().toString();
	}

	@Test
	public void pushShowsNotificationAndToast() throws Exception {
		// Message id "7" becomes the notification id, and with UI type "1" a toast is expected as
		// well.
		deliver(push("Hello").putExtra(Feature.EXTRA_MESSAGE_ID, "7").putExtra(Feature.EXTRA_UI_TYPE, "1"));
		Notification notification = notifications.getNotification(7);
		assertEquals("CatWar", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// With no link extra, tapping the notification must start the CatWar activity.
		assertEquals(CatWar.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("[ CatWar ]", text(toast, R.id.tv_title));
		assertEquals("Hello", text(toast, R.id.tv_message));
	}

	@Test
	public void pushWithLinkOpensLinkWithoutToast() throws Exception {
		// There is no message id extra, so the notification is expected under id 0; there is no UI
		// type either, and no toast is expected.
		deliver(push("Sale").putExtra(Feature.EXTRA_MESSAGE_LINK, "http://gamestudio.example/sale"));
		Intent tap = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals(Uri.parse("http://gamestudio.example/sale"), tap.getData());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void pushWhileGameOnTopShowsNothing() throws Exception {
		// setup runs create, start and resume, so s_isTopActivity is true when the push arrives.
		Robolectric.buildActivity(CatWar.class).setup();
		deliver(push("Hello").putExtra(Feature.EXTRA_UI_TYPE, "1"));
		assertEquals(0, notifications.size());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void startingCatWarAsksGcmForRegistration() {
		// onCreate's GCMRegistrar.register call is recorded by the shadow application as a started
		// service, which is read back here.
		Robolectric.buildActivity(CatWar.class).setup();
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals(Feature.SENDER_ID, register.getStringExtra("sender"));
	}

	@Test
	public void registrationReachesGcmManager() throws Exception {
		GCMManager manager = new GCMManager(0);
		// Port 0 lets the system pick a free port, and pointing the HTTP proxy at it sends the
		// app's plain-HTTP request to this server whatever host its URL names.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + manager.server.getAddress().getPort());
		// Only create is run, so the activity builds s_pAdManager but is never resumed and does
		// not count as on top.
		Robolectric.buildActivity(CatWar.class).create();
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setDeviceId("device-1");
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
		assertArrayEquals(new String[] { Feature.APP_ID, "reg-1" }, manager.devices.get("device-1"));

		// With the telephony device id cleared, the serial must come from
		// Settings.Secure.ANDROID_ID instead, so the second registration is stored under
		// "android-1".
		shadowOf(telephony).setDeviceId(null);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-2"));
		assertArrayEquals(new String[] { Feature.APP_ID, "reg-2" }, manager.devices.get("android-1"));
		// A delay of 0 stops the server at once and frees its port.
		manager.server.stop(0);
	}
}
