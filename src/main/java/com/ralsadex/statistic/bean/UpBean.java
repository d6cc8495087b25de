/*
 * One entry of LogBean's up list, pairing an ApkBean and a TaBean with an int count.
 */
package com.ralsadex.statistic.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 最上级实体类
 */
public class UpBean implements Serializable {
	/**
	 * 升级信息对象
	 */
	private ApkBean apk;

	/**
	 * 渠道信息对象
	 */
	private TaBean ta;

	/**
	 * 进入此apk次数
	 */
	private int in;

	public ApkBean getApk() {
		return apk;
	}

	public void setApk(ApkBean apk) {
		this.apk = apk;
	}

	public int getIn() {
		return in;
	}

	public void setIn(int in) {
		this.in = in;
	}

	public TaBean getTa() {
		return ta;
	}

	public void setTa(TaBean ta) {
		this.ta = ta;
	}

	/**
	 * apk and ta are nested only when non-null, while "in" is always written, so a new bean
	 * serializes as {"in":0}.
	 */
	public JSONObject toJSON() {
		JSONObject jo = new JSONObject();
		try {
			if (apk != null) {
				jo.put("apk", getApk().toJSON());
			}
			if (ta != null) {
				jo.put("ta", getTa().toJSON());
			}
			jo.put("in", getIn());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
}
