/*
 * Serializable set of hotel search filters: service and type tags as CmsDetailEntity lists, spots
 * as IdValueBean pairs, plus a Result that has no getter.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.CmsDetailEntity;

import java.io.Serializable;
import java.util.List;

public class HotelSearchTagsBean implements Serializable {

    private static final long serialVersionUID = -6486520487442431286L;

    private List<CmsDetailEntity> hotelServiceTags;
	private List<IdValueBean> hotelSpots;
	private List<CmsDetailEntity> hotelTypeTags;
	private Result result;

	public final List<IdValueBean> getHotelSpots() {
		return hotelSpots;
	}

	public final List<CmsDetailEntity> getHotelTypeTags() {
		return hotelTypeTags;
	}

	public final List<CmsDetailEntity> getHotelServiceTags() {
		return hotelServiceTags;
	}
}
