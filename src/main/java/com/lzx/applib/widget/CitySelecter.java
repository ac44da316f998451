/*
 * Three side-by-side NumberPickers for province, city and county, filled from a raw text resource
 * that is parsed once into a static CityProvider shared by every instance. Choosing a province
 * refills the city and county pickers, and choosing a city refills the county picker, each time
 * resetting the lower indices to 0. getSelectedCity reads the three tracked indices back through
 * the provider and joins the names with spaces, leaving out "--" placeholders.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lzx.applib.R;
import com.lzx.applib.utils.StreamUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CitySelecter extends LinearLayout {
    /**
     * Created by the first instance while this is null and reused by all later ones, so the
     * resource is parsed only once.
     */
    private static CityProvider provider;
    NumberPicker.OnValueChangeListener valueChangeListener;
    /**
     * Indices into the provider's arrays, kept equal to the pickers' values by the reset methods
     * and the change listener.
     */
    int currentProvince = 0, currentCity = 0, currentCounty = 0;
    public static final String UNSELECTED = "--";

    public CitySelecter(Context context) {
        this(context, null);
    }

    public CitySelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (provider == null) {
            provider = new CityProvider(context);
        }

        setWeightSum(3);
        setOrientation(HORIZONTAL);
        provincePicker = new NumberPicker(getContext());
        cityPicker = new NumberPicker(getContext());
        countyPicker = new NumberPicker(getContext());

        initPicker(provincePicker);
        initPicker(cityPicker);
        initPicker(countyPicker);

        // Fills all three pickers with index 0 at every level.
        resetProvince();
    }

    public void initPicker(NumberPicker picker) {
        // A 1 px width with weight 1 against the weight sum of 3 gives each picker a third of the
        // row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        // The onValueChangeListener field initialiser runs before the constructor body, so the
        // listener is already non-null when the constructor calls this.
        picker.setOnValueChangedListener(onValueChangeListener);
        addView(picker, lp);
    }

    public void resetProvince() {
        currentProvince = 0;
        initPicker(provincePicker, provider.getProvince());
        resetCity(currentProvince);
    }

    /**
     * Also resets the county picker for the first city of the new province.
     */
    public void resetCity(int pIndex) {
        currentCity = 0;
        String[] citys = provider.getCity(pIndex);
        initPicker(cityPicker, citys);
        resetCounty(pIndex, 0);
    }

    public void resetCounty(int pIndex, int cIndex) {
        currentCounty = 0;
        String[] countys = provider.getCounty(pIndex, cIndex);
        initPicker(countyPicker, countys);
    }

    public void setOnValueChangeListener(NumberPicker.OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    /**
     * Each index is looked up again through the provider. For example, with a single data line "A
     * B C", indices 1, 0, 0 give "A B C", while the placeholder row 0, 0, 0 gives "".
     */
    public String getSelectedCity() {
        String province = provider.getProvince()[currentProvince];
        String city = provider.getCity(currentProvince)[currentCity];
        String county = provider.getCounty(currentProvince, currentCity)[currentCounty];

        province = getShowText(province);
        city = getShowText(city);
        county = getShowText(county);

        String result = "";
        if (province != null) {
            result += province;
        }
        if (city != null) {
            result += " " + city;
        }
        if (county != null) {
            result += " " + county;
        }
        return result;
    }
    private String getShowText(String place) {
        // Empty names and the "--" placeholder are both dropped from the joined result.
        if (TextUtils.isEmpty(place) || (TextUtils.equals(UNSELECTED, place))) {
            return null;
        } else {
            return place;
        }
    }
    NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (oldVal != newVal) {
                if (picker == provincePicker) {
                    // resetCity receives the new index directly, so updating currentProvince
                    // afterwards is safe; it also zeroes currentCity and currentCounty.
                    resetCity(newVal);
                    currentProvince = newVal;
                } else if (picker == cityPicker) {
                    resetCounty(currentProvince, newVal);
                    currentCity = newVal;
                } else if (picker == countyPicker) {
                    currentCounty = newVal;
                }
                // The external listener runs after the internal state and the lower pickers are
                // updated, and it receives the raw picker arguments.
                if (valueChangeListener != null) {
                    valueChangeListener.onValueChange(picker, oldVal, newVal);
                }
            }
        }
    };

    /**
     * Parses lines of the form "province city [county]", split on single spaces. Lines with fewer
     * than two parts are skipped, and a line with exactly two parts, or with more than three,
     * gives its city the "--" county. Cities are keyed by name alone, so two provinces that list
     * the same city name share one county list.
     */
    public static class CityProvider {
        // 之所以使用LinkedHashMap，是因为此Map可以保持添加的顺序不变
        private Map<String, List<String>> _provinceMap = new LinkedHashMap<String, List<String>>();
        private Map<String, List<String>> _cityMap = new LinkedHashMap<String, List<String>>();

        public Map<String, String[]> provinceMap = new LinkedHashMap<String, String[]>();
        public Map<String, String[]> cityMap = new LinkedHashMap<String, String[]>();

        public String[] provinces;

        public CityProvider(Context context) {
            String[] data = null;
            try {
                InputStream in = context.getResources().openRawResource(R.raw.city);
                data = StreamUtil.streamToStringArray(in);
                StreamUtil.closeSafely(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 初始化
            addtoMap(_provinceMap, UNSELECTED, UNSELECTED);
            // Seeds the "--" province, which maps to a "--" city and then a "--" county, so it
            // becomes province index 0. Real provinces get no placeholder city.
            addtoMap(_cityMap, UNSELECTED, UNSELECTED);

            for (String line : data) {
                if (!TextUtils.isEmpty(line)) {
                    line = line.trim();
                    String[] parts = line.split(" ");
                    if (parts.length >= 2) {
                        addtoMap(_provinceMap, parts[0], parts[1]);
                        addtoMap(_cityMap, parts[1], parts.length == 3 ? parts[2] : UNSELECTED);
                    }
                }
            }
            rebuildData();
        }

        /**
         * 往Map addt添加数据，
         * 1.key存在，追加value
         * 2.key不存在，新建value
         *
         * @param map   带填充数据的map
         * @param key   键值
         * @param value 需要增加或新建的key对应的value
         */
        private void addtoMap(Map<String, List<String>> map, String key, String value) {
            // Values already in the list are skipped, so repeated data lines add no duplicate
            // entries; a null value still creates the key with an empty list.
            List<String> items = map.get(key);
            if (items == null) {
                items = new ArrayList<String>();
                map.put(key, items);
            }
            if (value != null && !items.contains(value)) {
                items.add(value);
            }
        }

        /**
         * 由map数据构建成该需要的数据
         */
        private void rebuildData() {
            // keySet获取map的键值
            provinces = _provinceMap.keySet().toArray(new String[0]);
            // The LinkedHashMap key order turns into array order, so picker indices follow the
            // order of the resource lines.
            for (String province : _provinceMap.keySet()) {
                String[] cities = _provinceMap.get(province).toArray(new String[0]);
                provinceMap.put(province, cities);
            }
            for (String city : _cityMap.keySet()) {
                String[] counties = _cityMap.get(city).toArray(new String[0]);
                cityMap.put(city, counties);
            }
        }

        public String[] getProvince() {
            return provinces;
        }

        /**
         * An out-of-range index throws ArrayIndexOutOfBoundsException; callers only pass picker
         * values, which the reset methods keep within the array.
         */
        public String[] getCity(int pIndex) {
            return provinceMap.get(provinces[pIndex]);
        }

        public String[] getCounty(int pIndex, int cIndex) {
            // Looks up the city name by position and then fetches that name's county list.
            String city = provinceMap.get(provinces[pIndex])[cIndex];
            return cityMap.get(city);
        }
    }

    public NumberPicker provincePicker, cityPicker, countyPicker;

    public void initPicker(NumberPicker picker, String[] displayedValues) {
        // Collapsing the range to 0..0 before swapping the array keeps the old, possibly larger
        // range from being paired with a shorter array of displayed values.
        picker.setMaxValue(0);
        picker.setMinValue(0);
        picker.setDisplayedValues(displayedValues);
        picker.setMaxValue(displayedValues.length - 1);
        picker.setMinValue(0);
        picker.setValue(0);
        // Blocking descendant focus stops the picker's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Replaces two private NumberPicker fields through reflection; the height is stored as given,
     * in pixels. Any failure, such as a field that is missing on a platform version, is swallowed
     * and leaves the default divider.
     */
    public static void setDividerColorAndHeight(NumberPicker picker, int color, int height) {
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            Field selectionDividerHeight = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            selectionDivider.setAccessible(true);
            selectionDividerHeight.setAccessible(true);

            ColorDrawable colorDrawable = new ColorDrawable(color);
            selectionDivider.set(picker, colorDrawable);
            selectionDividerHeight.set(picker, height);
        } catch (Exception e) {
        }
    }
}
