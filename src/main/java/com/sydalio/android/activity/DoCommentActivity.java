/*
 * Shows a video's cover, title, teacher and score, lets the user type a review within a length
 * limit, and posts it. The video arrives as JSON in the intent extra "key" and is parsed in
 * onCreate, and the views must be bound before initView fills them. A text watcher keeps a live
 * remaining-count label. The publish click runs sendComment's checks and then doComment. On a
 * successful post the screen sets COMMENT_SUCCESS as its result and closes.
 */
package com.sydalio.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.ScoreView;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.listener.SimpleTextWatcher;
import com.lzx.applib.utils.StringUtil;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.widget.TopBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布点评
 */
public class DoCommentActivity extends AppActivity {
    /**
     * Length limit, measured with StringUtil.getLength, shared by the live counter in initView and
     * the publish check in sendComment.
     */
    public static final int MAX_COUNT = 140;
    /**
     * Result code handed to setResult after a successful post, so the calling screen can tell that
     * a comment was published.
     */
    public static final int COMMENT_SUCCESS = 305414945;
    @BindView(R.id.topbar)
    TopBar topBar;

    @BindView(R.id.video_cover)
    ImageView videoCover;
    @BindView(R.id.video_title)
    TextView titleView;
    @BindView(R.id.video_teacher)
    TextView teacherName;
    @BindView(R.id.video_teacher_reward)
    ImageView rewardIcon;
    @BindView(R.id.video_score)
    ScoreView videoScore;

    @BindView(R.id.do_comment_edit)
    EditText editView;

    @BindView(R.id.do_comment_remain)
    TextView remainView;

    /**
     * Set once in onCreate and read later by initView for display and by doComment for the video
     * id.
     */
    VideoInfo info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_comment);
        String data = getIntent().getStringExtra("key");
        // A missing or malformed extra leaves no usable VideoInfo, and initView reads it straight
        // away.
        info = GsonUtil.getInstance().fromJson(data, VideoInfo.class);

        // Binding must come before initView, because initView uses the bound views at once.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        titleView.setText(info.getVideo_name());
        teacherName.setText(info.getTeacher_name());
        rewardIcon.setVisibility(ApiStatic.isMingshi(info.getTeacher_identity()) ? View.VISIBLE : View.GONE);
        ImageUtil.display(videoCover, info.getCover_url());

        editView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole text on each edit, so pasted text is counted the same
                // as typed text.
                int len = StringUtil.getLength(s.toString());
                int remain = MAX_COUNT - len;
                if (remain >= 0) {
                    remainView.setText(getString(R.string.remain_text,"" + remain));
                    remainView.setTextColor(getResources().getColor(R.color.textColorSecondary));

                } else {
                    remainView.setTextColor(getResources().getColor(R.color.diamond));
                    remainView.setText(getString(R.string.beyond_remain_text,"" + -remain));
                }

            }

        });
        // The watcher only fires on edits, so the label is set by hand for the empty field at
        // start.
        remainView.setText(getString(R.string.remain_text,"" + MAX_COUNT));
        remainView.setTextColor(getResources().getColor(R.color.textColorSecondary));
        // Starts the rating at 5, and doComment sends whatever score the view holds at publish
        // time.
        videoScore.setScore(5);

    }

    @OnClick(R.id.video_comment_publish)
    public void sendComment() {
        String comment = editView.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.getInstance().toast(R.string.comment_empty);
            return;
        }
        int commentLen = StringUtil.getLength(comment);
        // A length of exactly 140 passes, and 141 or more is rejected with a toast.
        if (commentLen > MAX_COUNT) {
            ToastUtil.getInstance().toast(R.string.comment_beyond);
            return;
        }

        doComment();
    }

    /**
     * Only reached through sendComment after both checks pass, and it reads the text again from
     * the field.
     */
    public void doComment() {
        String comment = editView.getText().toString();
        int score = videoScore.getScore();
        String videoId = info.getVideo_id();

        // The request runs on a new thread, and its result is delivered on the main thread so the
        // toast and finish touch the UI safely.
        ApiServerManger.getInstance().commentSend(videoId,score, comment)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        ToastUtil.getInstance().toast(R.string.comment_success);
                        // The result is set before finish so the caller receives COMMENT_SUCCESS.
                        setResult(COMMENT_SUCCESS);
                        finish();
                    }
                });

    }
}
