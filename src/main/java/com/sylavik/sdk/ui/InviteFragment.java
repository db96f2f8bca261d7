/*
 * Runs the friend-invite tab. It asks TmacFB for invitable friends, and the callback fills the
 * list adapter and the invite message and title. When the user picks friends and taps invite, a
 * Facebook requests dialog opens for their temporary ids. On success, the Facebook ids it returns
 * are posted to the server and the selection is cleared. Separately, the server is asked for the
 * invited count and the gift thresholds; a handler writes them into the labels, and gift icons
 * open dialogs that show progress toward each gift.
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
import com.sylavik.sdk.data.Friend;
import com.sylavik.sdk.data.GetGiftCBData;
import com.sylavik.sdk.data.Gift;
import com.sylavik.sdk.data.InviteFriendAdapter;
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

public class InviteFragment extends Fragment implements View.OnClickListener {

	/**
	 * The what code for handler messages that repaint the invited count and the gift thresholds.
	 */
	private static final int WHAT_CHANGENUM = 0;
	private ListView lvFriends;
	private TextView tvHaveInvited;
	private ImageView ivGift1, ivGift2, ivGift3, ivGift4, ivGift5;
	private TextView tvGift1, tvGift2, tvGift3, tvGift4, tvGift5;
	private ImageView ivRule;
	private TextView tvRule;
	private Button btnInvite;
	/**
	 * One progress dialog shared by both server requests. Each request shows it, and every
	 * response path dismisses it.
	 */
	private CustomProgressDialog dialog;
	/**
	 * Filled from the count response and 0 until then. Each gift dialog shows it as the current
	 * progress.
	 */
	private int countOfInvited;
	/**
	 * Read at indexes 0 to 4 by showGift and by the handler, so the server list must hold five
	 * entries.
	 */
	private List<Gift> giftList;

	public InviteFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ujoy_fragment_invite, container,
				false);

		initView(view);
		initLocalData();

		// The friend list, message and title reach mFBCallback asynchronously, so invite() cannot
		// act until it succeeds.
		TmacFB.getInstance().getInviteFragmentByFB(getActivity(), true,
				"快來一起戰鬥吧！", "好友邀請",
				"https://fb.me/APP_LINK_ID", mFBCallback);
		// Fetches the invited count and gift thresholds; giftList stays null until this succeeds,
		// and until then tapping a gift only says that the counts could not be fetched.
		sendInvitedNumRequest();
		return view;
	}

	@Override
	public void onDestroy() {
		// A request still under way would answer a fragment that has left its activity.
		RequestManager.cancelAll(this);
		super.onDestroy();
	}

	/**
	 * Set only in successResponse, together with inviteInfo, so a non-null adapter means
	 * inviteInfo is filled too.
	 */
	private InviteFriendAdapter mAdapter;
	private ArrayList<Friend> inFriendList;
	private ArrayList<String> inviteInfo;

	private FBUtil.FBCallback mFBCallback = new FBUtil.FBCallback() {

		@Override
		public void successResponse(Map<String, Object> params) {
			// The map values are read by key and cast unchecked. The adapter built from them owns
			// the selection that invite() reads.
			inFriendList = (ArrayList<Friend>) params.get("inFriendList");
			inviteInfo = (ArrayList<String>) params.get("inviteInfo");
			mAdapter = new InviteFriendAdapter(getActivity(), inFriendList);
			lvFriends.setAdapter(mAdapter);

		}

		@Override
		public void failResponse() {
			// After a failure mAdapter stays null, so tapping invite only asks the user to choose
			// friends.
			CommonUtil.showToast(getActivity(),
					getString(R.string.get_invitable_friend_fail));
		}
	};

	@Override
	public void onClick(View v) {
		// The five gift icons map to showGift(1) through showGift(5); both the rule icon and the
		// rule text open the rules.
		if (v.equals(btnInvite)) {
			invite();
		} else if (v.equals(ivGift1)) {
			showGift(1);
		} else if (v.equals(ivGift2)) {
			showGift(2);
		} else if (v.equals(ivGift3)) {
			showGift(3);
		} else if (v.equals(ivGift4)) {
			showGift(4);
		} else if (v.equals(ivGift5)) {
			showGift(5);
		} else if (v.equals(ivRule) || v.equals(tvRule)) {
			showRuleDialog();
		}

	}

	private void initView(View view) {
		lvFriends = (ListView) view.findViewById(R.id.lvFriends);
		tvHaveInvited = (TextView) view.findViewById(R.id.tvHaveInvited);
		ivGift1 = (ImageView) view.findViewById(R.id.ivGift1);
		ivGift2 = (ImageView) view.findViewById(R.id.ivGift2);
		ivGift3 = (ImageView) view.findViewById(R.id.ivGift3);
		ivGift4 = (ImageView) view.findViewById(R.id.ivGift4);
		ivGift5 = (ImageView) view.findViewById(R.id.ivGift5);
		ivRule = (ImageView) view.findViewById(R.id.ivRule);
		tvRule = (TextView) view.findViewById(R.id.tvRule);
		tvGift1 = (TextView) view.findViewById(R.id.tvGift1);
		tvGift2 = (TextView) view.findViewById(R.id.tvGift2);
		tvGift3 = (TextView) view.findViewById(R.id.tvGift3);
		tvGift4 = (TextView) view.findViewById(R.id.tvGift4);
		tvGift5 = (TextView) view.findViewById(R.id.tvGift5);
		btnInvite = (Button) view.findViewById(R.id.btnInvite);
		dialog = new CustomProgressDialog(getActivity());

		ivGift1.setOnClickListener(this);
		ivGift2.setOnClickListener(this);
		ivGift3.setOnClickListener(this);
		ivGift4.setOnClickListener(this);
		ivGift5.setOnClickListener(this);
		ivRule.setOnClickListener(this);
		tvRule.setOnClickListener(this);
		btnInvite.setOnClickListener(this);
	}

	private void initLocalData() {

	}

	/**
	 * Joins the selected friends' temporary ids with commas, so ids a and b give a,b. The
	 * non-empty check guarantees a trailing comma exists to trim.
	 */
	private void invite() {
		if (mAdapter != null && !mAdapter.selectedList.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (Friend friend : mAdapter.selectedList) {
				sb.append(friend.getTempId()).append(",");
			}
			sb.delete(sb.length() - 1, sb.length());
			inviteFriendById(sb.toString(),mAdapter.selectedList);
		} else {
			CommonUtil.showToast(getActivity(),
					getString(R.string.invite_friends_please));
		}
	}

	/**
	 * inviteInfo holds the message at index 0 and the title at index 1. The comma-joined ids go
	 * into the to field to address the request to those friends.
	 */
	private void inviteFriendById(String ids, final List<Friend> selectedList) {
		Bundle params = new Bundle();
		params.putString("message", inviteInfo.get(0));
		params.putString("title", inviteInfo.get(1));
		params.putString("to", ids);
		WebDialog invateDialog = new WebDialog.RequestsDialogBuilder(getActivity(),
				Session.getActiveSession(), params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						// A cancel shows the cancel text, and any other Facebook error is reported
						// with the person-limit message.
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								CommonUtil.showToast(getActivity(),
										getString(R.string.invite_cancel));
							} else {
								CommonUtil.showToast(getActivity(),
										getString(R.string.person_num_limit));
							}
						} else {
							final String requestId = values.getString("request");
							// A reply with no error and no request id is treated as a cancel.
							if (requestId != null) {
								// getFBid must run before updateDataSource, because it loops over
								// selectedList, which the clear empties.
								getFBid(values, selectedList);
								updateDataSource();
							} else {
								CommonUtil.showToast(getActivity(),
										getString(R.string.invite_cancel));
							}
						}
					}

					private void updateDataSource() {
						// selectedList is the adapter's own list passed in from invite(), so this
						// clears the adapter's selection before resetting and redrawing the list.
						selectedList.clear();
						mAdapter.resetSelected();
						mAdapter.notifyDataSetChanged();
					}
				}).build();
		invateDialog.show();
	}
	
	/**
	 * Reads keys to[0] through to[n-1] from the dialog result, one per selected friend, and joins
	 * them with a bar, so two friends give id0|id1. It then reports the joined ids to the server.
	 */
	private void getFBid(Bundle values,List<Friend> selectedList) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i < selectedList.size();i++){
			String toKey = "to[" + i + "]";
			String fbid = values.getString(toKey);
			sb.append(fbid).append("|");
		}
		sb.delete(sb.length()-1, sb.length());

		sendInviteRequest(sb.toString());
	}

	/**
	 * For giftNum 1 to 5, reads entry giftNum-1 and its matching drawable. The dialog receives the
	 * friend threshold, the invited count and the gift name, in that order.
	 */
	private void showGift(int giftNum) {
		if (giftList == null) {
			CommonUtil.showToast(getActivity(),
					getString(R.string.send_invitenum_request_fail));
			return;
		}
		switch (giftNum) {
		case 1:
			Gift gift1 = giftList.get(0);
			String[] giftInfo1 = new String[3];
			giftInfo1[0] = gift1.getFriendNum();
			giftInfo1[1] = String.valueOf(countOfInvited);
			giftInfo1[2] = gift1.getGiftName();
			GiftDialog giftDialog1 = new GiftDialog(getActivity(), getResources().getDrawable(R.drawable.ujoy_gift1), giftInfo1);
			giftDialog1.show();
			break;
		case 2:
			Gift gift2 = giftList.get(1);
			String[] giftInfo2 = new String[3];
			giftInfo2[0] = gift2.getFriendNum();
			giftInfo2[1] = String.valueOf(countOfInvited);
			giftInfo2[2] = gift2.getGiftName();
			GiftDialog giftDialog2 = new GiftDialog(getActivity(), getResources().getDrawable(R.drawable.ujoy_gift2), giftInfo2);
			giftDialog2.show();
			break;
		case 3:
			Gift gift3 = giftList.get(2);
			String[] giftInfo3 = new String[3];
			giftInfo3[0] = gift3.getFriendNum();
			giftInfo3[1] = String.valueOf(countOfInvited);
			giftInfo3[2] = gift3.getGiftName();
			GiftDialog giftDialog3 = new GiftDialog(getActivity(), getResources().getDrawable(R.drawable.ujoy_gift3), giftInfo3);
			giftDialog3.show();
			break;
		case 4:
			Gift gift4 = giftList.get(3);
			String[] giftInfo4 = new String[3];
			giftInfo4[0] = gift4.getFriendNum();
			giftInfo4[1] = String.valueOf(countOfInvited);
			giftInfo4[2] = gift4.getGiftName();
			GiftDialog giftDialog4 = new GiftDialog(getActivity(), getResources().getDrawable(R.drawable.ujoy_gift4), giftInfo4);
			giftDialog4.show();
			break;
		case 5:
			Gift gift5 = giftList.get(4);
			String[] giftInfo5 = new String[3];
			giftInfo5[0] = gift5.getFriendNum();
			giftInfo5[1] = String.valueOf(countOfInvited);
			giftInfo5[2] = gift5.getGiftName();
			GiftDialog giftDialog5 = new GiftDialog(getActivity(), getResources().getDrawable(R.drawable.ujoy_gift5), giftInfo5);
			giftDialog5.show();
			break;
		default:
			break;
		}
	}

	private void showRuleDialog() {
		RuleDialog dialog = new RuleDialog(getActivity(),
				getString(R.string.dialog_rule));
		dialog.show();
	}
	
	/**
	 * Posts the bar-joined Facebook ids with the base params. The JSON reply's code is checked
	 * against the success key; on any other code the server's message is shown. The progress
	 * dialog is dismissed on success, parse failure and network error alike.
	 */
	private void sendInviteRequest(String invitedfacebookId_list){
		dialog.show();
		Map<String , String> params = new HashMap<String, String>();
		params.put("invitedfacebookId_list", invitedfacebookId_list);
		FBUtil.addBaseParams(getActivity(), params);
		NormalRequest<String> request = new NormalRequest<String>(Constant.ACTIVITY_URL + "fBInvite/addFBInvite.do", params, new Response.Listener<String>(){

			@Override
			public void onResponse(String string) {
				try {
					JSONObject jo = new JSONObject(string);
					if (jo.optInt("code") == FBUtil.KEY_RESPONSE_SUCCESS){
						CommonUtil.showToast(getActivity(), getString(R.string.send_invite_request_success));
					}else{
						CommonUtil.showToast(getActivity(), jo.optString("message"));
					}
					dialog.dismissCPDialog();
				} catch (JSONException e) {
					dialog.dismissCPDialog();
					e.printStackTrace();
					CommonUtil.showToast(getActivity(), getString(R.string.send_invite_request_fail));
				}
				
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("error:" + error);
				dialog.dismissCPDialog();
				CommonUtil.showToast(getActivity(),
						getString(R.string.send_invite_request_fail));
			}
		});
		// Tagged with this fragment so onDestroy can cancel it.
		RequestManager.addRequest(request, this);
	}

	/**
	 * Built with the no-argument constructor, so messages run on the Looper of the thread that
	 * creates the fragment. It copies the count and the first five thresholds into the labels.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_CHANGENUM:
				tvHaveInvited.setText(String.valueOf(countOfInvited));
				tvGift1.setText(giftList.get(0).getFriendNum());
				tvGift2.setText(giftList.get(1).getFriendNum());
				tvGift3.setText(giftList.get(2).getFriendNum());
				tvGift4.setText(giftList.get(3).getFriendNum());
				tvGift5.setText(giftList.get(4).getFriendNum());
				break;

			default:
				break;
			}
		}

	};

	/**
	 * The reply is parsed by Gson into GetGiftCBData. On success, changeView stores the count and
	 * gifts and posts the repaint; otherwise the server's message is shown.
	 */
	private void sendInvitedNumRequest() {
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		FBUtil.addBaseParams(getActivity(), params);
		GsonRequest<GetGiftCBData> request = new GsonRequest<GetGiftCBData>(
				Constant.ACTIVITY_URL + "fBInvite/countInviteNum.do",
				new TypeToken<GetGiftCBData>() {
				}, params, new Response.Listener<GetGiftCBData>() {

					@Override
					public void onResponse(GetGiftCBData giftCBData) {
						if ( giftCBData.getCode() == FBUtil.KEY_RESPONSE_SUCCESS) {
							changeView(giftCBData);
							CommonUtil
									.showToast(
											getActivity(),
											getString(R.string.send_invitenum_request_success));
						} else {
							CommonUtil.showToast(getActivity(),
									giftCBData.getMessage());
						}
						dialog.dismissCPDialog();
					}

					private void changeView(GetGiftCBData giftCBData) {
						// Both fields are set before the message is sent, so the handler reads the
						// new values.
						countOfInvited = giftCBData.getNum();
						giftList = giftCBData.getGiftList();
						Message msg = new Message();
						msg.what = WHAT_CHANGENUM;
						handler.sendMessage(msg);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_invitenum_request_fail));
					}
				});
		RequestManager.addRequest(request, this);
	}
}
