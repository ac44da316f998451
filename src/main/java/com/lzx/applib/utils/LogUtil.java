/*
 * Logging helpers that join any number of values into one space-separated message and send it to
 * android.util.Log, all gated by the static enable flag. The methods ending in T take a tag; the
 * short ones use the fixed tag Lzx and go through them. Built on these are helpers that log the
 * calling method, the call stack, the time between ticks, and indented JSON, Intents, Bundles,
 * maps, lists, sets and arrays.
 */
package com.lzx.applib.utils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {
    private static final String TAG = "Lzx";

    // app 是否开启log
    private static boolean enable = true;
    /**
     * Time of the last tick(); because it starts at 0, the first dTime equals the current epoch
     * milliseconds.
     */
    private static long tickTime = 0;
    /**
     * Counts tenTick() calls and is reset to 0 on every tenth one.
     */
    public static long multiTicks = 0;

    /**
     * Indent, quoted key and raw value, then a comma: key a with string value x prints as "a":x,
     * with no quotes around the value.
     */
    private static String KEY_PAIR = "%s\"%s\":%s,";

    /**
     * Sets the flag to true; it already starts as true.
     */
    public static void enable() {
        enable = true;
    }

    public static void iT(String TAG, Object... msg) {
        // getMsg runs only after this check, so with logging off these methods build no string.
        if (enable) {
            Log.i(TAG, getMsg(msg));
        }
    }

    public static void eT(String TAG, Object... msg) {
        if (enable) {
            Log.e(TAG, getMsg(msg));
        }
    }

    public static void vT(String TAG, Object... msg) {
        if (enable) {
            Log.v(TAG, getMsg(msg));
        }
    }

    public static void dT(String TAG, Object... msg) {
        if (enable) {
            Log.d(TAG, getMsg(msg));
        }
    }

    public static void wT(String TAG, Object... msg) {
        if (enable) {
            Log.w(TAG, getMsg(msg));
        }
    }

    public static void i(Object... msg) {
        // msg is joined here and passed as one element, so the second join in iT returns it
        // unchanged.
        iT(TAG, getMsg(msg));
    }

    public static void e(Object... msg) {
        eT(TAG, getMsg(msg));
    }

    public static void v(Object... msg) {
        vT(TAG, getMsg(msg));
    }

    public static void d(Object... msg) {
        dT(TAG, getMsg(msg));
    }

    public static void w(Object... msg) {
        wT(TAG, getMsg(msg));
    }


    /**
     * Joins the values with single spaces and prints null elements as null, so ("a", 1, null)
     * gives a 1 null. A space is added only once text exists, so ("", "b") gives b. A null or
     * empty array gives the word null.
     */
    private static String getMsg(Object... objects) {
        String message;
        if (objects == null || objects.length == 0) {
            message = "null";
        } else {
            StringBuilder msg = new StringBuilder();

            for (int i = 0; i < objects.length; i++) {
                if (msg.length() != 0) {
                    msg.append(" ");
                }
                msg.append(objects[i]);
            }
            message = msg.toString();
        }

        return message;
    }

    public static void enter() {

        if (enable) {
            // Entry 3 is taken as the caller, on the assumption that entries 0 to 2 hold the
            // stack-capturing frames and enter() itself.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            d(caller.getClassName() + ":" + caller.getMethodName() + ":enter");
        }
    }

    public static void exit() {
        if (enable) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            d(caller.getClassName() + ":" + caller.getMethodName() + ":exit");
        }
    }

    /**
     * 打印调用栈
     *
     * @param all 如果为true.打印全部调用栈，否则，打印到第一个系统调用为止
     */
    public static void showStack(boolean... all) {
        if (enable) {
            StackTraceElement[] se = Thread.currentThread().getStackTrace();
            d("===============stack start=================");
            // Starts at 3 to skip the same frames as enter(). With no argument, or with false,
            // output stops at the first class name starting with android; with true, every frame
            // is printed.
            for (int i = 3; i < se.length; i++) {
                if (all.length == 0 || !all[0]) {
                    if (se[i].getClassName().startsWith("android")) {
                        break;
                    }
                }
                d("stack at ", se[i].toString());

            }
            d("===============stack end=================");
        }
    }

    /**
     * 打印接口间隔时间
     */
    public static void tick() {
        long curTime = System.currentTimeMillis();
        // dTime is the gap since the previous tick(), including ticks made by tenTick().
        d("dTime:", (curTime - tickTime), "curTime:", curTime);
        tickTime = curTime;
    }

    /**
     * Logs on every tenth call, so the printed dTime spans ten calls.
     */
    public static void tenTick() {
        multiTicks++;
        if (multiTicks >= 10) {
            multiTicks = 0;
            tick();
        }
    }


    public static void printJSON(String json) {
        try {
            // Text that is not a JSON object only prints the exception; nothing goes to the log.
            printJSON(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void printJSON(JSONObject json) {
        // At depth 1 the braces are indented by two spaces and the members by four.
        printJSONObject(json, 1);
    }

    private static void printJSONObject(JSONObject json, final int depth) {
        if (json != null) {
            String depthStr = getDepthString(depth);
            String childDepthStr = getDepthString(depth + 1);
            i(depthStr + "{");

            Iterator<String> itr = json.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                Object value = json.opt(key);

                if (value instanceof JSONObject) {
                    // Empty objects and arrays print inline after the key; a non-empty one puts
                    // the key on its own line and then a block one level deeper.
                    if (((JSONObject) value).length() == 0) {
                        i(childDepthStr + key + ":{}");
                    } else {
                        i(childDepthStr + key + ":");
                        printJSONObject((JSONObject) value, depth + 1);
                    }
                } else if (value instanceof JSONArray) {
                    if (((JSONArray) value).length() == 0) {
                        i(childDepthStr + key + ":[]");
                    } else {
                        i(childDepthStr + key + ":");
                        printJSONArray((JSONArray) value, depth + 1);
                    }
                } else {
                    // Values are printed with toString, so string values appear without quotes,
                    // and JSONObject.NULL also prints as null.
                    i(String.format(KEY_PAIR, childDepthStr, key, value == null ? "null" : value.toString()));
                }
            }

            i(depthStr + "}");

        }
    }


    private static void printJSONArray(JSONArray json, final int depth) {
        if (json != null) {
            String depthStr = getDepthString(depth);
            String childDepthStr = getDepthString(depth + 1);
            i(depthStr + "[");

            // The loop variable i does not hide the method i(), since Java keeps method and
            // variable names apart.
            for (int i = 0; i < json.length(); i++) {
                Object obj = json.opt(i);
                if (obj instanceof JSONObject) {
                    printJSONObject((JSONObject) obj, depth + 1);
                } else if (obj instanceof JSONArray) {
                    printJSONArray((JSONArray) obj, depth + 1);
                } else {
                    // Only scalar elements get a trailing comma; nested objects and arrays end
                    // with a bare brace or bracket.
                    i(childDepthStr + obj + ",");
                }
            }

            i(depthStr + "]");

        }
    }

    /**
     * Two spaces per level, so depth 3 gives six spaces.
     */
    private static String getDepthString(final int depth) {
        String depthStr = "";
        for (int i = 0; i < depth; i++) {
            depthStr += "  ";
        }
        return depthStr;
    }

    /**
     * Prints the Intent. Prints the action, data, and all of the extras in
     * the intent.
     *
     * @param intent Intent to print
     */
    public static void printIntent(Intent intent) {
        // A missing action or data string prints as null.
        String action = intent.getAction();
        i("printIntent: action=" + action);
        String data = intent.getDataString();
        i("printIntent: data=" + data);
        Bundle bundle = intent.getExtras();
        printBundle(bundle);
    }

    /**
     * Prints all of the keys and values in a bundle.
     *
     * @param bundle Bundle to print
     */
    public static void printBundle(Bundle bundle) {
        if (bundle == null) {
            // A null bundle, as from an Intent with no extras, is reported as empty.
            i("printBundle: bundle is empty");
        } else {
            // Get a set of keys
            Set<String> keys = bundle.keySet();

            for (String key : keys) {
                // One line per key, in the order of the bundle's key set.
                i("printBundle: " + key + ":" + bundle.get(key));
            }
        }
    }

    /**
     * 打印一个Map对象
     *
     * @param map Map对象
     */
    public static void print(Map map) {

        if (map == null) {
            i("Map is null");
            return;
        }

        if (map.isEmpty()) {
            i("Map is empty");
            return;
        }

        StringBuilder builder = new StringBuilder();

        Set keys = map.keySet();

        for (Object key : keys) {
            if (builder.length() == 0) {
                builder.append("Map {\n");
            } else {
                builder.append(",\n");
            }
            // Entries follow the map's iteration order, one per line with commas between them, and
            // are logged as a single info message.
            builder.append(key).append(":").append(map.get(key));
        }

        builder.append("\n}");

        i(builder.toString());

    }

    /**
     * 打印一个List对象
     *
     * @param list List对象
     * @param <T>  对象类型
     */
    public static <T> void print(List<T> list) {
        // The label becomes the prefix, so a list of a and b prints as List {a, b}.
        print(list.toArray(), "List");
    }

    public static <T> void print(Set<T> set) {
        print(set.toArray(), "Set");
    }

    /**
     * 打印一个数组
     *
     * @param data 数组
     * @param <T>  数组类型
     */
    public static <T> void print(T[] data) {
        print(data, "Array");
    }

    public static void line() {
        i("==================================================================");
    }

    private static <T> void print(T[] data, String info) {
        // A null or empty array gets a short message instead of braces.
        if (data == null) {
            i(info + " is null.");
            return;
        }

        if (data.length == 0) {
            i(info + " is empty");
            return;
        }


        StringBuilder builder = new StringBuilder();

        for (T t : data) {
            if (builder.length() == 0) {
                builder.append(info).append(" {");
            } else {
                builder.append(", ");
            }

            // Breaks the line once more than 50 characters follow the last newline. With no
            // newline yet, lastIndexOf gives -1, so a 52-character builder counts as 53 and gets a
            // break before the next element.
            if ((builder.length() - builder.lastIndexOf("\n")) > 50) {
                // 控制每行最大长度
                builder.append('\n');
            }

            builder.append(t);
        }

        builder.append("}");

        i(builder.toString());

    }

}
