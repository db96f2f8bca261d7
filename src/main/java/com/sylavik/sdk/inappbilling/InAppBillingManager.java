/*
 * Runs one consumable Google Play purchase at a time, from a server-issued order id through
 * payment, consumption and server-side delivery, and keeps the order in the SharedPreferences file
 * "InAppBillingCache" so an interrupted order can be resumed. initialize sets up the helper and
 * consumes any still-owned items, and buy stores the order parameters and queries inventory
 * through mSupplementListener. That listener consumes leftover purchases, resumes a cached order
 * through continueBilling, or asks the server for a new order id through mGooglePayCallback, which
 * caches the order and calls goPurchase. mPurchaseFinishedListener checks the payload and caches
 * the receipt, then mConsumeFinishedListener caches it again and calls continueBilling, which
 * posts it for delivery and is answered in mSendCallback. isTrading and requestGoods block
 * overlapping trades and posts, purchaseFail resets both, and the host activity must forward its
 * results to onActivityResult.
 */
package com.sylavik.sdk.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.sylavik.iab.util.IabHelper;
import com.sylavik.iab.util.IabResult;
import com.sylavik.iab.util.Inventory;
import com.sylavik.iab.util.Purchase;
import com.sylavik.iab.util.SkuDetails;
import com.sylavik.sdk.R;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.GooglePlayData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IAB 单例管理类
 */
public class InAppBillingManager {
	/**
	 * 标记TAG
	 */
	private static final String TAG = "InAppBillingManager";
	/**
	 * 实例
	 */
	private static InAppBillingManager _sSingleton = null;
	/**
	 * 公钥字符串
	 */
	private String _base64EncodedPublicKey = null;
	/**
	 * Context
	 */
	private Context _contextNow = null;
	/**
	 * 产品List
	 */
	private List<String> _listPros = null;
	/**
	 * IAB helper 用以辅助购物
	 */
	private IabHelper _mHelper;

	/**
	 * 标记是否可以使用IAB
	 */
	private boolean _isAbleToIAB = false;
	/**
	 * 交易进行中标志
	 */
	private boolean isTrading = false;

	/**
	 * 以下为传递的交易参数
	 */
	private int _requestCode = 0;
	private String _proID = null;
	private String _price = null;
	private String _severID = null;
	private String _roleName = null;
	private String _roleId = null;
	private String _roleLevel = null;
	private String _numOfCoins = null;
	private String _outOrderID = null;// callback
	private String _extendParam = null;// callback
	private String _ujoyOrderID = null;
	private String _payload = null;

	private String _signature = null;
	private String _originalJson = null;

