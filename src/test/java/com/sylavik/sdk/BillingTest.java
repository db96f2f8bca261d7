/*
 * Drives an in-game purchase from start to finish under Robolectric. Each test logs in through
 * LoginSteps and registers a listener for the in-app billing callback type. It then calls the
 * static billing-page entry with fixed arguments and polls with AppHost.waitUntil until the
 * callback list or the server's order map shows the outcome. IabHelper.setStoreCharges decides
 * whether the store step succeeds, so it is switched on before a paid buy and off after each test.
 * The server and the user singleton are reset before every test, so order counts start from zero.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gm99.pal.xjcard;
import com.sylavik.iab.util.IabHelper;
import com.sylavik.iab.util.Purchase;
import com.sylavik.sdk.api.UjoyCallback;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.api.UjoyCallbackType;
import com.sylavik.sdk.business.ThirdPaymentCallBack;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.WebViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.StandInServer;

/** B1: Google Play purchase from the game's billing page through the SDK, the store and the pay server. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private AppHost host;
	private StandInServer server;
	/**
	 * Every map delivered to the billing callback, in order of arrival; a null entry marks a
	 * failed purchase, as the unpaid test asserts.
	 */
	private final List<Map<String, String>> results = new ArrayList<Map<String, String>>();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(RuntimeEnvironment.getApplication());
		UserInformation.getInstance().initUserInformation();
		host = new AppHost();
		host.launch(5000);
	}

	@After
	public void tearDown() {
		// Store charging is static state on IabHelper, so it is reset here; otherwise a paid test
		// would leave later tests charging.
		IabHelper.setStoreCharges(false);
	}

	private void loginAndListen() throws Exception {
		LoginSteps.login(host, "player01", "secret01");
		// Registering right after login means the list only collects purchase results made in this
		// test.
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.INAPPBILLING_TYPE, new UjoyCallback() {
			@Override
			public void callback(Map<String, String> res) {
				results.add(res);
			}
		});
	}

	private static void buy() {
		// Every call sends the same product and cpOrderId "cp-1", so tests tell purchases apart by
		// order and callback counts, not by arguments.
		xjcard.gameBillingPage("pal.google.gold90", "0.99", "3", "r1", "逍遙", "12", "90", "cp-1", "x");
	}

	@Test
	public void paidPurchaseIsConsumedVerifiedAndDelivered() throws Exception {
		loginAndListen();
		IabHelper.setStoreCharges(true);
		buy();
		AppHost.waitUntil(() -> !results.isEmpty());

		JSONObject order = server.orders.values().iterator().next();
		// The callback map's productId key carries the server's orderId, while the order itself
		// holds the store product id.
		assertEquals(order.getString("orderId"), results.get(0).get("productId"));
		assertEquals("delivered", order.getString("state"));
		assertEquals("pal.google.gold90", order.getString("productId"));
		assertEquals("cp-1", order.getString("cpOrderId"));
		// The first paid purchase logs exactly one entry under the AdWordsConversion tag.
		assertEquals(1, ShadowLog.getLogsForTag("AdWordsConversion").size());

		// a second purchase reports no second conversion
		buy();
		AppHost.waitUntil(() -> results.size() == 2);
		assertEquals(1, ShadowLog.getLogsForTag("AdWordsConversion").size());
	}

	@Test
	public void unpaidPurchaseFailsAndTradingCanStartAgain() throws Exception {
		loginAndListen();
		buy();
		AppHost.waitUntil(() -> !results.isEmpty());
		// Without store charging, the purchase reports a null result and the order stays in the
		// submitted state on the server.
		assertNull(results.get(0));
		assertEquals("submitted", server.orders.values().iterator().next().getString("state"));

		// A second buy after the failure must be accepted and make a second order, which shows
		// trading was allowed to start again.
		buy();
		AppHost.waitUntil(() -> results.size() == 2);
		assertEquals(2, server.orders.size());
	}

	@Test
	public void aSecondBuyWhileTradingIsRefused() throws Exception {
		loginAndListen();
		buy();
		// The second call comes while the first is still trading and must be refused without an
		// order or a callback.
		buy();
		AppHost.waitUntil(() -> !results.isEmpty());
		// The sleep and the main-looper idle give a late second callback or order time to appear,
		// so the counts below would catch a refused buy that still went through.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, server.orders.size());
		assertEquals(1, results.size());
	}

	@Test
	public void aPendingPurchaseIsFinishedBeforeTheNextBuy() throws Exception {
		loginAndListen();
		IabHelper.setStoreCharges(true);
		buy();
		AppHost.waitUntil(() -> !results.isEmpty());
		// a purchase paid in an earlier session that was never consumed
		String orderId = results.get(0).get("productId");
		List<Purchase> left = new ArrayList<Purchase>();
		// A different product is bought directly through a new IabHelper, with the first order id
		// as the last argument, so the store holds a paid purchase tied to an existing order.
		new IabHelper(RuntimeEnvironment.getApplication(), "key").launchPurchaseFlow(null, "pal.google.gold300", 1,
				(result, info) -> left.add(info), orderId);
		AppHost.waitUntil(() -> !left.isEmpty());

		buy();
		AppHost.waitUntil(() -> results.size() == 2);
		// the pending one was consumed and sent to the pay server, with no new order made for it
		assertEquals(orderId, results.get(1).get("productId"));
		assertEquals(1, server.orders.size());
	}

	@Test
	public void rechargeModeDialogOffersGooglePlayOrTheRechargePage() throws Exception {
		loginAndListen();
		// The game activity comes from the static context. The third-party payment key in
		// UpgradeAppBillingCache plus a connected LTE mobile network make buy() show the
		// recharge-mode dialog.
		Activity game = xjcard.getTheContext() instanceof Activity ? (Activity) xjcard.getTheContext() : null;
		game.getSharedPreferences("UpgradeAppBillingCache", 0).edit().putBoolean(ThirdPaymentCallBack.THIRDPARTPAYMENTKEY, true).commit();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
				TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		buy();
		// Choosing the recharge page starts a web view activity of type RECHARGE and creates no
		// order on the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.third_payment_recharge).performClick();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewUtil.WebType.RECHARGE, page.getSerializableExtra("webview_type"));
		assertTrue(server.orders.isEmpty());

		buy();
		// Choosing Google Play from the same dialog runs the normal store flow, so an order with
		// cpOrderId "cp-1" appears.
		ShadowDialog.getLatestDialog().findViewById(R.id.googleplay_recharge).performClick();
		AppHost.waitUntil(() -> !results.isEmpty());
		assertEquals("cp-1", server.orders.values().iterator().next().getString("cpOrderId"));
	}

	@Test
	public void loggedOutPlayerCannotBuy() throws Exception {
		// No login happens here, so the buy is stopped with the login toast before any order
		// reaches the server.
		buy();
		AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_login_info), ShadowToast.getTextOfLatestToast());
		assertTrue(server.orders.isEmpty());
	}
}
