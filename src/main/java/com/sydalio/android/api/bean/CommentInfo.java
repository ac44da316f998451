package com.sydalio.android.api.bean;

import java.util.List;

/**
 * A comment or a reply. detail_param_id is the id of the thread's root comment; comment_time is
 * in Unix seconds; reply_num counts the thread's replies, as text.
 */
public class CommentInfo {
    private String comment_id;
    private String detail_param_id;
    private String user_name;
    private String logo_url;
    private String sex;
    private String content;
    private String comment_time;
    private String level;
    private String reply_num;
    private String reply_user_name;
    private String is_teacher;
    private List<CommentInfo> reply_list;
    private OriInfo ori_list;

    public String getComment_id() {
        return comment_id;
    }

    public String getDetail_param_id() {
        return detail_param_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getSex() {
        return sex;
    }

    public String getContent() {
        return content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public String getLevel() {
        return level;
    }

    public String getReply_num() {
        return reply_num;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    /**
     * "1" when the author is a teacher.
     */
    public String getIs_teacher() {
        return is_teacher;
    }

    public List<CommentInfo> getReply_list() {
        return reply_list;
    }

    /**
     * The comment that a reply answers, in the list of replies to me; null elsewhere.
     */
    public OriInfo getOri_list() {
        return ori_list;
    }

    public static class OriInfo {
        private String video_name;
        private String ori_user_name;
        private String ori_content;

        public String getVideo_name() {
            return video_name;
        }

        public String getOri_user_name() {
            return ori_user_name;
        }

        public String getOri_content() {
            return ori_content;
        }
    }
}
