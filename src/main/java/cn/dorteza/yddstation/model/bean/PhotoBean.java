/*
 * Gathers a Result, one ApiPhoto, a list of ApiPhotoVote, a PhotoCommentListBean and a HotelEntity
 * behind plain getters and setters.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.ApiPhoto;
import cn.dorteza.yddstation.model.entity.ApiPhotoVote;
import cn.dorteza.yddstation.model.entity.HotelEntity;

import java.io.Serializable;
import java.util.List;

public class PhotoBean implements Serializable {

	private static final long serialVersionUID = 3663133617107711208L;
	private Result result;
	/**
	 * These four fields have package access, so classes in this package can read or replace them
	 * directly without the setters. The explicit null is the same value Java would assign by
	 * default.
	 */
	ApiPhoto apiPhoto = null;
	List<ApiPhotoVote> photoVotes = null;
	/**
	 * PhotoCommentListBean is not imported, so it resolves to a class in this same package.
	 */
	PhotoCommentListBean commentListBean = null;
	HotelEntity apiHotel = null;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public ApiPhoto getApiPhoto() {
		return apiPhoto;
	}

	public void setApiPhoto(ApiPhoto apiPhoto) {
		this.apiPhoto = apiPhoto;
	}

	public List<ApiPhotoVote> getPhotoVotes() {
		return photoVotes;
	}

	public void setPhotoVotes(List<ApiPhotoVote> photoVotes) {
		this.photoVotes = photoVotes;
	}

	public PhotoCommentListBean getCommentListBean() {
		return commentListBean;
	}

	public void setCommentListBean(PhotoCommentListBean commentListBean) {
		this.commentListBean = commentListBean;
	}

	public HotelEntity getApiHotel() {
		return apiHotel;
	}

	public void setApiHotel(HotelEntity apiHotel) {
		this.apiHotel = apiHotel;
	}

}
