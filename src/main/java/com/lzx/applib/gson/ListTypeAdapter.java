/*
 * Deserializes any List-typed target into a list of its declared class, reading each array element
 * as the list's item type through the calling Gson context.
 */
package com.lzx.applib.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListTypeAdapter implements JsonDeserializer<List<?>> {
    public static final String TAG = "ListTypeAdapter";

    @Override
    public List<?> deserialize(JsonElement json,
                               Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        List<Object> list;
        // A field declared as a list class, such as LinkedList, gets a list of that class.
        Class<?> listClass = TypeToken.get(typeOfT).getRawType();
        try {
            // Interfaces such as List get an ArrayList; a concrete class must have an accessible
            // no-argument constructor, and a failure there is rethrown as JsonParseException.
            list = listClass.isInterface() ? new ArrayList<>() : (List<Object>) listClass.newInstance();
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
        if (json.isJsonArray()) {
            JsonArray array = (JsonArray) json;
            // The item type is the first type argument, e.g. String for List<String>.
            Type itemType = ((ParameterizedType) typeOfT)
                    .getActualTypeArguments()[0];
            for (int i = 0; i < array.size(); i++) {
                JsonElement element = array.get(i);
                // Going back through the context lets the registered adapters, including this one
                // for nested lists, handle each item.
                list.add(context.deserialize(element, itemType));
            }
        }
        // Any non-array value yields an empty list.
        return list;
    }
}
