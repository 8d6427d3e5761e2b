/*
 * Converts an object's annotated fields to a JSON object and back by reflection: each field with
 * the Key annotation maps to the JSON entry named by that annotation. Writing copies each value as
 * it is and turns a List into a JSON array. Reading picks a getter by the field's declared type:
 * int, any List type, or otherwise String. Only fields declared on the runtime class itself are
 * visited, so annotated fields of any superclass between Params and that class are skipped.
 */
package cn.uc.gamesdk.network.params;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every parameter class: each field marked with {@link Key} is a JSON value under that
 * key. Fields may be String, int or List&lt;String&gt; (a JSON array).
 */
public class Params {

    /**
     * RUNTIME retention is required because getAnnotation reads the annotation while the program
     * runs; without it no field would be seen, and both methods would do nothing.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Key {
        String value();
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            for (Field field : getClass().getDeclaredFields()) {
                Key key = field.getAnnotation(Key.class);
                if (null != key) {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // org.json's put with a null value removes the key, so a null field is left
                    // out of the object instead of being written as JSON null.
                    json.put(key.value(), value instanceof List ? new JSONArray((List<?>) value) : value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            // Reflective access failures and JSON errors become unchecked, so toJsonObject
            // declares no exception.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * Fills the @Key fields from json; a field whose key json lacks keeps its value.
     */
    public void fromJsonObject(JSONObject json) throws JSONException {
        try {
            for (Field field : getClass().getDeclaredFields()) {
                Key key = field.getAnnotation(Key.class);
                if (null == key || !json.has(key.value())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getType() == int.class) {
                    field.setInt(this, json.getInt(key.value()));
                } else if (List.class.isAssignableFrom(field.getType())) {
                    // A value under this key that is not an array throws JSONException, which
                    // propagates to the caller because only IllegalAccessException is caught
                    // below.
                    JSONArray array = json.getJSONArray(key.value());
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    field.set(this, list);
                } else {
                    // Every type other than int or a List takes a String. A Key field of another
                    // type, such as long, makes field.set throw IllegalArgumentException.
                    field.set(this, json.getString(key.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
