package com.fennotix.sdk.framework.xutils.http.annotation;

import com.fennotix.sdk.framework.xutils.http.app.ParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a RequestParams subclass: the builder turns the path into the URI and adds the common parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpRequest {
    String path();

    Class<? extends ParamsBuilder> builder();
}
