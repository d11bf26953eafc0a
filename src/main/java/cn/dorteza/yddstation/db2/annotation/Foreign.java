package cn.dorteza.yddstation.db2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a foreign-key field; the column name and the referenced-table clause are given separately.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Foreign {
    /**
     * 本字段所在表的字段名称，如果不提供则默认为字段名称
     * 
     * @return
     */
    String column() default "";

    /**
     * 引用表约束定义如:classId REFERENCES class(id) ON DELETE RESTRICT,这里传递表达式:"class(id) ON DELETE
     * RESTRICT"
     * 
     * @return
     */
    String foreign();
}
