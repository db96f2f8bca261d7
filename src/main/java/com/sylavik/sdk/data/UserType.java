/*
 * SharedPreferencesHelper.getUserType rebuilds these with valueOf, so renaming a constant stops
 * saved values from matching.
 */
package com.sylavik.sdk.data;

/**
 * 用户类型：普通账号、匿名（快速游戏）账号、Facebook账号。按名称存入preference。
 */
public enum UserType {

	NORMAL_TYPE,

	ANYNOMOUS_TYPE,

	FACEBOOK_TYPE
}