	/**
	 * The singleton starts with no trade in progress.
	 */
	private InAppBillingManager() {
		isTrading = false;
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	synchronized public static InAppBillingManager getInstance() {
		// Synchronized on the class, so concurrent first calls still create only one instance.
		if (_sSingleton == null) {
			_sSingleton = new InAppBillingManager();
		}
		return _sSingleton;
	}

	/**
	 * 获取Helper
	 * 
	 * @return
	 */
	public IabHelper getMHelper() {
		// Null until initialize has run.
		return _mHelper;
	}

	/**
	 * 初始化IAB环境
	 * 
	 * @param context
	 * @param listProductIDs
	 * @param base64PublicKey
	 */
	public void initialize(Context context, List<String> listProductIDs,
			String base64PublicKey) {

		// The context is later cast to Activity in goPurchase, so purchases need an Activity here.
		_contextNow = context;
		_listPros = listProductIDs;
		_base64EncodedPublicKey = base64PublicKey;

		// Create the helper, passing it our public key
		Log.d(TAG, "创建IAB helper...");
		_mHelper = new IabHelper(context, _base64EncodedPublicKey);
		_mHelper.enableDebugLogging(true);

		// Start the setup process
		_mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// Only a successful setup sets _isAbleToIAB, so until this callback succeeds, buy goes
			// straight to purchaseFail.
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// 无法支持内购
					Log.d(TAG, "初始化失败  " + result);
				} else {
					// 初始化成功后,查询
					Log.d(TAG, "初始化成功了 开始查询.");
					_isAbleToIAB = true;
					// The startup query uses mGotInventoryListener, which consumes leftovers but
					// never reports failure, because no trade has been started yet.
					_mHelper.queryInventoryAsync(false, _listPros,
							mGotInventoryListener);
				}
			}
		});
	}

	/**
	 * 用户点击 购买 按钮
	 * 
	 * @param proID
	 * @param requestCode
	 * @param price
	 * @param severID
	 * @param roleName
	 * @param roleId
	 * @param roleLevel
	 * @param numOfCoins
	 * @param outOrderID
	 * @param extendParam
	 */
	synchronized public void buy(String proID, int requestCode, String price,
			String severID, String roleName, String roleId, String roleLevel,
			String numOfCoins, String outOrderID, String extendParam) {

		// isTrading stays true until mSendCallback reports delivery or purchaseFail runs, so a
		// second buy in between is silently dropped.
		if (isTrading) {
			Log.d(TAG, "交易已启动，不能同时处理两笔以上的交易");
			return;
		}

		// Set before the capability check so that the failure branch can rely on purchaseFail to
		// clear it again.
		isTrading = true;

		// 判断当前是否拥有IAB的使用权限
		if (_isAbleToIAB) {
			Log.d(TAG, "点击了 购买 按钮.开始购买");
			// 保存参数
			_requestCode = requestCode;
			_proID = proID;
			_price = price;
			_severID = severID;
			_roleName = roleName;
			_roleId = roleId;
			_roleLevel = roleLevel;
			_numOfCoins = numOfCoins;
			_outOrderID = outOrderID;// callback
			_extendParam = extendParam;// callback
			// 读取本地消耗品表中是否有未完成的交易未处理完成(补单)
			_mHelper.queryInventoryAsync(false, _listPros, mSupplementListener);
		} else {
			// 未初始化内购
			Log.d(TAG, "初始化失败  无法购买");
			// purchaseFail clears isTrading and reports a null result to the game callback.
			purchaseFail();
			return;
		}

	}

	/**
	 * 校验购买返回的 developer payload 是否与本次订单一致
	 * 
	 * @param p
	 * @return
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		Log.d(TAG, "p.getDeveloperPayload(): " + p.getDeveloperPayload()
				+ "_payload" + _payload);
		// _payload is the server order id set in goPurchase, and the comparison ignores case, so a
		// payload "AB12" matches a returned "ab12".
		return _payload.equalsIgnoreCase(p.getDeveloperPayload());
	}

	/**
	 * 获取ORDER ID
	 * 
	 * 向服务器获取 ORDER ID
	 */
	NetUtil.DataCallback<JSONObject> mGooglePayCallback = new NetUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackSuccess(JSONObject paramObject) {

			// A result of 1 means the server created an order, and its data object carries the
			// order fields.
			if (paramObject.optInt("result") == 1) {
				// The order is cached before the Play flow starts, so it survives if the app dies
				// during payment.
				savePurchaseData(paramObject);
				goPurchase();// IabHelper 开始购买
			} else {
				CommonUtil.showToast(_contextNow, "獲取伺服器訂單失敗!");
				Log.d(TAG, "获取order id 失败");
				purchaseFail();
			}
		}

		@Override
		public void callbackError(String error) {
			CommonUtil.showToast(_contextNow, error);
			purchaseFail();
		}
	};

	/**
	 * 保存购买参数
	 * 
	 * @param paramObject
	 */
	synchronized private void savePurchaseData(JSONObject paramObject) {

		// A null response shows a toast and reports failure.
		if (paramObject == null) {
			CommonUtil.showToast(_contextNow, "網路通訊異常,獲取伺服器訂單失敗!");
			purchaseFail();
		}
		// 获取ORDER ID
		String ujoyOrderId = paramObject.optJSONObject("data").optString(
				"orderId");
		// This order id becomes the developer payload in goPurchase.
		this._ujoyOrderID = ujoyOrderId;

		// The data object is read back as a string and parsed again below; if that parse fails,
		// the catch block writes the same keys from the fields saved in buy.
		String msg = paramObject.optString("data");
		// 获取shared 存储
		SharedPreferences sp = _contextNow.getSharedPreferences(
				"InAppBillingCache", 0);
		SharedPreferences.Editor editor = sp.edit();
		try {
			JSONObject msgObject = new JSONObject(msg);

			editor.putString("userId", UserInformation.getInstance()
					.getGameId());

			editor.putString("productId", msgObject.optString("productId"));
			editor.putString("gamePay", msgObject.optString("gamePay"));
			editor.putString("stone", msgObject.optString("stone"));
			editor.putString("cpOrderId", msgObject.optString("cpOrderId"));
			editor.putString("serverCode", msgObject.optString("serverCode"));
			editor.putString("roleName", msgObject.optString("roleName"));
			editor.putString("roleId", msgObject.optString("roleId"));
			editor.putString("roleLevel", msgObject.optString("roleLevel"));
			editor.putString("remark", msgObject.optString("remark"));

			// Receipt and signature start empty. An empty signature is what the inventory
			// listeners take as an unpaid order, and they clear WaitingHandel for it.
			editor.putString("purchaseData", "");
			editor.putString("dataSignature", "");
			editor.putString("ujoyOrderId", ujoyOrderId);

			// WaitingHandel true tells mSupplementListener to resume this order with
			// continueBilling instead of asking for a new order id.
			editor.putBoolean("WaitingHandel", true);
			editor.commit();
		} catch (JSONException e) {
			editor.putString("userId", UserInformation.getInstance()
					.getGameId());
			editor.putString("productId", _proID);
			editor.putString("gamePay", _price);
			editor.putString("stone", _numOfCoins);
			editor.putString("cpOrderId", _outOrderID);
			editor.putString("serverCode", _severID);
			editor.putString("roleName", _roleName);
			editor.putString("roleId", _roleId);
			editor.putString("roleLevel", _roleLevel);
			editor.putString("remark", _extendParam);

			editor.putString("purchaseData", "");
			editor.putString("dataSignature", "");
			editor.putString("ujoyOrderId", ujoyOrderId);

			editor.putBoolean("WaitingHandel", true);
			editor.commit();
			e.printStackTrace();
		}
	}

	public void goPurchase() {
		// The payload is the server order id, which verifyDeveloperPayload later compares with the
		// payload Play returns.
		_payload = _ujoyOrderID.toString();
		// 启动购买流程
		_mHelper.launchPurchaseFlow((Activity) _contextNow, _proID,
				_requestCode, mPurchaseFinishedListener, _payload);
	}

	/**
	 * 继续处理请求
	 */
	private void continueBilling() {

		// 获取shared中数据
		Context ctx = _contextNow;
		SharedPreferences sp = ctx.getSharedPreferences(
				"InAppBillingCache", 0);
		// Everything is read from the cache, not from fields, so an order left over from an
		// earlier session can be resent with its own data.
		String _GameId = sp.getString("userId", "");

		String productId = sp.getString("productId", "");
		String gamePay = sp.getString("gamePay", "");
		String stone = sp.getString("stone", "");
		String cpOrderId = sp.getString("cpOrderId", "");
		String serverCode = sp.getString("serverCode", "");
		String roleName = sp.getString("roleName", "");
		String roleLevel = sp.getString("roleLevel", "");
		String remark = sp.getString("remark", "");
		String purchaseData = sp.getString("purchaseData", "");
		String dataSignature = sp.getString("dataSignature", "");

		String ujoyOrderId = sp.getString("ujoyOrderId", "");

		// 时间戳
		String time = CommonUtil.getTime();
		String secrectKey = _contextNow.getString(R.string.secretKey);

		// 签名
		String _EncryptionSign = CommonUtil.getMd5Str(secrectKey
				+ purchaseData + dataSignature + ujoyOrderId + time);

		// 构造请求数据
		GooglePlayData mGooglePlayData = new GooglePlayData(productId, gamePay,
				stone, cpOrderId, serverCode, roleName, roleLevel, remark,
				purchaseData, dataSignature, ujoyOrderId, _GameId, time,
				_EncryptionSign);

		// 向服务器发送验证
		if (requestGoods.compareAndSet(false, true)) {
			// Only one delivery post can be in flight: if requestGoods is already true, this call
			// sends nothing, and it is reset by a successful delivery or by purchaseFail.
			DoRequestUtils.doRequest(_contextNow, mSendCallback,
					new RequestModel(Constant.PAYRELEASE_URL + "callback",
							_contextNow, mGooglePlayData));
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Returns true only when a helper exists and it did not handle this result, so the caller
		// must process the result itself; with no helper it returns false.
		return _mHelper != null
				&& !_mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 支付验证和发货
	 * 
	 */
	NetUtil.DataCallback<JSONObject> mSendCallback = new NetUtil.DataCallback<JSONObject>() {
		@Override
		public void callbackSuccess(final JSONObject paramObject) {
			Log.d(TAG, "callbackSuccess" + paramObject);
			// A result of 1 means the server accepted the receipt and delivered the goods.
			int retValue = paramObject.optInt("result");
			if (retValue == 1) {// 发货成功
				Log.d(TAG, "发货成功");
				// Both gates are reopened so the next buy and the next delivery post can proceed.
				isTrading = false;
				requestGoods.getAndSet(false);

				// 获取shared
				SharedPreferences sp = _contextNow.getSharedPreferences(
						"InAppBillingCache", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("WaitingHandel", false);
				// 首次购买时上报转化
				Boolean firstPruchase = sp.getBoolean("firstPurchase", true);
				if (firstPruchase) {
					editor.putBoolean("firstPurchase", false);
					// 统计代码
					AdWordsConversionReporter
							.reportWithConversionId(_contextNow
									.getApplicationContext(),
									"YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL",
									"1.00", true);

				}
				editor.commit();

				// The game callback receives the server's orderId under the key "productId", and a
				// non-null map means success.
				Map<String, String> params = new HashMap<String, String>();
				params.put("productId", paramObject.optJSONObject("data")
						.optString("orderId"));
				UjoyCallbackInstance.getInstance().getInappbillingCallBack()
						.callback(params);
			} else {// 发货失败
				// On a refused delivery the pending flag is cleared, so the next buy requests a
				// new order id instead of resending this receipt.
				SharedPreferences sp = _contextNow.getSharedPreferences(
						"InAppBillingCache", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("WaitingHandel", false);
				editor.commit();
				purchaseFail();
				Log.d(TAG, "发货失败");
			}
		}

		@Override
		public void callbackError(String error) {

			// A network error leaves the cache as it is, so if a signature was stored, the next
			// buy finds WaitingHandel set and resends via continueBilling.
			purchaseFail();
			CommonUtil.showToast(_contextNow, error);
			return;
		}
	};

	/**
	 * 供网络返回校验结果使用
	 */
	private AtomicBoolean requestGoods = new AtomicBoolean();

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			// No trade is in progress during initialization, so a failed query only logs.
			if (result.isFailure()) {
				Log.d(TAG, "查询操作失败了" + result);
				return;
			} else {
				Log.d(TAG, "查询成功！");
			}
			boolean delfile_flag = true; // 判断finish结束后 文件是否要删除 初始为true
			for (String proID : _listPros) {
				SkuDetails skuDetails;
				skuDetails = inventory.getSkuDetails(proID);
				if (skuDetails != null) {
					Log.d(TAG, "检查到有没完成的交易 skuDetails my:" + skuDetails);
				}

				// A purchase still owned was paid but not consumed, and it is consumed so
				// mConsumeFinishedListener can send it for delivery.
				Purchase gasPurchase = inventory.getPurchase(proID);

				if (gasPurchase != null) {
					delfile_flag = false; // 设置不删除！！
					Log.d(TAG, "属于SKU_GAS");
					_mHelper.flagEndAsync();
					_mHelper
							.consumeAsync(gasPurchase, mConsumeFinishedListener);
				}
			}
			Log.d(TAG, "查询完成; 接下来可以操作UI线程了..");

			// 判断文件是否要删除
			if (delfile_flag) {

				// 获取shared
				SharedPreferences sp = _contextNow.getSharedPreferences(
						"InAppBillingCache", 0);
				String data = sp.getString("dataSignature", "");
				// 签名为空时清除等待标记
				if (data.equals("")) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("WaitingHandel", false);
					editor.commit();
				}
			}
		}
	};

	/**
	 * 查询库存监听类
	 */
	IabHelper.QueryInventoryFinishedListener mSupplementListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// Any owned purchase turns both flags off, and the consume path then takes over
			// delivery, with each successful consumption calling continueBilling.
			boolean shouldBuy_flag = true;// 判断是否要新建order id 默认要新建
			boolean delfile_flag = true; // 判断finish结束后 文件是否要删除 初始为true
			Log.d(TAG, "查询操作完成");
			// This query was started by buy, so its failure must end the trade through
			// purchaseFail.
			if (result.isFailure()) {
				Log.d(TAG, "查询操作失败了" + result);
				purchaseFail();
				return;
			} else {
				Log.d(TAG, "查询成功！");
			}

			// 先查询文件是否存在需要操作的
			for (String proID : _listPros) {
				SkuDetails skuDetails;
				skuDetails = inventory.getSkuDetails(proID);
				if (skuDetails != null) {
					Log.d(TAG, "检查到有没完成的交易 skuDetails my:" + skuDetails);
				}

				Purchase gasPurchase = inventory.getPurchase(proID);

				if (gasPurchase != null) {
					shouldBuy_flag = false; // 设置不新建！！
					delfile_flag = false; // 设置不删除！！
					_mHelper.flagEndAsync();
					_mHelper
							.consumeAsync(gasPurchase, mConsumeFinishedListener);
				}
			}

			Log.d(TAG, "mGooglePlayData:" + shouldBuy_flag + "delfile_flag:"
					+ delfile_flag);

			// 判断文件是否要新建
			if (shouldBuy_flag) { // 需要新建订单

				Context ctx = _contextNow;
				SharedPreferences sp = ctx.getSharedPreferences(
						"InAppBillingCache", 0);

				// 判断文件是否要删除
				if (delfile_flag) {
					String data = sp.getString("dataSignature", "");
					// 签名为空时清除等待标记
					if (data.equals("")) {
						Log.d(TAG, "dataSignature====== ");
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("WaitingHandel", false);
						editor.commit();
					}
				}

				// 判断wating 布尔字段
				boolean isWaitHandel = sp.getBoolean("WaitingHandel", false);
				// 如果有文件 继续操作
				if (isWaitHandel == true) { // 不需要生成ordew id 继续处理
					continueBilling();
				} else { // 文件不存在 新建ORDER ID
					// 时间戳
					String _Time = CommonUtil.getTime();
					String _GameId = UserInformation.getInstance().getGameId();
					String scretKey = _contextNow.getString(R.string.secretKey);
					String loginAccount = UserInformation.getInstance()
							.getUserName();

					// The literal "1" is part of the signed text, followed by server, account,
					// product, game order id and time.
					String _Sign = scretKey + "1" + _severID + loginAccount
							+ _proID + _outOrderID + _Time;

					// 签名
					String _EncryptionSign = CommonUtil.getMd5Str(_Sign);

					// 构造请求数据
					GooglePlayData mGooglePlayData = new GooglePlayData(_proID,
							_price, _numOfCoins, _outOrderID, _severID,
							_roleName, _roleId, _roleLevel, loginAccount,
							_extendParam, _GameId, _Time, _EncryptionSign);

					Log.d(TAG,"mGooglePlayData:"+mGooglePlayData.toString());
					DoRequestUtils.doRequest(_contextNow,
							mGooglePayCallback,
							new RequestModel(Constant.PAYRELEASE_URL + "submit",
									_contextNow, mGooglePlayData));
					// The trade continues in mGooglePayCallback, and isTrading stays true.
					return;
				}
			}
			// Reached after a resumed delivery or when consumption took over, with isTrading still
			// set until the server answers.
			Log.d(TAG, "查询完成; 接下来可以操作UI线程了..");
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result,
				final Purchase purchase) {
			Log.d(TAG, "购买操作完成: " + result + ", 购买的产品: " + purchase);
			// A failed or cancelled payment clears the pending flag, so the next buy asks for a
			// new order id.
			if (result.isFailure()) {
				Log.d(TAG, "购买失败..");
				SharedPreferences sp = _contextNow.getSharedPreferences(
						"InAppBillingCache", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("WaitingHandel", false);
				editor.commit();

				purchaseFail();
				return;
			}
			// A payload mismatch is handled the same way as a failed payment.
			if (!verifyDeveloperPayload(purchase)) {
				Log.d(TAG, "验证失败..");
				SharedPreferences sp = _contextNow.getSharedPreferences(
						"InAppBillingCache", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("WaitingHandel", false);
				editor.commit();

				purchaseFail();
				return;
			}

			_signature = purchase.getSignature();
			_originalJson = purchase.getOriginalJson();

			Log.d(TAG, "购买成功.");

			// 获取shared
			SharedPreferences sp = _contextNow.getSharedPreferences(
					"InAppBillingCache", 0);
			SharedPreferences.Editor editor = sp.edit();
			// The receipt is cached before consuming, so an interrupted consume or delivery can be
			// resent from the cache later.
			editor.putString("purchaseData", _originalJson);
			editor.putString("dataSignature", _signature);
			editor.putBoolean("WaitingHandel", true);
			editor.commit();

			Log.d(TAG, "购买的产品是消耗品， 执行消耗操作。");
			// A successful consume leads to continueBilling through mConsumeFinishedListener.
			_mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {

				// The same keys are written again from the consumed purchase, because this
				// listener is also reached from the inventory listeners, where no receipt was
				// cached beforehand.
				_signature = purchase.getSignature();
				_originalJson = purchase.getOriginalJson();
				// 获取shared
				SharedPreferences sp = _contextNow.getSharedPreferences(
						"InAppBillingCache", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("purchaseData", _originalJson);
				editor.putString("dataSignature", _signature);
				editor.putBoolean("WaitingHandel", true);
				editor.commit();
				continueBilling();

			} else {
				// A failed consume leaves the cached order waiting, and the item stays owned, so a
				// later inventory query tries to consume it again.
				Log.d(TAG, "消耗失败！");
				purchaseFail();
			}
		}
	};

	/**
	 * 操作失败 的统一出入口
	 */
	private void purchaseFail() {
		// Reopens the delivery gate in case a post was pending.
		requestGoods.getAndSet(false);
		isTrading = false;
		// A null argument is the failure signal to the game callback, while success passes a map.
		UjoyCallbackInstance.getInstance().getInappbillingCallBack()
				.callback(null);
	}
}
