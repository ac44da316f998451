package com.sydalio.android.util;

import com.google.gson.reflect.TypeToken;
import com.lzx.applib.gson.GsonUtil;
import com.sydalio.android.LSEApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provinces, cities and counties from assets/area.json, which maps a parent id ("0" for the
 * provinces) to its areas. Schools come from the server by county id.
 */
public class AreaUtil {

    private static Map<String, List<Area>> areas;

    public static List<Area> getAreasByPid(int pid) {
        if (areas == null) {
            try (Reader reader = new InputStreamReader(LSEApplication.context.getAssets().open("area.json"), "UTF-8")) {
                areas = GsonUtil.getInstance().fromJson(reader, new TypeToken<Map<String, List<Area>>>() {}.getType());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        List<Area> list = areas.get(String.valueOf(pid));
        return list == null ? new ArrayList<Area>() : list;
    }

    public static class Area {
        public int base_area_id;
        public String base_area_name;
        public int school_id;
        public String school_name;
    }
}
