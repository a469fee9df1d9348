// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database is not served): one
// in-memory tree for the process. Values are kept as the service keeps them: maps of children, and leaves
// of String, Boolean, Long or Double; objects are stored field by field.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The tree lives in memory either way. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        // No key check here; the service rejects paths containing . # $ [ or ].
        return new DatabaseReference(this, Arrays.asList(path.split("/")));
    }

    /** Puts the value at the path (null removes it and the parents it leaves empty). */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object tree = toTree(value);
        Map<String, Object> node = root;
        Map<String, Object>[] parents = new Map[path.size()];
        for (int i = 0; i < path.size() - 1; i++) {
            parents[i] = node;
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(path.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (tree == null) {
            node.remove(last);
            for (int i = path.size() - 2; i >= 0 && node.isEmpty(); i--) {
                parents[i].remove(path.get(i));
                node = parents[i];
            }
        } else {
            node.put(last, tree);
        }
    }

    /** A copy of what is stored at the path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String name : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return toTree(node);
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(e.getValue());
                if (child != null) children.put(String.valueOf(e.getKey()), child);
            }
        } else {
            // Private fields count here; the service maps objects by getters and public fields,
            // and Lists as indexed children.
            for (Field f : value.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                try {
                    Object child = toTree(f.get(value));
                    if (child != null) children.put(f.getName(), child);
                } catch (IllegalAccessException e) {
                    throw new DatabaseException(e.toString());
                }
            }
        }
        return children.isEmpty() ? null : children;
    }
}
