package com.fennotix.sdk.framework.xutils.http.app;

import java.lang.reflect.Type;

/**
 * Named by {@link com.fennotix.sdk.framework.xutils.http.annotation.HttpResponse#parser()}; needs a no-arg
 * constructor. What parse throws reaches the callback's onError unchanged.
 */
public interface ResponseParser {

    Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable;
}
