package com.sydalio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydalio.android.activity.image.ChangeIconActivity;
import com.sydalio.android.activity.image.PickImageActivity;
import com.sydalio.android.activity.login.ActivateActivity;
import com.sydalio.android.activity.login.FindPasswordActivity;
import com.sydalio.android.activity.login.LoginActivity;
import com.sydalio.android.activity.login.RegisterActivity;
import com.sydalio.android.activity.login.UserGuideActivity;
import com.sydalio.android.activity.my.AboutUsActivity;
import com.sydalio.android.activity.my.AccountSafeActivity;
import com.sydalio.android.activity.my.ChangeBirthdayActivity;
import com.sydalio.android.activity.my.ChangeGradeActivity;
import com.sydalio.android.activity.my.ChangeSexActivity;
import com.sydalio.android.activity.my.ChangeSubjectActivity;
import com.sydalio.android.activity.my.FeedbackActivity;
import com.sydalio.android.activity.my.LocationActivity;
import com.sydalio.android.activity.my.ModifyPasswordActivity;
import com.sydalio.android.activity.my.MyCollectionActivity;
import com.sydalio.android.activity.my.MyCourseActivity;
import com.sydalio.android.activity.my.MyFollowTeachersActivity;
import com.sydalio.android.activity.my.MyReplyActivity;
import com.sydalio.android.activity.my.MyUserInfoActivity;
import com.sydalio.android.activity.my.MyVipActivity;
import com.sydalio.android.activity.my.SettingsActivity;
import com.sydalio.android.activity.my.TaskActivity;
import com.sydalio.android.activity.my.UserInfoEditActivity;
import com.sydalio.android.activity.my.UserInfoPickerActivity;
import com.sydalio.android.api.bean.HomeInfo;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.okhttp.download.DownloadInfo;
import com.lzx.applib.utils.UrlUtil;

/**
 * Activity跳转桥
 */

public class ActivityBridge {
    /**
     * Private constructor, so the class cannot be instantiated from outside and is used only
     * through its static methods.
     */
    private ActivityBridge() {
    }

