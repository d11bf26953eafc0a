/*
 * An order record with fields for several reply shapes, so any one instance fills only some of
 * them and the rest stay null, 0 or false. The JSONObject constructor copies a card order's keys
 * through optString and optInt, and also writes totalAmount into total and payAmount into prepay.
 * The no-argument constructor sets nothing, so such an object is filled through the setters or by
 * deserialization. subOrders nests further OrderEntity objects, and the OrderPrivilege list
 * records the deductions applied.
 */
package cn.dorteza.yddstation.model.entity;

import cn.dorteza.yddstation.model.ReviewEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * An order. Hotel orders, package orders and member-card orders name their fields differently,
 * so each set is here; a member-card order is read from its JSONObject.
 */
public class OrderEntity implements Serializable {

	private static final long serialVersionUID = 1777789282695344170L;

	/**
	 * Read by every order shape and set by both constructors' paths.
	 */
	private String orderId;
	private String hotelId;
	/**
	 * roomId is a long, while hotelId and orderId are strings.
	 */
	private long roomId;
	private String memberid;
	private String subject;
	private String checkin;
	private String checkout;
	private int day;
	private int number;
	/**
	 * total, prepay and remain are independent ints; nothing here keeps remain equal to total
	 * minus prepay.
	 */
	private int total;
	private int prepay;
	private int remain;
	private int brokerage;
	/**
	 * deposit has a getter but no setter, so it reads 0 unless deserialization sets it.
	 */
	private int deposit;
	/**
	 * status is an int, and statusMsg, statusText and stateName are three separate texts for
	 * different shapes, each set on its own.
	 */
	private int status;
	private String statusMsg;
	private String msg;
	private String createTime;
	private String realname;
	private String mobile;
	private String lastCheckinBegin;
	private String lastCheckinEnd;
	private int deductdodocoupon;
	/**
	 * The setter stores the list it is given, not a copy, so later changes to that list show in
	 * this order.
	 */
	private ArrayList<OrderPrivilege> orderPrivileges;
	private int appDiscountMoney;
	private int cashbackTotal;
	/**
	 * canRefund and refundable are two separate flags for different shapes, and both read false
	 * unless set.
	 */
	private boolean canRefund;
	private boolean repeatOrder;
	private ReviewEntity review;
	private HotelEntity hotel;
	private String statusText;
	private String orderTime;
	private String stayDate;
	/**
	 * checkInDate and checkinDate further down differ only in letter case. They have separate
	 * getters, getCheckInDate and getCheckinDate, so reading the wrong one returns the other
	 * shape's value, or null.
	 */
	private String checkInDate;
	private String checkOutDate;
	private int roomCount;
	private String roomType;
	private String remark;
	private String startArrive;
	private String endArrive;
	private int totalPrice;
	private int mobileDiscount;
	private int payPrice;
	private int returnAmount;
	private boolean refundable;
	/**
	 * Nested orders of this same class. Code that walks them must handle a null list at each
	 * level.
	 */
	private List<OrderEntity> subOrders;
	private String pkgType;
	private List<HotelPkgItem> pkgItems;
	private String roomName;
	/**
	 * The lower-case twin of checkInDate, used by the package-order shape.
	 */
	private String checkinDate;
	private int nights;
	private String contactName;
	private String contactPhone;
	private int couponMoney;
	/**
	 * state and stateName belong to the card-order shape that the JSONObject constructor fills.
	 */
	private int state;
	private String stateName;
	private int totalAmount;
	private int payAmount;
	private String startDate;
	private String endDate;
	private String guestName;
	private String payType;
	private String validFrom;
	private String validTo;

	/**
	 * Sets nothing, so every field keeps its Java default until a setter or deserialization writes
	 * it.
	 */
	public OrderEntity() {
	}

