/*
 * Unlike the field annotations, this one targets classes. It holds two optional strings, a table
 * name and SQL text, that reflection can read from the annotated class at run time.
 */
package cn.dorteza.yddstation.db2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface Table {
    /**
     * 表名称，如果不提供则默认为类名的全部小写
     * 
     * @return
     */
    String name() default "";

    /**
     * 在table创建完成之后需要执行的sql语句添加在此处.
     * <p>
     * 如：创建了用户表后，执行代码，添加一个超级用户
     * 
     * @return
     */
    String execAfterTableCreated() default "";
}
