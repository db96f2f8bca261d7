package com.sylavik.sdk.api;

/**
 * 
 * @description 启用的类型
 *
 */
public enum IntentType {
	
	/**
	 * Kinds of screen the SDK opens. BROWERS_TYPE opens a web page.
	 */
	LOGIN_TYPE, //登录跳转界面
	
	USERCENTER_TYPE, //个人中心跳转界面
	
	UPGRADE_TYPE, //升级版本跳转界面
	
	BROWERS_TYPE      //打开网页
}
