/*
 * Collects device, network, location and app details for one user record and writes them as a flat
 * JSON object that LogBean nests under "us". Each of its thirty fields has a getter, a setter and
 * a toJSON key spelled like the field. Adding a field means keeping all three in step.
 */
package com.ralsadex.statistic.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 记录用户自身信息等
 */
public class UsBean implements Serializable {
	/**
	 * 激活码
	 */
	private String ai;
	/**
	 * 二级编码
	 */
	private String r;
	/**
	 * 三级编码
	 */
	private String t;
	/**
	 * 四级编码
	 */
	private String c;
	/**
	 * imei
	 */
	private String im;
	/**
	 * 设备编码
	 */
	private String enDevId;
	/**
	 * 用户ID
	 */
	private String enDevUId;
	/**
	 * 是否是首次启动
	 */
	private boolean ir;
	/**
	 * 首次启动时间
	 */
	private float fr;
	/**
	 * 城市名称
	 */
	private String ct;
	/**
	 * 城市编号
	 */
	private String cr;
	/**
	 * 联网次数（除去联网失败的）
	 */
	private int cc;
	/**
	 * apk启动时间
	 */
	private long am;
	/**
	 * apk关闭时间
	 */
	private long om;
	/**
	 * 联网方式-1:"未联网";1:"WIFI";2:"4G-EPC";4:"4G";8:"3G";16:"2G"
	 */
	private String ch;

	/**
	 * Mac地址
	 */
	private String mac;

	/**
	 * 网络运营商,46000=移动；46003=电信；46001=联通
	 */
	private String op;

	/**
	 * ip信息
	 */
	private String i;

	/**
	 * 分辨率，高
	 */
	private int h;

	/**
	 * 分辨率，宽
	 */
	private int w;

	/**
	 * 客户端OS的SDK版本
	 */
	private int sv;

	/**
	 * 操作系统内部版本号
	 */
	private String vc;

	/**
	 * 操作系统版本名称
	 */
	private String vn;

	/**
	 * 手机型号
	 */
	private String br;

	/**
	 * 包名+当前版本
	 */
	private String pn;

	/**
	 * 语言
	 */
	private String la;

	/**
	 * os版本
	 */
	private String osvc;

	/**
	 * 操作系统 android/ios
	 */
	private String os;

	/**
	 * UUID
	 */
	private String uuid;

	/**
	 * 设备的序列号
	 */
	private String serial;

	public String getEnDevId() {
		return enDevId;
	}

	public void setEnDevId(String enDevId) {
		this.enDevId = enDevId;
	}

	public String getEnDevUId() {
		return enDevUId;
	}

	public void setEnDevUId(String enDevUId) {
		this.enDevUId = enDevUId;
	}

	public String getAi() {
		return ai;
	}

	public void setAi(String ai) {
		this.ai = ai;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public boolean isIr() {
		return ir;
	}

	public void setIr(boolean ir) {
		this.ir = ir;
	}

	public float getFr() {
		return fr;
	}

	public void setFr(float fr) {
		this.fr = fr;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public String getCr() {
		return cr;
	}

	public void setCr(String cr) {
		this.cr = cr;
	}

	public int getCc() {
		return cc;
	}

	public void setCc(int cc) {
		this.cc = cc;
	}

	public long getAm() {
		return am;
	}

	public void setAm(long am) {
		this.am = am;
	}

	public long getOm() {
		return om;
	}

	public void setOm(long om) {
		this.om = om;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getSv() {
		return sv;
	}

	public void setSv(int sv) {
		this.sv = sv;
	}

	public String getVc() {
		return vc;
	}

	public void setVc(String vc) {
		this.vc = vc;
	}

	public String getVn() {
		return vn;
	}

	public void setVn(String vn) {
		this.vn = vn;
	}

	public String getBr() {
		return br;
	}

	public void setBr(String br) {
		this.br = br;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
	}

	public String getOsvc() {
		return osvc;
	}

	public void setOsvc(String osvc) {
		this.osvc = osvc;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Every field is written, unlike ExBean: numbers and booleans go in even when zero or false,
	 * so a new bean gives "ir":false, "cc":0 and "h":0, while org.json's put drops null strings.
	 * One try block covers all thirty puts, so the first exception stops the rest and the object
	 * built so far is returned.
	 */
	public JSONObject toJSON() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ai", getAi());
			jo.put("r", getR());
			jo.put("t", getT());
			jo.put("c", getC());
			jo.put("im", getIm());
			// These two keys keep the camel-case field names, unlike the short keys around them.
			jo.put("enDevId", getEnDevId());
			jo.put("enDevUId", getEnDevUId());
			jo.put("ir", isIr());
			// fr is a float that put widens to double, so 0.1f is written as 0.10000000149011612.
			// A NaN or infinite value makes put throw, which skips every key after this one.
			jo.put("fr", getFr());
			jo.put("ct", getCt());
			jo.put("cr", getCr());
			// cc, am and om are primitives, so an unset value still goes out as 0 rather than
			// being left out.
			jo.put("cc", getCc());
			jo.put("am", getAm());
			jo.put("om", getOm());
			// ch is held as text, so the network-type codes listed on the field go out as JSON
			// strings, for example "1" rather than 1.
			jo.put("ch", getCh());
			jo.put("mac", getMac());
			jo.put("op", getOp());
			jo.put("i", getI());
			jo.put("h", getH());
			jo.put("w", getW());
			jo.put("sv", getSv());
			// vc is a string here, while ApkBean's vc is a long and ExBean's an int, so the same
			// key carries different JSON types in different nested objects.
			jo.put("vc", getVc());
			jo.put("vn", getVn());
			jo.put("br", getBr());
			jo.put("pn", getPn());
			jo.put("la", getLa());
			jo.put("osvc", getOsvc());
			jo.put("os", getOs());
			jo.put("uuid", getUuid());
			jo.put("serial", getSerial());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
}
