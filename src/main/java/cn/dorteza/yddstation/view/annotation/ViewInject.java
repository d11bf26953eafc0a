/*
 * Runtime-retained field annotation holding a required int value and an optional parentId, which
 * is 0 when omitted.
 */
package cn.dorteza.yddstation.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View注入注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    public int value();

    public int parentId() default 0;

}
