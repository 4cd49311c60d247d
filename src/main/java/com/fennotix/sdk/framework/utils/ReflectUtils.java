/*
 * Wraps a class plus a target (the class itself for static access, or an instance), so that
 * constructors and methods can be found by runtime argument types and invoked in a chain.
 * newInstance and method both collect the members whose parameter lists accept the arguments
 * through matches, pick one with mostSpecific, make it accessible and invoke it. The result is
 * rewrapped so the chain can continue, and get unwraps the current target. Reflection failures
 * come out as RuntimeException, carrying the invoked member's own exception as the cause.
 */
package com.fennotix.sdk.framework.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reflection in a chain: {@code reflect(obj).method("name", args).get()}. Overloads are chosen by the runtime
 * argument types (assignability and boxing, null fits any reference parameter, the most specific wins); a failure
 * throws a RuntimeException.
 */
public class ReflectUtils {

    /**
     * type is the class searched for members; object is what instance methods are invoked on, and
     * is the same Class as type when a class was wrapped.
     */
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return reflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("class not found: " + className, e);
        }
    }

    public static ReflectUtils reflect(Class<?> clazz) {
        if (clazz == null) {
            throw new RuntimeException("reflect(null class)");
        }
        return new ReflectUtils(clazz, clazz);
    }

    public static ReflectUtils reflect(Object object) {
        if (object == null) {
            throw new RuntimeException("reflect(null object)");
        }
        // A Class argument means static access to that class, so its own members are searched
        // rather than those of java.lang.Class.
        if (object instanceof Class) {
            return reflect((Class<?>) object);
        }
        if (object instanceof String) {
            return new ReflectUtils(String.class, object);
        }
        return new ReflectUtils(object.getClass(), object);
    }

    public ReflectUtils newInstance(Object... args) {
        // Calling with a bare null passes a null array, which is read as one null argument, so
        // newInstance(null) looks for a one-parameter constructor.
        args = args == null ? new Object[]{null} : args;
        List<Constructor<?>> candidates = new ArrayList<>();
        // getDeclaredConstructors includes private constructors of type but none of its
        // superclasses.
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (matches(c.getParameterTypes(), args)) {
                candidates.add(c);
            }
        }
        Constructor<?> ctor = mostSpecific(candidates, type.getName() + ".<init>", args);
        try {
            accessible(ctor);
            return new ReflectUtils(type, ctor.newInstance(args));
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ReflectUtils method(String name, Object... args) {
        args = args == null ? new Object[]{null} : args;
        // public methods (inherited ones too) first, then the declared ones up the hierarchy
        Map<String, Method> found = new LinkedHashMap<>();
        for (Method m : type.getMethods()) {
            addCandidate(found, m, name, args);
        }
        // Declared methods include private and protected ones, which getMethods leaves out;
        // walking up the superclasses finds inherited non-public ones.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                addCandidate(found, m, name, args);
            }
        }
        Method method = mostSpecific(new ArrayList<>(found.values()), type.getName() + "." + name, args);
        try {
            accessible(method);
            // Static methods get a null target, so they work whether the wrapper holds a Class or
            // an instance.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : object;
            Object result = method.invoke(target, args);
            // A void method keeps the chain on the same target, so several calls can be made on
            // one object; a null result is wrapped with Object.class, so a further method call
            // searches only Object's members.
            return method.getReturnType() == void.class ? reflect(object) : new ReflectUtils(
                    result == null ? Object.class : result.getClass(), result);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // A runtime exception thrown by the called method propagates as itself, while a
            // checked one is wrapped.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static void addCandidate(Map<String, Method> found, Method m, String name, Object[] args) {
        // Bridge methods are skipped, so a generic override does not add a second candidate with
        // erased parameter types.
        if (!m.getName().equals(name) || m.isBridge() || !matches(m.getParameterTypes(), args)) {
            return;
        }
        StringBuilder key = new StringBuilder();
        for (Class<?> p : m.getParameterTypes()) {
            key.append(p.getName()).append(',');
        }
        // The key is only the parameter type list, so an override and the method it overrides
        // become one entry, and the first one seen is kept: the getMethods entry, otherwise the
        // declaration nearest to type.
        if (!found.containsKey(key.toString())) {
            found.put(key.toString(), m);
        }
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A null argument fits any reference parameter but no primitive one, since null cannot
            // be unboxed.
            if (args[i] == null) {
                if (params[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static <T extends AccessibleObject> T mostSpecific(List<T> candidates, String what, Object[] args) {
        if (candidates.isEmpty()) {
            throw new RuntimeException("no " + what + " matching " + args.length + " argument(s)");
        }
        T best = candidates.get(0);
        for (T c : candidates) {
            // A later candidate replaces best only when each of its parameters is assignable to
            // best's; when neither is more specific, the earlier one stays. For one String
            // argument with m(Object) listed before m(String), String is assignable to Object, so
            // m(String) becomes best.
            if (c != best && moreSpecific(params(c), params(best))) {
                best = c;
            }
        }
        return best;
    }

    private static Class<?>[] params(AccessibleObject o) {
        return o instanceof Method ? ((Method) o).getParameterTypes() : ((Constructor<?>) o).getParameterTypes();
    }

    private static boolean moreSpecific(Class<?>[] a, Class<?>[] b) {
        // Both arrays have the argument count as their length, because only matching candidates
        // reach this point.
        for (int i = 0; i < a.length; i++) {
            if (!wrap(b[i]).isAssignableFrom(wrap(a[i]))) {
                return false;
            }
        }
        return true;
    }

    private static void accessible(AccessibleObject o) {
        try {
            o.setAccessible(true);
        } catch (RuntimeException ignored) {
            // a public member of an exported class works without it
        }
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) {
            return Integer.class;
        } else if (c == boolean.class) {
            return Boolean.class;
        } else if (c == long.class) {
            return Long.class;
        } else if (c == double.class) {
            return Double.class;
        } else if (c == float.class) {
            return Float.class;
        } else if (c == short.class) {
            return Short.class;
        } else if (c == byte.class) {
            return Byte.class;
        } else if (c == char.class) {
            return Character.class;
        }
        // After the eight checks above, void.class is the only primitive left.
        return Void.class;
    }
}
