/*
 * Drives an inline reply box for a comment. It has an edit field whose send button is enabled only
 * while text is present, and a send action that posts the reply for the comment currently bound.
 * getHolder inflates the layout with no parent, the constructor wires both listeners, init binds
 * the target comment and raises the keyboard, and setCommentAction supplies the callback run after
 * a successful reply. Both the comment and the callback are read from fields when send is tapped,
 * so init and setCommentAction must both be called beforehand.
 */
package com.sydalio.android.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sydalio.android.R;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.CommentInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.interfaces.IAction;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.listener.SimpleTextWatcher;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 简单的回复
 */

public class SimpleDoCommentHolder extends SimpleViewHolder<CommentInfo> {

    EditText editText;
    View sendView;

    CommentInfo info;
    private IAction commentAction;

    public static SimpleDoCommentHolder getHolder(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_do_comment_of_comment,null);
        return new SimpleDoCommentHolder(view);
    }

    public SimpleDoCommentHolder(View item) {
        super(item);
        editText = find(R.id.do_comment_edit);
        sendView = find(R.id.do_comment_send);
        editText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables sending, including text made only of spaces.
                sendView.setEnabled(s.length()>0);
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = editText.getText().toString();
                // The request is subscribed on a new thread and observed on the main thread, so
                // onSuccess can touch the views directly; failures are left to BaseSubscriber,
                // which means the draft text is kept when a reply fails.
                ApiServerManger.getInstance().commentReply(info.getComment_id(), content)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<ApiList<CommentInfo>>(){
                            @Override
                            protected void onSuccess(ApiResponse<ApiList<CommentInfo>> apiResponse) {
                                // Clearing the field fires the text watcher with length 0, which
                                // disables the send button again.
                                editText.setText("");
                                ToastUtil.getInstance().toast(R.string.reply_success);
                                commentAction.onSuccess();
                            }
                        });
            }
        });
    }

    public void setCommentAction(IAction commentAction) {
        this.commentAction = commentAction;
    }

    @Override
    public void init(CommentInfo data, int position) {
        // Null data and a rebind of the same comment are both ignored, so the draft is kept; a
        // different comment resets the hint to that user's name and clears the field.
        if(info != data && data != null){
            info = data;
            editText.setHint(getString(R.string.reply_of_user,data.getUser_name()));
            editText.setText("");
            // getContext is cast to Activity, so this holder only works when it is built from an
            // Activity context.
            OddUtils.showInputMethod((Activity) getContext(),editText,100);
        }
    }
}
