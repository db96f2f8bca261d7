/*
 * Runs the gift screen. Creating the view asks `TmacFB` for logged-in friends through
 * `mFBCallback`, which shows either the empty layout or a friend list. It also fetches the gift
 * list from the server, whose names fill five slots through `handler`. The user picks one slot,
 * stored in `mCurrentType`, and friends, held in the adapter's `selectedList`. `present()` checks
 * both choices, `showSendDialog` sends a Facebook request to the chosen friends, and only a
 * returned request id leads `sendPresentGiftRequest` to record the gift on the server. Server
 * requests are tagged with this fragment so that `onDestroy` can cancel them.
 */
package com.sylavik.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.gson.reflect.TypeToken;
import com.sylavik.sdk.R;
import com.sylavik.sdk.data.Article;
import com.sylavik.sdk.data.Friend;
import com.sylavik.sdk.data.GetArticleCBData;
import com.sylavik.sdk.data.InviteFriendAdapter;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.FBUtil;
import com.sylavik.sdk.utils.GsonRequest;
import com.sylavik.sdk.utils.NormalRequest;
import com.sylavik.sdk.utils.RequestManager;
import com.sylavik.sdk.utils.TmacFB;
import com.sylavik.sdk.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends Fragment implements View.OnClickListener {

	/**
	 * Only one of these two layouts is visible at a time, toggled by `changeLayout`.
	 */
	private View layout_noFriend, layout_haveFriend;
	private ListView lvLoginedFriend;
	private ImageView ivArticle1, ivArticle2, ivArticle3, ivArticle4,
			ivArticle5, ivRule;
	private TextView tvArticle1, tvArticle2, tvArticle3, tvArticle4,
			tvArticle5, tvRule;
	private Button btnPresent, btnInvite;
	private CustomProgressDialog dialog;

	/**
	 * This is the message code `handler` uses to copy gift names into the five slot labels.
	 */
	private static final int WHAT_CHANGEARTICLE = 0;

	/**
	 * The position of each constant matches the list index used in `handler` and `addParams`:
	 * `ARTICLE1` maps to index 0 and `ARTICLE5` to index 4.
	 */
	private enum ArticleType {
		ARTICLE1, ARTICLE2, ARTICLE3, ARTICLE4, ARTICLE5
	}

	/**
	 * Stays null until a slot is tapped, and `present()` reads null as "no gift chosen".
	 */
	private ArticleType mCurrentType;
	private ArrayList<Friend> loginedFriendList;
	/**
	 * Stays null until the gift-list request succeeds, and `present()` refuses to send while it is
	 * null.
	 */
	private List<Article> mArticleList;
	/**
	 * Assigned only when the friend list is non-empty.
	 */
	private InviteFriendAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ujoy_fragment_gift, container,
				false);
		// `initView` must come first, because `sendGetArticleRequest` shows the progress dialog
		// created there.
		initView(view);
		TmacFB.getInstance().getGiftFragmentByFB(getActivity(), true, mFBCallback);
		sendGetArticleRequest();
		return view;
	}

	@Override
	public void onDestroy() {
		// A request still under way would answer a fragment that has left its activity.
		RequestManager.cancelAll(this);
		super.onDestroy();
	}

	private void initView(View view) {
		layout_noFriend = view.findViewById(R.id.layout_noFriend);
		layout_haveFriend = view.findViewById(R.id.layout_haveFriend);

		lvLoginedFriend = (ListView) view.findViewById(R.id.lvLoginedFriend);

		ivArticle1 = (ImageView) view.findViewById(R.id.ivArticle1);
		ivArticle2 = (ImageView) view.findViewById(R.id.ivArticle2);
		ivArticle3 = (ImageView) view.findViewById(R.id.ivArticle3);
		ivArticle4 = (ImageView) view.findViewById(R.id.ivArticle4);
		ivArticle5 = (ImageView) view.findViewById(R.id.ivArticle5);
		ivRule = (ImageView) view.findViewById(R.id.ivRule);

		tvRule = (TextView) view.findViewById(R.id.tvRule);
		tvArticle1 = (TextView) view.findViewById(R.id.tvArticle1);
		tvArticle2 = (TextView) view.findViewById(R.id.tvArticle2);
		tvArticle3 = (TextView) view.findViewById(R.id.tvArticle3);
		tvArticle4 = (TextView) view.findViewById(R.id.tvArticle4);
		tvArticle5 = (TextView) view.findViewById(R.id.tvArticle5);

		btnPresent = (Button) view.findViewById(R.id.btnPresent);
		btnInvite = (Button) view.findViewById(R.id.btnInvite);

		dialog = new CustomProgressDialog(getActivity());

		ivArticle1.setOnClickListener(this);
		ivArticle2.setOnClickListener(this);
		ivArticle3.setOnClickListener(this);
		ivArticle4.setOnClickListener(this);
		ivArticle5.setOnClickListener(this);
		btnPresent.setOnClickListener(this);
		ivRule.setOnClickListener(this);
		tvRule.setOnClickListener(this);
		btnInvite.setOnClickListener(this);
	}

	private FBUtil.FBCallback mFBCallback = new FBUtil.FBCallback() {

		@Override
		public void successResponse(Map<String, Object> result) {
			// This is an unchecked cast from the result map. A missing key gives null, which falls
			// into the no-friend layout.
			loginedFriendList = (ArrayList<Friend>) result.get("loginedFriendList");
			if (loginedFriendList == null || loginedFriendList.isEmpty()) {
				changeLayout(false);
			} else {
				changeLayout(true);
				mAdapter = new InviteFriendAdapter(getActivity(),
						loginedFriendList);
				lvLoginedFriend.setAdapter(mAdapter);
			}
		}

		@Override
		public void failResponse() {
			CommonUtil.showToast(getActivity(),
					getString(R.string.get_logined_friend_fail));
		}
	};

	@Override
	public void onClick(View v) {
		if (v.equals(ivArticle1)) {
			changeImage(ArticleType.ARTICLE1);
		} else if (v.equals(ivArticle2)) {
			changeImage(ArticleType.ARTICLE2);
		} else if (v.equals(ivArticle3)) {
			changeImage(ArticleType.ARTICLE3);
		} else if (v.equals(ivArticle4)) {
			changeImage(ArticleType.ARTICLE4);
		} else if (v.equals(ivArticle5)) {
			changeImage(ArticleType.ARTICLE5);
		} else if (v.equals(btnPresent)) {
			present();
		} else if (v.equals(btnInvite)) {
			showInviteFragment();
		} else if (v.equals(ivRule) || v.equals(tvRule)) {
			showRuleDialog();
		}
	}

	/**
	 * Tapping the slot that is already selected does nothing. Otherwise the chosen slot gets its
	 * pressed image, the other four get normal images, and the choice is recorded.
	 */
	private void changeImage(ArticleType article) {
		if (mCurrentType != article) {
			switch (article) {
			case ARTICLE1:
				ivArticle1
						.setImageResource(R.drawable.ujoy_article1_pressed);
				ivArticle2.setImageResource(R.drawable.ujoy_article2_normal);
				ivArticle3.setImageResource(R.drawable.ujoy_article3_normal);
				ivArticle4.setImageResource(R.drawable.ujoy_article4_normal);
				ivArticle5.setImageResource(R.drawable.ujoy_article5_normal);
				break;
			case ARTICLE2:
				ivArticle1.setImageResource(R.drawable.ujoy_article1_normal);
				ivArticle2
						.setImageResource(R.drawable.ujoy_article2_pressed);
				ivArticle3.setImageResource(R.drawable.ujoy_article3_normal);
				ivArticle4.setImageResource(R.drawable.ujoy_article4_normal);
				ivArticle5.setImageResource(R.drawable.ujoy_article5_normal);
				break;
			case ARTICLE3:
				ivArticle1.setImageResource(R.drawable.ujoy_article1_normal);
				ivArticle2.setImageResource(R.drawable.ujoy_article2_normal);
				ivArticle3
						.setImageResource(R.drawable.ujoy_article3_pressed);
				ivArticle4.setImageResource(R.drawable.ujoy_article4_normal);
				ivArticle5.setImageResource(R.drawable.ujoy_article5_normal);
				break;
			case ARTICLE4:
				ivArticle1.setImageResource(R.drawable.ujoy_article1_normal);
				ivArticle2.setImageResource(R.drawable.ujoy_article2_normal);
				ivArticle3.setImageResource(R.drawable.ujoy_article3_normal);
				ivArticle4
						.setImageResource(R.drawable.ujoy_article4_pressed);
				ivArticle5.setImageResource(R.drawable.ujoy_article5_normal);
				break;
			case ARTICLE5:
				ivArticle1.setImageResource(R.drawable.ujoy_article1_normal);
				ivArticle2.setImageResource(R.drawable.ujoy_article2_normal);
				ivArticle3.setImageResource(R.drawable.ujoy_article3_normal);
				ivArticle4.setImageResource(R.drawable.ujoy_article4_normal);
				ivArticle5
						.setImageResource(R.drawable.ujoy_article5_pressed);
				break;
			default:
				break;
			}
			mCurrentType = article;
		}
	}

	/**
	 * The no-argument `Handler` binds to the Looper of the thread that creates the fragment, so
	 * the label updates run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_CHANGEARTICLE:
				// This reads entries 0 to 4, so the gift list must hold at least five items or
				// `get` throws `IndexOutOfBoundsException`.
				tvArticle1.setText(mArticleList.get(0).getArticleName());
				tvArticle2.setText(mArticleList.get(1).getArticleName());
				tvArticle3.setText(mArticleList.get(2).getArticleName());
				tvArticle4.setText(mArticleList.get(3).getArticleName());
				tvArticle5.setText(mArticleList.get(4).getArticleName());
				break;
			default:
				break;
			}
		}
	};

	private void showRuleDialog() {
		RuleDialog dialog = new RuleDialog(getActivity(),
				getString(R.string.dialog_rule));
		dialog.show();
	}

	private void changeLayout(boolean isHaveFriend) {
		if (isHaveFriend) {
			layout_noFriend.setVisibility(View.GONE);
			layout_haveFriend.setVisibility(View.VISIBLE);
		} else {
			layout_noFriend.setVisibility(View.VISIBLE);
			layout_haveFriend.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks friends before gift, so with nothing selected the user is asked for friends first.
	 * Without the gift list no gift can be named, so nothing is sent.
	 */
	private void present() {
		if (!mAdapter.selectedList.isEmpty()) {
			if (mArticleList == null) {
				CommonUtil.showToast(getActivity(),
						getString(R.string.send_get_article_request_fail));
			} else if (mCurrentType != null) {
				showSendDialog();
			} else {
				CommonUtil
						.showToast(getActivity(),
								getString(R.string.select_present_gift_please));
			}
		} else {
			CommonUtil
					.showToast(getActivity(),
							getString(R.string.select_present_friends_please));
		}
	}

	/**
	 * Builds the comma-separated recipient list. For example, ids `11` and `22` first give
	 * `11,22,` and then the trailing comma is cut to `11,22`. The cut relies on a non-empty
	 * selection, which `present()` ensures; an empty buffer would make `delete(-1, 0)` throw.
	 */
	private void showSendDialog() {
		StringBuffer sb = new StringBuffer();
		for (Friend friend : mAdapter.selectedList) {
			sb.append(friend.getFbId()).append(",");
		}
		sb.delete(sb.length() - 1, sb.length());
		Bundle params = new Bundle();
		params.putString("message", "快來領取獎勵吧");
		params.putString("title", "好友贈送");
		params.putString("action_type", "send");
		params.putString("to", sb.toString());
		params.putString("object_id", "924420070934329");
		// The dialog uses the currently active Facebook session, and the outcome arrives in
		// `onComplete`.
		WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(
				getActivity(), Session.getActiveSession(), params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// An error or a missing request id both end with the cancel toast, so no
						// server call is made.
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								CommonUtil.showToast(getActivity(),
										getString(R.string.present_cancel));
							} else {
								CommonUtil.showToast(getActivity(),
										getString(R.string.present_cancel));
							}
						} else {
							// A `request` value in the result means the Facebook request went out.
							// Only then is the gift recorded on the server through
							// `sendPresentGiftRequest`.
							final String requestId = values.getString("request");
							if (requestId != null) {
								sendPresentGiftRequest();
							} else {
								CommonUtil.showToast(getActivity(),
										getString(R.string.present_cancel));
							}
						}
					}
				}).build();
		requestsDialog.show();
	}

	private void showInviteFragment() {
		// Switching screens only works when the host is an `InteractionActivity`; under any other
		// activity the tap has no effect.
		if (getActivity() instanceof InteractionActivity) {
			((InteractionActivity) getActivity()).showFragmentById(InteractionActivity.INVITE_ID);
		}
	}

	/**
	 * Shows the progress dialog and posts `giftType` plus the base parameters. The reply is parsed
	 * by `GsonRequest` into `GetArticleCBData`.
	 */
	private void sendGetArticleRequest() {
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("giftType", FBUtil.KEY_GIFTTYPE_GIFT);
		FBUtil.addBaseParams(getActivity(), params);

		GsonRequest<GetArticleCBData> request = new GsonRequest<GetArticleCBData>(
				Constant.ACTIVITY_URL + "fBGift/fetchFBGiftList.do",
				new TypeToken<GetArticleCBData>() {
				}, params,
				new Response.Listener<GetArticleCBData>() {
					@Override
					public void onResponse(GetArticleCBData articleCBData) {
						if (articleCBData.getCode() == FBUtil.KEY_RESPONSE_SUCCESS) {
							// The list is stored before the message is sent, because `handler`
							// reads `mArticleList` when it runs.
							mArticleList = articleCBData.getArticleList();
							handler.sendEmptyMessage(WHAT_CHANGEARTICLE);
						} else {
							CommonUtil.showToast(getActivity(),
									articleCBData.getMessage());
						}
						// The progress dialog is dismissed on both the success-code path and the
						// server-message path.
						dialog.dismissCPDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_get_article_request_fail));
					}
				});
		// Tagging the request with this fragment lets `RequestManager.cancelAll(this)` in
		// `onDestroy` drop it.
		RequestManager.addRequest(request, this);
	}

	/**
	 * Sends the gift id, sender name, recipient ids and donate type, all built by `addParams`,
	 * plus the base parameters. The reply is read as raw JSON.
	 */
	private void sendPresentGiftRequest() {
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		addParams(params);
		FBUtil.addBaseParams(getActivity(), params);

		NormalRequest request = new NormalRequest(Constant.ACTIVITY_URL
				+ "fBGiftDonate/createFBGiftDonate.do", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							// `optInt` returns 0 when `code` is absent, so a missing code counts
							// as success only if `KEY_RESPONSE_SUCCESS` is 0.
							if (jo.optInt("code") == FBUtil.KEY_RESPONSE_SUCCESS) {
								//清空selectedList
								mAdapter.selectedList.clear();
								// Clearing the selection means the next gift needs friends chosen
								// again, which `present()` then enforces.
								mAdapter.resetSelected();
								mAdapter.notifyDataSetChanged();
								
								CommonUtil
										.showToast(
												getActivity(),
												getString(R.string.send_present_gift_request_success));
							} else {
								CommonUtil.showToast(getActivity(),
										jo.optString("message"));
							}
							// The progress dialog is dismissed on every path, including a reply
							// that is not valid JSON.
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
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_present_gift_request_fail));
					}
				});
		RequestManager.addRequest(request, this);
	}

	/**
	 * Maps the chosen gift slot to the matching list index for giftId. present() has checked that
	 * mArticleList is loaded. A null mCurrentType would make the switch throw.
	 */
	private void addParams(Map<String, String> params) {
		// `mCurrentType` picks the list index. For example, `ARTICLE3` sends the id of
		// `mArticleList.get(2)`.
		switch (mCurrentType) {
		case ARTICLE1:
			params.put("giftId", mArticleList.get(0).getArticleId());
			break;
		case ARTICLE2:
			params.put("giftId", mArticleList.get(1).getArticleId());
			break;
		case ARTICLE3:
			params.put("giftId", mArticleList.get(2).getArticleId());
			break;
		case ARTICLE4:
			params.put("giftId", mArticleList.get(3).getArticleId());
			break;
		case ARTICLE5:
			params.put("giftId", mArticleList.get(4).getArticleId());
			break;
		default:
			break;
		}
		params.put("facebookName", UserInformation.getInstance()
				.getFbuserName());
		// Recipients are joined with `|`, unlike the commas in `showSendDialog`. For example, `11`
		// and `22` give `11|22` once the trailing bar is removed.
		StringBuffer sb = new StringBuffer();
		for (Friend friend : mAdapter.selectedList) {
			sb.append(friend.getFbId()).append("|");
		}
		sb.delete(sb.length() - 1, sb.length());
		params.put("donatedFacebookId", sb.toString());
		params.put("donateType", FBUtil.KEY_DONATETYPE_GIFT);
	}
}
