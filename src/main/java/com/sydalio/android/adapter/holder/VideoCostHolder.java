/*
 * Decides whether the pay or sign-up bar on a video detail screen is shown and what it says. init
 * runs a chain of early exits: no access, a free video and a non-live video all hide the bar, and
 * for a live video the status picks the outcome. When the bar is shown, the cost text is filled
 * from gold, and a tap asks the hosting VideoDetailActivity to sign up, passing a callback that
 * hides the bar.
 */
package com.sydalio.android.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.activity.VideoDetailActivity;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.VideoInfo;
import com.lzx.applib.adapter.SimpleViewHolder;

/**
 * 视频付费或报名
 */

public class VideoCostHolder extends SimpleViewHolder<VideoInfo> {

    public TextView costNum;
    public TextView actionText;

    public VideoCostHolder(View item) {
        super(item);
        costNum = find(R.id.video_cost_text);
        actionText = find(R.id.action_text);
    }

    @Override
    public void init(VideoInfo data, int position) {
        //1. 用户没有权限-不显示
        if (!data.is_access()) {
            setVisible(View.GONE);
            return;
        }
        //2.课程是免费的-不显示
        if(TextUtils.equals(data.getGold(),"0")){
            setVisible(View.GONE);
            return;
        }
        //3.直播课程
        if (ApiStatic.isLive(data)) {
            //报名中、已结束-显示
            ApiStatic.VideoStatus status = ApiStatic.getVideoStatus(data);
            // For example, Signing without a sign-up shows the bar with the layout's current
            // action text, and Playable without payment shows it labelled "buy". SignFull, Living
            // and WaitRecord hide it, and Signing with a sign-up or Playable with payment also
            // hide it.
            switch (status) {
                case Signing:
                    //已经报名了
                    if (data.is_signup()) {
                        setVisible(View.GONE);
                        return;
                    }
                    setVisible(View.VISIBLE);
                    break;
                case SignFull:
                    setVisible(View.GONE);
                    return;
                case Living:
                    setVisible(View.GONE);
                    return;
                case WaitRecord:
                    setVisible(View.GONE);
                    return;
                case Playable:
                    if (data.is_pay()) {
                        setVisible(View.GONE);
                        return;
                    } else {
                        actionText.setText(R.string.buy);
                        setVisible(View.VISIBLE);
                    }
                    break;
            }
            // Only the two visible cases reach this point, and the gold value is inserted into the
            // video_cost string resource.
            costNum.setText(getString(R.string.video_cost,data.getGold()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap only acts when the holder's context is a VideoDetailActivity;
                    // anywhere else it does nothing, and the bar hides only once signup runs the
                    // Runnable.
                    if (context instanceof VideoDetailActivity) {
                        ((VideoDetailActivity) context).signup(new Runnable() {
                            @Override
                            public void run() {
                                setVisible(View.GONE);
                            }
                        });
                    }
                }
            });
        } else {
            //录播课程
            setVisible(View.GONE);
        }
    }
}
