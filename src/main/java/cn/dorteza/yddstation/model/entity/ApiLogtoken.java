package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * Stored field by field by YddSharePreference.putContent and read back through the setters,
 * so every field has a setter and starts as "" (putContent rejects null).
 */
public class ApiLogtoken implements Serializable {

	private static final long serialVersionUID = -1212274477228874922L;

	private String dodoUuid = "";
	private String token = "";
	private String accessToken = "";

	public String getDodoUuid() {
		return dodoUuid;
	}

	public void setDodoUuid(String dodoUuid) {
		this.dodoUuid = dodoUuid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
