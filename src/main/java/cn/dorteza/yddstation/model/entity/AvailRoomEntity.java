/*
 * Serializable result of a room-availability query for one room: ids and names, money totals as
 * ints, a per-day price list, a status Result, booking flags, refund days, applicable promotions,
 * and package details. Its only logic is roomful(), which scans the daily prices for the first day
 * whose number is 0. The Boolean flags start as false, and the package fields have getters but no
 * setters in this class.
 */
package cn.dorteza.yddstation.model.entity;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.RoomDailyPrices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 空房查询结果实体类
 *
 */
public class AvailRoomEntity implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized availability results readable while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 4845378124882933233L;

    /**
     * roomId is a long while hotelId is a String, so the two ids cannot be compared or swapped
     * directly.
     */
    private long roomId;
    private String hotelId;
    private String hotelName;
    private String roomName;
    /** 返还钱 */
    private int cashback;
    /** 总金额 */
    private int total;
    /** 预付总东东币 */
    private int totalPrepay;
    /** 经纪费 */
    private int totalBrokerage;
    /** 剩余可以用于抵价东东币数量 */
    private int totalRemain;
    /** 每日价格结构 */
    private ArrayList<RoomDailyPrices> dailyPrices;
    /** 空房状态 */
    private Result result;
    /** 返现 */
    private int origMoney;
    /** 返还钱 */
    private int origCashback;

    /** 是否是安全支付 */
    private Boolean securepay = false;

    /** 是否按天预订 */
    private Boolean dayBooking = false;

    /** 是否请求自动确认标志(true：可以自动确认，false/null：不可以自动确认) */
    private Boolean autoConfirm = false;

    /** app专享价标志(true:是，false/null:不是) */
    private Boolean appSpecPrice = false;

    /** 退房天数 */
    private int refundDays = 0;
    
    /** 该房间可以享受的促销活动 */
    private List<PromotionWayEntity> salePromotions;

    /** 套餐: 名称, 房型(0 床位, 其他 房间), 可订数, 是否手机专享, 价格, 内容 */
    private String pkgName;
    /**
     * The package fields below have no setters here; they keep their defaults (0, false, null)
     * unless filled by reflection-based mapping or deserialization.
     */
    private int roomType;
    private int availCount;
    private boolean appSpecific;
    private int price;
    private HotelPkg pkgInfo;

    /** 返回第一个已无空房的日期价格，没有则返回 null */
    public RoomDailyPrices roomful() {
	// A null or empty daily list skips the scan and falls through to null.
	if (dailyPrices != null && dailyPrices.size() > 0) {
	    for (RoomDailyPrices dailypri : dailyPrices) {
		// Entries are checked in list order and the first with number 0 wins; for numbers [3, 0,
		// 0] the second entry is returned.
		if (dailypri.getNumber() == 0)
		    return dailypri;
	    }
	}
	// Null means either that every day still has rooms or that no daily prices were set; callers
	// cannot tell these apart from the result.
	return null;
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

    public String getHotelName() {
	return hotelName;
    }

    public void setHotelName(String hotelName) {
	this.hotelName = hotelName;
    }

    public String getRoomName() {
	return roomName;
    }

    public void setRoomName(String roomName) {
	this.roomName = roomName;
    }

    public int getCashback() {
	return cashback;
    }

    public void setCashback(int cashback) {
	this.cashback = cashback;
    }

    public int getTotal() {
	return total;
    }

    public void setTotal(int total) {
	this.total = total;
    }

    public int getTotalPrepay() {
	return totalPrepay;
    }

    public void setTotalPrepay(int totalPrepay) {
	this.totalPrepay = totalPrepay;
    }

    public int getTotalBrokerage() {
	return totalBrokerage;
    }

    public void setTotalBrokerage(int totalBrokerage) {
	this.totalBrokerage = totalBrokerage;
    }

    public int getTotalRemain() {
	return totalRemain;
    }

    public void setTotalRemain(int totalRemain) {
	this.totalRemain = totalRemain;
    }

    public ArrayList<RoomDailyPrices> getDailyPrices() {
	return dailyPrices;
    }

    public void setDailyPrices(ArrayList<RoomDailyPrices> dailyPrices) {
	this.dailyPrices = dailyPrices;
    }

    public Result getResult() {
	return result;
    }

    public void setResult(Result result) {
	this.result = result;
    }

    public int getOrigMoney() {
	return origMoney;
    }

    public void setOrigMoney(int origMoney) {
	this.origMoney = origMoney;
    }

    public int getOrigCashback() {
	return origCashback;
    }

    public void setOrigCashback(int origCashback) {
	this.origCashback = origCashback;
    }

    public Boolean getSecurepay() {
	return securepay;
    }

    /**
     * The setter accepts null, so getSecurepay can return null even though the field starts false;
     * unboxing that into a boolean throws NullPointerException. The same holds for the other
     * Boolean flags below.
     */
    public void setSecurepay(Boolean securepay) {
	this.securepay = securepay;
    }

    public Boolean getDayBooking() {
	return dayBooking;
    }

    public void setDayBooking(Boolean dayBooking) {
	this.dayBooking = dayBooking;
    }

    public Boolean getAutoConfirm() {
	return autoConfirm;
    }

    public void setAutoConfirm(Boolean autoConfirm) {
	this.autoConfirm = autoConfirm;
    }

    public Boolean getAppSpecPrice() {
	return appSpecPrice;
    }

    public void setAppSpecPrice(Boolean appSpecPrice) {
	this.appSpecPrice = appSpecPrice;
    }

    /**
     * refundDays defaults to 0 when it is never set, and no range is enforced on it.
     */
    public int getRefundDays() {
	return refundDays;
    }

    public void setRefundDays(int refundDays) {
	this.refundDays = refundDays;
    }
    
    /**
     * salePromotions has no default and stays null until it is set, so callers must check before
     * iterating.
     */
    public List<PromotionWayEntity> getSalePromotions() {
        return salePromotions;
    }

    public void setSalePromotions(List<PromotionWayEntity> salePromotions) {
        this.salePromotions = salePromotions;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getAvailCount() {
        return availCount;
    }

    public boolean isAppSpecific() {
        return appSpecific;
    }

    public int getPrice() {
        return price;
    }

    public HotelPkg getPkgInfo() {
        return pkgInfo;
    }

}
