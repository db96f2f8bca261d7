/*
 * Holds a response that Gson maps from the JSON fields code, list and message, read through
 * getters.
 */
package com.sylavik.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetArticleCBData {


	@SerializedName("code")
	private int code;
	@SerializedName("list")
	private List<Article> articleList;
	@SerializedName("message")
	private String message;

	public int getCode() {
		return code;
	}

	public List<Article> getArticleList() {
		return articleList;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {

		// Puts &&&&& after each article. A null list prints as nothing, and message is left out of
		// the text.
		StringBuffer sb = new StringBuffer();
		if (articleList != null) {
			for (Article article : articleList) {
				sb.append(article).append("&&&&&");
			}
		}

		return "GetArticleCBData [code=" + code + ", articleList="
				+ sb.toString() + "]";
	}

}
