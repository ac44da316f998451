package com.sydalio.android.api;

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
import com.sydalio.android.util.AreaUtil;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiServer {
    public final static String NORMAL_BASEURL = "https://api.studyapp.example";
    public final static String NORMAL_PEEK_URL = "http://m.live.studyapp.example/shikantopic.html";

    public final static String DEBUG_BASEURL = "https://test.api.app.studyapp.example";
    public final static String DEBUG_PEEK_URL = "http://m.live.studyapp.example/shikantopic.html";


    /**
     * 用来取消或者进行评论回复
     * @param comment_id 父评论id
     * @param content 评论内容
     * @return
     */
    @GET("comment/reply")
    public Observable<ApiResponse<ApiList<CommentInfo>>> commentReply(@Query("comment_id") String comment_id,
                                                                      @Query("content") String content);

    /**
     * 知识通告获取
     * @return
     */
    @GET("common/getnotice")
    public Observable<ApiResponse> getNotice();



    @GET("common/getversion?device=1")
    public Observable<ApiResponse<UpgradeInfo>> getVersion();

    /**
     * 发送短信验证码
     *
     * @param phone
     * @param opType
     * @return
     */
    @POST("auth/smscode")
    public Observable<ApiResponse> authSmsCode(@Query("phone") String phone,
                                               @Query("op_type") int opType);

    /**
     * * 注册
     *
     * @param phone
     * @param password
     * @param sms_code
     * @param invite_code
     * @return
     */
    @FormUrlEncoded
    @POST("auth/register")
    public Observable<ApiResponse<LoginUserInfo>> authRegister(@Field("phone") String phone,
                                                               @Field("password") String password,
                                                               @Field("sms_code") String sms_code,
                                                               @Field("invite_code") String invite_code);

    /**
     * * 判断用户名是否已存在
     *
     * @param user_name
     * @return
     */
    @POST("auth/checkuname")
    public Observable<ApiResponse> authCheckUserName(@Query("user_name") String user_name);

    /**
     * * 登录
     *
     * @param phone
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("auth/login")
    public Observable<ApiResponse<LoginUserInfo>> authLogin(@Field("phone") String phone,
                                                            @Field("password") String password);

    /**
     * * 首次进应用引导
     *
     * @param logo_name
     * @param sex
     * @param user_name
     * @param school
     * @param grade
     * @param classtype
     * @param like_course
     * @return
     */
    @POST("auth/guide")
    public Observable<ApiResponse<UserInfo>> authGuide(@Query("logo_name") String logo_name,
                                                       @Query("sex") String sex,
                                                       @Query("user_name") String user_name,
                                                       @Query("school") String school,
                                                       @Query("grade") String grade,
                                                       @Query("classtype") String classtype,
                                                       @Query("like_course") String like_course);

    /**
     * * 找回密码
     *
     * @param phone
     * @param password
     * @param sms_code
     * @return
     */
    @FormUrlEncoded
    @POST("auth/find_password")
    public Observable<ApiResponse> authFindPassword(@Field("phone") String phone,
                                                    @Field("password") String password,
                                                    @Field("sms_code") String sms_code);


    /**
     * * 修改密码
     *
     * @param ori_password
     * @param new_password
     * @return
     */
    @FormUrlEncoded
    @POST("auth/modify_password")
    public Observable<ApiResponse> authModifyPassword(@Field("ori_password") String ori_password,
                                                      @Field("new_password") String new_password);


    /**
     * * 用户行为：设置
     *
     * @param allow_wife
     * @param allow_puth
     * @return
     */
    @POST("auth/setting")
    public Observable<ApiResponse> authSetting(@Query("allow_wife") String allow_wife,
                                               @Query("allow_puth") String allow_puth);


    /**
     * * 激活码
     *
     * @param active_card
     * @param active_pwd
     * @return
     */
    @POST("auth/active")
    public Observable<ApiResponse> authActive(@Query("active_card") String active_card,
                                              @Query("active_pwd") String active_pwd);

    //*********首页模块***********


    /**
     * 首页内容
     * @return
     */
    @GET("index/main")
    public Observable<ApiResponse<HomeInfo>> indexMain();

    /**
     * * 搜索
     *
     * @param search_content
     * @param page
     * @return
     */
    @POST("index/search")
    public Observable<ApiResponse<ApiList<VideoInfo>>> indexSearch(
            @Query("search_content") String search_content, @Query("page") int page);


    //***************直播模块**************


    /**
     * * 获取推荐直播课列表
     *
     * @param status：1 未开播 2 直播中 3 明日预告4 历史
     * @param item_id:1年级ID, 2科目ID, 3老师ID
     * @param page
     * @return
     */
    @POST("live/list")
    public Observable<ApiResponse<ApiList<VideoInfo>>> liveList(
            @Query("status") String status,
            @Query("item_id") String item_id,
            @Query("page") int page);

    /**
     * * 获取直播课详情包含视频列表
     *
     * @param video_id:直播课视频id
     * @return
     */
    @POST("live/detail")
    public Observable<ApiResponse> liveDetail(@Query("video_id") String video_id);

    /**
     * * 预约直播课程
     *
     * @param video_id:直播课视频id
     * @return
     */
    @POST("live/signup")
    public Observable<ApiResponse> liveSignup(@Query("video_id") String video_id);


    /**
     * * 直播课点赞 踩
     *
     * @param op_type:1 点赞 2 取消点赞 -1踩 -2 取消踩
     * @return
     */
    @POST("live/zan")
    public Observable<ApiResponse> liveZan(@Query("live_id") String live_id,
                                           @Query("op_type") int op_type);


    /**
     * * 直播分享+1
     *
     * @param live_id:直播课id
     * @return
     */
    @POST("live/share")
    public Observable<ApiResponse> liveShare(@Query("live_id") String live_id);

    /**
     * * 直播踩+1
     *
     * @param live_id:直播课id
     * @return
     */
    @POST("live/cai")
    public Observable<ApiResponse> liveCai(@Query("live_id") String live_id,
                                           @Query("op_type") int op_type);

    /**
     * * 观看直播课程+直播课数据(观看人数,评论数,踩数,点赞数)
     *
     * @param process:观看进度
     * @return
     */
    @POST("live/process")
    public Observable<ApiResponse> liveProcess(@Query("live_id") String live_id,
                                               @Query("process") int process);

    /**
     * * 观看直播+1
     *
     * @param video_id:直播课视频id
     * @return
     */
    @POST("live/record")
    public Observable<ApiResponse> liveRecord(@Query("video_id") String video_id);

    /**
     * * 直播课收藏
     *
     * @return
     */
    @POST("live/collection")
    public Observable<ApiResponse> liveCollection(@Query("live_id") String live_id,
                                                  @Query("op_type") int op_type);


    /**
     * 获取直播历史列表
     * @param page
     *  @return
     */
    @POST("live/record_list")
    public Observable<ApiResponse<ApiList<VideoInfo>>> liveRecordList(@Query("page") int page);


    //***************视频模块**************

    /**
     * * 获取视频列表
     *
     * @param item_type:1年级, 2科目, 3老师 4 mswd
     * @param item_id:1年级ID,  2科目ID, 3老师ID
     * @param page
     * @return
     */
    @POST("video/list")
    public Observable<ApiResponse<ApiList<VideoInfo>>> videoList(
            @Query("item_type") String item_type,
            @Query("item_id") String item_id, @Query("page") int page);

    /**
     * * 获取我的课程
     *
     * @param type:1获取我的课程列表 2缓存列表
     * @param page
     * @return
     */
    @POST("user/video")
    public Observable<ApiResponse<ApiList<VideoInfo>>> userVideo(
            @Query("type") String type,
            @Query("page") int page);


    /**
     * * 测试视频/直播+1
     *
     * @param video_id
     * @return
     */
    @POST("video/play")
    public Observable<ApiResponse<ApiDetail<VideoInfo>>> videoPlay(@Query("video_id") String video_id);

    /**
     * * 获取视频下载信息+1
     *
     * @param video_id
     * @return
     */
    @POST("video/download")
    public Observable<ApiResponse<ApiDetail<VideoInfo>>> videoDownload(@Query("video_id") String video_id);

    /**
     * * 获取视频详情
     *
     * @param video_id
     * @return
     */
    @POST("video/detail")
    public Observable<ApiResponse<ApiDetail<VideoInfo>>> videoDetail(@Query("video_id") String video_id);

    /**
     * * 领取奖励
     *
     * @param video_id
     * @return
     */
    @POST("video/receive_gold")
    public Observable<ApiResponse> videoReceiveGold(@Query("video_id") String video_id);


    /**
     * * 支付课程
     *
     * @param video_id
     * @return
     */
    @POST("video/pay_gold")
    public Observable<ApiResponse> videoPay(@Query("video_id") String video_id);

    /**
     * * 视频收藏
     *
     * @param video_id
     * @param op_type
     * @return
     */
    @POST("video/collect")
    public Observable<ApiResponse> videoCollect(@Query("video_id") String video_id,
                                                @Query("op_type") int op_type);


    /**
     * * 视频分享+1
     *
     * @param video_id
     * @return
     */
    @POST("video/share")
    public Observable<ApiResponse> videoShare(@Query("video_id") String video_id,
                                              @Query("channel") int channel);


    /**
     * * 视频点赞 踩
     *
     * @param video_id
     * @param op_type
     * @return
     */
    @POST("video/zancai")
    public Observable<ApiResponse> videoZanCai(@Query("video_id") String video_id,
                                               @Query("op_type") int op_type);

    /**
     * * 保存视频播放进度
     *
     * @param video_id
     * @param process:观看进度
     * @return
     */
    @POST("video/process")
    public Observable<ApiResponse> videoProcess(@Query("video_id") String video_id,
                                                @Query("process") int process,
                                                @Query("play_time") int play_time);

    //**************老师模块*************
    /**
     * * 获取老师的更多视频列表
     *
     * @param teacher_id
     * @param page
     * @return
     */
    @POST("teacher/video")
    public Observable<ApiResponse<ApiList<VideoInfo>>> teacherVideo(
            @Query("teacher_id") String teacher_id,
            @Query("page") int page);

    /**
     * *关注或取消老师
     *
     * @param teacher_id：老师id
     * @param op_type:1关注 2取消
     * @return
     */
    @POST("teacher/follow")
    public Observable<ApiResponse> teacherFollow(@Query("teacher_id") String teacher_id, @Query("op_type") int op_type);


    /**
     * * 获取所有教师信息
     *
     * @param item_type:1 年级  2 科目 3 无
     * @param itme_id 年级id 科目id
     * @param page
     * @return
     */
    @GET("teacher/list")
    public Observable<ApiResponse<ApiList<TeacherInfo>>> teacherList(
            @Query("item_type") String item_type,
            @Query("item_id") String itme_id,
            @Query("page") int page);

    /**
     * * 获取关注老师列表
     *
     * @param teacher_id
     * @param page
     * @return
     */
    @POST("teacher/follow_list")
    public Observable<ApiResponse> teacherFollowList(@Query("teacher_id") String teacher_id, @Query("page") int page);

    /**
     * * 老师详情
     *
     * @param teacher_id
     * @return
     */
    @POST("teacher/detail")
    public Observable<ApiResponse<ApiDetail<TeacherInfo>>> teacherDetail(@Query("teacher_id") String teacher_id);

    /**
     * * 老师粉丝
     *
     * @param teacher_id
     * @param page
     * @return
     */
    @POST("teacher/fans")
    public Observable<ApiResponse<ApiList<UserInfo>>> teacherFans(
            @Query("teacher_id") String teacher_id,
            @Query("page") int page);

//***************用户模块**************


    /**
     * * 用户信息
     *
     * @return
     */
    @POST("user/info")
    public Observable<ApiResponse> userInfo();


    /**
     * 直播视频评论列表
     * @param video_id
     * @param level
     * @param page
     * @return
     */

    @POST("comment/list")
    public Observable<ApiResponse<ApiList<CommentInfo>>> commentList(@Query("video_id") String video_id,
                                                                     @Query("level") String level,
                                                                     @Query("page") int page);


    /**
     * 保存直播视频评论
     * @param video_id
     * @param score
     * @param content
     * @return
     */
    @POST("comment/send")
    public Observable<ApiResponse> commentSend(@Query("video_id") String video_id,
                                               @Query("score") int score,
                                               @Query("content") String content);

    /**
     * * 遇到了什么问题
     *
     * @param content
     * @param img_names
     * @return
     */
    @POST("user/feedback")
    public Observable<ApiResponse> userFeedback(@Query("content") String content,
                                                @Query("img_names") String img_names,
                                                @Query("contact") String contact);


    /**
     * * 我的任务
     *
     * @return
     */
    @POST("user/task")
    public Observable<ApiResponse> userTask();

    /**
     * 基于分区获取学校信息
     * @param area_id
     * @return
     */
    @GET("api/school/getbyareaid")
    public Observable<ApiResponse<ApiList<AreaUtil.Area>>> getSchoolByAreaId(@Query("area_id") int area_id);

    /**
     * 回复列表
     * @param page
     * @return
     */
    @GET("comment/replylist")
    public Observable<ApiResponse<ApiList<CommentInfo>>> getReplyList(@Query("page") int page);


    /**
     * 回复讨论评论
     * @param detail_param_id
     * @return
     */
    @GET("comment/replydetail")
    public Observable<ApiResponse<CommentInfo>> getReplyDetail(@Query("detail_param_id") String detail_param_id);

    /**
     * * 兑换优惠券
     *
     * @param coupon_card
     * @param coupon_pwd
     * @return
     */
    @POST("user/exchange_coupon")
    public Observable<ApiResponse> userExchangeCoupon(@Query("coupon_card") String coupon_card,
                                                      @Query("coupon_pwd") String coupon_pwd);


    /**
     * * 我的订单
     *
     * @param page
     * @return
     */
    @POST("user/order")
    public Observable<ApiResponse> userOrder(@Query("page") int page);


    /**
     * * 收藏
     *
     * @return
     */
    @POST("user/collection")
    public Observable<ApiResponse> userCollection();

    /**
     * * 收货地址
     *
     * @param page
     * @return
     */
    @POST("user/address")
    public Observable<ApiResponse> userAddress(@Query("page") int page);

    /**
     * * 添加修改地址
     *
     * @return
     */
    @POST("user/edit_address")
    public Observable<ApiResponse> userEditAddress(@QueryMap Map<String,String> map);


    /**
     * * 优惠券
     *
     * @return
     */
    @POST("user/coupon")
    public Observable<ApiResponse> userCoupon();

    /**
     * * 修改用户信息
     *
     * @param logo_name  头像
     * @param user_name  昵称
     * @param sex         性别 1 男 2 女
     * @param birthday    生日 用 - 隔开
     * @return
     */
    @POST("user/edit_info")
    public Observable<ApiResponse> userEditInfo(
            @Query("logo_name") String logo_name,
            @Query("user_name") String user_name,
            @Query("sex") String sex,
            @Query("birthday") String birthday,
            @Query("school") String school,
            @Query("grade") String grade,
            @Query("classtype") String classtype);

    /**
     * * 修改用户信息
     * @param map 指针分别为 所要修改的信息
     * @return
     */
    @POST("user/edit_info")
    public Observable<ApiResponse> userEditInfo(@QueryMap Map<String,String> map);


    /**
     * * 关注老师
     *
     * @param page
     * @return
     */
    @POST("user/follow_teacher")
    public Observable<ApiResponse<ApiList<TeacherInfo>>> userFollowTeacher(@Query("page") int page);

    /**
     * * 删除缓存
     *
     * @param video_id
     * @return
     */
    @POST("user/video_del")
    public Observable<ApiResponse> userVideoDel(@Query("video_id") String video_id);


    /**
     * * 删除收藏
     *
     * @param video_id
     * @return
     */
    @POST("user/collect_del")
    public Observable<ApiResponse> userCollectDel(@Query("video_id") String video_id);


    /**
     * * 我的收藏
     *
     * @param page
     * @return
     */
    @POST("user/collect")
    public Observable<ApiResponse<ApiList<VideoInfo>>> userCollect(@Query("page") int page);


    /**
     * * 每日签到
     *
     * @return
     */
    @POST("user/daily_sign")
    public Observable<ApiResponse> userDailySign();

    /**
     * * 领取任务奖励
     *
     * @param task_id
     * @return
     */
    @POST("user/receive_reward")
    public Observable<ApiResponse> userReceiveReward(@Query("task_id") String task_id);
}
