/*
 * Gives the host game one object, built around its Activity, through which it reaches the SDK. It
 * opens SDK screens by starting EntranceActivity with a "window_type" extra, plus a "webview_type"
 * extra for browser screens. It stores game callbacks in UjoyCallbackInstance, keyed by
 * UjoyCallbackType, and passes Facebook share, invite and event calls on to their utilities.
 * Purchase details are cached in the "UpgradeAppBillingCache" preferences, which lets an
 * anonymous, unbound user upgrade first and have the purchase replayed later by the UPGRADEBILL
 * callback registered in onCreate. The host must forward its lifecycle calls, with onCreate first,
 * since it creates the tracker the other forwards use.
 */
package com.sylavik.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mimetra.controller.IntentRequest;
import com.sylavik.sdk.R;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.ThirdPaymentCallBack;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.inappbilling.InAppBillingManager;
import com.sylavik.sdk.ui.EntranceActivity;
import com.sylavik.sdk.ui.InteractionActivity;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.EventsUtil;
import com.sylavik.sdk.utils.FBUtil;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.NormalRequest;
import com.sylavik.sdk.utils.RequestManager;
import com.sylavik.sdk.utils.SDKTrackerManager;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.StringVerifyUtil;
import com.sylavik.sdk.utils.TmacFB;
import com.sylavik.sdk.utils.WebViewUtil;
import com.sylavik.sdk.widget.CustomDialog;
import com.sylavik.sdk.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK接口
 * 
 */
public class UjoyGameApi {

	/**
	 * Context for every Intent, dialog, toast and preferences access here; onRestart replaces it
	 * with the Activity it is given.
	 */
	private Activity mActivity;
	/**
	 * Assigned only in onCreate; onStart, onPause, onResume, onStop, onDestroy and
	 * onActivityResult dereference it, so onCreate has to run before any of them.
	 */
	private SDKTrackerManager manager;

	public static final String USERNAME = "userName";
	public static final String GAMEID = "gameID";
	public static final String PRODUCTID = "productId";
	public static final String STATUSCODE = "STATUSCODE";

	public static final String TIMESTAMP = "timeStamp";
	public static final String SIGN = "sign";
	/**
	 * Google Play key read from resources in sqwSDKInit and passed to InAppBillingManager together
	 * with the product list.
	 */
	private String base64KeyString;

	/**
	 * The constructor runs sqwSDKInit at once, so URLs and billing are set up before any other
	 * call on this object.
	 */
	public UjoyGameApi(Activity activity) {
		mActivity = activity;
		sqwSDKInit();
	}

	/**
	 * Sets the base URLs first, then initialises the billing singleton with the products from
	 * R.array.google_play_item and the key from R.string.google_play_key.
	 */
	public synchronized void sqwSDKInit() {
		Constant.initBasicURL(mActivity);

		Resources res = mActivity.getResources();
		String[] playItem = res.getStringArray(R.array.google_play_item);
		// Arrays.asList returns a fixed-size view of the array; copying it into an ArrayList gives
		// the billing manager a list that can be resized.
		List<String> listProsList = new ArrayList<String>(Arrays.asList(playItem));
		base64KeyString = res.getString(R.string.google_play_key);
		InAppBillingManager.getInstance().initialize(mActivity, listProsList, base64KeyString);
	}

