/*
 * Runtime-retained field annotation that pairs an int id with a ResType. Neither member has a
 * default, so both must be given.
 */
package cn.dorteza.yddstation.view.annotation;

import cn.dorteza.yddstation.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 资源注入注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResInject {

    public int id();

    public ResType type();

}
