/*
 * Serializable value holder for five descriptive strings about a game and its provider, each
 * exposed through a plain getter and setter pair; no method checks or changes a value.
 */
package com.belnotec.billing;

import java.io.Serializable;

public class GameInfoBean implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable across builds as long as the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = 10L;

	/**
	 * Each field starts as an empty string, so a bean built with the no-argument constructor
	 * returns no null until a setter stores one.
	 */
	private String chinaunicomCpid = "";

	private String chinaunicomAppid = "";

	private String gameName = "";

	private String companyName = "";

	private String cpServiceTel = "";

	public GameInfoBean() {

	}

	public GameInfoBean(String chinaunicomCpid, String chinaunicomAppid,
			String gameName, String companyName, String cpServiceTel) {
		// There is no null check here, so passing null replaces the empty-string default.
		this.chinaunicomCpid = chinaunicomCpid;
		this.chinaunicomAppid = chinaunicomAppid;
		this.gameName = gameName;
		this.companyName = companyName;
		this.cpServiceTel = cpServiceTel;
	}

	public String getChinaunicom_cpid() {
		return chinaunicomCpid;
	}

	public void setChinaunicom_cpid(String chinaunicomCpid) {
		this.chinaunicomCpid = chinaunicomCpid;
	}
	
	public String getChinaunicom_appid() {
		return chinaunicomAppid;
	}

	public void setChinaunicom_appid(String chinaunicomAppid) {
		this.chinaunicomAppid = chinaunicomAppid;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getcpServeiceTel() {
		return cpServiceTel;
	}

	public void setcpServeiceTel(String cpServiceTel) {
		this.cpServiceTel = cpServiceTel;
	}
}
