/*
 * Describes one group row: title, icon resource, update count and a flag that isNoChildView
 * returns, which the adapter uses to hide the expand arrow; base_title is stored but not exposed.
 */
package com.zendavel.mallsapp.android.drawer.model;

public class GroupExpLv {
	private String title;
	private int base_title;
	private int imgRes = 0;
	private int numOfUpdate;
	private Boolean isSingle;

	public GroupExpLv(String title, int base_title, Boolean isSingle, int numOfUpdate, int imgRes) {
		this.title = title;
		this.base_title = base_title;
		this.isSingle = isSingle;
		this.numOfUpdate = numOfUpdate;
		this.imgRes = imgRes;
	}

	public int getNumOfUpdate() {
		return numOfUpdate;
	}

	public String getTitle() {
		return title;
	}

	public int getImgRes() {
		return imgRes;
	}

	public Boolean isNoChildView() {
		return isSingle;
	}
}
