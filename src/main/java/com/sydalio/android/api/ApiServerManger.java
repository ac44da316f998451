/*
 * Builds one Retrofit/OkHttp stack for the app's backend and exposes each endpoint as an RxJava
 * Observable. Two static maps hold the query parameters and headers common to all calls. The
 * constructor fills them, hands them to a BaseInterceptor inside the single OkHttpClient, and
 * registers the instance as a user observer so login, update and logout rewrite auth_token and
 * sign in place. getInstance refreshes the ts timestamp before returning the shared instance.
 * Every endpoint method delegates to the proxy Retrofit generates for ApiServer; some wrap the
 * result with schedule to run on the IO pool and deliver on the main thread, and the rest return
 * it unscheduled.
 */
package com.sydalio.android.api;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.UserManager;
import com.sydalio.android.api.bean.CommentInfo;
import com.sydalio.android.api.bean.HomeInfo;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.UpgradeInfo;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiDetail;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.AppUtil;
import com.sydalio.android.util.AreaUtil;
import com.sydalio.android.util.DeviceUtils;
import com.lzx.applib.gson.BooleanTypeAdapter;
import com.lzx.applib.gson.ListTypeAdapter;
import com.lzx.applib.okhttp.BaseInterceptor;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Callers reach it through getInstance; the private constructor and the eagerly created
 * ourInstance make it a process-wide singleton that also listens for user session changes.
 */
public class ApiServerManger implements UserManager.IUserObserver {

    /**
     * Created once by initCommonParameters, then changed in place by getInstance (ts),
     * addCommonParameter and the observer callbacks (auth_token, sign).
     */
    private static Map<String, String> commonParameters;
    private static Map<String, String> commonHeaders;
    /**
     * Created during class initialization. The two map fields above have no initializer, so the
     * maps the constructor fills are not reset to null afterwards.
     */
    private static ApiServerManger ourInstance = new ApiServerManger();
    private Retrofit retrofit;
    private OkHttpClient client;
    /**
     * Retrofit's generated implementation of ApiServer; every endpoint method below forwards to
     * it.
     */
    private ApiServer apiServer;

    /**
     * The two init calls only create maps that are still null, so only ts changes here. It holds
     * whole seconds by integer division, e.g. 1234567890 ms becomes "1234567".
     */
    private static void updateCommonParameters() {
        initCommonParameters();
        initCommonHeaders();
        //一些经常更新的参数可以在这里进行更新如登录信息和时间戳等会改变的数据
        commonParameters.put("ts", "" + System.currentTimeMillis() / 1000);  //时间戳
    }

    /**
     * Fills the map only while it is null, so language, model, SDK level, app version and device
     * id are read once, at the first call. auth_token and sign stay empty until login or update
     * replaces them.
     */
    public static void initCommonParameters() {
        if (commonParameters == null) {
            commonParameters = new HashMap<>();
            commonParameters.put("lang", Locale.getDefault().getLanguage());//语言
            commonParameters.put("os", "Android");//系统
            commonParameters.put("platform", android.os.Build.MODEL); //机型
            commonParameters.put("version", android.os.Build.VERSION.SDK_INT + "");//Android系统版本
            commonParameters.put("app_version", AppUtil.getAppVersion(LSEApplication.context));//app版本Name
            commonParameters.put("device_id", DeviceUtils.getUUid());//设备ID
            commonParameters.put("auth_token", "");//登陆token
            commonParameters.put("sign", "");//登陆sign
        }
    }


    /**
     * The constructor runs this before building the client, so the client's interceptor and
     * addCommonHeader share the one map.
     */
    public static void initCommonHeaders() {
        if (commonHeaders == null){
            commonHeaders = new HashMap<>();
        }
    }

    /**
     * Needs initCommonParameters to have run first, which the constructor does; a repeated key
     * overwrites the earlier value.
     */
    public static void addCommonParameter(String key, String value) {
        commonParameters.put(key, value);
    }

