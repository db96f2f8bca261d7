/*
 * Exercises the SDK's Facebook features against the server started in setUp: login, feed and
 * permission-checked sharing, the invite friend list and its reward tiers, event logging,
 * deep-link classification and install reporting. Tests call either the static game entry points
 * or a UjoyGameApi built on the launched game activity. They observe results through toasts,
 * callback maps, log tags, started-activity intents and the server's recorded state.
 * ShadowPlatform.calls and the user singleton are cleared before each test, so call records and
 * login state start empty.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.gm99.pal.xjcard;
import com.sylavik.sdk.api.UjoyCallback;
import com.sylavik.sdk.api.UjoyGameApi;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.ui.CustomImageView;
import com.sylavik.sdk.ui.FriendListActivityFragment;
import com.sylavik.sdk.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.ShadowPlatform;
import standin.StandInServer;

/** Facebook jobs: login, share, invite, event logging, deep links and install tracking. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private AppHost host;
	private StandInServer server;
	/**
	 * The activity returned by host.launch; api wraps it so tests can call the SDK's API methods
	 * directly.
	 */
	private xjcard game;
	private UjoyGameApi api;
	/**
	 * Result maps from share callbacks, filled by the callback that recordShares returns; tests
	 * assert on its size to count callbacks.
	 */
	private final List<Map<String, String>> shares = new ArrayList<Map<String, String>>();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(RuntimeEnvironment.getApplication());
		ShadowPlatform.calls.clear();
		UserInformation.getInstance().initUserInformation();
		host = new AppHost();
		game = (xjcard) host.launch(5000);
		api = new UjoyGameApi(game);
	}

	private UjoyCallback recordShares() {
		return new UjoyCallback() {
			@Override
			public void callback(Map<String, String> res) {
				shares.add(res);
			}
		};
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void facebookLoginMatchesThisAppsBusinessIdAndReachesTheGame() throws Exception {
		Activity login = LoginSteps.openLogin(host);
		login.findViewById(R.id.login_facebook_btn).performClick();
		// The account key is an fb_ prefix on the user id the Facebook login returns, so its
		// appearance shows the login reached the account server.
		AppHost.waitUntil(() -> server.accounts.containsKey("fb_app-user-9001"));
		AppHost.waitUntil(() -> UserInformation.getInstance().getLoginStatus());
		String userId = server.accounts.get("fb_app-user-9001").getString("userId");
		// The game hears of the login through a platform call whose first argument is the server's
		// userId, checked by matching the recorded call text.
		AppHost.waitUntil(() -> ShadowPlatform.calls.toString().contains("XJSendLeGameLogin(" + userId + ", "));
		assertEquals("app-user-9001", UserInformation.getInstance().getFbuserId());
	}

	@Test
	public void feedDialogShareSucceedsOrIsCancelled() throws Exception {
		xjcard.gameSharePhoto("仙劍", "c", "d", "http://127.0.0.1/", "");
		AppHost.waitUntil(() -> game.getString(R.string.share_success).equals(toast()));

		// From here the server cancels dialogs, so the same share through the API reports
		// isSuccessful "false" and shows the cancel toast.
		server.cancelDialogs = true;
		api.sqwSDKFacebookShareWithoutPermissionWithText("仙劍", "c", "d", "http://127.0.0.1/", "", recordShares());
		AppHost.waitUntil(() -> shares.size() == 1);
		assertEquals("false", shares.get(0).get("isSuccessful"));
		assertEquals(game.getString(R.string.share_publish_cancel), toast());
	}

	@Test
	public void shareWithTextAsksForPublishPermissionAndHonoursARefusal() throws Exception {
		api.sqwSDKFacebookShareWithText("來玩吧", "仙劍", "c", "d", "http://127.0.0.1/", "", recordShares());
		AppHost.waitUntil(() -> !shares.isEmpty());
		assertEquals("true", shares.get(0).get("isSuccessful"));
		assertEquals("granted", server.permissions.get("publish_actions"));

		// With the permission cleared and refused, the next share asks again, ends with the
		// failure toast and gives no second callback, so shares stays at one.
		server.permissions.clear();
		server.refusedPermissions.add("publish_actions");
		api.sqwSDKFacebookShareWithText("來玩吧", "仙劍", "c", "d", "http://127.0.0.1/", "", recordShares());
		AppHost.waitUntil(() -> game.getString(R.string.get_per_again_fail).equals(toast()));
		assertEquals(1, shares.size());
	}

	@Test
	public void inviteListsInvitableFriendsAndSendsTheRequestToTheSelectedOnes() throws Exception {
		xjcard.gameInviteView("一起來玩", "邀請", "g1", "g2", "g3", "g4", "g5", "http://127.0.0.1/");
		AppHost.waitUntil(() -> shadowStarted() != null);
		Activity list = host.showNext();
		assertTrue(list instanceof FriendListActivityFragment);
		ListView friends = (ListView) list.findViewById(R.id.lvInvite);
		// Pressing send with no friend selected is refused with a toast before any request goes
		// out.
		list.findViewById(R.id.btnSend).performClick();
		assertEquals(list.getString(R.string.select_friends_first), toast());

		View row = friends.getAdapter().getView(0, null, friends);
		// Clicking the first image slot of the first row selects that friend; after the send,
		// FileUtil's stored name count is one.
		row.findViewById(R.id.civ_one).performClick();
		list.findViewById(R.id.btnSend).performClick();
		AppHost.waitUntil(() -> list.getString(R.string.request_sent).equals(toast()));
		assertEquals(1, FileUtil.getNameCount(list));
	}

	@Test
	public void aReusedInviteRowShowsItsFriendsWithTheirNamesInside() throws Exception {
		xjcard.gameInviteView("一起來玩", "邀請", "g1", "g2", "g3", "g4", "g5", "http://127.0.0.1/");
		AppHost.waitUntil(() -> shadowStarted() != null);
		ListView friends = (ListView) host.showNext().findViewById(R.id.lvInvite);
		// the second row holds two friends and three empty slots
		View row = friends.getAdapter().getView(1, null, friends);
		// civ_five is the fifth slot, which is empty in this row before the row is reused.
		CustomImageView slot = (CustomImageView) row.findViewById(R.id.civ_five);
		// The slot is laid out at 120 by 60 and drawn into a Canvas whose drawText only records
		// the y baseline, so the test sees where a name would be painted.
		slot.layout(0, 0, 120, 60);
		List<Float> baselines = new ArrayList<Float>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				baselines.add(y);
			}
		};
		slot.draw(canvas);
		// the list reuses the row for the first five friends
		friends.getAdapter().getView(0, row, friends);
		assertEquals(View.VISIBLE, slot.getVisibility());
		slot.draw(canvas);
		// Only the first recorded baseline is checked against the slot's 60-pixel height; the
		// message prints all of them.
		assertTrue("baseline " + baselines, baselines.get(0) <= 60);
	}

	@Test
	public void rewardTiersCheckTheInvitedCountAndAreClaimedOnce() throws Exception {
		// A guest login supplies the game id that the server's claimed-level key is built from.
		LoginSteps.guestLogin(host);
		List<Map<String, String>> invites = new ArrayList<Map<String, String>>();
		api.sqwSDKSetHWInviteSuccessCallback(new UjoyCallback() {
			@Override
			public void callback(Map<String, String> res) {
				invites.add(res);
			}
		});
		xjcard.gameInviteView("一起來玩", "邀請", "g1", "g2", "g3", "g4", "g5", "127.0.0.1/fans");
		AppHost.waitUntil(() -> shadowStarted() != null);
		Activity list = host.showNext();

		// Tier one is refused with one toast before any names are stored and another with three;
		// after the longer list is written, the claim goes through.
		list.findViewById(R.id.ivGift_one).performClick();
		assertEquals(list.getString(R.string.invite_friends_please), toast());
		FileUtil.writeNameFile(list, "a,b,c,");
		list.findViewById(R.id.ivGift_one).performClick();
		assertEquals(list.getString(R.string.invite_more_friends), toast());

		FileUtil.writeNameFile(list, "d,e,f,g,h,i,j,");
		list.findViewById(R.id.ivGift_one).performClick();
		AppHost.waitUntil(() -> !invites.isEmpty());
		// The first tier reaches the game as inviteLevel "0", while the server records it as
		// gameId:1 and the preferences mark level 1 as awarded.
		assertEquals("0", invites.get(0).get("inviteLevel"));
		assertTrue(server.claimedLevels.contains(UserInformation.getInstance().getGameId() + ":1"));
		assertTrue(com.sylavik.sdk.utils.SharedPreferencesHelper.getInstance().getAwardLevel(list, 1));

		list.findViewById(R.id.btnCheck).performClick();
		Activity awards = host.showNext();
		// The awards screen opened from btnCheck lists five tiers.
		assertEquals(5, ((ListView) awards.findViewById(R.id.lvAward)).getAdapter().getCount());
	}

	/**
	 * peekNextStartedActivity leaves the intent queued, so host.showNext can still build the
	 * activity from it afterwards.
	 */
	private static Intent shadowStarted() {
		return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	@Test
	public void eventsReachTheLoggers() {
		api.sqwSDKInitFBEvents("TWD", 30.0, "purchase");
		api.sqwSDKInitGoogleEvents("level10", "1.00");
		assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg.contains("purchase value 30.0"));
		assertTrue(ShadowLog.getLogsForTag("AdWordsConversion").get(0).msg.contains("label level10 value 1.00"));
	}

	@Test
	public void deepLinksAreClassifiedAndInstallIsReportedOnce() throws Exception {
		// Each intent sets the deep-link flag: the Play Store URL gives 2, the second URL gives 3,
		// and a link carrying al_applink_data gives 1.
		api.onCreate(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store?x=1")));
		assertEquals(2, UserInformation.getInstance().getDPLinkFlag());
		api.onCreate(new Intent(Intent.ACTION_VIEW, Uri.parse("http://line.me/R/home")));
		assertEquals(3, UserInformation.getInstance().getDPLinkFlag());
		Intent appLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/x"));
		android.os.Bundle applinkData = new android.os.Bundle();
		applinkData.putString("target_url", "http://127.0.0.1/target");
		appLink.putExtra("al_applink_data", applinkData);
		api.onCreate(appLink);
		assertEquals(1, UserInformation.getInstance().getDPLinkFlag());

		// After the first install report appears, the sleep and the looper idle let a repeat
		// arrive before the count must still be one.
		AppHost.waitUntil(() -> installReports() >= 1);
		Thread.sleep(300);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(1, installReports());
	}

	private int installReports() {
		// Counts requests whose path is /ad/installInfo while holding the server's monitor, so the
		// requests list is not walked while other code holding that lock adds to it.
		synchronized (server) {
			int n = 0;
			for (Map<String, String> request : server.requests) {
				n += "/ad/installInfo".equals(request.get("path")) ? 1 : 0;
			}
			return n;
		}
	}
}
