/*
 * Holds a teacher's profile as the server sends it. All counts are text and must be parsed before
 * any arithmetic; only is_followed is a real boolean.
 */
package com.sydalio.android.api.bean;

import java.util.List;

/**
 * A teacher with counts as text. video_lists holds the newest videos and may be null in lists.
 */
public class TeacherInfo {
    private String teacher_id;
    private String teacher_name;
    private String sex;
    private String logo_url;
    private String teacher_identity;
    private String signature;
    private String teacher_des;
    /**
     * The counts fans_num, video_num, play_num and pop_num are strings, e.g. "120", not numbers.
     */
    private String fans_num;
    private String video_num;
    private String play_num;
    private String pop_num;
    /**
     * Whether the current user follows this teacher.
     */
    private boolean is_followed;
    private List<VideoInfo> video_lists;

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getSex() {
        return sex;
    }

    public String getLogo_url() {
        return logo_url;
    }

    /**
     * "2" is a famous teacher.
     */
    public String getTeacher_identity() {
        return teacher_identity;
    }

    public String getSignature() {
        return signature;
    }

    public String getTeacher_des() {
        return teacher_des;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getVideo_num() {
        return video_num;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getPop_num() {
        return pop_num;
    }

    public boolean isIs_followed() {
        return is_followed;
    }

    public List<VideoInfo> getVideo_lists() {
        return video_lists;
    }
}
