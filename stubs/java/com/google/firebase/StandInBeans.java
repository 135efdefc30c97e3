// Part of the stand-ins for Firebase Realtime Database and Cloud Firestore (no registry here serves
// them): turns the app's objects into plain trees (maps, lists, strings, numbers, booleans) and
// back, field by field, honouring @PropertyName, as those SDKs' object mappers do.
package com.google.firebase;

import com.google.firebase.database.PropertyName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StandInBeans {
    private StandInBeans() {
    }

    public static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Number) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> tree = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    tree.put(String.valueOf(entry.getKey()), child);
                }
            }
            return tree.isEmpty() ? null : tree;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toTree(item));
            }
            return list;
        }
        Map<String, Object> tree = new TreeMap<>();
        try {
            for (Field field : fields(value.getClass())) {
                Object child = toTree(field.get(value));
                if (child != null) {
                    tree.put(name(field), child);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return tree;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromTree(Object tree, Class<T> type) {
        return (T) convert(tree, type);
    }

    private static Object convert(Object tree, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType
                ? ((ParameterizedType) type).getRawType() : type);
        if (tree == null || raw == Object.class) {
            return tree;
        }
        // Any value is turned into text here, where the SDK mappers throw for a value that is not
        // a string.
        if (raw == String.class) {
            return String.valueOf(tree);
        }
        // The value comes back unchecked here, so a non-boolean can reach a boolean field; the SDK
        // mappers throw instead.
        if (raw == boolean.class || raw == Boolean.class) {
            return tree;
        }
        if (tree instanceof Number) {
            Number n = (Number) tree;
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            if (raw == short.class || raw == Short.class) return n.shortValue();
            if (raw == byte.class || raw == Byte.class) return n.byteValue();
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(tree)) {
                    return constant;
                }
            }
            // An unknown enum name gives null here, whereas the SDK mappers throw.
            return null;
        }
        Type[] args = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
                map.put(String.valueOf(entry.getKey()),
                        convert(entry.getValue(), args != null ? args[1] : Object.class));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Collection<?> items = tree instanceof Map ? ((Map<?, ?>) tree).values() : (Collection<?>) tree;
            List<Object> list = new ArrayList<>();
            for (Object item : items) {
                list.add(convert(item, args != null ? args[0] : Object.class));
            }
            return list;
        }
        if (!(tree instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + tree + " to " + raw.getName());
        }
        Map<?, ?> map = (Map<?, ?>) tree;
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Field field : fields(raw)) {
                Object child = map.get(name(field));
                if (child != null) {
                    field.set(bean, convert(child, field.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't build " + raw.getName() + " from " + tree, e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String name(Field field) {
        PropertyName propertyName = field.getAnnotation(PropertyName.class);
        return propertyName != null ? propertyName.value() : field.getName();
    }
}
