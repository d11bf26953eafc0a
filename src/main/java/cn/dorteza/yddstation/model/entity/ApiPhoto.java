/*
 * Serializable data holder for one photo in a topic post: two string ids, a description, a
 * creation time kept as text, one main image path plus six size variants, a vote count with a
 * voted flag, and the posting user. There is no logic; each field is read and written only through
 * its getter/setter pair. The description starts as an empty string, and every other object field
 * starts null.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * 话题帖子实体类
 *
 */
public class ApiPhoto implements Serializable {

	/**
	 * The serial version is fixed so that instances serialized earlier still deserialize while
	 * fields stay compatible; changing it makes Java reject old serialized forms with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4779011061093686022L;

	private String pid;
	private String mid;
	/** 描述 */
	private String description = "";
	/** 创建时间 */
	private String createtime = null;
	/** 主图 */
	private String photopath = null;
	/** 小尺寸 */
	private String photopath_s = null;
	/** 中尺寸 */
	private String photopath_m = null;
	/** 大尺寸 */
	private String photopath_l = null;
	/** 超大尺寸 */
	private String photopath_xl = null;
	/** 笔记详情页截列表页的小图（宽度自动适应） */
	private String photopath_sx = null;
	/** 笔记列表页截详情页的大图（宽度固定） */
	private String photopath_mx = null;

	/**
	 * voteCount and isVote are independent fields; setting one never changes the other, so callers
	 * must update both when a vote is cast or withdrawn.
	 */
	private int voteCount;
	private boolean isVote;

	/**
	 * The user starts null, so callers must check for null before reading user details from a
	 * photo.
	 */
	private UserEntity apiUser = null;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public String getPhotopath_s() {
		return photopath_s;
	}

	public void setPhotopath_s(String photopath_s) {
		this.photopath_s = photopath_s;
	}

	public String getPhotopath_m() {
		return photopath_m;
	}

	public void setPhotopath_m(String photopath_m) {
		this.photopath_m = photopath_m;
	}

	public String getPhotopath_l() {
		return photopath_l;
	}

	public void setPhotopath_l(String photopath_l) {
		this.photopath_l = photopath_l;
	}

	public String getPhotopath_xl() {
		return photopath_xl;
	}

	public void setPhotopath_xl(String photopath_xl) {
		this.photopath_xl = photopath_xl;
	}

	public String getPhotopath_sx() {
		return photopath_sx;
	}

	public void setPhotopath_sx(String photopath_sx) {
		this.photopath_sx = photopath_sx;
	}

	public String getPhotopath_mx() {
		return photopath_mx;
	}

	public void setPhotopath_mx(String photopath_mx) {
		this.photopath_mx = photopath_mx;
	}

	public UserEntity getApiUser() {
		return apiUser;
	}

	public void setApiUser(UserEntity apiUser) {
		this.apiUser = apiUser;
	}

	/**
	 * Bean introspection derives the property name "vote" from isVote()/setVote, while tools that
	 * map fields directly see the field name isVote.
	 */
	public boolean isVote() {
		return isVote;
	}

	public void setVote(boolean isVote) {
		this.isVote = isVote;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}

}