	/**
	 * Each Present method picks the EntranceActivity screen through the "window_type" extra; the
	 * null check makes the call do nothing when no Activity is held.
	 */
	public synchronized void sqwSDKPresentLoginView() {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, EntranceActivity.class);
			intent.putExtra("window_type", IntentType.LOGIN_TYPE);
			mActivity.startActivity(intent);
		}
	}

	public synchronized void sqwSDKPresentUserCenterView() {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, EntranceActivity.class);
			intent.putExtra("window_type", IntentType.USERCENTER_TYPE);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Browser screens share BROWERS_TYPE and differ only in the "webview_type" extra, here CENTER.
	 */
	public synchronized void sqwSDKPresentKeFuView() {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, EntranceActivity.class);
			intent.putExtra("window_type", IntentType.BROWERS_TYPE);
			intent.putExtra("webview_type", WebViewUtil.WebType.CENTER);
			mActivity.startActivity(intent);
		}
	}

	public synchronized void sqwSDKPresentUserUpgradeView() {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, EntranceActivity.class);
			intent.putExtra("window_type", IntentType.UPGRADE_TYPE);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Private; it is reached only from the third-payment button in showChooseRechargeModeDialog,
	 * and it opens the RECHARGE web view without passing any cached order fields.
	 */
	private synchronized void sqwSDKPresentUjoyRechargeView() {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, EntranceActivity.class);
			intent.putExtra("window_type", IntentType.BROWERS_TYPE);
			intent.putExtra("webview_type", WebViewUtil.WebType.RECHARGE);
			mActivity.startActivity(intent);
		}
	}

	public synchronized void sqwSDKPresentOffcialWebsiteView() {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, EntranceActivity.class);
			intent.putExtra("window_type", IntentType.BROWERS_TYPE);
			intent.putExtra("webview_type", WebViewUtil.WebType.OFFICIAL);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Saves role and server in preferences, then asks TmacFB for the Facebook user; success chains
	 * to sendLoginOperationRequest, which in turn opens InteractionActivity, and failure shows the
	 * network-failure toast.
	 */
	public synchronized void sqwSDKPresentInteractionView(String roleId, String serverCode) {
		SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance();
		spHelper.setRoleId(mActivity, roleId);
		spHelper.setServerCode(mActivity, serverCode);

		FBUtil.FBCallback mFBCallback = new FBUtil.FBCallback() {
			@Override
			public void successResponse(Map<String, Object> params) {
				// 发送登录请求
				sendLoginOperationRequest();

			}

			@Override
			public void failResponse() {
				CommonUtil.showToast(mActivity, mActivity.getString(R.string.network_connect_fail));
			}
		};
		TmacFB.getInstance().getUserInfoByFB(mActivity, true, mFBCallback);
	}

	/**
	 * Shows a progress dialog and posts operator KEY_LOGIN_OPERATOR plus FBUtil base parameters to
	 * createFBOperator.do under ACTIVITY_URL; the dialog is dismissed on each outcome: a success
	 * code, another code, unparseable JSON or a Volley error.
	 */
	private void sendLoginOperationRequest() {
		final CustomProgressDialog dialog = new CustomProgressDialog(mActivity);
		dialog.show();
		// 封装请求数据
		Map<String, String> params = new HashMap<String, String>();

		params.put("operator", FBUtil.KEY_LOGIN_OPERATOR);
		FBUtil.addBaseParams(mActivity, params);

		NormalRequest<String> indexRequest = new NormalRequest<String>(Constant.ACTIVITY_URL + "fBOperator/createFBOperator.do",
				params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							// optInt yields 0 when "code" is missing or not numeric, so such a
							// reply is compared as 0 against KEY_RESPONSE_SUCCESS.
							if (jo.optInt("code") == FBUtil.KEY_RESPONSE_SUCCESS) {
								// 跳转到交互页面
								showInteractionView();
							} else {
								// Any other code shows the server's "message" text and does not
								// open the interaction screen.
								CommonUtil.showToast(mActivity, jo.optString("message"));
							}
							dialog.dismissCPDialog();
						} catch (JSONException e) {
							dialog.dismissCPDialog();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil.showToast(mActivity, mActivity.getString(R.string.send_login_operation_request_fail));
					}
				});
		RequestManager.addRequest(indexRequest, null);
	}

	private void showInteractionView() {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, InteractionActivity.class);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 开启自定义url的webview
	 * 
	 * @param url
	 */
	public void sqwSDKPresentWebviewWithUrl(String url) {
		// CUSTOM web view type; the caller's url travels in the "url" extra, unchecked here.
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, EntranceActivity.class);
			intent.putExtra("window_type", IntentType.BROWERS_TYPE);
			intent.putExtra("webview_type", WebViewUtil.WebType.CUSTOM);
			intent.putExtra("url", url);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * These setters store one callback per UjoyCallbackType in the shared UjoyCallbackInstance,
	 * where other SDK code can fetch it by type.
	 */
	public void sqwSDKSetHWLoginCallback(UjoyCallback loginCallback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.LOGIN_TYPE, loginCallback);
	}

	public void sqwSDKSetHWLoginOutCallback(UjoyCallback logoutCallback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.LOGOUT_TYPE, logoutCallback);
	}

	public void sqwSDKSetHWBindSuccessCallback(UjoyCallback bindSuccessCallback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.BIND_TYPE, bindSuccessCallback);
	}

	public void sqwSDKSetHWChangePsdCallback(UjoyCallback changePsdCallback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.MODIFYPASSWORD_TYPE, changePsdCallback);
	}

	public void sqwSDKSetHWRegisterCallback(UjoyCallback registerCallback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.REGISTER_TYPE, registerCallback);
	}

	public void sqwSDKSetHWAppBillingCallback(UjoyCallback AppBillingCallback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.INAPPBILLING_TYPE, AppBillingCallback);
	}

	public void sqwSDKSetHWInteractionCallback(UjoyCallback interactionCallback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.INTERACTION_TYPE, interactionCallback);
	}

	/**
	 * SDK内缓存的用户打开游戏前是否是自动登录状态，用于是否自动登录判断
	 * 
	 */
	public boolean sqwSDKWhetherCanAutoLogin(Activity activity) {
		// Reads the stored auto-login flag under the "autologin" key; sqwSDKLogOut sets the
		// auto-login flag to false.
		return SharedPreferencesHelper.getInstance().getAutoLoginFlag(activity, "autologin");
	}

	/**
	 * 自动登录
	 * 
	 */
	public void sqwSDKAutoLogin(Activity activity) {
		BussinessCallsUtils.doAutoLoginAction(activity);
	}

	public void sqwSDKSendSelectSever(int severCode) {
		BussinessCallsUtils.doSendSelectSever(mActivity, severCode);
	}

	/**
	 * Resets the singleton user data and turns auto-login off, both on the held Activity.
	 */
	public void sqwSDKLogOut() {
		UserInformation.getInstance().initUserInformation(); // 初始化用户信息
		SharedPreferencesHelper.getInstance().setAutoLoginFlag(mActivity, false);
	}

	public boolean sqwHaveLogin() {
		return UserInformation.getInstance().getLoginStatus();
	}

	/**
	 * 方便测试用
	 */
	public void googleplayRecharge() {
		// Runs the same login and anonymous-account checks as googlePlayInAppBilling, but with
		// fixed sample order values.
		if (!UserInformation.getInstance().getLoginStatus()) {

			String message = mActivity.getResources().getText(R.string.toast_login_info).toString();
			CommonUtil.showToast(mActivity, message);
		} else {

			// 1、判断是否是匿名账号，匿名账号切没有绑定，则先绑定后充值；
			if (UserInformation.getInstance().getUserType() == UserType.ANYNOMOUS_TYPE && !UserInformation.getInstance().isBind()) {

				// For an anonymous unbound user the sample order is cached with upgradeBill true
				// before the upgrade dialog, so the UPGRADEBILL callback can later replay it.
				SharedPreferences sp = mActivity.getSharedPreferences("UpgradeAppBillingCache", Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putBoolean("upgradeBill", true);
				editor.putString("productId", "pal.google.gold90");
				editor.putInt("requestCode", 123456);
				editor.putString("price", "0.99");
				editor.putString("serverId", "1");
				editor.putString("roleName", "德魯伊約瑟夫");
				editor.putString("roleId", "11122333344");
				editor.putString("roleLevel", "19");
				editor.putString("numofCoins", "10");
				editor.putString("outOrderId", "asdasf");
				editor.putString("remark", "f6001");
				editor.commit();

				showUpgradeDialog();
			} else {

				// 2、用户登录的话，则判断是否采用第三方支付接口，不是则直接充值
				googlePlayInAppBilling("pal.google.gold90", 123456, "0.99", "11", "德魯伊約瑟夫", "11122333344", "40", "1", "asdasf", "f6001");
			}
		}
	}

	/**
	 * If the user is not logged in, this shows a toast. Otherwise it caches the order and requests
	 * the third-payment status. An anonymous, unbound user is sent to the upgrade dialog. A
	 * non-googlePlay platform always gets the recharge-mode dialog. On googlePlay the dialog
	 * appears only when the third-payment flag is set, the network is fast mobile and not wifi;
	 * otherwise the order is bought directly.
	 */
	public void googlePlayInAppBilling(String sku, int requestCode, String price, String serverId, String roleName, String roleId,
			String roleLevel, String numofCoins, String outOrderId, String extendParam) {

		// 1. 判断是否登陆
		if (!UserInformation.getInstance().getLoginStatus()) {
			String message = mActivity.getResources().getText(R.string.toast_login_info).toString();
			CommonUtil.showToast(mActivity, message);

		} else {

			// The order is cached before any branch, so the recharge-mode dialog and the upgrade
			// replay both read these same values from this file.
			SharedPreferences sp = mActivity.getSharedPreferences("UpgradeAppBillingCache", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("productId", sku);
			editor.putInt("requestCode", requestCode);
			editor.putString("price", price);
			editor.putString("serverId", serverId);
			editor.putString("roleId", roleId);// 角色ID
			editor.putString("roleName", roleName);// 角色名称
			editor.putString("roleLevel", roleLevel);// 角色等级
			editor.putString("numofCoins", numofCoins);// 货币数量
			editor.putString("outOrderId", outOrderId);// 外部订单号
			editor.putString("remark", extendParam);// 附加参数
			editor.commit();

			ThirdPaymentCallBack thirdPartPaymentCallback = new ThirdPaymentCallBack(mActivity);
			// The branch below reads THIRDPARTPAYMENTKEY from these preferences and sees whatever
			// value is stored at the moment it runs.
			BussinessCallsUtils.doGetThirdPaymentStatus(mActivity, roleLevel, thirdPartPaymentCallback);

			// 2. 判断是否是匿名账号，匿名账号切没有旧话，则先绑定后充值；
			if(UserInformation.getInstance().getUserType() == UserType.ANYNOMOUS_TYPE && !UserInformation.getInstance().isBind())
			{
				Log.i("upgradeAccount",UserInformation.getInstance().getUserType()+"---"+UserInformation.getInstance().isBind());
			}
			if (UserInformation.getInstance().getUserType() == UserType.ANYNOMOUS_TYPE && !UserInformation.getInstance().isBind()) {
			
				// The same editor is committed again, this time adding the upgradeBill flag on top
				// of the order fields already written.
				editor.putBoolean("upgradeBill", true);
				editor.commit();

				showUpgradeDialog();
			} else {

				// equals is called on the literal, so a null platform string simply counts as not
				// googlePlay.
				String publishPlatform = mActivity.getString(R.string.PUBLISHPLATFORM);

				if (!"googlePlay".equals(publishPlatform)) {

					Log.d("googlePlay:", "=" + publishPlatform);

					// 非googlePlay渠道让用户选择充值方式
					showChooseRechargeModeDialog(sp);

				} else {

					// Defaults to false, so with no stored status the googlePlay path buys
					// directly.
					boolean currentStatus = sp.getBoolean(ThirdPaymentCallBack.THIRDPARTPAYMENTKEY, false);
					// true means "not wifi". Example: status true, fast mobile network, type
					// "WIFI" gives false here, so the condition below fails and buy is called
					// directly.
					boolean currentNetworkType = true;
					if ("wifi".equalsIgnoreCase(NetUtil.getNetWorkType(mActivity))) {

						currentNetworkType = false;

					}
					Log.d("googlePlay", "currentStatus:" + currentStatus + "isFastMobileNetwork=" + NetUtil.isFastMobileNetwork(mActivity)
							+ "currentNetworkType:" + NetUtil.getNetWorkType(mActivity));

					// 5. 用户登录的话，则判断是否采用第三方支付接口，不是则直接充值
					if (currentStatus && NetUtil.isFastMobileNetwork(mActivity) && currentNetworkType) {

						showChooseRechargeModeDialog(sp);
					}

					else {

						// The direct purchase uses the method's own arguments, not values read
						// back from the cache.
						InAppBillingManager.getInstance().buy(sku, requestCode, price, serverId, roleName, roleId, roleLevel, numofCoins,
								outOrderId, extendParam);
					}
				}
			}

		}
	}

	/**
	 * Reuses the logout dialog layout and replaces its title and message. The positive button
	 * opens the upgrade screen; the negative button only dismisses, leaving the cached upgradeBill
	 * flag as it is.
	 */
	private void showUpgradeDialog() {
		final CustomDialog mCustomDialog = new CustomDialog(mActivity, R.style.MyDialog);

		mCustomDialog.showDialog(R.layout.ujoy_logout_dialog, new CustomDialog.ICustomDialog() {

			@Override
			public void showWindowDetail(Window dialogWindow) {
				Button yes = (Button) dialogWindow.findViewById(R.id.positiveButton);
				yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mCustomDialog.dismissDialog();
						// 显示账号升级页面
						sqwSDKPresentUserUpgradeView();

					}
				});
				Button no = (Button) dialogWindow.findViewById(R.id.negativeButton);
				no.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mCustomDialog.dismissDialog();
					}
				});

				TextView title = (TextView) dialogWindow.findViewById(R.id.title);
				title.setText(R.string.center_upgrade_account);

				TextView content = (TextView) dialogWindow.findViewById(R.id.message);
				content.setText(R.string.toast_upgrade_info);
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Returns false without dismissing, unlike the recharge-mode dialog, which
				// dismisses on any key.
				return false;
			}
		});
	}

	/**
	 * Both buttons act on the order cached in sp, not on the arguments of the purchase call that
	 * opened the dialog.
	 */
	private void showChooseRechargeModeDialog(final SharedPreferences sp) {

		final CustomDialog mCustomDialog = new CustomDialog(mActivity, R.style.MyDialog);
		mCustomDialog.showDialog(R.layout.ujoy_charge_dialog, new CustomDialog.ICustomDialog() {

			@Override
			public void showWindowDetail(Window dialogWindow) {
				Button googleChargeButton = (Button) dialogWindow.findViewById(R.id.googleplay_recharge);

				// google recharge
				googleChargeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.dismissDialog();

						String _ProductId = sp.getString("productId", "");
						// A missing requestCode reads as 1 and missing strings as "", so buy
						// receives these defaults if the cache was never written.
						int _RequestCode = sp.getInt("requestCode", 1);
						final String _Price = sp.getString("price", "");
						String _ServerId = sp.getString("serverId", "");
						String _RoleName = sp.getString("roleName", "");
						String _RoleId = sp.getString("roleId", "");
						String _RoleLevel = sp.getString("roleLevel", "");
						String _NumofCoins = sp.getString("numofCoins", "");
						String _OutOrderId = sp.getString("outOrderId", "");
						String _Remark = sp.getString("remark", "");

						Editor editor = sp.edit();
						editor.commit();

						InAppBillingManager.getInstance().buy(_ProductId, _RequestCode, _Price, _ServerId, _RoleName, _RoleId, _RoleLevel,
								_NumofCoins, _OutOrderId, _Remark);
					}
				});

				// The third-payment choice opens the web recharge screen; none of the cached order
				// values are passed to it.
				Button thirdPaymentButton = (Button) dialogWindow.findViewById(R.id.third_payment_recharge);
				// third payment recharge
				thirdPaymentButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.dismissDialog();

						sqwSDKPresentUjoyRechargeView();
					}
				});
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Any key press closes the dialog before returning false.
				mCustomDialog.dismissDialog();
				return false;
			}
		});
	}

	/**
	 * Facebook不授权分享文字/图片
	 * 
	 * @param name
	 * @param caption
	 * @param description
	 * @param link
	 * @param shareIcon
	 * @param shareCallBack
	 */
	public void sqwSDKFacebookShareWithoutPermissionWithText(String name, String caption, String description, String link, String shareIcon,
			UjoyCallback shareCallBack) {
		CommonUtil.showToast(mActivity, mActivity.getString(R.string.begin_share));
		// The caller's callback goes into the shared registry under SHARE_TYPE, not to fshareByFB,
		// whose last argument is null.
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.SHARE_TYPE, shareCallBack);
		TmacFB.getInstance().fshareByFB(mActivity, true, name, caption, description, link, shareIcon, null);
	}

	/**
	 * Facebook授权分享文字/图片
	 * 
	 * @param message
	 * @param name
	 * @param caption
	 * @param description
	 * @param link
	 * @param shareIcon
	 * @param shareCallBack
	 */
	public void sqwSDKFacebookShareWithText(String message, String name, String caption, String description, String link, String shareIcon,
			final UjoyCallback shareCallBack) {
		CommonUtil.showToast(mActivity, mActivity.getString(R.string.begin_share));
		// Same registration as the variant above; this call also sends the user's message text,
		// through bshareByFB.
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.SHARE_TYPE, shareCallBack);
		TmacFB.getInstance().bshareByFB(mActivity, true, message, name, caption, description, link, shareIcon);
	}

	public void sqwSDKPresentFacebookInviteView(String msgInvite, String titleInvite, String giftLevel1, String giftLevel2, String giftLevel3,
			String giftLevel4, String giftLevel5, String linkFacebook) {

		// Shows a start toast, then passes the invite texts, five gift levels and link unchanged
		// to TmacFB.
		CommonUtil.showToast(mActivity, mActivity.getString(R.string.begin_to_invite_friends));
		TmacFB.getInstance().inviteFriendByFB(mActivity, true, msgInvite, titleInvite, giftLevel1, giftLevel2, giftLevel3, giftLevel4, giftLevel5,
				linkFacebook);
	}

	public void sqwSDKSetHWInviteSuccessCallback(UjoyCallback inviteCallback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.INVITE_TYPE, inviteCallback);
	}

	public void sqwSDKInitFBEvents(String currency, double value, String event_code) {
		// Event calls go to the EventsUtil instance obtained for the held Activity.
		EventsUtil.getInstance(mActivity).initFBEvents(currency, value, event_code);
	}

	public void sqwSDKInitGoogleEvents(String event_label, String value) {
		EventsUtil.getInstance(mActivity).initGoogleEvents(event_label, value);
	}

	public void onCreate(Intent intent) {
		// Loads device info, lets IntentRequest handle the launching intent, creates the tracker,
		// then registers the replay callback.
		UserInformation.getInstance().initCellPhoneInfo(mActivity);
		IntentRequest checkIntent = new IntentRequest(mActivity);
		checkIntent.handleInboundIntent(intent);

		manager = new SDKTrackerManager(mActivity);
		manager.onCreate(intent);

		// Replays a purchase that was held back for an account upgrade, but only when the cached
		// upgradeBill flag is true.
		UjoyCallback mUpgradeBillCallback = new UjoyCallback() {

			@Override
			public void callback(Map<String, String> params) {

				SharedPreferences sp = mActivity.getSharedPreferences("UpgradeAppBillingCache", Context.MODE_PRIVATE);
				Boolean upgradeBillFlag = sp.getBoolean("upgradeBill", false);
				if (upgradeBillFlag) {

					String _ProductId = sp.getString("productId", "");
					// Defaults match showChooseRechargeModeDialog: requestCode 1, empty strings
					// elsewhere.
					int _RequestCode = sp.getInt("requestCode", 1);
					final String _Price = sp.getString("price", "");
					String _ServerId = sp.getString("serverId", "");
					String _RoleName = sp.getString("roleName", "");
					String _RoleId = sp.getString("roleId", "");
					String _RoleLevel = sp.getString("roleLevel", "");
					String _NumofCoins = sp.getString("numofCoins", "");
					String _OutOrderId = sp.getString("outOrderId", "");
					String _Remark = sp.getString("remark", "");

					Editor editor = sp.edit();
					// The flag is cleared before the replay; googlePlayInAppBilling sets it again
					// only if the user is still anonymous and unbound, so a replay cannot loop.
					editor.putBoolean("upgradeBill", false);
					editor.commit();

					// The replay goes through the full purchase path again: login check,
					// re-caching, status request and platform choice.
					googlePlayInAppBilling(_ProductId, _RequestCode, _Price, _ServerId, _RoleName, _RoleId, _RoleLevel, _NumofCoins, _OutOrderId,
							_Remark);
				}

			}
		};

		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.UPGRADEBILL_TYPE, mUpgradeBillCallback);

	}

	public void onStart() {
		// RequestManager is initialised here, so request calls such as sendLoginOperationRequest
		// rely on onStart having run.
		manager.onStart();
		RequestManager.init(mActivity);
	}

	public void onPause() {
		manager.onPause();
	}

	public void onResume() {
		manager.onResume();
	}

	public void onStop() {
		manager.onStop();
	}

	public void onDestroy() {
		manager.onDestroy();
	}

	public void onRestart(Activity activity) {
		// The new Activity replaces the old one for all later calls.
		mActivity = activity;
		// Base URLs are set up again only when LOGINRELEASE_URL is still null.
		if (Constant.LOGINRELEASE_URL == null) {
			Constant.initBasicURL(mActivity);
		}

		// Device info is reloaded when either the apps value or the publish platform in the user
		// data is empty.
		if (StringVerifyUtil.isEmpty(UserInformation.getInstance().getApps()) || StringVerifyUtil.isEmpty(UserInformation.getInstance().getPublishPlatform())) {
			UserInformation.getInstance().initCellPhoneInfo(mActivity); // 获取手机信息

		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the tracker and the billing manager receive each result; billing matches it against
		// the requestCode given to buy.
		manager.onActivityResult(requestCode, resultCode, data);
		InAppBillingManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

}
