/*
 * Wraps the Facebook Android SDK session and Graph API requests for login, feed sharing, friend
 * invitation, friend lists and profile lookup. Most public entry points store the calling
 * Activity, show a progress dialog, build a Session.StatusCallback and open the active session.
 * When the session reaches OPENED with network available, that callback chains into asynchronous
 * Graph requests. Those requests report through a DataCallback, an FBCallback or the share
 * callback held by UjoyCallbackInstance, and dismiss the dialog on their finishing paths. The
 * activity, dialog, status callback and share or invite strings live on the single instance and
 * are overwritten by each entry call, so async callbacks read whatever the latest call stored. The
 * publish and invite flows first read /me/permissions, ask for a missing permission, then check
 * again before posting or listing.
 */
package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.sylavik.sdk.R;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.Friend;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.User;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.ui.FriendListActivityFragment;
import com.sylavik.sdk.widget.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类为FaceBook API外界入口
 */
public class TmacFB {

	/** 查看当前用户信息 **/
	private static final String PATH_INFO_PERMISSIONS = "/me";
	/** 查看好友列表 **/
	private static final String PATH_FRIENDS = "/me/friends";
	/** 查看可邀请列表 **/
	private static final String PATH_INVITABLE_FRIENDS = "/me/invitable_friends";
	/** 发布新闻流 **/
	private static final String FEED = "/me/feed";
	/** 查看所有已赋予权限 **/
	private static final String ALL_PERMISSIONS = "/me/permissions";
	/** 查询游戏内用户Id **/
	private static final String IDS_FOR_BUSINESS = "me/ids_for_business";

	/** 查看好友列表 **/
	private static final String USER_FRIENDS = "user_friends";
	/** 发布新闻流 **/
	private static final String PUBLISH_ACTIONS = "publish_actions";

	private static final String TAG = "TmacFB";
	/**
	 * Lazily created single instance returned by getInstance; every flow shares its fields.
	 */
	private static TmacFB tmacFB;
	/**
	 * Filled by getUserId's first /me/ response and read again inside its nested callback for the
	 * token_for_business property.
	 */
	private GraphUser user;
	/**
	 * Replaced by each entry call and used by later async callbacks for strings, toasts and
	 * starting activities.
	 */
	private Activity mActivity;
	private Session.StatusCallback sCallback;
	/**
	 * Six strings in the order message, name, caption, description, link, picture, read back by
	 * index 0 to 5 in checkSharePermission and checkPerAgain.
	 */
	private ArrayList<String> shareInfo;
	/**
	 * Holds eight entries when set by inviteFriendByFB and three when set by
	 * getInviteFragmentByFB; the list is passed on as-is, as an intent extra or a callback map
	 * value.
	 */
	private ArrayList<String> inviteInfo;
	private CustomProgressDialog dialog;
	/**
	 * Static so the list parsed in applyForList is reachable from FriendListActivityFragment after
	 * startActivity; it is replaced on each successful fetch.
	 */
	public static ArrayList<User> users;

	private TmacFB() {
	}

