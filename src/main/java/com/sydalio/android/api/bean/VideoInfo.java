/*
 * Carries every attribute of one video item as a mutable bean: identity, gold and diamond amounts,
 * start and end times, _num fields, tags, media URLs, the is_ flags, teacher fields, attached
 * coupons and an optional nested catalogue. Almost every member is a plain field with a getter and
 * setter that store and return the value unchanged, so callers fill it in field by field and read
 * it back with no validation. Most values are strings; play_time and process are ints and the
 * yes/no attributes are booleans. Only getTag and isVideoCatalog add logic of their own.
 */
package com.sydalio.android.api.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo {
    /**
     * Identifier kept as a string; nothing in this class derives or checks it, and it stays null
     * until set.
     */
    private String video_id;
    private String video_type;
    private String period;
    private String video_name;
    /**
     * gold and gold_ori, like diamond and diamond_ori, are separate strings; the class never
     * compares them or computes one from the other, so any difference must be worked out by
     * callers.
     */
    private String gold;
    private String gold_ori;
    private String diamond;
    private String diamond_ori;
    /**
     * Both times stay unparsed strings, so any ordering or range check happens outside this class.
     */
    private String video_stime;
    private String video_etime;
    /**
     * Like each boolean here, defaults to false until set, so an unset value and an explicit false
     * look the same to callers.
     */
    private boolean is_top;
    /**
     * Read raw through getVideo_catalog or tested through isVideoCatalog, which matches only one
     * exact string.
     */
    private String video_catalog;
    private String cover_url;
    /**
     * Both are strings, and no check keeps video_signup at or below video_signmax.
     */
    private String video_signup;
    private String video_signmax;
    /**
     * These _num fields are strings rather than numbers, so a caller that changes one must parse
     * and re-format it itself.
     */
    private String zan_num;
    private String cai_num;
    private String play_num;
    private String collect_num;
    private String video_share_url;
    private String course;
    private String course_name;
    private String nature;
    private String nature_name;
    private String grade;
    private String grade_name;
    private String stu_city;
    private String tagid;
    private String tag_name;
    /**
     * The only field with a lazy getter in this class; coupon has none, so getTag never returns
     * null while getCoupon can.
     */
    private List<String> tag;
    private String video_des;
    /**
     * Nothing ties can_download to video_download_url, so the flag and the URL are set and read
     * independently.
     */
    private boolean can_download;
    private boolean can_share;
    private String video_download_size;
    private String video_download_url;
    /**
     * Two separate playback URLs; the class does not choose between them, so callers decide which
     * one to use.
     */
    private String stream_play_url;
    private String video_play_url;
    private String video_length;
    /**
     * Unlike the other numeric-looking fields, play_time and process are primitive ints and read 0
     * when never set.
     */
    private int play_time;
    private int process;
    private String video_sort;
    private String video_time;
    private String status;
    /**
     * A single TeacherInfo, whereas VideoCatelogInfo keeps a list; the flat teacher_id,
     * teacher_name and related strings below are stored separately and are not kept in step with
     * this object.
     */
    private TeacherInfo owner;
    private boolean is_access;
    private boolean is_signup;
    private boolean is_zan;
    private boolean is_cai;
    private boolean is_collect;
    private boolean is_play;
    private boolean is_comment;
    private boolean is_pay;
    private boolean is_receive_gold;
    private boolean need_pay_method;
    private String reward_gold;
    private String teacher_identity;
    private String teacher_id;
    private String teacher_name;
    private String sex;
    private String logo_url;
    private String study_num;
    private String study_complete_num;
    private String study_rate;

    /**
     * No lazy creation here: getCoupon returns null until setCoupon supplies a list.
     */
    private List<CouponInfo> coupon;

    /**
     * Nested catalogue whose own info list holds further VideoInfo objects, so the structure can
     * nest; nothing here limits the depth.
     */
    private VideoCatelogInfo catelog_data;

    public String getReward_gold() {
        return reward_gold;
    }

    public void setReward_gold(String reward_gold) {
        this.reward_gold = reward_gold;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Getters for the is_ fields are named after the field itself, such as is_collect(), and pair
     * with setters named like setIs_collect.
     */
    public boolean is_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public boolean is_zan() {
        return is_zan;
    }

    public void setIs_zan(boolean is_zan) {
        this.is_zan = is_zan;
    }

    public boolean is_cai() {
        return is_cai;
    }

    public void setIs_cai(boolean is_cai) {
        this.is_cai = is_cai;
    }

    public boolean is_signup() {
        return is_signup;
    }

    public void setIs_signup(boolean is_signup) {
        this.is_signup = is_signup;
    }

    public boolean is_play() {
        return is_play;
    }

    public void setIs_play(boolean is_play) {
        this.is_play = is_play;
    }

    public boolean is_pay() {
        return is_pay;
    }

    public void setIs_pay(boolean is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * The created list is stored before returning, so additions through the returned reference
     * persist; after setTag(null) the next call starts another empty list.
     */
    public List<String> getTag() {
        if (tag == null) {
            tag = new ArrayList<>();
        }
        return tag;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getTag.
     */
    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGold_ori() {
        return gold_ori;
    }

    public void setGold_ori(String gold_ori) {
        this.gold_ori = gold_ori;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getDiamond_ori() {
        return diamond_ori;
    }

    public void setDiamond_ori(String diamond_ori) {
        this.diamond_ori = diamond_ori;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getVideo_stime() {
        return video_stime;
    }

    public void setVideo_stime(String video_stime) {
        this.video_stime = video_stime;
    }

    public String getVideo_etime() {
        return video_etime;
    }

    public void setVideo_etime(String video_etime) {
        this.video_etime = video_etime;
    }

    public boolean is_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public String getVideo_catalog() {
        return video_catalog;
    }

    public void setVideo_catalog(String video_catalog) {
        this.video_catalog = video_catalog;
    }

    /**
     * TextUtils.equals accepts null, so an unset video_catalog yields false; only the exact string
     * "2" yields true, and "02" or " 2" give false.
     */
    public boolean isVideoCatalog() {
        return TextUtils.equals(video_catalog, "2");
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getVideo_signup() {
        return video_signup;
    }

    public void setVideo_signup(String video_signup) {
        this.video_signup = video_signup;
    }

    public String getVideo_signmax() {
        return video_signmax;
    }

    public void setVideo_signmax(String video_signmax) {
        this.video_signmax = video_signmax;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getCai_num() {
        return cai_num;
    }

    public void setCai_num(String cai_num) {
        this.cai_num = cai_num;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getNature_name() {
        return nature_name;
    }

    public void setNature_name(String nature_name) {
        this.nature_name = nature_name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getStu_city() {
        return stu_city;
    }

    public void setStu_city(String stu_city) {
        this.stu_city = stu_city;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public boolean isCan_download() {
        return can_download;
    }

    public void setCan_download(boolean can_download) {
        this.can_download = can_download;
    }

    public String getVideo_download_url() {
        return video_download_url;
    }

    public void setVideo_download_url(String video_download_url) {
        this.video_download_url = video_download_url;
    }

    public String getVideo_download_size() {
        return video_download_size;
    }

    public void setVideo_download_size(String video_download_size) {
        this.video_download_size = video_download_size;
    }

    public String getVideo_des() {
        return video_des;
    }

    public void setVideo_des(String video_des) {
        this.video_des = video_des;
    }

    public String getVideo_share_url() {
        return video_share_url;
    }

    public void setVideo_share_url(String video_share_url) {
        this.video_share_url = video_share_url;
    }

    public boolean is_access() {
        return is_access;
    }

    public void setIs_access(boolean is_access) {
        this.is_access = is_access;
    }

    public boolean is_receive_gold() {
        return is_receive_gold;
    }

    public void setIs_receive_gold(boolean is_receive_gold) {
        this.is_receive_gold = is_receive_gold;
    }

    public boolean isNeed_pay_method() {
        return need_pay_method;
    }

    public void setNeed_pay_method(boolean need_pay_method) {
        this.need_pay_method = need_pay_method;
    }

    /**
     * Returns null when no owner was set; there is no fallback to the flat teacher fields.
     */
    public TeacherInfo getOwner() {
        return owner;
    }

    public void setOwner(TeacherInfo owner) {
        this.owner = owner;
    }

    /**
     * May return null; unlike the lists inside VideoCatelogInfo, this object is not created on
     * demand.
     */
    public VideoCatelogInfo getCatelog_data() {
        return catelog_data;
    }

    public void setCatelog_data(VideoCatelogInfo catelog_data) {
        this.catelog_data = catelog_data;
    }

    public List<CouponInfo> getCoupon() {
        return coupon;
    }

    /**
     * Stores the given reference directly; passing null makes getCoupon return null again.
     */
    public void setCoupon(List<CouponInfo> coupon) {
        this.coupon = coupon;
    }

    public String getStream_play_url() {
        return stream_play_url;
    }

    public void setStream_play_url(String stream_play_url) {
        this.stream_play_url = stream_play_url;
    }

    public String getVideo_play_url() {
        return video_play_url;
    }

    public void setVideo_play_url(String video_play_url) {
        this.video_play_url = video_play_url;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int.
     */
    public int getPlay_time() {
        return play_time;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    /**
     * Also a primitive int, so 0 comes back both when unset and when set to 0; no range is
     * enforced.
     */
    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getVideo_sort() {
        return video_sort;
    }

    public void setVideo_sort(String video_sort) {
        this.video_sort = video_sort;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getTeacher_identity() {
        return teacher_identity;
    }

    public void setTeacher_identity(String teacher_identity) {
        this.teacher_identity = teacher_identity;
    }

    public boolean is_comment() {
        return is_comment;
    }

    public void setIs_comment(boolean is_comment) {
        this.is_comment = is_comment;
    }

    public String getStudy_num() {
        return study_num;
    }

    public void setStudy_num(String study_num) {
        this.study_num = study_num;
    }

    public String getStudy_complete_num() {
        return study_complete_num;
    }

    public void setStudy_complete_num(String study_complete_num) {
        this.study_complete_num = study_complete_num;
    }

    public String getStudy_rate() {
        return study_rate;
    }

    public void setStudy_rate(String study_rate) {
        this.study_rate = study_rate;
    }

    /**
     * False until setCan_share(true) runs, independent of whether video_share_url holds a value.
     */
    public boolean isCan_share() {
        return can_share;
    }

    public void setCan_share(boolean can_share) {
        this.can_share = can_share;
    }
}
