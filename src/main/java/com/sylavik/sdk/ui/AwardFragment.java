/*
 * Shows the player's claimable gifts and drives the claim and return flows against the activity
 * server. On creation it loads the gift list. The success callback stores the list in mAwardList
 * and posts WHAT_INITLIST to the handler, which picks one of three panels and binds an
 * AwardAdapter. The adapter reports row clicks through AdapterCallback. A claim fetches an order
 * id and signature, passes them to the game through the interaction callback, and the reply
 * arriving in mFBCallback triggers a final server request; on success the handler removes the gift
 * from the list. A return posts a donation and then updates that row. Every request is tagged with
 * the fragment so onDestroy can cancel it, and each one shows the shared progress dialog until its
 * answer or error arrives.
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
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylavik.sdk.R;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.Award;
import com.sylavik.sdk.data.AwardAdapter;
import com.sylavik.sdk.data.GetAwardCBData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.FBUtil;
import com.sylavik.sdk.utils.GsonRequest;
import com.sylavik.sdk.utils.NormalRequest;
import com.sylavik.sdk.utils.RequestManager;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardFragment extends Fragment implements View.OnClickListener
{
	
	/**
	 * Message codes for the handler: bind the fetched list, remove a gift after a confirmed claim,
	 * and refresh a row's return button after a successful return.
	 */
	private static final int WHAT_INITLIST = 0;
	private static final int WHAT_UPDATEINVITE = 1;
	private static final int WHAT_UPDATERETURN = 2;
	
	/**
	 * Three sibling panels; changeLayout keeps exactly one of them visible at a time.
	 */
	private View layout_noAward;
	private View layout_haveAward;
	private View layout_getAllAward;
	private ListView lvAward;
	private Button btnInvite;
	private Button btnRefresh;
	/**
	 * One progress dialog shared by every request; each request shows it, and every response and
	 * error path shown here dismisses it.
	 */
	private CustomProgressDialog dialog;
	
	/**
	 * Set only by a successful list response and handed to the adapter; a confirmed claim later
	 * removes the matching entry from this same list.
	 */
	private List<Award> mAwardList;
	private AwardAdapter mAdapter;
	// 三种不同的layout
	private enum LayoutType
	{
		NOAWARD, HAVEAWARD, GETALLAWARD
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.ujoy_fragment_award, container,
				false);
		// initView must run before the first request, because sendGetAwardRequest shows the dialog
		// that initView creates and its callbacks use the layout fields.
		initView(view);
		sendGetAwardRequest();
		return view;
	}

	@Override
	public void onDestroy()
	{
		// A request still under way would answer a fragment that has left its activity.
		RequestManager.cancelAll(this);
		super.onDestroy();
	}
	
	private void initView(View view)
	{
		layout_noAward = view.findViewById(R.id.layout_noAward);
		layout_haveAward = view.findViewById(R.id.layout_haveAward);
		layout_getAllAward = view.findViewById(R.id.layout_getAllAward);
		lvAward = (ListView) view.findViewById(R.id.lvAward);
		btnInvite = (Button) view.findViewById(R.id.btnInvite);
		btnRefresh = (Button) view.findViewById(R.id.btnRefresh);
		dialog = new CustomProgressDialog(getActivity());
		
		btnInvite.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.equals(btnInvite))
		{
			// 打开邀请页面
			showInviteFragment();
		}
		else if (v.equals(btnRefresh))
		{
			// Refresh reruns the whole fetch; on success the handler builds a new adapter from the
			// new list.
			sendGetAwardRequest();
		}
	}
	
	/**
	 * NOAWARD is used for an empty list or a failed fetch, HAVEAWARD while gifts remain, and
	 * GETALLAWARD once the last listed gift has been claimed.
	 */
	private void changeLayout(LayoutType layoutType)
	{
		switch (layoutType)
		{
			case NOAWARD:
				layout_noAward.setVisibility(View.VISIBLE);
				layout_haveAward.setVisibility(View.GONE);
				layout_getAllAward.setVisibility(View.GONE);
				break;
			case HAVEAWARD:
				layout_noAward.setVisibility(View.GONE);
				layout_haveAward.setVisibility(View.VISIBLE);
				layout_getAllAward.setVisibility(View.GONE);
				break;
			case GETALLAWARD:
				layout_noAward.setVisibility(View.GONE);
				layout_haveAward.setVisibility(View.GONE);
				layout_getAllAward.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	private void showInviteFragment()
	{
		// Only an InteractionActivity host can switch to the invite screen; in any other host the
		// click has no effect.
		if (getActivity() instanceof InteractionActivity)
		{
			((InteractionActivity) getActivity()).showFragmentById(InteractionActivity.INVITE_ID);
		}
	}
	
	/**
	 * 发送获取礼物列表请求
	 */
	private void sendGetAwardRequest()
	{
		dialog.show();
		
		// Asks for gifts in the claimable status, using the page size and page number from FBUtil;
		// addBaseParams then adds the common request fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put("giftStatus", FBUtil.KEY_GIFTSTATUS_CAN_GET);
		params.put("pageSize", FBUtil.KEY_PAGESIZE);
		params.put("pageNo", FBUtil.KEY_PAGENO);
		FBUtil.addBaseParams(getActivity(), params);
		
		String url = Constant.ACTIVITY_URL + "fBGetAward/fetchFBGetAwardList.do";
		GsonRequest<GetAwardCBData> stringRequest = new GsonRequest<GetAwardCBData>(
				url, new TypeToken<GetAwardCBData>()
				{
				}, params, new Response.Listener<GetAwardCBData>()
				{
					@Override
					public void onResponse(GetAwardCBData response)
					{
						// On success the list is handed to the handler rather than bound here. On
						// a server error code only a toast appears and the current panel stays as
						// it was.
						if (response.getCode() == FBUtil.KEY_RESPONSE_SUCCESS)
						{
							mAwardList = response.getAwardList();
							handler.sendEmptyMessage(WHAT_INITLIST);
						}
						else
						{
							CommonUtil.showToast(getActivity(),
									response.getMessage());
						}
						dialog.dismissCPDialog();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_present_gift_request_fail));
						// A network failure falls back to the empty panel, so stale rows are not
						// left on screen.
						changeLayout(LayoutType.NOAWARD);
					}
				});
		
		// Tagging with this fragment is what lets onDestroy cancel the request.
		RequestManager.addRequest(stringRequest, this);
		
	}
	
	/**
	 * 发送获取orderid相关的请求
	 */
	private void sendGetOrderIdRequest(final Award award)
	{
		dialog.show();
		// 取得签名，然后回调游戏接口
		Map<String, String> params = new HashMap<String, String>();
		// The order id, type, gift id and stone count identify the claim; the response adds the
		// sign and timestamp that callbackToVendor forwards.
		params.put("id", award.getOrderId());
		params.put("giftType", String.valueOf(award.getAwardType()));
		params.put("giftId", award.getAwardId());
		params.put("stone", String.valueOf(award.getStone()));
		
		FBUtil.addBaseParams(getActivity(), params);
		
		String url = Constant.ACTIVITY_URL + "fBGetAward/getGetAwardOrderId.do";
		NormalRequest request = new NormalRequest(url, params,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						try
						{
							JSONObject jo = new JSONObject(response);
							if (jo.optInt("code") == FBUtil.KEY_RESPONSE_SUCCESS)
							{
								// 返回sign
								String sign = jo.optString("sign");
								String timestamp = jo.optString("timestamp");
								// Sign and timestamp must be stored on the award before
								// callbackToVendor runs, because that method reads them back from
								// the award.
								award.setSign(sign);
								award.setTimestamp(timestamp);
								CommonUtil
										.showToast(
												getActivity(),
												getString(R.string.send_get_orderid_request_success));
								// 调用厂商接口
								FBUtil.setVendorCallback(mFBCallback);
								callbackToVendor(award);
							}
							else
							{
								CommonUtil.showToast(getActivity(),
										jo.optString("message"));
							}
							dialog.dismissCPDialog();
						}
						catch (JSONException e)
						{
							// A body that is not valid JSON ends the claim with the same failure
							// toast as a network error.
							dialog.dismissCPDialog();
							e.printStackTrace();
							CommonUtil.showToast(getActivity(),
									getString(R.string.send_get_orderid_request_fail));
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_get_orderid_request_fail));
					}
					
				});
		
		RequestManager.addRequest(request, this);
	}
	
	/**
	 * 回调Interaction接口
	 */
	private void callbackToVendor(Award award)
	{
		// Combines the logged-in user, the stored server and role, and the award fields set by the
		// order-id response into the map for the game's interaction callback. No reply is awaited
		// here; the outcome comes back through mFBCallback.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserInformation.getInstance().getGameId());
		params.put("serverCode", SharedPreferencesHelper.getInstance()
				.getServerCode(getActivity()));
		params.put("gameCode", UserInformation.getInstance().getGameCode());
		params.put("roleId", SharedPreferencesHelper.getInstance()
				.getRoleId(getActivity()));
		params.put("giftId", award.getAwardId());
		params.put("giftType", String.valueOf(award.getAwardType()));
		params.put("sign", award.getSign());
		params.put("stone", String.valueOf(award.getStone()));
		params.put("timestamp", award.getTimestamp());
		params.put("orderId", award.getOrderId());
		
		UjoyCallbackInstance.getInstance().getInteractionCallBack()
				.callback(params);
	}
	
	// FB发送礼物的接口回调
	private FBUtil.FBCallback mFBCallback = new FBUtil.FBCallback()
	{
		@Override
		public void successResponse(Map<String, Object> resMap)
		{
			// The code arrives as a string; a missing or non-numeric value makes Integer.valueOf
			// throw.
			int code = Integer.valueOf((String) resMap.get("code"));
			// Codes 1000 and 1001 both complete the claim on the server, passing the original code
			// string along. Codes 1002 and 1003 only show a message, and any other code is
			// ignored.
			if (code == 1000 || code == 1001)
			{
				sendCancelOrderRequest((String) resMap.get("orderId"),
						(String) resMap.get("giftType"),
						(String) resMap.get("code"));
			}
			else if (code == 1002)
			{
				CommonUtil.showToast(getActivity(),
						getString(R.string.vendor_send_out_fail));
			}
			// 未知错误
			else if (code == 1003)
			{
				CommonUtil.showToast(getActivity(),
						getString(R.string.unknown_error));
			}
		}
		
		@Override
		public void failResponse()
		{
			CommonUtil.showToast(getActivity(),
					getString(R.string.vendor_send_out_fail));
		}
	};
	
	/**
	 * 发送返还礼物请求
	 */
	private void sendReturnGiftRequest(final Award award)
	{
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		// Sends the same gift back to the player who gave it, marked with the return donate type
		// and stamped with the gift's creation time.
		params.put("giftId", award.getAwardId());
		params.put("facebookName", UserInformation.getInstance()
				.getFbuserName());
		params.put("donatedFacebookId", award.getGiverFbuserId());
		params.put("donateType", FBUtil.KEY_DONATETYPE_RETURN);
		params.put("donateTime", award.getCreateTime());
		
		FBUtil.addBaseParams(getActivity(), params);
		
		String url = Constant.ACTIVITY_URL + "fBGiftDonate/createFBGiftDonate.do";
		NormalRequest request = new NormalRequest(url, params,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						try
						{
							JSONObject jo = new JSONObject(response);
							if (jo.optInt("code") == FBUtil.KEY_RESPONSE_SUCCESS)
							{
								CommonUtil.showToast(getActivity(),
										getString(R.string.send_return_gift_request_success));
								
								Message msg = new Message();
								// The award itself travels in the message so the handler can
								// update that exact row.
								msg.obj = award;
								msg.what = WHAT_UPDATERETURN;
								handler.sendMessage(msg);
							}
							else
							{
								CommonUtil.showToast(getActivity(),
										jo.optString("message"));
							}
							dialog.dismissCPDialog();
						}
						catch (JSONException e)
						{
							// Unparseable JSON only closes the dialog; unlike the error listener,
							// this path shows no toast.
							dialog.dismissCPDialog();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_return_gift_request_fail));
					}
					
				});
		
		RequestManager.addRequest(request, this);
	}
	
	/**
	 * 发送取消领取礼物请求
	 */
	private void sendCancelOrderRequest(final String orderId, String giftType,
			String code)
	{
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		// The order id, gift type and vendor code all come from the game's reply that reached
		// mFBCallback.
		params.put("id", orderId);
		params.put("giftType", giftType);
		params.put("code", code);
		
		FBUtil.addBaseParams(getActivity(), params);
		
		String url = Constant.ACTIVITY_URL
				+ "fBGetAward/gainGetAwardFinal.do?";
		NormalRequest request = new NormalRequest(url, params,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						try
						{
							JSONObject jo = new JSONObject(response);
							if (jo.optInt("code") == FBUtil.KEY_RESPONSE_SUCCESS)
							{
								Message msg = new Message();
								msg.what = WHAT_UPDATEINVITE;
								// Only the order id is available here, so the handler must look
								// the award up by it.
								msg.obj = orderId;
								handler.sendMessage(msg);
								CommonUtil
										.showToast(
												getActivity(),
												getString(R.string.send_cancel_order_request_success));
							}
							else
							{
								CommonUtil.showToast(getActivity(),
										jo.optString("message"));
							}
							dialog.dismissCPDialog();
						}
						catch (JSONException e)
						{
							dialog.dismissCPDialog();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_cancel_order_request_fail));
					}
					
				});
		
		RequestManager.addRequest(request, this);
	}
	
	/**
	 * Handler bound to the looper of the thread that constructs the fragment; all list and panel
	 * changes are routed through it.
	 */
	private Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case WHAT_INITLIST:
					if (mAwardList.isEmpty())
					{
						changeLayout(LayoutType.NOAWARD);
					}
					else
					{
						changeLayout(LayoutType.HAVEAWARD);
						
						// The adapter receives the same list and mCallback, so its row buttons
						// call back into this fragment's request methods.
						mAdapter = new AwardAdapter(getActivity(), mAwardList,
								mCallback);
						lvAward.setAdapter(mAdapter);
					}
					break;
				case WHAT_UPDATEINVITE:
					String gotOrderId = (String) msg.obj;
					Award gotAward = null;
					// Linear search by order id in which the first match wins; if nothing matches,
					// gotAward stays null.
					for (Award award : mAwardList)
					{
						// 找到List中对应orderId的award
						if (award.getOrderId().equals(gotOrderId))
						{
							gotAward = award;
							break;
						}
					}
					// 更新Adapter数据，类型4为邀请礼物
					if (gotAward != null
							&& gotAward.getAwardType() == Award.AWARD_INVITE)
					{
						mAdapter.updateInviteData(gotAward);
					}
					else
					{
						mAdapter.updateNormalData(gotAward);
					}
					// 移除Fragment List
					mAwardList.remove(gotAward);
					mAdapter.notifyDataSetChanged();
					
					// Once the last claimable gift is gone, the all-claimed panel replaces the
					// list.
					if (mAwardList.isEmpty())
					{
						changeLayout(LayoutType.GETALLAWARD);
					}
					break;
				case WHAT_UPDATERETURN:
					Award returnedAward = (Award) msg.obj;
					// Unlike a claim, a return keeps the gift in the list and changes only its
					// return button.
					mAdapter.changeReturnBtn(returnedAward);
					mAdapter.notifyDataSetChanged();
					break;
			}
		}
	};
	
	/**
	 * Connects the adapter's row buttons to the two flows: the get button starts the order-id and
	 * game-callback chain, and the return button starts the return donation.
	 */
	private AdapterCallback mCallback = new AdapterCallback()
	{
		
		@Override
		public void clickReturnBtn(Award award)
		{
			sendReturnGiftRequest(award);
		}
		
		@Override
		public void clickGetBtn(Award award)
		{
			sendGetOrderIdRequest(award);
		}
	};
	
	/**
	 * Adapter回调接口
	 */
	public interface AdapterCallback {
		/**
		 * 点击了返回按钮的回调接口
		 */
		public void clickReturnBtn(Award award);
		
		/**
		 * 点击了领取按钮的回调接口
		 */
		public void clickGetBtn(Award award);
	}
}
