package com.json.mapping;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JSON mapping library the beans use (no registry serves it): fills a bean's
 * declared fields, its superclasses' too, from the JSON object's keys of the same names.
 * Fields of other types than String, String[], numbers and boolean are left as they are.
 */
public class JsonConverter {

    /** Returns null when json is not a JSON object. */
    public <T> T fromJson(String json, Class<T> type) {
        try {
            JSONObject object = new JSONObject(json);
            T bean = type.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && object.has(field.getName())
                            && !object.isNull(field.getName())) {
                        field.setAccessible(true);
                        set(bean, field, object, field.getName());
                    }
                }
            }
            return bean;
        } catch (JSONException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " cannot be built from JSON", e);
        }
    }

    private static void set(Object bean, Field field, JSONObject object, String key)
            throws JSONException, IllegalAccessException {
        Class<?> t = field.getType();
        if (t == String.class) {
            field.set(bean, object.get(key).toString());
        } else if (t == int.class) {
            field.setInt(bean, object.getInt(key));
        } else if (t == long.class) {
            field.setLong(bean, object.getLong(key));
        } else if (t == double.class || t == float.class) {
            field.set(bean, t == double.class ? (Object) object.getDouble(key) : (Object) (float) object.getDouble(key));
        } else if (t == boolean.class) {
            field.setBoolean(bean, object.getBoolean(key));
        } else if (t == String[].class) {
            JSONArray array = object.getJSONArray(key);
            String[] values = new String[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getString(i);
            }
            field.set(bean, values);
        }
    }
}
