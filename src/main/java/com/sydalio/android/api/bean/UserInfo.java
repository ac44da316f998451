package com.sydalio.android.api.bean;

/**
 * A user as the server sends it. Codes (sex, grade, classtype) are server codes; birthday is
 * "yyyy-M-d"; gold is a number as text.
 */
public class UserInfo {
    private String user_id;
    private String user_name;
    private String phone;
    private String logo_url;
    private String sex;
    private String birthday;
    private String school_name;
    private String grade;
    private String classtype;
    private String gold;
    private VipInfo vip_info;
    private boolean daily_sign;
    private boolean is_expire;
    private boolean is_recording;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getGrade() {
        return grade;
    }

    public String getClasstype() {
        return classtype;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public VipInfo getVip_info() {
        return vip_info;
    }

    /**
     * True once the user has signed in today.
     */
    public boolean isDaily_sign() {
        return daily_sign;
    }

    public void setDaily_sign(boolean daily_sign) {
        this.daily_sign = daily_sign;
    }

    /**
     * True when the VIP was never activated or has run out.
     */
    public boolean isIs_expire() {
        return is_expire;
    }

    public boolean isIs_recording() {
        return is_recording;
    }
}
