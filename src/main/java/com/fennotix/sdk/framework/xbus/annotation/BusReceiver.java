package com.fennotix.sdk.framework.xbus.annotation;

import com.fennotix.sdk.framework.xbus.Bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public, non-static, one-parameter method as a receiver of the events of its parameter's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
    Bus.EventMode mode() default Bus.EventMode.Main;
}
