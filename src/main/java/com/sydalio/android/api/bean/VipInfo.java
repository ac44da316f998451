/*
 * Two-field bean holding expire_time and leave_day as strings, stored and returned unchanged;
 * nothing links or checks the two.
 */
package com.sydalio.android.api.bean;

public class VipInfo {
    private String expire_time;

    private String leave_day;

    public String getLeave_day() {
        return leave_day;
    }

    public void setLeave_day(String leave_day) {
        this.leave_day = leave_day;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}
