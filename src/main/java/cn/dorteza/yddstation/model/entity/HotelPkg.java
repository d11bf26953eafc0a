/*
 * Serializable hotel package with ids, text fields, guest, day and night counts, item prices and
 * four photo paths.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;
import java.util.List;

public class HotelPkg implements Serializable {

    private static final long serialVersionUID = 7118132984164432623L;

    private Integer pkgId;
	private String hotelFeature;
	private String hid;
	private String name;
	private String feature;
	private String type;
	private String subhead;
	private String title;
	private List<HotelPkgItem> pkgItems;
	private Integer guests;
	private Integer days;
	private Integer nights;
	/**
	 * The primitive doubles default to 0.0, while the boxed Integer counts default to null; only
	 * pkgItems has a getter.
	 */
	private double itemsPrice;
	private double itemsMarketPrice;
	private Integer rid;
	private Boolean exceptRoom;
	private String photopath_s;
	private String photopath_m;
	private String photopath_l;
	private String photopath_ml;
	
	public final List<HotelPkgItem> getPkgItems() {
		return pkgItems;
	}
}
