/*
 * Plain holder handed to NetAsyncTask, which form-encodes each requestData entry with
 * String.valueOf and POSTs the result to requestUrl. Its fields are public and can change after
 * construction.
 */
package com.sylavik.sdk.data;

import android.content.Context;

import java.util.Map;

/**
 * 一次请求：地址、上下文和要提交的字段
 */
public class RequestModel {

	public String requestUrl;
	public Context context;
	public Map<String, Object> requestData;

	public RequestModel(String requestUrl, Context context, Map<String, Object> requestData) {
		this.requestUrl = requestUrl;
		this.context = context;
		this.requestData = requestData;
	}
}
