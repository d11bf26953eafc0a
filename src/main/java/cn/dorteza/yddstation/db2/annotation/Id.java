/*
 * Field annotation with one optional column name. Runtime retention lets reflection find the
 * annotated field and read that name at run time.
 */
package cn.dorteza.yddstation.db2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Id {
    /**
     * 本字段所在表的字段名称，如果不提供则默认为字段名称
     * 
     * @return
     */
    String column() default "";
}
