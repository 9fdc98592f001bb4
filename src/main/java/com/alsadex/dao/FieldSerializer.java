/*
 * Converts entity values that have no native SQLite column type into column values and back:
 * string lists travel as JSON array text, any other object as Java serialization bytes. Each
 * serialize method pairs with the deserialize method of the same kind, and GDPRDao calls the
 * string-list pair from its bindValues and readEntity.
 */
package com.alsadex.dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns field values that have no column type of their own into column values: a list of strings
 * into a JSON array in a TEXT column, any serializable object into the bytes of a BLOB column.
 */
public final class FieldSerializer {

    /**
     * Private because the class holds only static helpers and is never instantiated.
     */
    private FieldSerializer() {
    }

    public static String serializeStringList(List<?> list) {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            // Null items become JSON null and every other item its toString text, so a list of
            // "a", null and 3 is written as ["a",null,"3"] and reads back as strings.
            array.put(item == null ? JSONObject.NULL : item.toString());
        }
        return array.toString();
    }

    public static List<String> deserializeStringList(String text) {
        List<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : array.getString(i));
            }
        } catch (JSONException e) {
            // Text that does not parse as a JSON array is kept as a one-element list holding the
            // raw text.
            list.add(text);
        }
        return list;
    }

    public static byte[] serializeObject(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffer into bytes, so toByteArray must run after
            // it.
            out.close();
        } catch (IOException e) {
            // A value that is not Serializable makes writeObject throw an IOException, reported
            // here as an IllegalArgumentException.
            throw new IllegalArgumentException("Cannot serialize " + value, e);
        }
        return bytes.toByteArray();
    }

    public static <T> T deserializeObject(byte[] data, Class<T> type) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // A stored object of another class makes cast throw ClassCastException, which the
                // catch below does not wrap.
                return type.cast(in.readObject());
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Cannot deserialize a " + type.getSimpleName(), e);
        }
    }
}