    /**
     * Default launch uses request code 1, the same code that every explicit call in this class
     * passes. So any screen started here from an Activity reports back to onActivityResult with
     * request code 1.
     */
    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, 1);
    }

    /**
     * From an Activity the launch goes through startActivityForResult, so the caller's
     * onActivityResult later receives requestCode. From any other Context, such as the
     * application, there is no result path and Android requires FLAG_ACTIVITY_NEW_TASK, so the
     * flag is added and requestCode is ignored. Any exception, for example
     * ActivityNotFoundException for an activity missing from the manifest, is printed and
     * swallowed, so the caller gets no error back when nothing opens.
     */
    public static void startActivity(Context context, Intent intent, int requestCode) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一些测试功能
     */
    public static void gotoTestActivity(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        startActivity(context, intent);
    }

    /**
     * 首页
     */
    public static void gotoHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        startActivity(context, intent);
    }

    /**
     * MyUserInfoActivity
     */
    public static void gotoMyUserInfoActivity(Context context) {
        startActivity(context, new Intent(context, MyUserInfoActivity.class));
    }

    /**
     * ChangeIconActivity
     */
    public static void gotoChangeUserIconActivity(Context context, boolean uploadLogo) {
        Intent intent = new Intent(context, ChangeIconActivity.class);
        // The extra name "key" is reused by many launches in this class with different types: a
        // boolean here, and JSON strings or a URL elsewhere. Each target screen must read "key"
        // with the same type its own launcher writes.
        intent.putExtra("key", uploadLogo);
        startActivity(context, intent);
    }

    /**
     * PickImageActivity
     */
    public static void gotoPickPicture(Context context) {
        startActivity(context, new Intent(context, PickImageActivity.class));
    }

    /**
     * UserGuideActivity
     */
    public static void gotoUserGuideActivity(Context context) {
        startActivity(context, new Intent(context, UserGuideActivity.class));
    }

    /**
     * FeedbackActivity
     */
    public static void gotoFeedbackActivity(Context context) {
        startActivity(context, new Intent(context, FeedbackActivity.class));
    }

    /**
     * VideoDetailActivity
     */
    public static void gotoVideoDetail(Context context, String videoId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("video_id", videoId);
        startActivity(context, intent);
    }

    /**
     * UserInfoEditActivity
     */
    public static void gotoEditUserInfoActivity(Context context, String key, String value) {
        // key and value are passed through unchanged under the extra names "key" and "value". The
        // picker launcher below writes the same two names to a different screen.
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        startActivity(context, intent);
    }

    /**
     * UserInfoPickerActivity
     */
    public static void gotoUserInfoPickerActivity(Context context, String key, String value) {
        Intent intent = new Intent(context, UserInfoPickerActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        startActivity(context, intent);
    }

    /**
     * TeacherDetailActivity
     */
    public static void gotoTeacherDetail(Context context, String teacherId) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra("teacher_id", teacherId);
        startActivity(context, intent);
    }

    /**
     * LoginActivity
     */
    public static void gotoLoginActivity(Context context) {
        startActivity(context, new Intent(context, LoginActivity.class));
    }

    /**
     * RegisterActivity
     */
    public static void gotoRegisterActivity(Context context) {
        // Passes request code 1 explicitly, which is the same value the two-argument overload
        // uses.
        startActivity(context, new Intent(context, RegisterActivity.class), 1);
    }

    /**
     * FindPasswordActivity
     */
    public static void gotoFindPasswordActivity(Context context) {
        startActivity(context, new Intent(context, FindPasswordActivity.class), 1);
    }

    /**
     * SearchActivity
     */
    public static void gotoSearchActivity(Context context) {
        startActivity(context, new Intent(context, SearchActivity.class));
    }

    /**
     * LocationActivity
     */
    public static void gotoLocationActivity(Context context, int location, int level, boolean update) {
        Intent intent = new Intent(context, LocationActivity.class);
        // location and level are sent as ints under "location" and "location_type", and update as
        // the boolean "key". Request code 1 lets an Activity caller receive the result in
        // onActivityResult.
        intent.putExtra("location", location);
        intent.putExtra("location_type", level);
        intent.putExtra("key", update);
        startActivity(context, intent, 1);
    }

    /**
     * SubjectVideoActivity
     */
    public static void gotoSubjectVideoActivity(Context context, HomeInfo.HomeBannerCourseInfo info) {
        Intent intent = new Intent(context, SubjectVideoActivity.class);
        // info must be non-null, because its getters are called directly.
        intent.putExtra("item_type", info.getItem_type());
        // The three values are copied out of the banner item at launch time, so later changes to
        // info do not reach the opened screen.
        intent.putExtra("item_id", info.getItem_id());
        intent.putExtra("title", info.getName());
        startActivity(context, intent);
    }

    /**
     * TaskActivity
     */
    public static void gotoMyTaskActivity(Context context) {
        startActivity(context, new Intent(context, TaskActivity.class));
    }

    /**
     * DoCommentActivity
     */
    public static void gotoDoCommentActivity(Context context, VideoInfo info) {
        Intent intent = new Intent(context, DoCommentActivity.class);
        // VideoInfo is turned into JSON with the shared Gson instance, which names JSON keys after
        // the bean's fields. The receiving screen must parse the "key" string back into the same
        // type, so renaming a bean field changes what it reads.
        intent.putExtra("key", GsonUtil.getInstance().toJson(info));
        startActivity(context, intent);
    }

    /**
     * LiveVideoListActivity
     */
    public static void gotoLiveVideoListActivity(Context context) {
        startActivity(context, new Intent(context, LiveVideoListActivity.class));
    }

    /**
     * ActivateActivity
     */
    public static void gotoActivateActivity(Context context, boolean key) {
        Intent intent = new Intent(context, ActivateActivity.class);
        intent.putExtra("key", key);
        // The boolean goes under "key" and the launch uses request code 1, so an Activity caller
        // can read the outcome in onActivityResult.
        startActivity(context, intent, 1);
    }

    /**
     * ModifyPasswordActivity
     */
    public static void gotoModifyPasswordActivity(Context context) {
        startActivity(context, new Intent(context, ModifyPasswordActivity.class));
    }

    /**
     * AccountSafeActivity
     */
    public static void gotoAccountActivity(Context context) {
        startActivity(context, new Intent(context, AccountSafeActivity.class));
    }

    /**
     * MyVipActivity
     */
    public static void gotoMyVipActivity(Context context) {
        startActivity(context, new Intent(context, MyVipActivity.class));
    }

    /**
     * MyFollowTeachersActivity
     */
    public static void gotoMyFollowTeachersActivity(Context context) {
        startActivity(context, new Intent(context, MyFollowTeachersActivity.class));
    }

    /**
     * SettingsActivity
     */
    public static void gotoSettingsActivity(Context context) {
        startActivity(context, new Intent(context, SettingsActivity.class));
    }

    /**
     * MyCourseActivity
     */
    public static void gotoMyCourseActivity(Context context) {
        startActivity(context, new Intent(context, MyCourseActivity.class));
    }

    /**
     * AboutUsActivity
     */
    public static void gotoAboutUsActivity(Context context) {
        startActivity(context, new Intent(context, AboutUsActivity.class));
    }

    /**
     * MyCollectionActivity
     */
    public static void gotoMyCollectionActivity(Context context) {
        startActivity(context, new Intent(context, MyCollectionActivity.class));
    }

    /**
     * LocalPlayerActivity
     */
    public static void gotoLocalPlayerActivity(Context context, DownloadInfo info) {
        Intent intent = new Intent(context, LocalPlayerActivity.class);
        // DownloadInfo crosses the screen boundary as a JSON string under "key", in the same way
        // as the other bean-carrying launches.
        intent.putExtra("key", GsonUtil.getInstance().toJson(info));
        startActivity(context, intent);
    }

    /**
     * TeacherVideosActivity
     */
    public static void gotoTeacherVideosActivity(Context context, TeacherInfo info) {
        Intent intent = new Intent(context, TeacherVideosActivity.class);
        // TeacherInfo is sent as JSON under "key", so the target parses it back rather than
        // fetching the teacher again by id.
        intent.putExtra("key", GsonUtil.getInstance().toJson(info));
        startActivity(context, intent);
    }

    /**
     * SimpleWebActivity
     */
    public static void gotoWebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        // openUrl passes an empty title for plain web links. The URL itself goes under "key", not
        // under a "url" extra.
        intent.putExtra("title", title);
        intent.putExtra("key", url);
        startActivity(context, intent);
    }

    /**
     * ChangeSexActivity
     */
    public static void gotoChangeSexActivity(Context context) {
        Intent intent = new Intent(context, ChangeSexActivity.class);
        startActivity(context, intent);
    }

    /**
     * ChangeSubjectActivity
     */
    public static void gotoChangeSubjectActivity(Context context) {
        startActivity(context, new Intent(context, ChangeSubjectActivity.class));
    }

    /**
     * ChangeGradeActivity
     */
    public static void gotoChangeGradeActivity(Context context) {
        startActivity(context, new Intent(context, ChangeGradeActivity.class));
    }

    /**
     * ChangeBirthdayActivity
     */
    public static void gotoChangeBirthdayActivity(Context context) {
        startActivity(context, new Intent(context, ChangeBirthdayActivity.class));
    }

    /**
     * 打开链接
     */
    public static void openUrl(Context context, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            ActivityBridge.gotoWebActivity(context, "", url);
        } else if (url.startsWith("lingshi://")) {
            if (url.startsWith("lingshi://teacher")) {
                ActivityBridge.gotoTeacherDetail(context, UrlUtil.getQueryMap(url).get("id"));
            } else if (url.startsWith("lingshi://video")) {
                ActivityBridge.gotoVideoDetail(context, UrlUtil.getQueryMap(url).get("id"));
            } else if (url.startsWith("lingshi://livelist")) {
                ActivityBridge.gotoLiveVideoListActivity(context);
            } else if (url.startsWith("lingshi://tasklist")) {
                gotoMyTaskActivity(context);
            } else if (url.startsWith("lingshi://commentlist")) {
                gotoMyReplyActivity(context);
            }
        }
    }

    /**
     * 欢迎页面
     */
    public static void gotoWelcomeActivity(Context context) {
        startActivity(context, new Intent(context, WelcomeActivity.class));
    }

    /**
     * 本地录制列表页面
     */
    public static void gotoRecordListActivity(Context context) {
        startActivity(context, new Intent(context, RecordListActivity.class));
    }

    /**
     * 视频录制
     */
    public static void gotoVideoRecordActivity(Context context, VideoInfo info) {
        // Recording goes to VideoRecordActivity, with the VideoInfo sent as JSON under "key".
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.putExtra("key", GsonUtil.getInstance().toJson(info));
        startActivity(context, intent);
    }

    /**
     * 我的回复
     */
    public static void gotoMyReplyActivity(Context context) {
        startActivity(context, new Intent(context, MyReplyActivity.class));
    }

    /**
     * 评论详情
     */
    public static void gotoCommentDetailActivity(Context ctx, String id) {
        // Only the comment id is sent. CommentDetailActivity reads it from "comment_id" and loads
        // the comment and its replies from the server.
        Intent intent = new Intent(ctx, CommentDetailActivity.class);
        intent.putExtra("comment_id", id);
        startActivity(ctx,intent);
    }
}
