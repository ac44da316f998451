/*
 * Shows the detail page of one video from a VideoInfo handed in through init, which must happen
 * before the view is created. onCreateView binds the page's views and builds four holder objects
 * over sub-views (social actions, teacher, live status, sign-up), each filled from that same
 * VideoInfo; resetView refills them. Taps in the holders call back into the fragment's zan,
 * collect, uncollect, share and follow methods. Each of those sends a request on a new thread and
 * then, on the main thread, updates the shared VideoInfo and the holders' views. The status and
 * sign-up holders appear only for live videos.
 */
package com.sydalio.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.VideoDetailActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiDetail;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.util.ImageUtil;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.okhttp.download.DownloadInfo;
import com.lzx.applib.okhttp.download.DownloadInfoTable;
import com.lzx.applib.okhttp.download.DownloadTaskManager;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.widget.ShapeTextView;
import com.lzx.applib.widget.TextTagView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoDetailFragment extends AppFragment<VideoInfo>
{
    private static final String TAG = "VideoDetailFragment";
    /**
     * The one VideoInfo all holders are built from. zan, collect and uncollect change its flags
     * and counters in place, and the holders' click listeners read those changes back through the
     * same object.
     */
    VideoInfo info;

    @Override
    public String getTitle()
    {
        // Reads the string through the application context, so the title does not depend on the
        // fragment having a context attached.
        return LSEApplication.context.getString(R.string.detail);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_video_detail, container, false);
        // Binding must come first: the holders below wrap videoSocialView and the other sub-views,
        // which are only set once this call has filled them.
        ButterKnife.bind(this, view);
        socialHolder = new VideoSocialHolder(videoSocialView);
        // Every holder receives position 0; none of the init methods here read it.
        socialHolder.init(info, 0);
        teacherHolder = new VideoTeacherHolder(videoTeacherView);
        teacherHolder.init(info, 0);
        statusHolder = new VideoStatusHolder(videoStatusView);
        statusHolder.init(info, 0);
        signHolder = new VideoSignHolder(videoSignView);
        signHolder.init(info, 0);
        // info is dereferenced here without a check, so init(VideoInfo) has to be called before
        // the view is created.
        videoTitle.setText(info.getVideo_name());
        videoDescription.setText(info.getVideo_des());
        videoTag.setTags(info.getTag());
        return view;
    }

    @Override
    public void init(VideoInfo videoInfo)
    {
        // Only stores the reference; views already built are not refreshed, so call resetView
        // afterwards if the view exists.
        this.info = videoInfo;
    }

    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.video_description)
    TextView videoDescription;
    @BindView(R.id.video_tag)
    TextTagView videoTag;
    /**
     * Container views that the four holders wrap; each holder binds its own children inside them.
     */
    @BindView(R.id.video_social_view)
    View videoSocialView;
    @BindView(R.id.video_teacher)
    View videoTeacherView;
    @BindView(R.id.video_status_view)
    View videoStatusView;
    @BindView(R.id.video_sign_view)
    View videoSignView;
    /**
     * The holders are null until onCreateView runs, and zan, collect, uncollect and follow reach
     * into them on success.
     */
    VideoSocialHolder socialHolder;
    VideoTeacherHolder teacherHolder;
    VideoStatusHolder statusHolder;
    VideoSignHolder signHolder;

    public void resetView()
    {
        // Re-runs every holder against the current info and needs onCreateView to have run first.
        // The teacher holder skips its refresh when the owner object is unchanged.
        socialHolder.init(info, 0);
        teacherHolder.init(info, 0);
        statusHolder.init(info, 0);
        signHolder.init(info, 0);
    }

    public void zan()
    {
        // Sends the zan request for this video on a new thread and handles the reply on the main
        // thread, where views may be touched. Local state only changes inside onSuccess.
        ApiServerManger.getInstance().videoZanCai(info.getVideo_id(), 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber()
                {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse)
                    {
                        ToastUtil.getInstance().toast(R.string.zan_success);
                        // The toast is shown in every case. Only the model and the visible counter
                        // are skipped once the fragment has left or the activity is finishing.
                        if (isAdded() && !getActivity().isFinishing())
                        {
                            info.setIs_zan(true);
                            // The counter is kept as a string, so it is parsed, raised by one and
                            // written back, e.g. "12" becomes "13".
                            info.setZan_num(String.valueOf(ParserUtil.parse(info.getZan_num(), 0) + 1));
                            // Selected state on the image mirrors is_zan, matching how
                            // VideoSocialHolder.init sets it.
                            socialHolder.zanImg.setSelected(true);
                            socialHolder.zanNum.setText(info.getZan_num());
                        }
                    }
                });
    }

    public void collect()
    {
        ApiServerManger.getInstance().videoCollect(info.getVideo_id(), 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber()
                {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse)
                    {
                        ToastUtil.getInstance().toast(R.string.collect_success);
                        if (isAdded() && !getActivity().isFinishing())
                        {
                            // Same guard as in zan. The model is updated before the views, so
                            // collectNum shows the new count.
                            info.setIs_collect(true);
                            info.setCollect_num(String.valueOf(ParserUtil.parse(info.getCollect_num(), 0) + 1));
                            socialHolder.collectImg.setSelected(true);
                            socialHolder.collectNum.setText(info.getCollect_num());
                        }
                    }
                });
    }

    public void uncollect()
    {
        // Same endpoint as collect, with 2 in place of 1. On success is_collect flips back to
        // false and the count drops.
        ApiServerManger.getInstance().videoCollect(info.getVideo_id(), 2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber()
                {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse)
                    {
                        ToastUtil.getInstance().toast(R.string.uncollect_success);
                        if (isAdded() && !getActivity().isFinishing())
                        {
                            info.setIs_collect(false);
                            // Counts down from the stored string, e.g. "5" becomes "4". parse gets
                            // 1 here where collect passes 0, so that value minus one gives 0.
                            info.setCollect_num(String.valueOf(ParserUtil.parse(info.getCollect_num(), 1) - 1));
                            socialHolder.collectImg.setSelected(false);
                            socialHolder.collectNum.setText(info.getCollect_num());
                        }
                    }
                });
    }

    public void share()
    {
        // Delegates to the hosting activity. Outside a VideoDetailActivity, or with no context
        // (null fails instanceof), nothing happens.
        if (getContext() instanceof VideoDetailActivity)
        {
            ((VideoDetailActivity) getContext()).share(info);
        }
    }

    /**
     * On success only the button is disabled; the TeacherInfo is not marked as followed.
     */
    public void follow(TeacherInfo teacher)
    {
        // Unlike zan and collect, this overrides onError too, so a failed follow shows its own
        // toast.
        ApiServerManger.getInstance().teacherFollow(teacher.getTeacher_id(), 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        // super runs first, so BaseSubscriber's own error handling still happens
                        // before the toast.
                        super.onError(e);
                        ToastUtil.getInstance().toast(R.string.follow_fail);
                    }

                    @Override
                    protected void onSuccess(ApiResponse apiResponse)
                    {
                        ToastUtil.getInstance().toast(R.string.follow_success);
                        // The button stays disabled until VideoTeacherHolder.init sees a different
                        // owner object, since that is the only place its enabled state is set
                        // again.
                        teacherHolder.followText.setEnabled(false);
                    }
                });
    }

    /**
     * Row with the play count and the zan, collect, share and download controls. Its listeners
     * call the fragment's action methods and read the flags those methods update.
     */
    public class VideoSocialHolder extends SimpleViewHolder<VideoInfo>
    {
        @BindView(R.id.video_type_icon)
        ImageView videoTypeIcon;
        @BindView(R.id.video_type_text)
        TextView videoTypeText;
        @BindView(R.id.video_zan)
        View zanView;
        @BindView(R.id.video_zan_img)
        ImageView zanImg;
        @BindView(R.id.video_zan_num)
        TextView zanNum;
        @BindView(R.id.video_collect)
        View collectView;
        @BindView(R.id.video_collect_img)
        ImageView collectImg;
        @BindView(R.id.video_collect_num)
        TextView collectNum;
        @BindView(R.id.video_share)
        View shareView;
        @BindView(R.id.video_download)
        View downloadView;
        @BindView(R.id.video_download_img)
        ImageView downloadImg;
        @BindView(R.id.video_download_text)
        TextView downloadText;

        public VideoSocialHolder(View item)
        {
            super(item);
            ButterKnife.bind(this, item);
        }

        @Override
        public void init(VideoInfo data, int position)
        {
            // Live videos still in sign-up (Signing or SignFull) hide the whole row and return
            // before any text or listener is set.
            if (ApiStatic.isLive(data))
            {
                ApiStatic.VideoStatus status = ApiStatic.VideoStatus.getVideoStatus(data.getStatus());
                if (status == ApiStatic.VideoStatus.SignFull || status == ApiStatic.VideoStatus.Signing)
                {
                    this.setVisible(View.GONE);
                    return;
                }
            }
            // videoTypeText shows the play count formatted by ApiStatic.getNumString.
            videoTypeText.setText(ApiStatic.getNumString(data.getPlay_num()));
            zanImg.setSelected(data.is_zan());
            zanNum.setText(data.getZan_num());
            zanView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // data is the fragment's info when called from the fragment, so a successful
                    // zan makes this branch block a second one.
                    if (data.is_zan())
                    {
                        ToastUtil.getInstance().toast(R.string.zan_only_once);
                    }
                    else
                    {
                        zan();
                    }
                }
            });

            collectImg.setSelected(data.is_collect());
            collectNum.setText(data.getCollect_num());
            collectView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggles on the current flag, which collect and uncollect update on success,
                    // so repeated taps alternate between the two requests.
                    if (data.is_collect())
                    {
                        uncollect();
                    }
                    else
                    {
                        collect();
                    }
                }
            });
            shareView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads the fragment's info rather than data; they are the same object when
                    // the fragment calls init.
                    if (info.isCan_share())
                    {
                        share();
                    }
                    else
                    {
                        ToastUtil.getInstance().toast(R.string.video_cannot_share);
                    }
                }
            });

            if (data.isCan_download())
            {
                // A task already registered for this download URL means the video was queued
                // before, so the row shows as downloaded.
                if (DownloadInfoTable.getInstance().getTaskByUrl(data.getVideo_download_url()) == null)
                {
                    downloadText.setText(R.string.download);
                    downloadView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Fetches the video's detail again first, so the permission and URL
                            // used come from the fresh reply, not from the captured data.
                            ApiServerManger.getInstance().videoDownload(data.getVideo_id())
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<ApiDetail<VideoInfo>>()
                                    {
                                        @Override
                                        protected void onSuccess(ApiResponse<ApiDetail<VideoInfo>> apiResponse)
                                        {
                                            // This local info shadows the fragment's field of the
                                            // same name; the fragment's VideoInfo is left
                                            // untouched.
                                            VideoInfo info = apiResponse.data.getDetail();
                                            if (info.isCan_download())
                                            {
                                                String downloadUrl = info.getVideo_download_url();
                                                // The save path is derived from the fresh download
                                                // URL by the application.
                                                String saveFile = LSEApplication.getDownloadFile(downloadUrl).getAbsolutePath();
                                                // The third argument is the original data serialised
                                                // to JSON by GsonUtil, not the freshly fetched
                                                // detail.
                                                DownloadInfo downloadInfo = new DownloadInfo(downloadUrl, saveFile, GsonUtil.getInstance().toJson(data));
                                                DownloadTaskManager.getInstance(VideoSocialHolder.this.getContext()).addDownloadTask(downloadInfo);
                                                ToastUtil.getInstance().toast(R.string.video_add_to_download);
                                                // The done icon is set even if the fragment has been
                                                // detached. setDownloaded repeats it along with the
                                                // text and listener.
                                                downloadImg.setImageResource(R.drawable.icon_detail_download_done);
                                                if (!VideoDetailFragment.this.isDetached())
                                                {
                                                    setDownloaded();
                                                }
                                            }
                                            else
                                            {
                                                ToastUtil.getInstance().toast(R.string.video_cannot_download);
                                            }
                                        }
                                    });
                        }
                    });
                }
                else
                {//已下载
                    setDownloaded();
                }
            }
            else
            {
                // Downloads not permitted: the image shows the disabled drawable, and a tap on it
                // only shows a toast.
                downloadImg.setImageResource(R.drawable.icon_detail_download_disable);
                downloadImg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ToastUtil.getInstance().toast(R.string.video_download_disable);
                    }
                });
            }
        }

        /**
         * Switches the row to its downloaded look and replaces the download listener, so further
         * taps only toast and queue nothing.
         */
        private void setDownloaded()
        {
            downloadImg.setImageResource(R.drawable.icon_detail_download_done);
            downloadText.setText(R.string.downloaded);
            downloadView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ToastUtil.getInstance().toast(R.string.video_has_download);
                }
            });
        }
    }

    /**
     * Shows the video owner's avatar, name, counts and follow button. Tapping the row or the
     * avatar opens that teacher's detail page.
     */
    public class VideoTeacherHolder extends SimpleViewHolder<VideoInfo>
    {
        @BindView(R.id.teacher_icon)
        ImageView icon;
        @BindView(R.id.teacher_name)
        TextView name;
        @BindView(R.id.teacher_reward)
        ImageView rewardImg;
        @BindView(R.id.teacher_video_num)
        TextView videoNum;
        @BindView(R.id.teacher_fans_num)
        TextView fansNum;
        @BindView(R.id.teacher_follow)
        ShapeTextView followText;
        /**
         * Inside this class info means this TeacherInfo, shadowing the fragment's VideoInfo field.
         */
        TeacherInfo info;

        public VideoTeacherHolder(View item)
        {
            super(item);
            ButterKnife.bind(this, item);
        }

        /**
         * Reads info at click time, so it opens the owner set by the latest init.
         */
        View.OnClickListener teacherListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ActivityBridge.gotoTeacherDetail(context, info.getTeacher_id());
            }
        };

        @Override
        public void init(VideoInfo data, int position)
        {
            // Compares references, not contents. The same owner object skips all view updates,
            // while an equal but new object reloads everything, image included.
            if (VideoTeacherHolder.this.info != data.getOwner())
            {
                VideoTeacherHolder.this.info = data.getOwner();
                ImageUtil.display(icon, info.getLogo_url());
                name.setText(info.getTeacher_name());
                rewardImg.setVisibility(ApiStatic.isMingshi(info.getTeacher_identity()) ? View.VISIBLE : View.GONE);
                videoNum.setText(info.getVideo_num());
                fansNum.setText(info.getFans_num());
                // The follow button is enabled only for a teacher not already followed.
                followText.setEnabled(!info.isIs_followed());
                followText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        follow(info);
                    }
                });
                itemView.setOnClickListener(teacherListener);
                icon.setOnClickListener(teacherListener);
            }
        }
    }

    /**
     * Shows the price, the start and end time, and the sign-up or recording state, for live videos
     * only.
     */
    public class VideoStatusHolder extends SimpleViewHolder<VideoInfo>
    {
        @BindView(R.id.video_status_text)
        ShapeTextView statusText;
        @BindView(R.id.video_status_num)
        TextView statusNum;
        @BindView(R.id.video_status_time)
        TextView timeView;
        @BindView(R.id.video_cost_img)
        ImageView costImg;
        @BindView(R.id.video_cost_num)
        TextView costNum;
        @BindView(R.id.video_cost_info)
        TextView costInfo;

        public VideoStatusHolder(View item)
        {
            super(item);
            ButterKnife.bind(this, item);
        }

        private VideoInfo info;

        @Override
        public void init(VideoInfo data, int position)
        {
            // Non-live videos hide the whole section.
            if (!ApiStatic.isLive(data))
            {
                setVisible(View.GONE);
            }
            else
            {
                info = data;
                //cost
                if (ApiStatic.isFree(info))
                {
                    costNum.setVisibility(View.GONE);
                    costImg.setVisibility(View.GONE);
                }
                else
                {
                    costNum.setText(info.getGold());
                    costInfo.setText("");
                }

                timeView.setText(ApiStatic.getVideoStarEndTime(info));

                // Each state sets the label's enabled or selected flag, its text and the count. A
                // status not covered by a case leaves the views as they were.
                ApiStatic.VideoStatus status = ApiStatic.getVideoStatus(info);
                switch (status)
                {
                    case WaitRecord:
                        statusText.setEnabled(false);
                        statusText.setText(R.string.video_waiting);
                        statusNum.setText("");
                        break;
                    case Signing:
                        statusText.setSelected(false);
                        statusText.setText(R.string.video_signing);
                        // Shows sign-ups against the limit, e.g. 12 signed of 30 gives "12/30".
                        statusNum.setText(info.getVideo_signup() + "/" + info.getVideo_signmax());
                        break;
                    case SignFull:
                        statusText.setSelected(false);
                        statusText.setText(R.string.video_sign_full);
                        statusNum.setText("");
                        break;
                    case Living:
                        statusText.setSelected(true);
                        statusText.setText(R.string.video_recording2);
                        statusNum.setText("");
                        break;
                    case Playable:
                        statusText.setEnabled(false);
                        statusText.setText(R.string.video_playable);
                        statusNum.setText("");
                        break;
                }
            }
        }
    }

    /**
     * Sign-up button for live videos. It offers sign-up while registration is open, shows a signed
     * notice once registered, and hides otherwise.
     */
    public class VideoSignHolder extends SimpleViewHolder<VideoInfo>
    {

        TextView videoSign;

        public VideoSignHolder(View item)
        {
            super(item);
            // Looked up with find instead of ButterKnife; this holder has no @BindView fields.
            videoSign = find(R.id.video_sign);
        }

        @Override
        public void init(VideoInfo data, int position)
        {
            if (ApiStatic.isLive(data))
            {
                // The status is read from the fragment's info rather than data; the two are the
                // same object when the fragment calls init.
                ApiStatic.VideoStatus status = ApiStatic.getVideoStatus(VideoDetailFragment.this.info);
                // Sign-up is open and not yet done: the row stays visible, and a tap asks the
                // activity to sign up.
                if (status == ApiStatic.VideoStatus.Signing && !data.is_signup())
                {
                    itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (context instanceof VideoDetailActivity)
                            {
                                ((VideoDetailActivity) context).signup(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Hides the row whenever VideoDetailActivity.signup runs
                                        // this Runnable.
                                        setVisible(View.GONE);
                                    }
                                });
                            }
                        }
                    });
                    return;
                }
                else if (data.is_signup() && (status == ApiStatic.VideoStatus.Signing || status == ApiStatic.VideoStatus.SignFull))
                {
                    videoSign.setText(R.string.video_detail_has_sign);
                    return;
                }
            }
            //不是直播的视频类型，或者无需显示报名的情况
            setVisible(View.GONE);
        }
    }
}
