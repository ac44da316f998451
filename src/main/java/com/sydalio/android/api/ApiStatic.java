/*
 * Translates between server codes and display strings, classifies VideoInfo records, and fills
 * list-item views with cost, owner and status details. The twelve string arrays are read from
 * resources when the class is first loaded, through LSEApplication.context, so that context must
 * be set before any member here is touched. Each conversion method finds the input's index in one
 * array of a pair and returns the entry at that index in the other. This relies on both arrays of
 * a pair being ordered alike. getPlayUrl and the view setters build on the isLive, isMingshi and
 * getVideoStatus checks, and the remaining helpers format counts, birthdays and timestamps.
 */
package com.sydalio.android.api;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.api.bean.CommentInfo;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.widget.MImageView;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.utils.TimeUtil;

public class ApiStatic {

    public static final String TAG = "ApiStatic";

    public static final String[] SexShow = LSEApplication.context.getResources().getStringArray(R.array.sex_show);
    public static final String[] SexServer = LSEApplication.context.getResources().getStringArray(R.array.sex_server);
    public static final String[] SubjectShow = LSEApplication.context.getResources().getStringArray(R.array.subject_show);
    public static final String[] SubjectServer = LSEApplication.context.getResources().getStringArray(R.array.subject_server);
    public static final String[] SubjectTypeShow = LSEApplication.context.getResources().getStringArray(R.array.subject_type_show);
    public static final String[] SubjectTypeServer = LSEApplication.context.getResources().getStringArray(R.array.subject_type_server);
    public static final String[] VideoTypeShow = LSEApplication.context.getResources().getStringArray(R.array.video_type_show);
    public static final String[] VideoTypeServer = LSEApplication.context.getResources().getStringArray(R.array.video_type_server);
    public static final String[] GradeShow = LSEApplication.context.getResources().getStringArray(R.array.grade_show);
    public static final String[] GradeServer = LSEApplication.context.getResources().getStringArray(R.array.grade_server);
    public static final String[] CommentLevelShow = LSEApplication.context.getResources().getStringArray(R.array.comment_level_show);
    public static final String[] CommentLevelServer = LSEApplication.context.getResources().getStringArray(R.array.comment_level_server);

    /**
     * Example: if serverSex equals SexServer[1], SexShow[1] is returned; an unknown value falls
     * back to entry 0 through index.
     */
    public static String sexToShow(String serverSex) {
        int index = index(SexServer, serverSex);
        return SexShow[index];
    }

    public static String sexToServer(String showSex) {
        int index = index(SexShow, showSex);
        return SexServer[index];
    }

    public static String subjectToShow(String serverSubject) {
        int index = index(SubjectServer, serverSubject);
        return SubjectShow[index];
    }

    public static String subjectToServer(String showSubject) {
        int index = index(SubjectShow, showSubject);
        return SubjectServer[index];
    }

    public static String subjectTypeToShow(String serverSubjectType) {
        int index = index(SubjectTypeServer, serverSubjectType);
        return SubjectTypeShow[index];
    }

    public static String subjectTypeToServer(String showSubjectType) {
        int index = index(SubjectTypeShow, showSubjectType);
        return SubjectTypeServer[index];
    }

    public static String videoTypeToShow(String serverVideoType) {
        int index = index(VideoTypeServer, serverVideoType);
        return VideoTypeShow[index];
    }

    public static String videoTypeToServer(String showVideoType) {
        int index = index(VideoTypeShow, showVideoType);
        return VideoTypeServer[index];
    }

    public static String gradeToShow(String serverGrade) {
        int index = index(GradeServer, serverGrade);
        return GradeShow[index];
    }

    public static String gradeToServer(String showGrade) {
        int index = index(GradeShow, showGrade);
        return GradeServer[index];
    }

    public static String commentLevelToShow(String serverLevel) {
        int index = index(CommentLevelServer, serverLevel);
        return CommentLevelShow[index];
    }

    public static String commentLevelToServer(String showLevel) {
        int index = index(CommentLevelShow, showLevel);
        return CommentLevelServer[index];
    }

    /**
     * Compares with TextUtils.equals, so a null value matches only a null entry. Returns 0 instead
     * of -1 when nothing matches. With an empty array, the caller's array access throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int index(String[] data, String value) {
        for (int i = 0; i < data.length; i++) {
            if (TextUtils.equals(data[i], value))
                return i;
        }
        return 0;
    }

    /**
     * 老师身份为 名师时返回true
     */
    public static boolean isMingshi(String teacherIdentify) {
        return TextUtils.equals("2", teacherIdentify);
    }

