/*
 * Serializable record for one room image: a name plus three image sources for small, medium, and
 * large sizes. The class has plain getters and setters and no logic.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * 房间图片
 *
 */
public class HotelImage implements Serializable {

    private static final long serialVersionUID = -7795942635063047246L;

    private String imgName;

    /**
     * The three size variants are independent fields; any of them may stay null while the others
     * are set.
     */
    private String imgSrc_s;

    private String imgSrc_m;

    private String imgSrc_l;

    public String getImgName() {
	return imgName;
    }

    public void setImgName(String imgName) {
	this.imgName = imgName;
    }

    public String getImgSrc_s() {
	return imgSrc_s;
    }

    public void setImgSrc_s(String imgSrc_s) {
	this.imgSrc_s = imgSrc_s;
    }

    public String getImgSrc_m() {
	return imgSrc_m;
    }

    public void setImgSrc_m(String imgSrc_m) {
	this.imgSrc_m = imgSrc_m;
    }

    public String getImgSrc_l() {
	return imgSrc_l;
    }

    public void setImgSrc_l(String imgSrc_l) {
	this.imgSrc_l = imgSrc_l;
    }

}
