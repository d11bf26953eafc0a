/*
 * Serializable room-type record for a hotel: ids, name, cover images in three sizes, facility
 * keys, a minimum night count, average prices, availability, promotions, and images. Its derived
 * methods all read the dailyPrices list: isOpen() looks for a day with number 0, avgRoomCount()
 * takes the smallest daily number, totalPrepay() sums the prepay amounts, and surplusPay()
 * subtracts total prepay from total price. facilitieInfo() turns facility keys into display text.
 * Each derived method treats a null or empty list as having no days.
 */
package cn.dorteza.yddstation.model.entity;

import cn.dorteza.yddstation.model.RoomDailyPrices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 旅店房型
 *
 */
public class HotelRoomEntity implements Serializable {

    private static final long serialVersionUID = 6798286909272595744L;

    private long roomId;
    private String hotelId;
    private String name;
    /**
     * getOpen returns this stored int, whereas isOpen() ignores this field and computes its answer
     * from dailyPrices.
     */
    private int open;
    private int unit;

    private String coverSrc_s;
    private String coverSrc_m;
    private String coverSrc_l;

    /**
     * Facility keys are expected to be the lower/camel-case strings matched in facilitieInfo;
     * other keys are kept but never displayed.
     */
    private String[] facilities;
    private String description;

    private int minNight;
    /** 均价 */
    private int avgPrice;
    private int avgMarketPrice;
    private ArrayList<RoomDailyPrices> dailyPrices;

    private int avail;
    private int rebateMoney;

    private int appSpecificMoney;

    private List<PromotionWayEntity> salePromotions;     //该房间参加的促销活动 

    private ArrayList<HotelImage> imgs;

    /**
     * Builds display text by appending a Chinese label and a trailing space for each known key, in
     * array order; unknown or null entries are skipped. For example, ["tv", "sauna", "bathroom"]
     * gives "电视 卫浴 ", and a null or empty array gives "".
     */
    public String facilitieInfo() {
	StringBuffer sb = new StringBuffer();
	if (facilities != null && facilities.length > 0)
	    for (String tempStr : facilities) {
		if ("bathroom".equals(tempStr)) {
		    sb.append("卫浴 ");
		} else if ("broadband".equals(tempStr)) {
		    sb.append("宽带 ");
		} else if ("tv".equals(tempStr)) {
		    sb.append("电视 ");
		} else if ("aircondition".equals(tempStr)) {
		    sb.append("空调 ");
		} else if ("freeBreakfast".equals(tempStr)) {
		    sb.append("免费早餐 ");
		}
	    }
	return sb.toString();
    }
    
    public List<PromotionWayEntity> getSalePromotions() {
        return salePromotions;
    }

    public void setSalePromotions(List<PromotionWayEntity> salePromotions) {
        this.salePromotions = salePromotions;
    }

    public String getCoverSrc_s() {
	return coverSrc_s;
    }

    public void setCoverSrc_s(String coverSrc_s) {
	this.coverSrc_s = coverSrc_s;
    }

    public String getCoverSrc_m() {
	return coverSrc_m;
    }

    public void setCoverSrc_m(String coverSrc_m) {
	this.coverSrc_m = coverSrc_m;
    }

    public String getCoverSrc_l() {
	return coverSrc_l;
    }

    public void setCoverSrc_l(String coverSrc_l) {
	this.coverSrc_l = coverSrc_l;
    }

    public int getMinNight() {
	return minNight;
    }

    public void setMinNight(int minNight) {
	this.minNight = minNight;
    }

    public long getRoomId() {
	return roomId;
    }

    public void setRoomId(long roomId) {
	this.roomId = roomId;
    }

    public String getHotelId() {
	return hotelId;
    }

    public void setHotelId(String hotelId) {
	this.hotelId = hotelId;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public int getUnit() {
	return unit;
    }

    public void setUnit(int unit) {
	this.unit = unit;
    }

    public String[] getFacilities() {
	return facilities;
    }

    public void setFacilities(String[] facilities) {
	this.facilities = facilities;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public ArrayList<RoomDailyPrices> getDailyPrices() {
	return dailyPrices;
    }

    public void setDailyPrices(ArrayList<RoomDailyPrices> dailyPrices) {
	this.dailyPrices = dailyPrices;
    }

    public ArrayList<HotelImage> getImgs() {
	return imgs;
    }

    public void setImgs(ArrayList<HotelImage> imgs) {
	this.imgs = imgs;
    }

    public int getOpen() {
	return open;
    }

    public void setOpen(int open) {
	this.open = open;
    }

    /**
     * Returns false as soon as any day has number 0, and true otherwise; a null or empty daily
     * list also counts as open. For numbers [2, 0, 5] the result is false.
     */
    public boolean isOpen() {
	if (dailyPrices != null && dailyPrices.size() > 0) {
	    for (RoomDailyPrices dailypri : dailyPrices) {
		if (dailypri.getNumber() == 0)
		    return false;
	    }
	}

	return true;
    }

    /** 平均可预订最大房间数 */
    public int avgRoomCount() {
	if (dailyPrices != null && dailyPrices.size() > 0) {
	    int count = 0;
	    for (int i = 0; i < dailyPrices.size(); i++) {
		if (i == 0) {
		    count = dailyPrices.get(i).getNumber();
		}
		int temp = dailyPrices.get(i).getNumber();
		if (temp <= count) {
		    count = temp;
		}
	    }
	    return count;
	}

	return 0;
    }

    /** 获取总预付东东币 */
    public int totalPrepay() {
	// Sums each day's prepay amount; for prepay values [100, 80] the result is 180, and a null or
	// empty list gives 0.
	int i = 0;
	if (dailyPrices != null && dailyPrices.size() > 0) {
	    for (RoomDailyPrices dailypri : dailyPrices) {
		i += dailypri.getPrepay();
	    }
	}

	return i;
    }

    /** 拟补差额 */
    public int surplusPay() {
	// Takes the sum of daily prices minus the sum of daily prepay amounts and floors the result at
	// 0. For prices [300, 200] and prepay [100, 100] the result is 300; if prepay totals more than
	// the prices, the result is 0.
	int value = 0;
	if (dailyPrices != null && dailyPrices.size() > 0) {
	    int total = 0;
	    int sumPrice = 0;
	    for (RoomDailyPrices dailypri : dailyPrices) {
		total += dailypri.getPrice();
		sumPrice += dailypri.getPrepay();
	    }
	    value = total - sumPrice;
	}
	if (value <= 0)
	    value = 0;
	return value;
    }

    public int getAvgPrice() {
	return avgPrice;
    }

    public void setAvgPrice(int avgPrice) {
	this.avgPrice = avgPrice;
    }

    public int getAvgMarketPrice() {
	return avgMarketPrice;
    }

    public void setAvgMarketPrice(int avgMarketPrice) {
	this.avgMarketPrice = avgMarketPrice;
    }

    public int getAvail() {
	return avail;
    }

    public void setAvail(int avail) {
	this.avail = avail;
    }

    public int getRebateMoney() {
	return rebateMoney;
    }

    public void setRebateMoney(int rebateMoney) {
	this.rebateMoney = rebateMoney;
    }

    public int getAppSpecificMoney() {
        return appSpecificMoney;
    }

    public void setAppSpecificMoney(int appSpecificMoney) {
        this.appSpecificMoney = appSpecificMoney;
    }

}
