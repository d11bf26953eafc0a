/*
 * Serializable list of member cards plus one single card, a Result, a float discount for the next
 * card and an int mark.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.MemberCardEntity;

import java.io.Serializable;
import java.util.List;

public class MemberCardListBean implements Serializable {

    private static final long serialVersionUID = 3241112816919177762L;

    private List<MemberCardEntity> memberCardBeans;
	private MemberCardEntity memberCard;
	private Result result;
	/**
	 * Primitive fields default to 0 when unset; every field here except result has a getter.
	 */
	private float nextMemberCardDiscount;
	private int mark;

	public final MemberCardEntity getMemberCard() {
		return memberCard;
	}

	public final int getMark() {
		return mark;
	}

	public final float getNextMemberCardDiscount() {
		return nextMemberCardDiscount;
	}

	public final List<MemberCardEntity> getMemberCardBeans() {
		return memberCardBeans;
	}
}
