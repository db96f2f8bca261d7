/*
 * Gson model for one gift entry: each field is filled from the JSON key named in its annotation,
 * and the getters and setters only read and write those fields.
 */
package com.sylavik.sdk.data;

import com.google.gson.annotations.SerializedName;

public class Article {

	/**
	 * Gson matches the annotation value, not the Java name, so the field can be renamed but
	 * "giftId" must stay equal to the server's key.
	 */
	@SerializedName("giftId")
	private String mArticleId;
	@SerializedName("giftName")
	private String mArticleName;
	@SerializedName("gameCode")
	private String mGameCode;
	@SerializedName("imgHttp")
	private String mArticleImg;
	@SerializedName("gradeLevel")
	private String mGradeLevel;

	public String getArticleId() {
		return mArticleId;
	}

	public void setArticleId(String mArticleId) {
		this.mArticleId = mArticleId;
	}

	public String getArticleName() {
		return mArticleName;
	}

	public void setArticleName(String mArticleName) {
		this.mArticleName = mArticleName;
	}

	public String getGameCode() {
		return mGameCode;
	}

	public void setGameCode(String mGameCode) {
		this.mGameCode = mGameCode;
	}

	public String getArticleImg() {
		return mArticleImg;
	}

	public void setArticleImg(String mArticleImg) {
		this.mArticleImg = mArticleImg;
	}

	public String getGradeLevel() {
		return mGradeLevel;
	}

	public void setGradeLevel(String mGradeLevel) {
		this.mGradeLevel = mGradeLevel;
	}

	@Override
	public String toString() {
		return "Article [mArticleId=" + mArticleId + ", mArticleName="
				+ mArticleName + ", mGameCode=" + mGameCode + ", mArticleImg="
				+ mArticleImg + ", mGradeLevel=" + mGradeLevel + "]";
	}
}
