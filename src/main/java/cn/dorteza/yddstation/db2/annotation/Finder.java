/*
 * Field annotation that pairs two field names, targetColumn and valueColumn. Both must be given
 * because neither has a default. Runtime retention keeps them readable through reflection while
 * the app runs.
 */
package cn.dorteza.yddstation.db2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Finder {
    /**
     * 当前内存对象主键的本类EntityDto字段名称,用以获取FIELD
     * 
     * @return
     */
    String targetColumn();

    /**
     * Mapping的FIELD字段名称
     * 
     * @return
     */
    String valueColumn();
}
