/*
 * Serializable holder for the discount figures used when paying for an order: a request id,
 * available and bought code counts, three discount money amounts (bypay, theoretical, and real),
 * and two on/off flags. It only stores and returns these values through getters and setters, with
 * no computation; the ints default to 0 and the flags to false.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class PayOrderDeductEntity implements Serializable {

    private static final long serialVersionUID = -3747067841957045067L;

    // 获取下单折扣接口中获取的下单折扣几率
    private int reqid;

    // 可提供的折扣码
    private int availnum;

    // 购买的东东码数量
    private int discountnum;

    //折现东东币数量
    private int bypayDiscountMoney;
    //理论折扣
    private int theoryDiscountMoney;
    //实际折扣
    private int realDiscountMoney;
    
    //是否开启订单代付
    private boolean isBypayOpen;
    
    /**
     * isOpen is a separate flag from isBypayOpen; the two are set independently, and neither
     * depends on the other.
     */
    private boolean isOpen;

    /**
     * Bean introspection derives the property "bypayOpen" from isBypayOpen()/setBypayOpen, while
     * field-based mappers see the field name isBypayOpen.
     */
    public boolean isBypayOpen() {
        return isBypayOpen;
    }

    public void setBypayOpen(boolean isBypayOpen) {
        this.isBypayOpen = isBypayOpen;
    }

    public int getBypayDiscountMoney() {
        return bypayDiscountMoney;
    }

    public void setBypayDiscountMoney(int bypayDiscountMoney) {
        this.bypayDiscountMoney = bypayDiscountMoney;
    }

    public int getTheoryDiscountMoney() {
        return theoryDiscountMoney;
    }

    public void setTheoryDiscountMoney(int theoryDiscountMoney) {
        this.theoryDiscountMoney = theoryDiscountMoney;
    }

    public int getRealDiscountMoney() {
        return realDiscountMoney;
    }

    public void setRealDiscountMoney(int realDiscountMoney) {
        this.realDiscountMoney = realDiscountMoney;
    }

    public int getReqid() {
	return reqid;
    }

    public void setReqid(int reqid) {
	this.reqid = reqid;
    }

    public int getAvailnum() {
	return availnum;
    }

    public void setAvailnum(int availnum) {
	this.availnum = availnum;
    }

    public int getDiscountnum() {
	return discountnum;
    }

    public void setDiscountnum(int discountnum) {
	this.discountnum = discountnum;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The parameter is named open while the field is isOpen, so the assignment needs no
     * this-qualifier; bean tools expose the property as "open".
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

}
