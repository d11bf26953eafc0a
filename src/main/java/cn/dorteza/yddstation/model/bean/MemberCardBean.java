/*
 * Serializable wrapper for one MemberCardEntity and a Result; only the Result can be read through
 * a getter.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.MemberCardEntity;

import java.io.Serializable;

public class MemberCardBean implements Serializable {
	
	private static final long serialVersionUID = 1510200216903250708L;
	
    private Result result;
    private MemberCardEntity memberCard;

    public final Result getResult() {
        return result;
    }
}
