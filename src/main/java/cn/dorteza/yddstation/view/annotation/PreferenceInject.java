/*
 * Runtime-retained field annotation with one required string value, readable through reflection
 * while the app runs.
 */
package cn.dorteza.yddstation.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SharedPreference注入注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PreferenceInject {

    public String value();

}
