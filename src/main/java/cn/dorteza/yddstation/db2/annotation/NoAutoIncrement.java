/*
 * Field marker with no members, kept at runtime, so reflection can only test whether a field
 * carries it.
 */
package cn.dorteza.yddstation.db2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface NoAutoIncrement {
}
