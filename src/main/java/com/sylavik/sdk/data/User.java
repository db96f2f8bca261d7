/*
 * Mutable bean with three string fields (id, name and picture URL), set and read through plain
 * accessors. Nothing here validates or fills the fields.
 */
package com.sylavik.sdk.data;

/**
 * Facebook好友：id、名字、头像地址
 */
public class User {

	private String id;
	private String name;
	private String pUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPUrl() {
		return pUrl;
	}

	public void setPUrl(String pUrl) {
		this.pUrl = pUrl;
	}
}
