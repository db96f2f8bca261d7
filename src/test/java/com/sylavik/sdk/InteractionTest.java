/*
 * Tests the interaction center, whose tabs (invite, gift, fans page, share, awards) are filled
 * from activity-server requests and friend lists. Each test logs in as guest, opens the center
 * through UjoyGameApi and switches tabs by clicking their icons. It then waits for the views each
 * tab fills, because the data arrives asynchronously through the app's Volley queue. The server
 * can be told to fail or hold given paths, which lets tests check error toasts, answers that
 * arrive after the center closed, and rotation. One helper counts unfinished requests by reading
 * RequestManager's queue through reflection.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gm99.pal.xjcard;
import com.sylavik.sdk.api.UjoyCallback;
import com.sylavik.sdk.api.UjoyGameApi;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.ui.InteractionActivity;
import com.sylavik.sdk.utils.FBUtil;
import com.sylavik.sdk.utils.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;
import standin.StandInServer;

/** F3: the interaction center's tabs, loaded from the activity server and the graph. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

	private AppHost host;
	private StandInServer server;
	private UjoyGameApi api;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(RuntimeEnvironment.getApplication());
		UserInformation.getInstance().initUserInformation();
		host = new AppHost();
		// api wraps the activity returned by launch, so the interaction view can be presented from
		// it.
		api = new UjoyGameApi(host.launch(5000));
	}

	/** Opens the interaction center; the invite tab's requests are still under way. */
	private Activity enter() throws Exception {
		LoginSteps.guestLogin(host);
		api.sqwSDKPresentInteractionView("role-7", "3");
		// Waits for the start intent without taking it from the queue; host.showNext then builds
		// the center activity from it.
		AppHost.waitUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity center = host.showNext();
		assertTrue(center instanceof InteractionActivity);
		return center;
	}

	private Activity open() throws Exception {
		Activity center = enter();
		// the invite tab opens first: its invited count and its friend list
		AppHost.waitUntil(() -> inviteTabLoaded(center));
		return center;
	}

	private static boolean inviteTabLoaded(Activity center) {
		// Both the count text and the list adapter are checked, since the invited count and the
		// friend list arrive separately.
		return "5".equals(text(center, R.id.tvGift1)) && ((ListView) center.findViewById(R.id.lvFriends)).getAdapter() != null;
	}

	/** Volley requests not yet finished, in the queue the app's RequestManager keeps. */
	private static int requestsUnderWay() {
		// Reads the private mCurrentRequests set of the queue in RequestManager's static
		// mRequestQueue. Volley changes that set while synchronized on it, so the size is read
		// under the same lock.
		Set<?> current = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(RequestManager.class, "mRequestQueue"), "mCurrentRequests");
		synchronized (current) {
			return current.size();
		}
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The award list has arrived when exactly one of the award tab's three layouts shows. */
	private static boolean awardListArrived(Activity center) {
		int shown = 0;
		// A view missing from the current layout counts as not shown, so this also works before
		// the award tab is inflated; for example, only layout_noAward visible gives 1 and true.
		for (int id : new int[] { R.id.layout_noAward, R.id.layout_haveAward, R.id.layout_getAllAward }) {
			shown += center.findViewById(id) != null && center.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown == 1;
	}

	private static String text(Activity a, int id) {
		TextView view = (TextView) a.findViewById(id);
		// A missing view gives an empty string, so waits built on text() keep polling instead of
		// throwing.
		return view == null ? "" : view.getText().toString();
	}

	@Test
	public void tabsShowWhatTheServersGive() throws Exception {
		Activity center = open();
		assertEquals("0", text(center, R.id.tvHaveInvited));

		center.findViewById(R.id.ivGift).performClick();
		// On the gift tab, the gift list fills tvArticle1 and the friend list shows
		// layout_haveFriend; layout_noFriend must then be hidden.
		AppHost.waitUntil(() -> "精力藥水".equals(text(center, R.id.tvArticle1))
				&& center.findViewById(R.id.layout_haveFriend).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, center.findViewById(R.id.layout_noFriend).getVisibility());

		center.findViewById(R.id.ivFans).performClick();
		AppHost.waitUntil(() -> center.findViewById(R.id.pwvFans) != null);
		// The fans tab's web view is identified by the last URL it loaded.
		assertEquals("https://www.facebook.com/examplegame", shadowOf((WebView) center.findViewById(R.id.pwvFans)).getLastLoadedUrl());

		center.findViewById(R.id.ivAward).performClick();
		AppHost.waitUntil(() -> awardListArrived(center));
		// With no awards on the server, the empty-award layout is the one shown.
		assertEquals(View.VISIBLE, center.findViewById(R.id.layout_noAward).getVisibility());
	}

	@Test
	public void presentIsOfferedOnlyOnceFriendsHaveArrived() throws Exception {
		Activity center = open();
		center.findViewById(R.id.ivGift).performClick();
		((FragmentActivity) center).getSupportFragmentManager().executePendingTransactions();
		// Right after the tab switch and before the friend list arrives, the present button must
		// not be shown.
		assertFalse(center.findViewById(R.id.btnPresent).isShown());
		ListView friends = (ListView) center.findViewById(R.id.lvLoginedFriend);
		AppHost.waitUntil(() -> friends.getAdapter() != null && "精力藥水".equals(text(center, R.id.tvArticle1)));
		assertTrue(center.findViewById(R.id.btnPresent).isShown());
	}

	@Test
	public void giftsNeedTheListsTheServerFailedToGive() throws Exception {
		// Failing the invite-count and gift-list paths makes the center open with error toasts in
		// place of that data.
		server.failing.add("/activity/fBInvite/countInviteNum.do");
		server.failing.add("/activity/fBGift/fetchFBGiftList.do");
		Activity center = enter();
		AppHost.waitUntil(() -> center.getString(R.string.send_invitenum_request_fail).equals(toast())
				&& ((ListView) center.findViewById(R.id.lvFriends)).getAdapter() != null);
		// Clicking a gift tier with no count loaded must show exactly one more toast, counted by
		// the toast total rather than its text.
		int toasts = ShadowToast.shownToastCount();
		center.findViewById(R.id.ivGift1).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		center.findViewById(R.id.ivGift).performClick();
		((FragmentActivity) center).getSupportFragmentManager().executePendingTransactions();
		ListView friends = (ListView) center.findViewById(R.id.lvLoginedFriend);
		AppHost.waitUntil(() -> center.getString(R.string.send_get_article_request_fail).equals(toast())
				&& friends.getAdapter() != null && friends.getAdapter().getCount() > 0);
		// With friends loaded but no gift list, even a selected friend and gift slot make the
		// present button end with the gift-list failure toast.
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.civ_one).performClick();
		center.findViewById(R.id.ivArticle1).performClick();
		toasts = ShadowToast.shownToastCount();
		center.findViewById(R.id.btnPresent).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(center.getString(R.string.send_get_article_request_fail), toast());
	}

	@Test
	public void answersArrivingAfterTheCenterClosedAreDropped() throws Exception {
		// Both answers are held until release, and the award list fails when it comes. Back and
		// destroyFinished close and destroy the center first, so the answers arrive late.
		server.hold("/activity/fBInvite/countInviteNum.do");
		server.hold("/activity/fBGetAward/fetchFBGetAwardList.do");
		server.failing.add("/activity/fBGetAward/fetchFBGetAwardList.do");
		Activity center = enter();
		center.findViewById(R.id.ivAward).performClick();
		((FragmentActivity) center).getSupportFragmentManager().executePendingTransactions();
		ListView friends = (ListView) center.findViewById(R.id.lvFriends);
		center.findViewById(R.id.ivBack).performClick();
		host.destroyFinished();
		server.release();
		// Passing needs every queued request to finish after the center is gone, while the friend
		// list still receives its adapter.
		AppHost.waitUntil(() -> requestsUnderWay() == 0 && friends.getAdapter() != null);
	}

	@Test
	public void rotationKeepsOneTabShowing() throws Exception {
		Activity center = open();
		center.findViewById(R.id.ivGift).performClick();
		((FragmentActivity) center).getSupportFragmentManager().executePendingTransactions();
		ListView friends = (ListView) center.findViewById(R.id.lvLoginedFriend);
		AppHost.waitUntil(() -> friends.getAdapter() != null && "精力藥水".equals(text(center, R.id.tvArticle1)));

		// host.rotate returns the recreated activity; lists are looked up again on it because the
		// old views belong to the destroyed one.
		Activity rotated = host.rotate(center);
		ListView giftFriends = (ListView) rotated.findViewById(R.id.lvLoginedFriend);
		AppHost.waitUntil(() -> inviteTabLoaded(rotated) && giftFriends.getAdapter() != null && "精力藥水".equals(text(rotated, R.id.tvArticle1)));
		// After rotation, the invite tab's view is shown and the gift tab's view is hidden, even
		// though both have loaded.
		assertTrue(rotated.findViewById(R.id.tvGift1).isShown());
		assertFalse(rotated.findViewById(R.id.tvArticle1).isShown());
	}

	@Test
	public void giftNeedsAFriendAndAGiftThenGoesThroughTheRequestDialog() throws Exception {
		Activity center = open();
		center.findViewById(R.id.ivGift).performClick();
		AppHost.waitUntil(() -> "精力藥水".equals(text(center, R.id.tvArticle1)));
		ListView friends = (ListView) center.findViewById(R.id.lvLoginedFriend);
		AppHost.waitUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 0);
		// Presenting is refused with one toast when no friend is selected and another when no gift
		// is; with both, the request succeeds.
		center.findViewById(R.id.btnPresent).performClick();
		assertEquals(center.getString(R.string.select_present_friends_please), ShadowToast.getTextOfLatestToast());
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.civ_one).performClick();
		center.findViewById(R.id.btnPresent).performClick();
		assertEquals(center.getString(R.string.select_present_gift_please), ShadowToast.getTextOfLatestToast());
		center.findViewById(R.id.ivArticle1).performClick();
		center.findViewById(R.id.btnPresent).performClick();
		AppHost.waitUntil(() -> center.getString(R.string.send_present_gift_request_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareTabReportsTheShareToTheActivityServer() throws Exception {
		Activity center = open();
		center.findViewById(R.id.ivShare).performClick();
		AppHost.waitUntil(() -> center.findViewById(R.id.btnShare) != null && "精力藥水".equals(text(center, R.id.tvArticle1)));
		// The share button appears once the share tab has loaded, and pressing it must end with
		// the share-success toast from the activity server.
		center.findViewById(R.id.btnShare).performClick();
		AppHost.waitUntil(() -> center.getString(R.string.send_share_operation_request_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void claimedAwardReachesTheGameAndLeavesTheList() throws Exception {
		// One award on the server gives the award list exactly one row.
		server.awards.add(new JSONObject("{\"id\":\"w1\",\"givingFacebookId\":\"9101\",\"givingFacebookName\":\"趙靈兒\",\"giftId\":\"a1\","
				+ "\"giftInfo\":\"精力藥水\",\"giftName\":\"精力藥水\",\"stone\":10,\"giftType\":2,\"isReturn\":0,\"giftStatus\":1}"));
		List<Map<String, String>> claimed = new ArrayList<Map<String, String>>();
		// The callback acts as the game: it records the claim and at once answers through the
		// vendor callback with code 1000, echoing orderId and giftType.
		api.sqwSDKSetHWInteractionCallback(new UjoyCallback() {
			@Override
			public void callback(Map<String, String> res) {
				claimed.add(res);
				// the game hands the gift out, then reports back through the vendor callback
				Map<String, Object> sent = new HashMap<String, Object>();
				sent.put("code", "1000");
				sent.put("orderId", res.get("orderId"));
				sent.put("giftType", res.get("giftType"));
				FBUtil.getVendorCallback().successResponse(sent);
			}
		});
		Activity center = open();
		center.findViewById(R.id.ivAward).performClick();
		AppHost.waitUntil(() -> awardListArrived(center));
		ListView list = (ListView) center.findViewById(R.id.lvAward);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnGet).performClick();
		// Claiming removes the award on the server, after which the tab switches to
		// layout_getAllAward.
		AppHost.waitUntil(() -> server.awards.isEmpty());
		AppHost.waitUntil(() -> center.findViewById(R.id.layout_getAllAward).getVisibility() == View.VISIBLE);
		// The award id w1 reaches the game as orderId, together with the role id given when the
		// center opened and a 32-character sign.
		assertEquals("w1", claimed.get(0).get("orderId"));
		assertEquals("role-7", claimed.get(0).get("roleId"));
		assertTrue(claimed.get(0).get("sign").length() == 32);
	}
}
