/*
 * Holds one HTTP request's settings and, in build, turns the subclass's non-static, non-transient
 * fields into the parameter map. build finds the nearest HttpRequest annotation, reads fields from
 * the most derived class upward, then has the annotated builder replace the URI and add common
 * body parameters; body parameters are merged last, so they replace fields of the same name.
 */
package com.fennotix.sdk.framework.xutils.http;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.framework.xutils.http.app.ParamsBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A request: either a full URI, or a subclass carrying {@link HttpRequest} whose non-null instance fields are
 * the parameters.
 */
public class RequestParams {

    private String uri;
    /**
     * Insertion order is kept; adding a name again replaces the value but keeps the name's first
     * position.
     */
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private boolean autoResume = true;
    private boolean autoRename;
    private String saveFilePath;
    private Executor executor;
    private boolean cancelFast;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        // A null name or value is silently dropped.
        if (name != null && value != null) {
            bodyParams.put(name, value);
        }
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    boolean isAutoResume() {
        return autoResume;
    }

    String getSaveFilePath() {
        return saveFilePath;
    }

    Executor getExecutor() {
        return executor;
    }

    boolean isCancelFast() {
        return cancelFast;
    }

    /**
     * Resolves the URI through the builder and collects the parameters: the fields, then the builder's.
     */
    Map<String, String> build() throws Throwable {
        HttpRequest annotation = null;
        // The walk stops before RequestParams, so a plain RequestParams finds no annotation and
        // keeps its constructor URI.
        for (Class<?> c = getClass(); c != RequestParams.class && annotation == null; c = c.getSuperclass()) {
            annotation = c.getAnnotation(HttpRequest.class);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = getClass(); c != RequestParams.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || params.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(this);
                if (value != null) {
                    // Null fields are left out; other values become text, e.g. an int 5 gives "5".
                    params.put(f.getName(), String.valueOf(value));
                }
            }
        }
        if (annotation != null) {
            // The builder class needs a no-argument constructor; a new builder is made on every
            // build.
            Constructor<? extends ParamsBuilder> ctor = annotation.builder().getDeclaredConstructor();
            ctor.setAccessible(true);
            ParamsBuilder builder = ctor.newInstance();
            // Replaces any URI given to the constructor.
            uri = builder.buildUri(this, annotation);
            builder.buildParams(this);
        }
        params.putAll(bodyParams);
        return params;
    }
}
