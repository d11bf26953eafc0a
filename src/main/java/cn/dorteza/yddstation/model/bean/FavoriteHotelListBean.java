/*
 * Carries a reply's status and its favorite hotels as an ArrayList, on top of what the ListBean
 * superclass holds; both fields are exposed through getters only.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.FavoriteHotelEntity;
import java.util.ArrayList;

public class FavoriteHotelListBean extends ListBean {

	private static final long serialVersionUID = 5886594579569152427L;

	private Result result;
	private ArrayList<FavoriteHotelEntity> favoriteHotels;

	public Result getResult() {
		return result;
	}

	public ArrayList<FavoriteHotelEntity> getFavoriteHotels() {
		return favoriteHotels;
	}
}