    /**
     * 判断 是否为直播视频 video_type ="2" 则为直播视频
     */
    public static boolean isLive(VideoInfo videoInfo) {
        return TextUtils.equals(videoInfo.getVideo_type(), "2");
    }

    /**
     * 判断 视频是否为免费视频，免费为true
     */
    public static boolean isFree(VideoInfo videoInfo) {
        return TextUtils.equals(videoInfo.getGold(), "0");
    }

    /**
     * 获取 播放地址，正在直播时返回直播流地址
     */
    public static String getPlayUrl(VideoInfo videoInfo) {
        // Only a live video whose status is "3" (Living) gets the stream URL; a live video in any
        // other status, such as a replay with status "5", and every ordinary video use
        // video_play_url.
        if (isLive(videoInfo) && ApiStatic.getVideoStatus(videoInfo) == ApiStatic.VideoStatus.Living)
            return videoInfo.getStream_play_url();
        else
            return videoInfo.getVideo_play_url();
    }

    /**
     * 设置 视频收费内容显示
     */
    public static void setCostInfo(VideoInfo info, ImageView imgView, TextView textView) {
        // The icon is made visible first so that a GONE set by an earlier call on the same view is
        // undone; only the free live branch hides it again.
        imgView.setVisibility(View.VISIBLE);
        if (isLive(info)) {// 直播视频
            // Gold is parsed with 0 as the fallback, so an unparseable, zero or negative value is
            // shown as free, while a positive one shows the raw gold string.
            int cost = ParserUtil.parse(info.getGold(), 0);
            if (cost <= 0) {
                imgView.setVisibility(View.GONE);
                textView.setText(R.string.cost_free);
            } else {
                textView.setText(info.getGold());
                imgView.setImageResource(R.drawable.video_icon_gold);
            }
            textView.setTextColor(LSEApplication.context.getResources().getColor(R.color.textColorSecondary));
        } else {
            // Ordinary videos show the reward gold through the add_gold format string, in the
            // add_gold color, instead of a price.
            textView.setText(LSEApplication.context.getResources().getString(R.string.add_gold, info.getReward_gold()));
            textView.setTextColor(LSEApplication.context.getResources().getColor(R.color.add_gold));
            imgView.setImageResource(R.drawable.video_icon_gold);
        }
    }

