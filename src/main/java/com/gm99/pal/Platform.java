package com.gm99.pal;

import android.app.Activity;

public class Platform {
    /**
     * @note 需要把Activity设置进来，在onCreate中调用
     */
	public static native void SetActivity(Activity activity);
	
	/**
	 * jni:调用观察者
	 * 
	 * @param isObserve
	 *            true为启动
	 */
	public static native void setObserver(boolean isObserve);
	
	/**
     * 提示登入
     */
    public static native void XJSendNeedLogin();

	/**
     *  LeGama登入成功
     */
	public static native void XJSendLeGameLogin(String gameID, String sign,
			String timeStamp);

	/**
     * 支付结束
     * 
     * @param strOrderInfo
     */
    public static native void  XJSendBillingResult(String strOrderInfo);



    /**
     * 充值成功, 刷新游戏内商品
     */
    public static native void XJSendBuyInfoRefresh();

	/**
	 * 触发crash
	 */
	public static native void throwExp();
	
	/**
	 * 通知CG播放结束
	 */
	public static native void XJSendCGFinish();
	
    /**
     * 向 native 層傳送 DeviceToken
     * 
     * @param token
     *            token
     */
    public static native void XJSetDeviceToken(String token);

	
}
