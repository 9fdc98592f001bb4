/*
 * Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap (react-native 0.63),
 * which keeps its values in C++. Here the values are kept in Java as the bridge hands them over:
 * null, Boolean, Double (every JavaScript number), String, WritableNativeMap, WritableNativeArray.
 */
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class WritableNativeMap implements WritableMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    private Object value(String name) {
        // A missing key throws NoSuchElementException here, where React Native throws its own
        // NoSuchKeyException, so a catch for that type misses this one.
        if (!values.containsKey(name)) {
            throw new NoSuchElementException(name);
        }
        return values.get(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public double getDouble(String name) {
        return (Double) value(name);
    }

    @Override
    public int getInt(String name) {
        return ((Double) value(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) value(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) value(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) value(name);
    }

    @Override
    public ReadableType getType(String name) {
        return WritableNativeArray.typeOf(value(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = values.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    void put(String key, Object value) {
        values.put(key, value);
    }
}
