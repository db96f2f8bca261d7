/*
 * Keeps one registered callback per UjoyCallbackType in a process-wide lazy singleton.
 * setUjoyCallback stores a callback in the field chosen by its type, and each getter returns it.
 * When no callback is set, the getter returns a shared callback that does nothing, so callers can
 * invoke the result without a null check. getInstance uses double-checked locking on a static lock
 * object, with a volatile field so other threads see a fully built instance.
 */
package com.sylavik.sdk.api;

import java.util.Map;

/**
 * 
 * @description 单例模式，将回调存放在该类当中
 *
 */
public class UjoyCallbackInstance {
	
	private UjoyCallback loginCallBack;
	private UjoyCallback registerCallBack;
	private UjoyCallback changePsdCallback;
	private UjoyCallback logoutCallBack;
	private UjoyCallback bindCallBack;
	private UjoyCallback shareCallBack;
	private UjoyCallback inviteCallBack;
	private UjoyCallback inappbillingCallBack;
	private UjoyCallback upgradeBillCallBack;
	private UjoyCallback interactionCallback;
	private UjoyCallback pushTokenCallback;
	
	/**
	 * Shared no-op that a getter returns when its field is null; its callback ignores the map.
	 */
	private UjoyCallback nullCallback = new UjoyCallback() {
		
		@Override
		public void callback(Map<String, String> res) {
			
		}
	};

	/**
	 * A zero-length array used only as the monitor in getInstance.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * volatile makes the unsynchronised first check in getInstance see a fully constructed object.
	 */
	private static volatile UjoyCallbackInstance mCallbackInstance = null;

	public UjoyCallback getInviteCallBack() {
		return inviteCallBack == null ? nullCallback : inviteCallBack;
	}

	public UjoyCallback getShareCallBack() {
		return shareCallBack == null ? nullCallback : shareCallBack;
	}

	public UjoyCallback getLoginCallBack() {
		return loginCallBack == null ? nullCallback : loginCallBack;
	}
	
	public UjoyCallback getChangePsdCallback() {
		return changePsdCallback == null ? nullCallback : changePsdCallback;
	}

	public UjoyCallback getRegisterCallBack() {
		return registerCallBack == null ? nullCallback : registerCallBack;
	}

	public UjoyCallback getBindCallBack() {
		return bindCallBack == null ? nullCallback : bindCallBack;
	}

	public UjoyCallback getLogoutCallBack() {
		return logoutCallBack == null ? nullCallback : logoutCallBack;
	}
	
	public UjoyCallback getInappbillingCallBack() {
		return inappbillingCallBack == null ? nullCallback : inappbillingCallBack;
	}
	
	public UjoyCallback getInteractionCallBack() {
		return interactionCallback == null ? nullCallback : interactionCallback;
	}
	
	public UjoyCallback getUpgradeBillCallBack() {
		return upgradeBillCallBack == null ? nullCallback : upgradeBillCallBack;
	}
	
	public UjoyCallback getPushTokenCallBack() {
		return pushTokenCallback == null ? nullCallback : pushTokenCallback;
	}
	
	
	/**
	 * Passing null clears a slot, so its getter returns nullCallback again. Registering the same
	 * type twice keeps only the last callback.
	 */
	public void setUjoyCallback(UjoyCallbackType type ,UjoyCallback mUjoyCallback){
		switch (type) {
		case LOGIN_TYPE: {
			loginCallBack = mUjoyCallback;
			break;
		}
		case REGISTER_TYPE: {
			registerCallBack = mUjoyCallback;
			break;
		}
		case MODIFYPASSWORD_TYPE:{
			changePsdCallback = mUjoyCallback;
			break;
		}
		case BIND_TYPE: {
			bindCallBack = mUjoyCallback;
			break;
		}
		case LOGOUT_TYPE: {
			logoutCallBack = mUjoyCallback;
			break;
		}
		case SHARE_TYPE: {
			shareCallBack = mUjoyCallback;
			break;
		}
		case INVITE_TYPE: {
			inviteCallBack = mUjoyCallback;
			break;
		}
		case INAPPBILLING_TYPE: {
			inappbillingCallBack = mUjoyCallback;
			break;
		}
		case UPGRADEBILL_TYPE: {
			upgradeBillCallBack = mUjoyCallback;
			break;
		}
		case INTERACTION_TYPE:{
			interactionCallback = mUjoyCallback;
			break;
		}
		case PUSHTOKEN_TYPE:{
			pushTokenCallback = mUjoyCallback;
		}
		default:
			break;
		}
	}

	public static UjoyCallbackInstance getInstance() {
		// The outer check skips locking once the singleton exists. The inner check stops two
		// threads that both saw null from each creating an instance.
		if (mCallbackInstance == null) {
			synchronized (lock) {
				if (mCallbackInstance == null) {
					mCallbackInstance = new UjoyCallbackInstance();
				}
			}
		}
		return mCallbackInstance;
	}

}
