/*
 * Holds one face entry: a name and text, plus either a drawable resource id or a Drawable,
 * depending on which constructor is used. toString prints all four fields.
 */
package com.lanletia.xiutv.utils.face;

import android.graphics.drawable.Drawable;

public class FaceModel {
	private int faceId;
	private Drawable faceimg;
	private String facename;
	private String facetext;
	public Drawable getFaceimg() {
		return faceimg;
	}
	public void setFaceimg(Drawable faceimg) {
		this.faceimg = faceimg;
	}
	public String getFacename() {
		return facename;
	}
	public void setFacename(String facename) {
		this.facename = facename;
	}
	public String getFacetext() {
		return facetext;
	}
	public void setFacetext(String facetext) {
		this.facetext = facetext;
	}

	public int getFaceId() {
		return faceId;
	}

	public void setFaceId(int faceId) {
		this.faceId = faceId;
	}

	/**
	 * This form leaves faceId at 0, and FaceAdapter draws only from getFaceId.
	 */
	public FaceModel(Drawable faceimg, String facename, String facetext) {
		this.faceimg = faceimg;
		this.facename = facename;
		this.facetext = facetext;
	}

	/**
	 * This form leaves faceimg null.
	 */
	public FaceModel(int faceId,String facename, String facetext) {
		this.faceId = faceId;
		this.facename = facename;
		this.facetext = facetext;
	}

	@Override
	public String toString() {
		return "FaceModel{" +
				"faceimg=" + faceimg +
				", facename='" + facename + '\'' +
				", faceId=" + faceId +
				", facetext='" + facetext + '\'' +
				'}';
	}
}
