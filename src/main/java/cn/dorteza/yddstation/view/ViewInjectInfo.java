/*
 * Pairs a bound value with a parent layout id and compares instances by both fields, so they can
 * serve as hash keys.
 */
package cn.dorteza.yddstation.view;

/**
 * View注入辅助类
 */
public class ViewInjectInfo {

    /**
     * 绑定视图
     */
    public Object value;
    /**
     * 父布局ID
     */
    public int parentId;

    /**
     * A null value equals only another null value with the same parentId. hashCode agrees with
     * this by hashing null as 0, then computing 31 × h + parentId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewInjectInfo)) return false;

        ViewInjectInfo that = (ViewInjectInfo) o;

        if (parentId != that.parentId) return false;
        if (value == null) return that.value == null;
        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + parentId;
        return result;
    }
}
