/*
 * Bundles a UserEntity, an ApiUserinfoAnalyse, an ApiLogtoken named accesstoken and a Result. The
 * getters return the stored objects, and the setters replace them with no checks.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;
import cn.dorteza.yddstation.model.entity.ApiUserinfoAnalyse;
import cn.dorteza.yddstation.model.entity.UserEntity;

import java.io.Serializable;

public class UserBean implements Serializable {

	
	private static final long serialVersionUID = 5803672610394639506L;
	
	private UserEntity user;
	
	private Result result;
	
	private ApiUserinfoAnalyse userinfoAnalyse;
	
	/**
	 * Null until setAccesstoken is called; setting a new user does not change this field, so
	 * callers must keep the two matched.
	 */
	private ApiLogtoken accesstoken;
	
	public UserEntity getUser() {
		return user;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public ApiUserinfoAnalyse getUserinfoAnalyse() {
		return userinfoAnalyse;
	}

	public void setUserinfoAnalyse(ApiUserinfoAnalyse userinfoAnalyse) {
		this.userinfoAnalyse = userinfoAnalyse;
	}

	public ApiLogtoken getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(ApiLogtoken accesstoken) {
		this.accesstoken = accesstoken;
	}
}
