package cn.dorteza.yddstation.db2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段约束定义，如CHECK(LENGTH('name') <= 10)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Check {
    /**
     * 约束模式
     * 
     * @return
     */
    String value();
}
