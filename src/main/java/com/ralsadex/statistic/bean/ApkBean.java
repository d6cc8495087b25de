/*
 * Carries one app's version name, numeric version code, package name and channel id, and turns
 * them into a JSON object whose keys match the field names; UpBean nests it under "apk".
 */
package com.ralsadex.statistic.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推广升级相关信息
 */
public class ApkBean implements Serializable {
	/**
	 * 版本号
	 */
	private String vn;

	/**
	 * 版本标号
	 */
	private long vc;

	/**
	 * package包名
	 */
	private String pn;

	/**
	 * 渠道id
	 */
	private String br;

	public String getVn() {
		return vn;
	}

	public void setVn(String vn) {
		this.vn = vn;
	}

	public long getVc() {
		return vc;
	}

	public void setVc(long vc) {
		this.vc = vc;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getBr() {
		return br;
	}

	public void setBr(String br) {
		this.br = br;
	}

	/**
	 * Builds a new object on each call; org.json's put leaves out a key whose value is null, so
	 * unset strings are absent, while vc is always written, as 0 if never set.
	 */
	public JSONObject toJSON() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("vn", getVn());
			jo.put("vc", getVc());
			jo.put("pn", getPn());
			jo.put("br", getBr());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
}
