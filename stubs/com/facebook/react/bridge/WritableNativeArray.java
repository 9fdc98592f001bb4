/*
 * Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray (react-native 0.63),
 * which keeps its values in C++. Here they are kept in Java, of the same kinds as in
 * WritableNativeMap.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements ReadableArray {

    private final List<Object> values = new ArrayList<>();

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }

    @Override
    public double getDouble(int index) {
        return (Double) values.get(index);
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return typeOf(values.get(index));
    }

    /**
     * Takes any object unchecked, unlike React Native's typed push methods: an Integer added here
     * reports Array and fails getDouble, where pushInt gives Number.
     */
    void add(Object value) {
        values.add(value);
    }
}
