/*
 * Holds one coupon as a mutable bean: six string fields and one boolean, each read and written
 * only through its own getter and setter, which store and return the value unchanged with no
 * checks. VideoInfo keeps a list of these in its coupon field.
 */
package com.sydalio.android.api.bean;

public class CouponInfo {
    private String coupon_id;
    private String coupon_card;
    private String coupon_name;
    private String coupon_des;
    /**
     * Start and end times stay raw strings; nothing here parses or compares them, so ordering or
     * expiry checks belong to the reader.
     */
    private String coupon_start_time;
    private String coupon_end_time;
    /**
     * Primitive, so it reads false until setCoupon_used(true) runs.
     */
    private boolean coupon_used;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_card() {
        return coupon_card;
    }

    public void setCoupon_card(String coupon_card) {
        this.coupon_card = coupon_card;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_des() {
        return coupon_des;
    }

    public void setCoupon_des(String coupon_des) {
        this.coupon_des = coupon_des;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public boolean isCoupon_used() {
        return coupon_used;
    }

    public void setCoupon_used(boolean coupon_used) {
        this.coupon_used = coupon_used;
    }
}
