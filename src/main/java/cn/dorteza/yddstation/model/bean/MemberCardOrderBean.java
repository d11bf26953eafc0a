/*
 * Serializable pairing of an OrderEntity with a MemberCardEntity and a Result, each exposed by a
 * getter, for replies that carry both an order and a card.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.MemberCardEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;

import java.io.Serializable;

public class MemberCardOrderBean implements Serializable {

    private static final long serialVersionUID = -8819083848646164138L;

    private Result result;
	private OrderEntity order;
	private MemberCardEntity memberCard;
	
	public final MemberCardEntity getMemberCard() {
		return memberCard;
	}

	public final OrderEntity getOrder() {
		return order;
	}

	public final Result getResult() {
		return result;
	}

}
