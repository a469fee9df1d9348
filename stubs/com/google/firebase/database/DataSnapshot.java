// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database is not served): a copy of one
// node of the in-memory tree, read back into the class asked for as the service's mapper does.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Primitive classes (long.class) give the boxed value. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    private static Object convert(Object node, Class<?> type) {
        if (node == null) return null;
        if (type == long.class || type == Long.class) return number(node, type).longValue();
        if (type == int.class || type == Integer.class) return number(node, type).intValue();
        if (type == double.class || type == Double.class) return number(node, type).doubleValue();
        if (type == float.class || type == Float.class) return number(node, type).floatValue();
        if (type == Object.class || type.isInstance(node) || (type == boolean.class && node instanceof Boolean)) return node;
        if (!(node instanceof Map) || type == String.class || type == boolean.class || type == Boolean.class) throw failed(node, type);
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            // Only the class's own declared fields are set directly, and setters and superclass
            // fields are ignored, unlike Firebase's mapper, which also writes through setters and
            // up the class hierarchy.
            for (Field f : type.getDeclaredFields()) {
                Object child = ((Map<?, ?>) node).get(f.getName());
                if (child == null || Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                f.set(bean, convert(child, f.getType()));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not read " + type.getName() + ": " + e);
        }
    }

    private static Number number(Object node, Class<?> type) {
        if (node instanceof Number) return (Number) node;
        throw failed(node, type);
    }

    private static DatabaseException failed(Object node, Class<?> type) {
        return new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + type.getName());
    }
}
