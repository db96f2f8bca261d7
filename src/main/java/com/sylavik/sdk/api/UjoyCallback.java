/*
 * Base for SDK callbacks that receive a string-to-string result map.
 */
package com.sylavik.sdk.api;

import java.util.Map;

/**
 * 
 * @description 回调的定义类
 *
 */
public abstract class UjoyCallback {
	
	private UjoyCallbackType type;

	public UjoyCallbackType getCallbackType() {
		return type;
	}
	
	public abstract void callback(Map<String, String> res);
	
}
