/*
 * Turns a JSON value into a Boolean that also accepts numbers: true stays true, and a false
 * reading is retried as an integer, where nonzero means true.
 */
package com.lzx.applib.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
    private static final String TAG = "BooleanTypeAdapter";

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Boolean b;
        if (null != json) {
            b = json.getAsBoolean();
            // For 1, getAsBoolean parses the text "1" as false, then getAsInt gives 1 and b
            // becomes true; "abc" fails getAsInt and stays false.
            if (!b) {
                int num = 0;
                try {
                    num = json.getAsInt();
                    b = num != 0;
                } catch (Exception e) {
                    b = false;
                }

            }
        } else {
            b = false;
        }
        return b;
    }
}