	public static TmacFB getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from creating two instances.
		if (tmacFB == null) {
			synchronized (TmacFB.class) {
				if (tmacFB == null) {
					tmacFB = new TmacFB();
				}
			}
		}
		return tmacFB;
	}

	/**
	 * 登录
	 * 
	 * @param activity
	 * @param allowLoginUI
	 *            若已登录仅表示是否弹出确认信息框
	 * @param callback
	 */
	public void loginByFB(Activity activity, boolean allowLoginUI,
			final NetUtil.DataCallback<JSONObject> callback) {
		mActivity = activity;
		dialog = new CustomProgressDialog(mActivity);
		dialog.show();
		// The session can call back several times as its state changes. Only OPENED with network
		// leads to getUserId. A state such as OPENING while online matches no branch, so the
		// progress dialog stays up until a later state arrives.
		sCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				Log.i(TAG, state.toString());
				if (state == SessionState.OPENED
						&& NetUtil.hasNetwork(mActivity)) {
					getUserId(callback);
				} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.login_fail));
					dialog.dismissCPDialog();
				} else if (!NetUtil.hasNetwork(mActivity)) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.network_connect_fail));
					dialog.dismissCPDialog();
				}
			}
		};
		// The callback must be assigned before this call, because the SDK may report a state
		// synchronously when a cached session opens.
		Session.openActiveSession(mActivity, allowLoginUI, sCallback);
	}

	public void fshareByFB(Activity activity, boolean allowLoginUI,
			final String name, final String caption, final String description,
			final String link, final String picture,final FBUtil.FBCallback mFBCallback) {
		// Unlike bshareByFB, posting goes through the feed WebDialog, so no publish permission
		// check is made here.
		mActivity = activity;
		dialog = new CustomProgressDialog(mActivity);
		dialog.show();
		sCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				Log.i(TAG, state.toString());
				if (state == SessionState.OPENED
						&& NetUtil.hasNetwork(mActivity)) {
					// The progress dialog is closed before the feed dialog opens so the two do not
					// overlap.
					dialog.dismissCPDialog();
					showShareDialog(name, caption, description, link, picture,mFBCallback);
				} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.login_fail));
					dialog.dismissCPDialog();
				} else if (!NetUtil.hasNetwork(mActivity)) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.network_connect_fail));
					dialog.dismissCPDialog();
				}
			}
		};
		Session.openActiveSession(mActivity, allowLoginUI, sCallback);
	}

	/**
	 * 发布文章
	 * 
	 * @param activity
	 * @param allowLoginUI
	 */
	public void bshareByFB(Activity activity, boolean allowLoginUI,
			String message, String name, String caption, String description,
			String link, String picture) {
		mActivity = activity;
		dialog = new CustomProgressDialog(mActivity);
		dialog.show();
		// addInfo turns null or empty values into "", so the list always has exactly six entries
		// and the later index reads 0 to 5 stay in range.
		shareInfo = new ArrayList<String>();
		addInfo(shareInfo, message);
		addInfo(shareInfo, name);
		addInfo(shareInfo, caption);
		addInfo(shareInfo, description);
		addInfo(shareInfo, link);
		addInfo(shareInfo, picture);
		sCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				Log.i(TAG, "state:" + state.toString());
				if (state == SessionState.OPENED
						&& NetUtil.hasNetwork(mActivity)) {
					checkSharePermission();
				} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.login_fail));
					dialog.dismissCPDialog();
				} else if (!NetUtil.hasNetwork(mActivity)) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.network_connect_fail));
					dialog.dismissCPDialog();
				}
			}
		};
		Session.openActiveSession(mActivity, allowLoginUI, sCallback);
	}

	/**
	 * 邀请FB好友一起玩
	 * 
	 * @param activity
	 * @param allowLoginUI
	 */
	public void inviteFriendByFB(Activity activity, boolean allowLoginUI,
			String msgInvite, String titleInvite, String giftLevel1,
			String giftLevel2, String giftLevel3, String giftLevel4,
			String giftLevel5, String linkFacebook) {
		mActivity = activity;
		dialog = new CustomProgressDialog(mActivity);
		dialog.show();

		// Eight entries in this order. applyForList forwards the whole list to
		// FriendListActivityFragment under the extra name inviteInfo.
		inviteInfo = new ArrayList<String>();
		addInfo(inviteInfo, msgInvite);
		addInfo(inviteInfo, titleInvite);
		addInfo(inviteInfo, giftLevel1);
		addInfo(inviteInfo, giftLevel2);
		addInfo(inviteInfo, giftLevel3);
		addInfo(inviteInfo, giftLevel4);
		addInfo(inviteInfo, giftLevel5);
		addInfo(inviteInfo, linkFacebook);
		sCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				Log.i(TAG, "state:" + state.toString());
				if (state == SessionState.OPENED
						&& NetUtil.hasNetwork(mActivity)) {
					checkInvitePermission();
				} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.login_fail));
					dialog.dismissCPDialog();
				} else if (!NetUtil.hasNetwork(mActivity)) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.network_connect_fail));
					dialog.dismissCPDialog();
				}
			}
		};
		Session.openActiveSession(mActivity, allowLoginUI, sCallback);
	}

	/**
	 * 注销当前帐号
	 */
	public void logoutByFB() {
		// Closes the session and clears its cached token only when a session exists and is still
		// open; otherwise it does nothing.
		Session curSession = Session.getActiveSession();
		if (curSession != null && !curSession.isClosed())
			curSession.closeAndClearTokenInformation();
	}

	/**
	 * 私有方法，登录Facebook后获取用户在本应用内的Id，回调给登录方。
	 * 
	 * @param callback
	 */
	private void getUserId(final NetUtil.DataCallback<JSONObject> callback) {
		// The first request asks /me/ only for the token_for_business field. The second request
		// lists ids_for_business, and the id for this app is picked from it.
		Bundle businessBundle = new Bundle();
		businessBundle.putString("fields", "token_for_business");
		new Request(Session.getActiveSession(), "/me/", businessBundle,
				HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						if (response != null) {
							user = response.getGraphObjectAs(GraphUser.class);
							// A response that does not parse as a GraphUser only gets logged, and
							// the second request is not sent.
							if (user == null)
								Log.d("TB", "get response:" + response);
							else {
								Log.d(TAG, "get token_for_business:"
										+ user.getProperty("token_for_business"));
								Bundle parameters = new Bundle();
								// At most ten ids_for_business entries are fetched. A matching
								// entry beyond the first ten is not seen, and the no-match toast
								// is shown.
								parameters.putInt("limit", 10);
								new Request(Session.getActiveSession(),
										IDS_FOR_BUSINESS, parameters,
										HttpMethod.GET, new Request.Callback() {
											String userId = null;

											@Override
											public void onCompleted(
													Response response) {
												// Each entry has app.id and its own id. For example,
												// with data
												// [{id:"111",app:{id:"A"}},{id:"222",app:{id:"B"}}]
												// and Facebook_app_id "B", userId becomes "222". The
												// callback then receives {isSuccessful:true,
												// data:"222", businessToken:<token>}.
												if (response.getGraphObject() != null) {
													String gameAppId = mActivity
															.getString(R.string.Facebook_app_id);
													try {
														JSONArray dataJo = response
																.getGraphObject()
																.getInnerJSONObject()
																.getJSONArray(
																		"data");
														// i is declared outside the loop so it survives the
														// loop. A break leaves i below length, and running
														// off the end leaves i equal to length, which marks
														// "no match".
														int i = 0;
														for (i = 0; i < dataJo
																.length(); i++) {
															JSONObject jo = dataJo
																	.getJSONObject(i);
															if (jo.getJSONObject(
																	"app")
																	.getString(
																			"id")
																	.equals(gameAppId)) {
																this.userId = jo
																		.getString("id");
																UserInformation.getInstance()
																		.setFbuserId(
																				this.userId);
																JSONObject params = new JSONObject();
																params.put(
																		"isSuccessful",
																		true);
																params.put(
																		"data",
																		this.userId);
																params.put(
																		"businessToken",
																		user.getProperty(
																				"token_for_business")
																				.toString());
																callback.callbackSuccess(params);
																break;
															}
														}
														// no entry matched this app
														if (i >= dataJo.length())
															CommonUtil
																	.showToast(
																			mActivity,
																			mActivity
																					.getString(R.string.json_fail));
													} catch (JSONException e) {
														// A missing data, app or id key ends up here and is
														// reported through callbackError.
														callback.callbackError(mActivity.getString(R.string.json_fail));
													}
													// Runs after a match, after no match, and after a
													// JSON error. It does not run when the second
													// response has no graph object.
													dialog.dismissCPDialog();
												}
											}
										}).executeAsync();
							}
						}
					}
				}).executeAsync();
	}

	private void showShareDialog(String name, String caption,
			String description, String link, String picture, final FBUtil.FBCallback mFBCallback) {
		// These five fields prefill the feed dialog; unlike share, no message field is sent.
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("link", link);
		params.putString("picture", picture);

		// This local named dialog is the feed builder and hides the progress-dialog field inside
		// this method.
		WebDialog.FeedDialogBuilder dialog = new WebDialog.FeedDialogBuilder(mActivity,
				Session.getActiveSession(), params);

		@SuppressWarnings("deprecation")
		WebDialog.FeedDialogBuilder cb = dialog
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						Map<String, String> params = new HashMap<String, String>();
						// There are four outcomes. No error with a post_id means success. No error
						// without a post_id means the user cancelled.
						// FacebookOperationCanceledException means the dialog was closed. Any
						// other error is a failure. The share callback gets isSuccessful as the
						// string "true" or "false" in every case.
						if (error == null) {
							String postId = values.getString("post_id");

							if (postId != null) {
								// callback
								params.put("isSuccessful",
										String.valueOf(true));
								// mFBCallback is optional and is null-checked on each outcome;
								// success passes no data.
								if(mFBCallback != null) mFBCallback.successResponse(null);
								
								CommonUtil.showToast(mActivity,
										mActivity.getString(R.string.share_success));
								
								// After a successful post, the post id and the user's login
								// account and server code are sent to FACEBOOK_ACTIVITY_URL plus
								// "feed/default"; the other fields are fixed values.
								HashMap<String, Object> userInfo = new HashMap<String, Object>();
								userInfo.put("cid", "");
								userInfo.put("scid", "");
								userInfo.put("type", "1");
								userInfo.put("game_id", "1");
								userInfo.put("serial_id", "");
								userInfo.put("post_id", postId);
								userInfo.put("activity_id", "");
								userInfo.put("share_type", "0");
								userInfo.put("inspire_type", "0");
								userInfo.put(
										"app_id",
										mActivity
												.getString(R.string.Facebook_app_id));
								userInfo.put(
										"game_server_id",
										ApplicationPrefUtils
												.getServerCode(mActivity));
								userInfo.put("login_account",
										UserInformation.getInstance()
												.getLOGIN_ACCOUNT());

								DoRequestUtils.doRequest(
										mActivity,
										null,
										new RequestModel(
												Constant.FACEBOOK_ACTIVITY_URL
														+ "feed/default",
												mActivity, userInfo));
							} else {
								// User clicked the Cancel button
								params.put("isSuccessful",
										String.valueOf(false));
								CommonUtil
										.showToast(
												mActivity,
												mActivity
														.getString(R.string.share_publish_cancel));
								if(mFBCallback != null) mFBCallback.failResponse();
							}
							// callback
							UjoyCallbackInstance.getInstance()
									.getShareCallBack().callback(params);
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							params.put("isSuccessful", String.valueOf(false));
							UjoyCallbackInstance.getInstance()
									.getShareCallBack().callback(params);
							CommonUtil.showToast(mActivity, mActivity
									.getString(R.string.share_publish_cancel));
							if(mFBCallback != null) mFBCallback.failResponse();
						} else {
							// Generic, ex: network error
							params.put("isSuccessful", String.valueOf(false));
							UjoyCallbackInstance.getInstance()
									.getShareCallBack().callback(params);
							CommonUtil.showToast(
									mActivity,
									mActivity
											.getString(R.string.share_publish_error));
							if(mFBCallback != null) mFBCallback.failResponse();
						}
					}
				});

		WebDialog feedDialog = cb.build();
		feedDialog.show();
	}

	/**
	 * 查看授过的权限
	 */
	private void checkSharePermission() {
		// Reads the user's granted permissions. If publish_actions is granted, the post goes
		// ahead; if not, publish permission is requested and share runs only after checkPerAgain
		// confirms it.
		new Request(Session.getActiveSession(), ALL_PERMISSIONS, null,
				HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						boolean isHad = checkPermission(response,
								PUBLISH_ACTIONS);
						Log.i(TAG, "share permission isHad:" + isHad);
						if (isHad) {
							share(shareInfo.get(0), shareInfo.get(1),
									shareInfo.get(2), shareInfo.get(3),
									shareInfo.get(4), shareInfo.get(5));
						} else
							applyForPublicPer(PUBLISH_ACTIONS, true);
					}
				}).executeAsync();
	}

	/**
	 * 查看授过的权限
	 */
	private void checkInvitePermission() {
		// Same pattern as checkSharePermission, but with user_friends, which is requested as a
		// read permission (isPublic false).
		new Request(Session.getActiveSession(), ALL_PERMISSIONS, null,
				HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						boolean isHad = checkPermission(response, USER_FRIENDS);
						Log.i(TAG, "invite permission isHad:" + isHad);
						if (isHad) {
							applyForList(inviteInfo);
						} else
							applyForPublicPer(USER_FRIENDS, false);
					}
				}).executeAsync();
	}

	/**
	 * 获得可邀请列表
	 */
	private void applyForList(final ArrayList<String> inviteInfo) {
		Bundle params = new Bundle();
		// Asks for up to 200 invitable friends in one page. Later pages are not requested.
		params.putInt("limit", 200);

		new Request(Session.getActiveSession(), PATH_INVITABLE_FRIENDS, params,
				HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						try {
							// Only status 200 is parsed. Other statuses are logged with their
							// message and the dialog is closed; nothing else is reported.
							if (response.getConnection().getResponseCode() == 200) {
								ArrayList<User> users = parseUsers(response);
								dialog.dismissCPDialog();
								// parseUsers returns null after a JSON error, so in that case no
								// list screen is started.
								if (users != null) {
									TmacFB.users = users;
									Intent intent = new Intent(mActivity,
											FriendListActivityFragment.class);
									intent.putStringArrayListExtra(
											"inviteInfo", inviteInfo);
									mActivity.startActivity(intent);
								}
							} else {
								dialog.dismissCPDialog();
								int code = response.getConnection()
										.getResponseCode();
								String error = response.getConnection()
										.getResponseMessage();
								Log.e(TAG, code + ":" + error);
							}
						} catch (IOException e) {
							dialog.dismissCPDialog();
							e.printStackTrace();
						}
					}

					private ArrayList<User> parseUsers(Response response) {
						ArrayList<User> us = null;
						try {
							GraphObject go = response.getGraphObject();
							JSONArray userJsonArray = go.getInnerJSONObject()
									.getJSONArray("data");
							// The file holds comma-separated names of friends already invited.
							// When it exists, those names are dropped from the list; when it is
							// absent, every friend is kept.
							String friendName = FileUtil
									.readNameFile(mActivity);
							Log.i(TAG, "friendName: " + friendName);
							if (friendName != null) {
								us = getUninvitedFriends(friendName,
										userJsonArray);
							} else {
								us = getAllFriends(userJsonArray);
							}
							// Reached only when parsing succeeded, so us is non-null here.
							Log.i(TAG, "user size: " + us.size());

						} catch (JSONException e) {
							e.printStackTrace();
						}
						return us;
					}

					private ArrayList<User> getAllFriends(JSONArray userJsonArray)
							throws JSONException {
						ArrayList<User> us = new ArrayList<User>();

						for (int i = 0; i < userJsonArray.length(); i++) {
							User user = new User();
							JSONObject userJo = userJsonArray.getJSONObject(i);
							user.setId(userJo.getString("id"));
							user.setName(userJo.getString("name"));
							// A friend entry without picture.data.url throws JSONException.
							// parseUsers then returns null for the whole list.
							user.setPUrl(userJo.getJSONObject("picture")
									.getJSONObject("data").getString("url"));
							us.add(user);
						}
						return us;
					}

					private ArrayList<User> getUninvitedFriends(
							String friendName, JSONArray userJsonArray)
							throws JSONException {
						ArrayList<User> us = new ArrayList<User>();

						// Matching is exact on the full name. For example, "Ann,Bob" against
						// friends Ann and Cy keeps only Cy, but "Ann, Bob" would compare " Bob"
						// and not exclude Bob.
						String[] friends = friendName.split(",");

						for (int i = 0; i < userJsonArray.length(); i++) {
							boolean isInvited = false;
							User user = new User();
							JSONObject userJo = userJsonArray.getJSONObject(i);
							for (int j = 0; j < friends.length; j++) {
								if (userJo.getString("name")
										.equals(friends[j])) {
									isInvited = true;
									break;
								}
							}
							if (!isInvited) {
								user.setId(userJo.getString("id"));
								user.setName(userJo.getString("name"));
								user.setPUrl(userJo.getJSONObject("picture")
										.getJSONObject("data")
										.getString("url"));
								us.add(user);
							}
						}
						return us;
					}
				}).executeAsync();
	}

	/**
	 * @Description: info中的字段如果为空，怎集合中add ""
	 */
	private void addInfo(ArrayList<String> infoList, String info) {
		// Stores "" in place of null or empty input, so each call adds exactly one entry and later
		// positions stay fixed.
		if (TextUtils.isEmpty(info))
			infoList.add("");
		else
			infoList.add(info);
	}

	// 检查权限是否包含字符串permission
	private boolean checkPermission(Response response, String permission) {
		// Returns true on the first data entry whose permission equals the argument and whose
		// status is "granted". For example, [{permission:"publish_actions",status:"declined"}]
		// gives false. A non-200 status, an IOException or a JSON error also yields false.
		boolean isHad = false;
		try {
			if (response.getConnection().getResponseCode() == 200) {
				GraphObject go = response.getGraphObject();
				JSONArray dataJo = go.getInnerJSONObject().getJSONArray("data");
				for (int i = 0; i < dataJo.length(); i++) {
					JSONObject jo = dataJo.getJSONObject(i);
					if (jo.getString("permission").equals(permission)
							&& jo.getString("status").equals("granted")) {
						isHad = true;
						return isHad;
					}
				}
			} else {
				int code = response.getConnection().getResponseCode();
				String error = response.getConnection().getResponseMessage();
				Log.e(TAG, code + ":" + error);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHad;
	}

	/**
	 * 申请新的公开权限
	 * 
	 * @param permission
	 * @param isPublic
	 */
	private void applyForPublicPer(final String permission,
			final boolean isPublic) {
		// The callback reacts to two states only: CLOSED_LOGIN_FAILED shows an error and closes
		// the dialog, and OPENED_TOKEN_UPDATED re-checks the permission. Any other state is
		// ignored.
		Session.NewPermissionsRequest npr = new Session.NewPermissionsRequest(
				mActivity, permission);
		npr.setCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				if (state == SessionState.CLOSED_LOGIN_FAILED) {
					Log.i(TAG, mActivity.getString(R.string.get_per_fail));
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.get_per_fail));
					dialog.dismissCPDialog();
				} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
					checkPerAgain(permission);
				}
			}
		});

		// Publish permissions and read permissions must go through their own request methods; the
		// caller chooses which with isPublic.
		if (isPublic) {
			Session.getActiveSession().requestNewPublishPermissions(npr);
		} else {
			Session.getActiveSession().requestNewReadPermissions(npr);
		}
	}

	/**
	 * @Description: 在获取权限后，再次检查是否获得权限
	 */
	private void checkPerAgain(final String permission) {
		// Re-reads /me/permissions after the token update rather than relying on the state alone.
		// It then routes by permission name to the same next step the first check would have
		// taken.
		new Request(Session.getActiveSession(), ALL_PERMISSIONS, null,
				HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						boolean isHad = checkPermission(response, permission);
						if (isHad) {
							if (permission.equals(PUBLISH_ACTIONS)) {
								share(shareInfo.get(0), shareInfo.get(1),
										shareInfo.get(2), shareInfo.get(3),
										shareInfo.get(4), shareInfo.get(5));
							} else if (permission.equals(USER_FRIENDS)) {
								applyForList(inviteInfo);
							}
						} else {
							Log.i(TAG,
									mActivity
											.getString(R.string.get_per_again_fail));
							CommonUtil.showToast(
									mActivity,
									mActivity
											.getString(R.string.get_per_again_fail));
							dialog.dismissCPDialog();
						}
					}
				}).executeAsync();
	}

	// 分享到FB中
	private void share(String message, String name, String caption,
			String description, String link, String picture) {
		// POSTs all six fields to /me/feed directly, using the publish_actions permission
		// confirmed earlier.
		Bundle params = new Bundle();
		params.putString("message", message);
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("link", link);
		params.putString("picture", picture);
		new Request(Session.getActiveSession(), FEED, params, HttpMethod.POST,
				new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						Map<String, String> params = new HashMap<String, String>();
						try {
							// Any status other than 200, or an IOException, counts as a failed post.
							switch (response.getConnection().getResponseCode()) {
							case 200:
								params.put("isSuccessful", String.valueOf(true));
								UjoyCallbackInstance.getInstance()
										.getShareCallBack().callback(params);
								CommonUtil
										.showToast(
												mActivity,
												mActivity
														.getString(R.string.share_success));
								break;
							default:
								params.put("isSuccessful",
										String.valueOf(false));
								UjoyCallbackInstance.getInstance()
										.getShareCallBack().callback(params);
								CommonUtil.showToast(mActivity,
										mActivity.getString(R.string.share_fail));
								break;
							}
							// Closes the dialog after both the success and failure branches; the
							// catch below closes it separately.
							dialog.dismissCPDialog();
						} catch (IOException e) {
							e.printStackTrace();
							params.put("isSuccessful", String.valueOf(false));
							UjoyCallbackInstance.getInstance().getShareCallBack().callback(params);
							CommonUtil.showToast(mActivity, mActivity.getString(R.string.share_fail));
							dialog.dismissCPDialog();
						}
					}
				}).executeAsync();
	}

	/**
	 * 邀请FB好友一起玩，跳转到邀请好友列表
	 * 
	 * @param activity
	 * @param allowLoginUI
	 */
	public void getInviteFragmentByFB(Activity activity, boolean allowLoginUI,
			String msgInvite, String titleInvite,String linkFacebook,final FBUtil.FBCallback mFBCallback) {
		mActivity = activity;
		dialog = new CustomProgressDialog(mActivity);
		dialog.show();
		// Three entries: message, title, link. They are returned to the caller unchanged in the
		// success map.
		inviteInfo = new ArrayList<String>();
		addInfo(inviteInfo, msgInvite);
		addInfo(inviteInfo, titleInvite);
		addInfo(inviteInfo, linkFacebook);
		sCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				Log.i(TAG, "state:" + state.toString());
				if (state == SessionState.OPENED
						&& NetUtil.hasNetwork(mActivity)) {
					getInvitableFriends(mFBCallback);
				} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.login_fail));
					dialog.dismissCPDialog();
				} else if (!NetUtil.hasNetwork(mActivity)) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.network_connect_fail));
					dialog.dismissCPDialog();
				}
			}
		};
		// user_friends is requested when the session opens, so this flow makes no separate
		// permission check before listing.
		List<String> permissionList = new ArrayList<String>();
		permissionList.add(USER_FRIENDS);
		Session.openActiveSession(mActivity, allowLoginUI, permissionList,
				sCallback);
	}

	private void getInvitableFriends(final FBUtil.FBCallback mFBCallback){
		final ArrayList<Friend> inFriendList = new ArrayList<Friend>();
		
		Bundle params = new Bundle();
		// Asks for up to 80 invitable friends; later pages are not requested.
		params.putInt("limit", 80);

		new Request(Session.getActiveSession(), PATH_INVITABLE_FRIENDS, params,
				HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						try {
							// A non-200 status calls neither success nor fail; only the finally
							// block closes the dialog.
							if(response.getConnection().getResponseCode() == 200){
								parseResponse(response);
								callbackList(mFBCallback);
							}
						} catch (IOException e) {
							e.printStackTrace();
							CommonUtil.showToast(mActivity, mActivity.getString(R.string.network_connect_fail));
						}finally {
							dialog.dismissCPDialog();
						}
					}
					
					// A JSON error stops parsing but keeps the friends already added. A partial
					// list can still be reported as success.
					private void parseResponse(Response response){
						GraphObject go = response.getGraphObject();
						try {
							JSONArray friendJArray = go.getInnerJSONObject().getJSONArray("data");
							for(int i = 0; i < friendJArray.length(); i++){
								JSONObject jo = friendJArray.getJSONObject(i);
								Friend friend = new Friend(jo);
								inFriendList.add(friend);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					private void callbackList(final FBUtil.FBCallback mFBCallback){
						// An empty list is reported as failResponse. Otherwise the map carries
						// inFriendList and inviteInfo.
						if(!inFriendList.isEmpty()){
							Map<String,Object> params = new HashMap<String,Object>();
							params.put("inFriendList", inFriendList);
							params.put("inviteInfo", inviteInfo);
							mFBCallback.successResponse(params);
						} else {
							mFBCallback.failResponse();
						}
					}
					
				}).executeAsync();
	}
	
	/**
	 * 查看赠送礼物列表，跳转到好友列表
	 * 
	 * @param activity
	 * @param allowLoginUI
	 */
	public void getGiftFragmentByFB(Activity activity, boolean allowLoginUI,
			final FBUtil.FBCallback mFBCallback) {
		mActivity = activity;
		dialog = new CustomProgressDialog(mActivity);
		dialog.show();
		sCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				Log.i(TAG, "state:" + state.toString());
				if (state == SessionState.OPENED
						&& NetUtil.hasNetwork(mActivity)) {
					showLoginedFriends(mFBCallback);
				} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.login_fail));
					dialog.dismissCPDialog();
				} else if (!NetUtil.hasNetwork(mActivity)) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.network_connect_fail));
					dialog.dismissCPDialog();
				}
			}
		};
		List<String> permissionList = new ArrayList<String>();
		permissionList.add(USER_FRIENDS);
		Session.openActiveSession(mActivity, allowLoginUI, permissionList,
				sCallback);
	}
	
	private void showLoginedFriends(final FBUtil.FBCallback mFBCallback) {
		// Filled by parseResponse. Pictures are then attached to these same Friend objects by the
		// per-friend requests.
		final ArrayList<Friend> loginedFriendList = new ArrayList<Friend>();
		Bundle params = new Bundle();
		// Only the first ten friends who use this app are fetched.
		params.putInt("limit", 10);

		new Request(Session.getActiveSession(), PATH_FRIENDS, params, HttpMethod.GET, new Request.Callback() {
			// Holds one flag per friend, set when that friend's picture request finishes. It is
			// sized after parsing, so it matches the list length.
			boolean[] getResponse;
			
			@Override
			public void onCompleted(Response response) {
				try {
					if(response.getConnection().getResponseCode() == 200) {
						if (!parseResponse(response)) {
							dialog.dismissCPDialog();
							return;
						}
						
						getResponse = new boolean[loginedFriendList.size()];
						// With no friends, success is reported at once with an empty list, because
						// no picture request would ever finish and trigger the final callback.
						if(getResponse.length > 0){
							for(int i=0; i<getResponse.length; i++){
								getResponse[i] = false;
							}
							// All picture requests start together and may finish in any order. The
							// flags let the last one to finish send the single success result.
							for(int i=0; i<getResponse.length; i++){
								getPicById(loginedFriendList.get(i),i);
							}
						} else {
							Map<String,Object> params = new HashMap<String,Object>();
							params.put("loginedFriendList", loginedFriendList);
							mFBCallback.successResponse(params);
							dialog.dismissCPDialog();
						}
					} else {
						mFBCallback.failResponse();
						dialog.dismissCPDialog();
					}
				} catch (IOException e) {
					e.printStackTrace();
					CommonUtil.showToast(mActivity, mActivity.getString(R.string.network_connect_fail));
					dialog.dismissCPDialog();
				}
			}

			/** False after a JSON error, which has already been reported through failResponse. */
			private boolean parseResponse(Response response) {
				try {
					GraphObject go = response.getGraphObject();
					JSONArray data = go.getInnerJSONObject().getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject jo = data.getJSONObject(i);
						Friend friend = new Friend();
						friend.setFbId(jo.optString("id"));
						friend.setName(jo.optString("name"));
						loginedFriendList.add(friend);
					}
					return true;
				} catch (JSONException e) {
					mFBCallback.failResponse();
					e.printStackTrace();
					return false;
				}
			}
			
			private void getPicById(final Friend friend,final int index){
				String id = friend.getFbId();
				Bundle params = new Bundle();
				// redirect false makes /{id}/picture return JSON with data.url instead of
				// redirecting to the image itself.
				params.putBoolean("redirect", false);
				
				new Request(Session.getActiveSession(), "/" + id + "/picture", params, HttpMethod.GET,  new Request.Callback() {
					
					@Override
					public void onCompleted(Response response) {
						try {
							// Only status 200 sets a picture. Any other status or parse error
							// leaves that friend without one, but the friend still counts as
							// finished.
							switch (response.getConnection().getResponseCode()) {
							case 200:
								try {
									GraphObject go = response.getGraphObject();
									String url = go.getInnerJSONObject().getJSONObject("data").getString("url");
									friend.setPicture(url);
								} catch (JSONException e) {
									
									e.printStackTrace();
								}
								break;
							}
						} catch (IOException e) {
							
							e.printStackTrace();
						}finally{
							// In finally, so a failed picture request still marks its slot.
							// Otherwise the final callback could never fire.
							getResponse[index] = true;
							sendCallback();
						}
					}
					
					// For example, with three friends finishing in the order 2, 0, 1, the flags go
					// [F,F,T], then [T,F,T], then all true. Only the third completion reports
					// success and closes the dialog.
					private void sendCallback(){
						boolean isFinish = true;
						for(int i=0;i<getResponse.length;i++){
							if(!getResponse[i])
								isFinish = false;
						}
						
						if(isFinish){
							Map<String,Object> params = new HashMap<String,Object>();
							params.put("loginedFriendList", loginedFriendList);
							mFBCallback.successResponse(params);
							dialog.dismissCPDialog();
						}
					}
				}).executeAsync();
				
				
				
			}
			
		}).executeAsync();
	}
	
	/**
	 * 获取用户信息
	 * @param activity
	 * @param allowLoginUI
	 */
	public void getUserInfoByFB(Activity activity, boolean allowLoginUI,
			final FBUtil.FBCallback mFBCallback) {
		mActivity = activity;
		dialog = new CustomProgressDialog(mActivity);
		dialog.show();
		sCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				Log.i(TAG, "state:" + state.toString());
				if (state == SessionState.OPENED
						&& NetUtil.hasNetwork(mActivity)) {
					getUserInfo(mFBCallback);
				} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.login_fail));
					dialog.dismissCPDialog();
				} else if (!NetUtil.hasNetwork(mActivity)) {
					CommonUtil.showToast(mActivity,
							mActivity.getString(R.string.network_connect_fail));
					dialog.dismissCPDialog();
				}
			}
		};
		Session.openActiveSession(mActivity, allowLoginUI,sCallback);
	}

	private void getUserInfo(final FBUtil.FBCallback mFBCallback) {
		// GET /me with no fields parameter. The code reads id and name from the result and stores
		// them in UserInformation.
		new Request(Session.getActiveSession(), PATH_INFO_PERMISSIONS,null,HttpMethod.GET, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				try {
					// A non-200 status or an IOException is reported through failResponse.
					if(response.getConnection().getResponseCode() == 200) {
						GraphObject go = response.getGraphObject();
						try {
							String id = go.getInnerJSONObject().getString("id");
							UserInformation.getInstance().setFbuserId(id);
							String userName = go.getInnerJSONObject().getString("name");
							UserInformation.getInstance().setFbuserName(userName);
							// Success carries no data; callers read the stored id and name from
							// UserInformation.
							mFBCallback.successResponse(null);
						} catch (JSONException e) {
							mFBCallback.failResponse();
							e.printStackTrace();
						} finally {
							// Closes the dialog after both the stored-values path and the
							// JSON-error path.
							dialog.dismissCPDialog();
						}
					} else {
						mFBCallback.failResponse();
						dialog.dismissCPDialog();
					}
				} catch (IOException e) {
					e.printStackTrace();
					mFBCallback.failResponse();
					dialog.dismissCPDialog();
				}
			}
		}).executeAsync();
	}
	
}
