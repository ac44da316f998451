package com.sydalio.android.api.bean.base;

import com.sydalio.android.api.bean.UserInfo;
import com.lzx.applib.gson.GsonUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的数据
 */

public class ApiResponse<T> {
    public int code;
    public String msg;
    public T data;
    public UserInfo login_info;

    /**
     * A response counts as successful only when code is exactly 0; any other value is a failure.
     */
    public boolean isOK(){
        return code == 0;
    }

    /**
     * Converts data back to JSON and parses the field called name; a string field is parsed
     * quoted, a missing field gives the parser an empty string, and a JSONException gives null.
     */
    public <E> E getFromData(String name, Class<E> classOfT){
        E result = null;
        try {
            JSONObject object = new JSONObject(GsonUtil.getInstance().toJson(data));
            Object value = object.opt(name);
            result = GsonUtil.getInstance().fromJson(value instanceof String ? JSONObject.quote((String) value) : object.optString(name),classOfT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same lookup for generic targets such as lists, which need a Type instead of a Class.
     */
    public <E> E getFromData(String name, Type type){
        E result = null;
        try {
            JSONObject object = new JSONObject(GsonUtil.getInstance().toJson(data));
            result = GsonUtil.getInstance().fromJson(object.optString(name),type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
