package com.sylavik.sdk.api;

/**
 * 
 * @description UjoySDK回调类型的定义
 *
 */
public enum UjoyCallbackType {
	
	/**
	 * Keys for UjoyCallbackInstance.setUjoyCallback. Each one selects a single stored callback.
	 */
	LOGIN_TYPE, //用户登录回调
	
	REGISTER_TYPE, //用户注册回调
	
	MODIFYPASSWORD_TYPE, //修改密码回调

	BIND_TYPE, //用户绑定回调
	
	LOGOUT_TYPE, //用户注销回调
	
	SHARE_TYPE, //分享回调
	
	INVITE_TYPE, //邀请回调
	
	INAPPBILLING_TYPE, //内购回调
	
	UPGRADEBILL_TYPE, //升级操作回调
	
	INTERACTION_TYPE, //SDK内部交互回调
	
	PUSHTOKEN_TYPE,    //获取pushtoken回调
	
}
