/*
 * Shows five article names fetched from the server, lets the user share through TmacFB, and then
 * reports a completed share back to the server. onCreateView binds the views and creates the
 * progress dialog before it starts the article request. That request's Gson callback stores the
 * list and posts a message, so the handler fills the five labels. A share success passes through
 * mFBCallback into sendShareOperationRequest, which posts a form request and toasts the outcome.
 * Both requests share the one progress dialog and are tagged with this fragment, so onDestroy
 * cancels them together.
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
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylavik.sdk.R;
import com.sylavik.sdk.data.Article;
import com.sylavik.sdk.data.GetArticleCBData;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.FBUtil;
import com.sylavik.sdk.utils.GsonRequest;
import com.sylavik.sdk.utils.NormalRequest;
import com.sylavik.sdk.utils.RequestManager;
import com.sylavik.sdk.utils.TmacFB;
import com.sylavik.sdk.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Message code the handler matches to refill the article labels; it is zero and is the only
	 * code handled.
	 */
	private final static int WHAT_CHANGEARTICLE = 0X000;
	
	private TextView tvArticle1, tvArticle2, tvArticle3, tvArticle4, tvArticle5;
	private ImageView ivRule;
	private TextView tvRule;
	private Button btnShare;
	
	private List<Article> mArticleList;
	private CustomProgressDialog dialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.ujoy_fragment_share, container, false);
		// Must run before the request below, since initView creates the progress dialog that
		// sendGetArticleRequest shows at once.
		initView(view);
		sendGetArticleRequest();
		return view;
	}

	@Override
	public void onDestroy() {
		// A request still under way would answer a fragment that has left its activity.
		RequestManager.cancelAll(this);
		super.onDestroy();
	}
	
	private void initView(View view){
		tvArticle1 = (TextView) view.findViewById(R.id.tvArticle1);
		tvArticle2 = (TextView) view.findViewById(R.id.tvArticle2);
		tvArticle3 = (TextView) view.findViewById(R.id.tvArticle3);
		tvArticle4 = (TextView) view.findViewById(R.id.tvArticle4);
		tvArticle5 = (TextView) view.findViewById(R.id.tvArticle5);
		
		ivRule = (ImageView) view.findViewById(R.id.ivRule);
		tvRule = (TextView) view.findViewById(R.id.tvRule);
		btnShare = (Button) view.findViewById(R.id.btnShare);
		
		dialog = new CustomProgressDialog(getActivity());
		
		ivRule.setOnClickListener(this);
		tvRule.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Views do not override equals, so these are identity checks against the bound widgets;
		// the rule image and the rule text open the same dialog.
		if(v.equals(btnShare)){
			share();
		}else if(v.equals(ivRule) || v.equals(tvRule)){
			showRuleDialog();
		}
		
	}
	
	private void showRuleDialog(){
		RuleDialog dialog = new RuleDialog(getActivity(), getString(R.string.dialog_rule));
		dialog.show();
	}
	
	private void shareGiftDialog(){
		String[] giftInfo = new String[]{"5", "100", "鑽石100個"};
		GiftDialog dialog = new GiftDialog(getActivity(), getResources().getDrawable(R.drawable.ujoy_article1_normal), giftInfo);
		dialog.show();
	}
	
	/**
	 * fb分享
	 */
	private void share(){
		// The result does not come back as a return value; it arrives later through
		// successResponse or failResponse of the callback field below.
		TmacFB.getInstance().fshareByFB(getActivity(), true, "聰明的戰友在哪裡？ 和我一起去手遊大作<暗黑黎明>拯救笨蛋吧！", "在砍死9999個智障後，我終於來到了大魔王面前。剛要拔刀，大魔王突然大喊，「不對，按劇本這場要兩個主角才能殺我！」雖然我覺得導演這樣寫很智障，但還是需要聰明的戰友才能打倒大魔王", "你聰明嗎？趕快來驗證你的智商吧，和我一起拯救笨蛋們吧！", "https://fb.me/YOUR_APP_LINK_ID", 
				"http://cdn.example/images/share.png",
				mFBCallback);
		
	}
	
	/**
	 * Only a reported success goes on to the server; failResponse sends nothing and leaves the
	 * screen as it is.
	 */
	private FBUtil.FBCallback mFBCallback = new FBUtil.FBCallback() {
		
		@Override
		public void successResponse(Map<String, Object> param) {
			sendShareOperationRequest();
		}
		
		@Override
		public void failResponse() {
		}
	};
	
	private void sendShareOperationRequest(){
		// The dialog is dismissed on every path: success code, other code, unparsable body and
		// network error; only the unparsable case shows no toast.
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("operator", FBUtil.KEY_SHARE_OPERATOR);
		FBUtil.addBaseParams(getActivity(), params);

		// Passing this as the tag is what lets onDestroy cancel the request.
		RequestManager.addRequest(new NormalRequest<String>(Constant.ACTIVITY_URL + "fBOperator/createFBOperator.do", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							// The body must parse as a JSON object; optInt yields 0 when "code" is
							// absent or not numeric, and any code other than the success constant
							// shows the server's "message".
							if(jo.optInt("code") == FBUtil.KEY_RESPONSE_SUCCESS){
								dialog.dismissCPDialog();
								CommonUtil.showToast(getActivity(), getString(R.string.send_share_operation_request_success));
							}else{
								dialog.dismissCPDialog();
								CommonUtil.showToast(getActivity(), jo.optString("message"));
							}
							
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
						CommonUtil.showToast(getActivity(), getString(R.string.send_share_operation_request_fail));
					}
				}), this);
		
	}
	
	private void sendGetArticleRequest(){
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("giftType", FBUtil.KEY_GIFTTYPE_SHARE);
		FBUtil.addBaseParams(getActivity(), params);

		// 获取礼物列表
		RequestManager.addRequest(
				new GsonRequest<GetArticleCBData>(Constant.ACTIVITY_URL + "fBGift/fetchFBGiftList.do",
						new TypeToken<GetArticleCBData>() {
						}, params, new Response.Listener<GetArticleCBData>() {
							@Override
							public void onResponse(GetArticleCBData articleCBData) {
								// On success the list is kept and a message queued, so the labels
								// are filled on the handler's thread; otherwise the server message
								// is shown, and the dialog is dismissed after either branch.
								if (articleCBData.getCode() == FBUtil.KEY_RESPONSE_SUCCESS) {
									mArticleList = articleCBData.getArticleList();
									handler.sendEmptyMessage(WHAT_CHANGEARTICLE);
								} else {
									CommonUtil.showToast(getActivity(), articleCBData.getMessage());
								}
								dialog.dismissCPDialog();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								System.out.println("error:" + error);
								dialog.dismissCPDialog();
								CommonUtil.showToast(getActivity(), getString(R.string.send_get_article_request_fail));
							}
						}), this);
	}
	
	/**
	 * Built in a field initializer with no Looper argument, so it runs on the looper of the thread
	 * that constructs the fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case WHAT_CHANGEARTICLE:
				// Indexes 0 to 4 map to the five labels in order, so the list must hold at least
				// five articles; any beyond the fifth are not shown.
				tvArticle1.setText(mArticleList.get(0).getArticleName());
				tvArticle2.setText(mArticleList.get(1).getArticleName());
				tvArticle3.setText(mArticleList.get(2).getArticleName());
				tvArticle4.setText(mArticleList.get(3).getArticleName());
				tvArticle5.setText(mArticleList.get(4).getArticleName());
				break;
			}
		}
	};
}