    /**
     * Needs the map from initCommonHeaders to exist; a repeated key overwrites the earlier value.
     */
    public static void addCommonHeader(String key, String value) {
        commonHeaders.put(key, value);
    }

    /**
     * ts advances only when this is called, not per request, so fetching the instance right before
     * a call keeps the timestamp current.
     */
    public static ApiServerManger getInstance() {
        updateCommonParameters();
        return ourInstance;
    }

    /**
     * Order matters: the maps must exist before getClient passes them to BaseInterceptor, and
     * apiServer must be created before any endpoint method runs.
     */
    private ApiServerManger() {
        initCommonParameters();
        initCommonHeaders();
        boolean debug = PreferenceUtil.getInstance().getAppData("DEBUG_MODE", false);
        // Uses the api.url system property when it is set, else the default shown.
        String url = System.getProperty("api.url", "https://api.learning-platform.example");
        // Requests go through the client built below and responses are parsed by the Gson
        // converter. RxJavaCallAdapterFactory lets ApiServer methods return Observables.
        retrofit = new Retrofit.Builder()
                .client(getClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(getGsonConvertFactory())
                .baseUrl(url)
                .build();
        apiServer = retrofit.create(ApiServer.class);
        // Registering here keeps auth_token and sign in the common parameters in step with the
        // session through the callbacks below.
        UserManager.addUserObserver(this);
    }

    /**
     * Builds the client once and caches it; the constructor is its only caller here.
     */
    private OkHttpClient getClient() {
        if (client == null) {
            // Matches keys at the start of a line or right after "?" or "&" that are auth_token,
            // sign, sms_code, msm_code or active_pwd, or that contain "password" (so ori_password
            // and new_password too), and replaces their values, e.g. "?phone=1&password=abc" is
            // logged as "?phone=1&password=***" and the form body "ori_password=a&new_password=b"
            // as "ori_password=***&new_password=***".
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // mask credentials and session values in logged URLs and form bodies
                    LogUtil.d(message.replaceAll(
                            "((?:^|[?&])(?:auth_token|sign|sms_code|msm_code|active_pwd|[a-z_]*password[^=&\\s]*))=[^&\\s]*",
                            "$1=***"));
                }
            });
            // BODY level logs request and response lines, headers and bodies, which is why the
            // Logger above masks credential values before passing each message on.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // OkHttp runs application interceptors in the order they are added, so the logger sees
            // each request after BaseInterceptor has handled it. All three timeouts are 30
            // seconds.
            client = new OkHttpClient.Builder()
                    .addInterceptor(new BaseInterceptor(commonHeaders, commonParameters))
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Creates a new Gson on each call. The hierarchy registration applies ListTypeAdapter to List
     * and every subtype of it, while BooleanTypeAdapter covers only primitive boolean.
     */
    public Converter.Factory getGsonConvertFactory() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                .registerTypeHierarchyAdapter(List.class, new ListTypeAdapter());
        Gson gson = builder.create();
        return GsonConverterFactory.create(gson);
    }

    /**
     * Login stores the same fields as update, so both paths put the new auth_token and sign into
     * the common parameters.
     */
    @Override
    public void login(LoginUserInfo bean) {
        update(bean);
    }

    /**
     * Restores the empty values initCommonParameters started with, so later requests carry no
     * session values.
     */
    @Override
    public void logout(String reason) {
        commonParameters.put("auth_token", "");
        commonParameters.put("sign", "");
    }

    /**
     * bean must not be null. Its token and sign replace the stored ones, and HashMap keeps null
     * values as they are if the getters return null.
     */
    @Override
    public void update(LoginUserInfo bean) {
        commonParameters.put("auth_token", bean.getAuth_token());
        commonParameters.put("sign", bean.getSign());
    }

    /**
     * Activation needs change no request state here.
     */
    @Override
    public void needActivate(String reason) {

    }

    /**
     * Subscription work runs on the RxJava IO scheduler and results arrive on the Android main
     * thread, so subscribers can update views directly. Methods that skip this leave thread choice
     * to the subscriber.
     */
    private Observable schedule(Observable observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @POST("auth/smscode")
    public Observable<ApiResponse> authSmsCode(@Query("phone") String phone, @Query("op_type") int op_type) {
        return schedule(schedule(apiServer.authSmsCode(phone, op_type)));
    }

    @POST("auth/register")
    public Observable<ApiResponse<LoginUserInfo>> authRegister(@Query("phone") String phone, @Query("password ") String password, @Query("msm_code") String msm_code, @Query("invite_code") String invite_code) {
        return schedule(apiServer.authRegister(phone, password, msm_code, invite_code));
    }

    @POST("auth/login")
    public Observable<ApiResponse<LoginUserInfo>> authLogin(@Query("phone") String account, @Query("password") String password) {
        // The password key is masked in logs by the Logger's pattern. The response carries
        // LoginUserInfo, the type that login and update take.
        return schedule(apiServer.authLogin(account, password));
    }

    @POST("auth/setting")
    public Observable<ApiResponse> authSetting(@Query("allow_wife") String allow_wife, @Query("allow_puth") String allow_puth) {
        return schedule(apiServer.authSetting(allow_wife, allow_puth));
    }

    @POST("auth/find_password")
    public Observable<ApiResponse> authFindPassword(@Query("phone") String phone, @Query("password") String password, @Query("sms_code") String sms_code) {
        return schedule(apiServer.authFindPassword(phone, password, sms_code));
    }

    @POST("index/main")
    public Observable<ApiResponse<HomeInfo>> indexMain() {
        return schedule(apiServer.indexMain());
    }

    @POST("video/detail")
    public Observable<ApiResponse<ApiDetail<VideoInfo>>> videoDetail(@Query("video_id") String videoId) {
        return schedule(apiServer.videoDetail(videoId));
    }

    @POST("user/info")
    public Observable<ApiResponse> userInfo() {
        return schedule(apiServer.userInfo());
    }

    @POST("user/edit_info")
    public Observable<ApiResponse> userEditInfo(@QueryMap Map<String, String> params) {
        // The map goes unchanged to ApiServer's map overload, and the result is scheduled.
        return schedule(apiServer.userEditInfo(params));
    }

    @POST("user/edit_info")
    public Observable<ApiResponse> userEditInfo(String name, String value) {
        // Wraps one field so it can be edited alone, e.g. ("school", "No. 1") gives {school=No. 1}
        // and goes through the scheduled map overload above.
        Map<String, String> params = new HashMap<>();
        params.put(name, value);
        return userEditInfo(params);
    }

    @POST("user/edit_info")
    public Observable<ApiResponse> userEditInfo(@Query("logo_name") String logo_name, @Query("user_name") String user_name,
                                                @Query("sex") String sex, @Query("birthday") String birthday,
                                                @Query("school") String school, @Query("grade") String grade,
                                                @Query("classtype") String classtype) {
        // All seven profile fields are sent in a single call.
        return schedule(apiServer.userEditInfo(logo_name, user_name, sex, birthday, school, grade, classtype));
    }

    @POST("teacher/list")
    public Observable<ApiResponse<ApiList<TeacherInfo>>> teacherList(@Query("item_type") String itemType, @Query("item_id") String itemId, @Query("page") int page) {
        // Returned without schedule, like most endpoints from here down, so the subscriber must
        // choose its threads.
        return apiServer.teacherList(itemType, itemId, page);
    }

    @POST("index/search")
    public Observable<ApiResponse<ApiList<VideoInfo>>> indexSearch(@Query("search_content") String search_content, @Query("page") int page) {
        // Unlike the list endpoints around it, search is scheduled.
        return schedule(apiServer.indexSearch(search_content, page));
    }

    @POST("video/list")
    public Observable<ApiResponse<ApiList<VideoInfo>>> videoList(@Query("item_type") String itemType, @Query("item_id") String itemId, @Query("page") int page) {
        return apiServer.videoList(itemType, itemId, page);
    }

    @POST("teacher/fans")
    public Observable<ApiResponse<ApiList<UserInfo>>> teacherFans(@Query("teacher_id") String teacherId, @Query("page") int page) {
        return apiServer.teacherFans(teacherId, page);
    }

    @POST("teacher/detail")
    public Observable<ApiResponse<ApiDetail<TeacherInfo>>> teacherDetail(@Query("teacher_id") String teacherId) {
        return apiServer.teacherDetail(teacherId);
    }

    @POST("comment/list")
    public Observable<ApiResponse<ApiList<CommentInfo>>> commentList(@Query("video_id") String videoId, @Query("level") String level, @Query("page") int page) {
        return apiServer.commentList(videoId, level, page);
    }

    @GET("comment/replylist")
    public Observable<ApiResponse<ApiList<CommentInfo>>> getReplyList(@Query("page") int page) {
        // Only the page is passed; anything else the server needs must come from the common
        // parameters.
        return apiServer.getReplyList(page);
    }

    @GET("comment/reply")
    public Observable<ApiResponse<ApiList<CommentInfo>>> commentReply(@Query("comment_id") String comment_id, @Query("content") String content) {
        return apiServer.commentReply(comment_id,content);
    }

    @GET("comment/replydetail")
    public Observable<ApiResponse<CommentInfo>> getReplyDetail(@Query("detail_param_id") String detail_param_id) {
        return apiServer.getReplyDetail(detail_param_id);
    }

    @POST("comment/send")
    public Observable<ApiResponse> commentSend(@Query("video_id") String videoId, @Query("score") int score, @Query("content") String content) {
        return apiServer.commentSend(videoId, score, content);
    }

    @GET("api/school/getbyareaid")
    public Observable<ApiResponse<ApiList<AreaUtil.Area>>> getSchoolByAreaId(@Query("area_id") int area_id) {
        return apiServer.getSchoolByAreaId(area_id);
    }

    @POST("auth/active")
    public Observable<ApiResponse> authActive(@Query("active_card") String active_card, @Query("active_pwd") String active_pwd) {
        // active_pwd is one of the keys the logging pattern masks.
        return apiServer.authActive(active_card, active_pwd);
    }

    @POST("auth/guide")
    public Observable<ApiResponse<UserInfo>> authGuide(@Query("logo_name") String logo_name, @Query("sex") String sex, @Query("user_name") String user_name, @Query("school") String school, @Query("grade") String grade, @Query("classtype") String classtype, @Query("like_course") String like_course) {
        return apiServer.authGuide(logo_name, sex, user_name, school, grade, classtype, like_course);
    }

    @POST("user/feedback")
    public Observable<ApiResponse> userFeedback(@Query("content") String content, @Query("img_names") String imgNames, @Query("contact") String contact) {
        return apiServer.userFeedback(content, imgNames, contact);
    }

    @POST("auth/modify_password")
    public Observable<ApiResponse> authModifyPassword(@Query("ori_password") String oriPwd, @Query("new_password") String newPWD) {
        // Both values are masked in logs because both key names contain "password".
        return apiServer.authModifyPassword(oriPwd, newPWD);
    }

    @POST("user/follow_teacher")
    public Observable<ApiResponse<ApiList<TeacherInfo>>> userFollowTeacher(@Query("page") int page) {
        return apiServer.userFollowTeacher(page);
    }

    @POST("video/process")
    public Observable<ApiResponse> videoProcess(@Query("video_id") String videoId, @Query("process") int process, @Query("play_time") int playSecond) {
        return apiServer.videoProcess(videoId, process, playSecond);
    }

    @POST("video/play")
    public Observable<ApiResponse<ApiDetail<VideoInfo>>> videoPlay(@Query("video_id") String videoId) {
        return apiServer.videoPlay(videoId);
    }

    @POST("live/list")
    public Observable<ApiResponse<ApiList<VideoInfo>>> liveList(@Query("status") String status, @Query("item_id") String item_id, @Query("page") int page) {
        return apiServer.liveList(status, item_id, page);
    }

    @POST("user/video")
    public Observable<ApiResponse<ApiList<VideoInfo>>> userVideo(@Query("type") String type, @Query("page") int page) {
        return apiServer.userVideo(type, page);
    }

    @POST("user/collect")
    public Observable<ApiResponse<ApiList<VideoInfo>>> userCollect(@Query("page") int page) {
        return apiServer.userCollect(page);
    }

    @POST("user/task")
    public Observable<ApiResponse> userTask() {
        return apiServer.userTask();
    }

    @POST("user/receive_reward")
    public Observable<ApiResponse> userTakeTaskReward(@Query("task_id") String taskId) {
        return apiServer.userReceiveReward(taskId);
    }

    @POST("teacher/follow")
    public Observable<ApiResponse> teacherFollow(@Query("teacher_id") String teacherId, @Query("op_type") int opType) {
        return apiServer.teacherFollow(teacherId, opType);
    }

    @POST("video/zancai")
    public Observable<ApiResponse> videoZanCai(@Query("video_id") String videoId, @Query("op_type") int op_type) {
        return apiServer.videoZanCai(videoId, op_type);
    }

    @POST("video/collect")
    public Observable<ApiResponse> videoCollect(@Query("video_id") String videoId, @Query("op_type") int op_type) {
        return apiServer.videoCollect(videoId, op_type);
    }

    @POST("teacher/video")
    public Observable<ApiResponse<ApiList<VideoInfo>>> teacherVideo(@Query("teacher_id") String teacherId, @Query("page") int page) {
        return apiServer.teacherVideo(teacherId, page);
    }

    @POST("video/receive_gold")
    public Observable<ApiResponse> videoReceiveGold(@Query("video_id") String videoId) {
        return apiServer.videoReceiveGold(videoId);
    }

    @POST("live/signup")
    public Observable<ApiResponse> liveSignup(@Query("video_id") String videoId) {
        return apiServer.liveSignup(videoId);
    }

    @POST("video/pay_gold")
    public Observable<ApiResponse> videoPay(@Query("video_id") String videoId) {
        return apiServer.videoPay(videoId);
    }

    @GET("common/getversion?device=1")
    public Observable<ApiResponse<UpgradeInfo>> getVersion() {
        // The device=1 query value is fixed in the path string of the annotation above.
        return apiServer.getVersion();
    }

    @POST("video/share")
    public Observable<ApiResponse> videoShare(@Query("video_id") String videoId, @Query("channel") int channel) {
        return apiServer.videoShare(videoId, channel);
    }

    @POST("video/download")
    public Observable<ApiResponse<ApiDetail<VideoInfo>>> videoDownload(@Query("video_id") String videoId) {
        return apiServer.videoDownload(videoId);
    }

    @POST("user/daily_sign")
    public Observable<ApiResponse> userDailySign() {
        return apiServer.userDailySign();
    }

    @POST("live/record_list")
    public Observable<ApiResponse<ApiList<VideoInfo>>> liveRecordList(@Query("page") int page) {
        return apiServer.liveRecordList(page);
    }

    @POST("live/record")
    public Observable<ApiResponse> liveRecord(String videoId) {
        return apiServer.liveRecord(videoId);
    }

    @POST("auth/checkuname")
    public Observable<ApiResponse> authCheckUserName(@Query("user_name") String userName) {
        return apiServer.authCheckUserName(userName);
    }

    @POST("user/video_del")
    public Observable<ApiResponse> userVideoDel(@Query("video_id") String videoId) {
        return apiServer.userVideoDel(videoId);
    }

    @POST("user/collect_del")
    public Observable<ApiResponse> userCollectDel(@Query("video_id") String videoId) {
        return apiServer.userCollectDel(videoId);
    }

    @GET("common/getnotice")
    public Observable<ApiResponse> getNotice() {
        // Returns a bare ApiResponse with no typed payload and no scheduling.
        return apiServer.getNotice();
    }
}
