/*
 * Serializable card type record holding name, description, cardTypeId and photopath, with no
 * getters or setters.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * 会员优惠卡
 * 
 */
public class ApiMemberCard implements Serializable {

    private static final long serialVersionUID = -4904795537840157924L;

    private String name;
	private String description;
	private int cardTypeId;
	private String photopath;
}
