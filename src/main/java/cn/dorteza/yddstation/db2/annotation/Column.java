/*
 * Annotates fields with a column name and a default value, both optional. Runtime retention lets
 * code read them through reflection while the app runs, and the FIELD target makes the compiler
 * reject it on classes or methods.
 */
package cn.dorteza.yddstation.db2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Column {
    /**
     * 本字段所在表的字段名称，如果不提供则默认为字段名称
     * 
     * @return
     */
    String column() default "";

    /**
     * 默认值
     * 
     * @return
     */
    String defaultValue() default "";
}
