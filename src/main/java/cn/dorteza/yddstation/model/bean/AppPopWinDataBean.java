/*
 * Serializable wrapper pairing a Result with one PopWinDataEntity; only the pop-up data has a
 * getter.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.PopWinDataEntity;

import java.io.Serializable;

public class AppPopWinDataBean implements Serializable {
    private Result result;
    private PopWinDataEntity popWinData;

    public final PopWinDataEntity getPopWinData() {
        return popWinData;
    }
}
