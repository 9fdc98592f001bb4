/*
 * Stand-in for React Native's com.facebook.react.bridge.Arguments (react-native 0.63): turns Java
 * values into the maps and arrays that cross the bridge, as React Native does (numbers become
 * doubles; a value of another kind can't be converted).
 */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap fromBundle(Bundle bundle) {
        WritableNativeMap map = new WritableNativeMap();
        for (String key : bundle.keySet()) {
            map.put(key, convert(bundle.get(key)));
        }
        return map;
    }

    public static WritableMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap map = new WritableNativeMap();
        if (objects != null) {
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue()));
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String) {
            return value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Bundle) {
            return fromBundle((Bundle) value);
        } else if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        } else if (value instanceof List) {
            WritableNativeArray array = new WritableNativeArray();
            for (Object item : (List<Object>) value) {
                array.add(convert(item));
            }
            return array;
        }
        // Java arrays end up here and are rejected, though React Native's Arguments turns them
        // into bridge arrays.
        throw new IllegalArgumentException("Could not convert " + value.getClass());
    }
}
