/*
 * Serializable page of hotel reviews: the hotel id, page position and size, total count, the
 * overall score and four category scores, this page's ReviewEntity list, a standard score and a
 * Result status. Every field has a plain getter and setter that store and return values unchanged.
 * There are no range or null checks, so a pageIndex of -1 or a pageSize of 0 is kept as given.
 */
package cn.dorteza.yddstation.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StageCritiqueEntity implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized pages stay readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5667455626088208900L;

    /**
     * 酒店id
     */
    private String hotelId;
    /**
     * 页码
     */
    private int pageIndex;
    /**
     * 每页记录数
     */
    private int pageSize;
    /**
     * 总记录数
     */
    private int total;
    /**
     * 总评分
     */
    private float score;
    /**
     * 价格评分
     */
    private float ratescore;
    /**
     * 位置评分
     */
    private float locscore;
    /**
     * 卫生评分
     */
    private float sanitscore;
    /**
     * 服务评分
     */
    private float servscore;

    /**
     * 请求结果
     */
    private Result result;

    /**
     * 点评列表
     */
    private ArrayList<ReviewEntity> reviews;

    /**
     * 四项评分的标准值
     */
    private float standardScore;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * No page count is derived here. From total 45 and pageSize 10, a ceiling division gives 5
     * pages, the last one holding 5 reviews.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The scores are floats that default to 0.0f, so an unset score cannot be told apart from a
     * real zero.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getRatescore() {
        return ratescore;
    }

    public void setRatescore(float ratescore) {
        this.ratescore = ratescore;
    }

    public float getLocscore() {
        return locscore;
    }

    public void setLocscore(float locscore) {
        this.locscore = locscore;
    }

    public float getSanitscore() {
        return sanitscore;
    }

    public void setSanitscore(float sanitscore) {
        this.sanitscore = sanitscore;
    }

    public float getServscore() {
        return servscore;
    }

    public void setServscore(float servscore) {
        this.servscore = servscore;
    }

    /**
     * Returns the stored list itself; if setReviews was never called it is null rather than empty.
     */
    public ArrayList<ReviewEntity> getReviews() {
        return reviews;
    }

    public void setReviews(ArrayList<ReviewEntity> reviews) {
        this.reviews = reviews;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * This standardScore has a setter, unlike ReviewEntity's field of the same name, which has
     * only a getter.
     */
    public float getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(float standardScore) {
        this.standardScore = standardScore;
    }

}
