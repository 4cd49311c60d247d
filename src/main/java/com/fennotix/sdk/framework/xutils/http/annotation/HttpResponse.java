package com.fennotix.sdk.framework.xutils.http.annotation;

import com.fennotix.sdk.framework.xutils.http.app.ResponseParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a result class: names the parser that builds it from the response body.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpResponse {
    Class<? extends ResponseParser> parser();
}
