/*
 * Bean of share texts and links, each a string that may stay null, with plain getters and setters.
 * Because it is Serializable, it can go whole into an Intent or Bundle extra.
 */
package cn.dorteza.yddstation.wxapi;

import java.io.Serializable;

/**
 * What ShareActivity shares: the wx* fields go to WeChat and QQ, shareContent and shareImgUrl to the text shares.
 */
public class WXEntity implements Serializable {

	/**
	 * Fixed so that a copy serialized by one build still reads back in another after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = -750332387261622780L;

	private String wxTitle;
	private String wxDesc;
	private String wxText;
	private String wxImg;
	private String wxWebUrl;
	private String shareContent;
	private String shareImgUrl;

	public String getWxTitle() {
		return wxTitle;
	}

	public void setWxTitle(String wxTitle) {
		this.wxTitle = wxTitle;
	}

	public String getWxDesc() {
		return wxDesc;
	}

	public void setWxDesc(String wxDesc) {
		this.wxDesc = wxDesc;
	}

	public String getWxText() {
		return wxText;
	}

	public void setWxText(String wxText) {
		this.wxText = wxText;
	}

	public String getWxImg() {
		return wxImg;
	}

	public void setWxImg(String wxImg) {
		this.wxImg = wxImg;
	}

	public String getWxWebUrl() {
		return wxWebUrl;
	}

	public void setWxWebUrl(String wxWebUrl) {
		this.wxWebUrl = wxWebUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}
}
