/*
 * Keeps, for each registered object, the public one-argument BusReceiver methods found by
 * reflection over its class chain, and on post calls every method whose parameter type accepts the
 * event, always on the main thread. The receiver map is guarded by its own lock, so register and
 * unregister can run on any thread; dispatch works on a snapshot and rechecks registration before
 * each call. A receiver that throws is logged and does not stop the rest.
 */
package com.fennotix.sdk.framework.xbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small event bus: register objects with {@link BusReceiver} methods, post events to them on the main thread.
 */
public class Bus {

    public enum EventMode {
        Main
    }

    private static final String TAG = "Bus";
    private static final Bus INSTANCE = new Bus();

    /**
     * Keys compare by reference, so two equal but distinct objects register separately and a
     * target's equals and hashCode are never used.
     */
    private final Map<Object, List<Method>> receivers = new IdentityHashMap<>();
    /**
     * Created lazily, under the instance lock, on the first post from a non-main thread.
     */
    private Handler mainHandler;

    public static Bus getDefault() {
        return INSTANCE;
    }

    public void register(Object target) {
        if (target == null) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Receivers declared in superclasses are found too; the walk ends at the first platform
        // class.
        for (Class<?> c = target.getClass(); c != null && !isSystemClass(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                int mod = m.getModifiers();
                // The seen key is name plus parameter type; the subclass is scanned first, so an
                // overriding receiver is kept once and the superclass copy of the same signature
                // is skipped.
                if (m.isAnnotationPresent(BusReceiver.class) && Modifier.isPublic(mod) && !Modifier.isStatic(mod)
                        && m.getParameterTypes().length == 1 && !m.isBridge()
                        && seen.add(m.getName() + m.getParameterTypes()[0].getName())) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (receivers) {
            // Registering the same object again keeps its first method list; the new scan is
            // discarded.
            if (!receivers.containsKey(target)) {
                receivers.put(target, methods);
            }
        }
    }

    public void unregister(Object target) {
        if (target == null) {
            return;
        }
        synchronized (receivers) {
            receivers.remove(target);
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // On the main thread the receivers run before post returns; from other threads they run
        // later from the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        List<Object> targets;
        List<List<Method>> methods;
        synchronized (receivers) {
            // keySet and values of one map iterate in the same order, so index i pairs each target
            // with its methods; the copies let receivers register or unregister during dispatch.
            targets = new ArrayList<>(receivers.keySet());
            methods = new ArrayList<>(receivers.values());
        }
        for (int i = 0; i < targets.size(); i++) {
            Object target = targets.get(i);
            for (Method m : methods.get(i)) {
                // Subtype check: a receiver taking Object gets every event.
                if (!m.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                synchronized (receivers) {
                    // a receiver called earlier in this dispatch may have unregistered this one
                    if (!receivers.containsKey(target)) {
                        // Skips this target's remaining methods.
                        break;
                    }
                }
                try {
                    m.invoke(target, event);
                } catch (InvocationTargetException e) {
                    // getCause logs the receiver's own exception rather than the reflection
                    // wrapper.
                    Log.e(TAG, "receiver " + m + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "receiver " + m + " not accessible", e);
                }
            }
        }
    }

    private static boolean isSystemClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }
}
