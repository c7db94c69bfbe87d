package org.gardavan.lang.util;

import java.lang.reflect.Field;

import org.gardavan.base.exceptions.DydkRuntimeException;

/**
 * 反射工具类
 *
 */
public abstract class ReflectionUtils {
    /**
     * Reads a field declared on clazz whatever its access; a null target reads a static field.
     * JDK-internal fields need the matching --add-opens on Java 17.
     */
    public static Object getFieldValue(Class clazz, String fieldName,
            Object target) {
        try {
            // Only fields declared on clazz itself, not inherited ones. A null target on an
            // instance field throws NullPointerException, which is not wrapped.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new DydkRuntimeException(e.getMessage(), e);
        }
    }
}
