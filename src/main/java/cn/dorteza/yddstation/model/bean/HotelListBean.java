/*
 * Adds to ListBean two ArrayList fields of HotelEntity (a plain list and a recommended list), a
 * memo string and a Result. Each getter returns the stored reference, and each setter replaces it
 * without copying or checking it.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.HotelEntity;

import java.util.ArrayList;

/**
 * @describe 酒店list列表模型
 */
public class HotelListBean extends ListBean {

	private static final long serialVersionUID = 1740323233667266875L;

	private ArrayList<HotelEntity> hotels; //酒店

	private Result result; //请求结果
	
	private String recommandMemo;//推荐理由
	
	/**
	 * Null until setRecommandHotels is called; nothing here ties it to recommandMemo or to hotels.
	 */
	private ArrayList<HotelEntity> recommandHotels ;
		

	public String getRecommandMemo() {
		return recommandMemo;
	}

	public void setRecommandMemo(String recommandMemo) {
		this.recommandMemo = recommandMemo;
	}

	public ArrayList<HotelEntity> getRecommandHotels() {
		return recommandHotels;
	}

	public void setRecommandHotels(ArrayList<HotelEntity> recommandHotels) {
		this.recommandHotels = recommandHotels;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public ArrayList<HotelEntity> getHotels() {
		return hotels;
	}

	public void setHotels(ArrayList<HotelEntity> hotels) {
		this.hotels = hotels;
	}
	
	
}
