/*
 * Walks the user down an area hierarchy, province, then city, then county, then school, with one
 * screen per level. The level comes from the "location_type" extra and the parent id from
 * "location". Area levels are read locally through AreaUtil, and the school level is fetched from
 * the server for the chosen area. Tapping an area row opens a new screen for the next level.
 * Tapping a school either returns the school as JSON in the result or, when the "key" extra is
 * true, first saves it to the profile. When a deeper screen reports RESULT_OK, each screen above
 * it passes the same intent back up and closes, so the whole chain unwinds.
 */
package com.sydalio.android.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.AreaUtil;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.widget.TopBar;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationActivity extends AppActivity {

    /**
     * Level codes are consecutive, so getNextType can reach the next level by adding 1.
     */
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int COUNTY = 2;
    public static final int SCHOOL = 3;

    @BindView(R.id.topbar)
    TopBar topBar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Parent area id whose children are listed, or the area whose schools are fetched; it defaults
     * to 0 when the extra is absent.
     */
    int location;
    int location_type;
    /**
     * Read from the "key" extra; when true, a chosen school is saved to the user's profile before
     * the result is returned.
     */
    boolean update = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);

        location_type = getIntent().getIntExtra("location_type", PROVINCE);
        location = getIntent().getIntExtra("location", 0);
        update = getIntent().getBooleanExtra("key", false);
        topBar.setTitle(getTopBarTitle());

        init();
    }

    public void init() {
        if (location_type == SCHOOL) {
            getSchoolFromServer();
        } else {
            // Non-school levels are read from local area data by parent id, so no network call is
            // needed.
            List<AreaUtil.Area> areas = AreaUtil.getAreasByPid(location);
            showData(areas);
        }

    }

    public void showData(List<AreaUtil.Area> list) {
        // A new adapter is built on each call, which replaces whatever list was shown before.
        SimpleAdapter<AreaUtil.Area> adapter = new SimpleAdapter<AreaUtil.Area>(context, list) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new LocationHolder(inflater.inflate(R.layout.item_location, parent, false));
            }
        };
        recyclerView.setAdapter(adapter.toRecyclerAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void getSchoolFromServer() {
        addSubscription(ApiServerManger.getInstance().getSchoolByAreaId(location)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ApiList<AreaUtil.Area>>() {
                    @Override
                    protected void onSuccess(ApiResponse<ApiList<AreaUtil.Area>> apiResponse) {
                        showData(apiResponse.data.getLists());
                    }
                }));
    }


    public class LocationHolder extends SimpleViewHolder<AreaUtil.Area> {

        /**
         * Fields are found from the item view when the holder is created; this location field
         * shadows the activity's location id inside the holder.
         */
        TextView location = find(R.id.location);
        View locationDeepIn = find(R.id.location_deep_in);

        public LocationHolder(View item) {
            super(item);
        }

        @Override
        public void init(final AreaUtil.Area data, int position) {
            if (location_type == SCHOOL) {
                location.setText(data.school_name);
                // School rows hide the drill-in indicator because the school level is the last
                // one.
                locationDeepIn.setVisibility(View.GONE);
            } else {
                location.setText(data.base_area_name);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (location_type == SCHOOL) {
                        // The update flag controls whether picking a school writes to the profile
                        // through update or only returns the school to the caller.
                        if (update) {
                            update(data);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("key", GsonUtil.getInstance().toJson(data));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // Passes this screen's update flag on, so a save requested at the top
                        // still happens at the school level.
                        ActivityBridge.gotoLocationActivity(context, data.base_area_id, getNextType(),update);
                    }
                }
            });
        }
    }

    public void update(final AreaUtil.Area data) {
        // The school id is sent as a decimal string, e.g. 1024 becomes "1024".
        addSubscription(ApiServerManger.getInstance().userEditInfo("school", data.school_id + "")
                .subscribe(new BaseSubscriber() {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        UserInfo userInfo = (UserInfo) apiResponse.getFromData("user_info", UserInfo.class);
                        // The profile cache is refreshed before the result is set, so the caller
                        // sees the new school in UserManager.
                        UserManager.update(userInfo);
                        Intent intent = new Intent();
                        intent.putExtra("key", GsonUtil.getInstance().toJson(data));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a back press on the deeper screen, leaves this screen
        // open so the user can choose again.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }

    /**
     * Example: COUNTY (2) gives 3, which is SCHOOL. School rows never drill further, so a value
     * past SCHOOL is never produced.
     */
    public int getNextType() {
        return location_type + 1;
    }

    public String getTopBarTitle() {
        String title;
        switch (location_type) {
            case PROVINCE:
                title = getString(R.string.select_province);
                break;
            case CITY:
                title = getString(R.string.select_city);
                break;
            case COUNTY:
                title = getString(R.string.select_county);
                break;
            case SCHOOL:
                title = getString(R.string.select_school);
                break;
            // Unknown level codes fall back to the province title.
            default:
                title = getString(R.string.select_province);
                break;

        }
        return title;
    }

}