	/** A member-card order as the card replies give it. */
	public OrderEntity(JSONObject json) {
		// optString returns "" for a missing key, so every string this constructor copies is
		// non-null. Fields it does not touch, such as hotelId, roomId and hotel, stay null or 0
		// for a card order.
		orderId = json.optString("orderId");
		createTime = json.optString("createTime");
		mobile = json.optString("mobile");
		// optInt gives 0 for a missing or unparsable key, so a state of 0 cannot be told apart
		// from an absent one.
		state = json.optInt("state");
		stateName = json.optString("stateName");
		// also under the hotel-order names, which the pay screens read
		totalAmount = total = json.optInt("totalAmount");
		payAmount = prepay = json.optInt("payAmount");
		// The dates and validity bounds stay as the text the reply gives; nothing parses or checks
		// their order here.
		startDate = json.optString("startDate");
		endDate = json.optString("endDate");
		guestName = json.optString("guestName");
		payType = json.optString("payType");
		validFrom = json.optString("validFrom");
		validTo = json.optString("validTo");
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCheckin() {
		return checkin;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public String getCheckout() {
		return checkout;
	}

	public void setCheckout(String checkout) {
		this.checkout = checkout;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPrepay() {
		return prepay;
	}

	public void setPrepay(int prepay) {
		this.prepay = prepay;
	}

	public int getRemain() {
		return remain;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public int getBrokerage() {
		return brokerage;
	}

	public void setBrokerage(int brokerage) {
		this.brokerage = brokerage;
	}

	/**
	 * The only getter among the early hotel-order fields that has no matching setter.
	 */
	public int getDeposit() {
		return deposit;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLastCheckinBegin() {
		return lastCheckinBegin;
	}

	public void setLastCheckinBegin(String lastCheckinBegin) {
		this.lastCheckinBegin = lastCheckinBegin;
	}

	public String getLastCheckinEnd() {
		return lastCheckinEnd;
	}

	public void setLastCheckinEnd(String lastCheckinEnd) {
		this.lastCheckinEnd = lastCheckinEnd;
	}

	public int getDeductdodocoupon() {
		return deductdodocoupon;
	}

	public void setDeductdodocoupon(int deductdodocoupon) {
		this.deductdodocoupon = deductdodocoupon;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this order.
	 */
	public ArrayList<OrderPrivilege> getOrderPrivileges() {
		return orderPrivileges;
	}

	public void setOrderPrivileges(ArrayList<OrderPrivilege> orderPrivileges) {
		this.orderPrivileges = orderPrivileges;
	}

	public int getAppDiscountMoney() {
		return appDiscountMoney;
	}

	public int getCashbackTotal() {
		return cashbackTotal;
	}

	public boolean isCanRefund() {
		return canRefund;
	}

	public boolean isRepeatOrder() {
		return repeatOrder;
	}

	public ReviewEntity getReview() {
		return review;
	}

	public HotelEntity getHotel() {
		return hotel;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getStayDate() {
		return stayDate;
	}

	public String getCheckInDate() {
		return checkInDate;
	}

	public String getCheckOutDate() {
		return checkOutDate;
	}

	public int getRoomCount() {
		return roomCount;
	}

	public String getRoomType() {
		return roomType;
	}

	public String getRemark() {
		return remark;
	}

	public String getStartArrive() {
		return startArrive;
	}

	public String getEndArrive() {
		return endArrive;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public int getMobileDiscount() {
		return mobileDiscount;
	}

	public int getPayPrice() {
		return payPrice;
	}

	public int getReturnAmount() {
		return returnAmount;
	}

	public boolean isRefundable() {
		return refundable;
	}

	/**
	 * Returns the nested list itself, which may be null.
	 */
	public List<OrderEntity> getSubOrders() {
		return subOrders;
	}

	public String getPkgType() {
		return pkgType;
	}

	public List<HotelPkgItem> getPkgItems() {
		return pkgItems;
	}

	public String getRoomName() {
		return roomName;
	}

	/**
	 * Not the same field as getCheckInDate above; the two names differ only in case.
	 */
	public String getCheckinDate() {
		return checkinDate;
	}

	public int getNights() {
		return nights;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public int getCouponMoney() {
		return couponMoney;
	}

	public int getState() {
		return state;
	}

	public String getStateName() {
		return stateName;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public int getPayAmount() {
		return payAmount;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getGuestName() {
		return guestName;
	}

	public String getPayType() {
		return payType;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	/** A privilege used on the order. */
	public static class OrderPrivilege implements Serializable {

		private static final long serialVersionUID = 4800490512604130013L;

		/**
		 * deductType is a string, unlike the int type of HotelOrderPrivileageEntity, so the two
		 * type codes cannot be compared directly.
		 */
		private String deductType;
		private String deductTypeName;
		private String deductContent;
		/**
		 * The deducted amount as an int, 0 when unset.
		 */
		private int deductMoney;

		public String getDeductType() {
			return deductType;
		}

		public void setDeductType(String deductType) {
			this.deductType = deductType;
		}

		public String getDeductTypeName() {
			return deductTypeName;
		}

		public void setDeductTypeName(String deductTypeName) {
			this.deductTypeName = deductTypeName;
		}

		public String getDeductContent() {
			return deductContent;
		}

		public void setDeductContent(String deductContent) {
			this.deductContent = deductContent;
		}

		public int getDeductMoney() {
			return deductMoney;
		}

		public void setDeductMoney(int deductMoney) {
			this.deductMoney = deductMoney;
		}
	}
}