    /**
     * 设置 视频发布者信息
     */
    public static void setVideoOwnerInfo(VideoInfo info, ImageView imgView, TextView textView) {
        // Catalog entries and videos without a teacher name hide both views; otherwise the name is
        // shown and the badge stays visible only for teacher identity "2".
        if (info.isVideoCatalog()) {
            imgView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(info.getTeacher_name())) {
                imgView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            } else {
                imgView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);

                textView.setText(info.getTeacher_name());

                if (ApiStatic.isMingshi(info.getTeacher_identity()))
                    imgView.setImageResource(R.drawable.icon_mingshi);
                else
                    imgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置 视频状态播放状态信息
     */
    public static void setVideoStatueInfo(VideoInfo info, ImageView playTimeImg, TextView playTimeTxt) {
        // These defaults remain for any video type other than "1" or "2" and for any live status
        // outside "1" to "5": play icon, the signing text and gray_9.
        int imgRes = R.drawable.video_icon_play;
        String timeStr = playTimeTxt.getResources().getString(R.string.video_signing);
        // color holds a resource id, resolved to an actual color only at the end through getColor.
        int color = R.color.gray_9;

        if (TextUtils.equals("1", info.getVideo_type())) {// 普通视频
            imgRes = R.drawable.video_icon_play;
            // Ordinary videos show their play count as text instead of a status.
            timeStr = info.getPlay_num() + "";
        } else if (TextUtils.equals("2", info.getVideo_type())) {// 直播视频
            switch (info.getStatus()) {
                case "1":// 报名中
                    imgRes = R.drawable.video_icon_live_enroll;
                    timeStr = playTimeTxt.getResources().getString(R.string.video_signing);
                    color = R.color.attention;
                    break;
                case "2":// 报名满
                    imgRes = R.drawable.video_icon_live_enroll;
                    timeStr = playTimeTxt.getResources().getString(R.string.video_sign_full);
                    color = R.color.attention;
                    break;
                case "3":// 正在录制
                    imgRes = R.drawable.video_icon_live_on;
                    timeStr = playTimeTxt.getResources().getString(R.string.video_recording);
                    color = android.R.color.holo_red_light;
                    break;
                case "4":// 等待录制
                    imgRes = R.drawable.video_icon_live_record;
                    timeStr = playTimeTxt.getResources().getString(R.string.video_waiting);
                    color = R.color.gray_9;
                    break;
                case "5":// 可回放
                    imgRes = R.drawable.video_icon_live_record;
                    timeStr = playTimeTxt.getResources().getString(R.string.video_playable);
                    color = R.color.gray_9;
                    break;
            }
        }
        playTimeImg.setImageResource(imgRes);
        playTimeTxt.setText(timeStr);
        playTimeTxt.setTextColor(playTimeImg.getResources().getColor(color));
    }


    /**
     * Only "1" counts as male; null, empty or any other value selects the female placeholders used
     * below.
     */
    public static boolean isMale(String sex) {
        return TextUtils.equals(sex, "1");
    }

    public static void setTeacherDefaultIcon(MImageView imageView, TeacherInfo teacherInfo) {
        imageView.getHierarchy().setPlaceholderImage(isMale(teacherInfo.getSex()) ? R.drawable.default_teacher_male : R.drawable.default_teacher_female);
    }

    public static void setUserDefaultIcon(MImageView imageView, UserInfo userInfo) {
        setUserDefaultIcon(imageView, userInfo.getSex());
    }

    public static void setUserDefaultIcon(MImageView imageView, String sex) {
        imageView.getHierarchy().setPlaceholderImage(isMale(sex) ? R.drawable.default_male : R.drawable.default_female);
    }

    /**
     * Counts from 100000 up are divided by 10000 with integer division, so 123456 becomes "12".
     * From 10000 to 99999 one decimal is kept, so 12345 becomes "1.2". Both go through the
     * num_very_large format. Smaller or unparseable input is returned unchanged.
     */
    public static String getNumString(String num) {
        int number = ParserUtil.parse(num, 0);
        if (number >= 100000) {
            num = LSEApplication.context.getString(R.string.num_very_large, String.valueOf((number / 10000)));
        } else if (number >= 10000) {
            num = LSEApplication.context.getString(R.string.num_very_large, String.format("%.1f", (float) number / 10000));
        }
        return num;
    }

    public static VideoStatus getVideoStatus(VideoInfo videoInfo) {
        return VideoStatus.getVideoStatus(videoInfo.getStatus());
    }

    public enum VideoStatus {
        /**
         * Each constant stores its server status code, but getVideoStatus below matches the
         * literals directly rather than reading that field.
         */
        Signing("1"), SignFull("2"), Living("3"), WaitRecord("4"), Playable("5");
        String status;

        VideoStatus(String status) {
            this.status = status;
        }

        public static VideoStatus getVideoStatus(String str) {
            switch (str) {
                case "1":
                    return Signing;
                case "2":
                    return SignFull;
                case "3":
                    return Living;
                case "4":
                    return WaitRecord;
                case "5":
                    return Playable;
            }
            // Any unmatched status string maps to Playable.
            return Playable;
        }
    }

    /**
     * The three parts split on "-" are parsed as year, month and day, each keeping its own default
     * if it fails to parse. Input without exactly three parts returns {1990, 1, 1}, and a null
     * argument throws inside the try, so the same defaults are returned.
     */
    public static int[] getBirthday(String birthday) {
        int[] dates = {1990, 1, 1};
        try {
            String[] temp = birthday.split("-");
            if (temp.length == 3) {
                dates[0] = ParserUtil.parse(temp[0], 1990);
                dates[1] = ParserUtil.parse(temp[1], 1);
                dates[2] = ParserUtil.parse(temp[2], 1);
            }
        } catch (Exception e) {
        }
        return dates;
    }

    /**
     * time is parsed as a long with 0 as the fallback and formatted by TimeUtil as year-month-day
     * hour:minute.
     */
    public static String getTime(String time) {
        return TimeUtil.formatDateBySecond(ParserUtil.parse(time, 0L), "yyyy-MM-dd HH:mm");
    }

    /**
     * Only the start carries the date; the end shows just hour and minute, giving one string of
     * the form "yyyy-MM-dd HH:mm - HH:mm".
     */
    public static String getVideoStarEndTime(VideoInfo info) {
        String startTime = TimeUtil.formatDateBySecond(ParserUtil.parse(info.getVideo_stime(), 0L), "yyyy-MM-dd HH:mm");
        String endTime = TimeUtil.formatDateBySecond(ParserUtil.parse(info.getVideo_etime(), 0L), "HH:mm");
        return startTime + " - " + endTime;
    }

    /**
     * A comment counts as the teacher's only when is_teacher is "1".
     */
    public static boolean isCommentFromTeacher(CommentInfo info){
        return TextUtils.equals(info.getIs_teacher(),"1");
    }
}
