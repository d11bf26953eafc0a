/*
 * Runtime-retained annotation for classes and interfaces that carries one required int, readable
 * through reflection while the app runs.
 */
package cn.dorteza.yddstation.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 顶级视图注入注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {

    public int value();

}
