/*
 * Loads the user's reward tasks from the server and builds the list by hand, appending inflated
 * rows to one LinearLayout instead of using an adapter. onCreate shows a loading view and starts
 * the request. On success, init adds a header row with the user's gold count, then each category
 * title followed by its task rows. Finished tasks can be tapped to claim their reward; a
 * successful claim adds the reward to the shared userInfo gold value and rebinds the header
 * holder. The userInfo and userTaskViewHolder fields are set during init and read by the claim
 * callbacks, so a claim depends on init having run first.
 */
package com.sydalio.android.activity.my;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.TaskCategoryInfo;
import com.sydalio.android.api.bean.TaskInfo;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.utils.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskActivity extends AppActivity {

    /**
     * init only ever adds views here and never removes any, so calling it a second time would
     * append a second full set of rows.
     */
    LinearLayout layout;
    /**
     * Assigned by UserTaskViewHolder.init and changed in place when a reward is claimed, so the
     * header and the claim arithmetic work on one shared object.
     */
    UserInfo userInfo;
    LayoutInflater inflater;
    /**
     * Read only by getPay's coin animation: icon1 is the coin that moves, icon2 is its target, and
     * coinLayout's top offsets the vertical translation.
     */
    View coinLayout;
    ImageView icon1, icon2;
    /**
     * Kept so that a claim callback can rebind the header with the updated gold total.
     */
    UserTaskViewHolder userTaskViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        layout = (LinearLayout) findViewById(R.id.task_container);
        inflater = LayoutInflater.from(context);
        coinLayout = findViewById(R.id.content);
        icon1 = (ImageView) findViewById(R.id.task_coin_1);
        icon2 = (ImageView) findViewById(R.id.task_coin_2);
        // The loading view stays on screen until a request callback swaps in the content view or
        // the error view.
        showLoadingView();
        getTaskFromServer();
    }

    public void getTaskFromServer() {
        // The request runs on a new thread and its callbacks are delivered on the main thread,
        // because both handlers touch views.
        ApiServerManger.getInstance()
                .userTask()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showErrorView();
                    }

                    @Override
                    protected void onSuccess(ApiResponse data) {
                        // The response carries the user under "user_info" and the categories under
                        // "lists". The TypeToken supplies the generic List<TaskCategoryInfo> type,
                        // so the list elements are parsed as TaskCategoryInfo.
                        init((UserInfo) data.getFromData("user_info", UserInfo.class ), (List) data.getFromData("lists", new TypeToken<List<TaskCategoryInfo>>() {}.getType()));
                        showContentView();
                    }
                });
    }

    /**
     * Rows are added in display order: the header first, then each category title directly
     * followed by its tasks. A null list leaves only the header. A category whose child list is
     * null is skipped together with its title, while an empty child list still adds the title.
     */
    public void init(UserInfo userInfo, List<TaskCategoryInfo> taskCategoryInfos){
        LayoutInflater inflater = LayoutInflater.from(this);
        // Passing the container with attachToRoot false gives the row the container's layout
        // params and leaves placement to the explicit addView.
        userTaskViewHolder = new UserTaskViewHolder(inflater.inflate(R.layout.item_user_task, layout, false));
        // The position argument is always 0 here; none of the three holders' init methods read it.
        userTaskViewHolder.init(userInfo, 0);
        layout.addView(userTaskViewHolder.itemView);
        if (taskCategoryInfos != null){
            for (TaskCategoryInfo taskCategoryInfo: taskCategoryInfos){
                if (taskCategoryInfo.getTask_child() != null){
                    TaskCategoryViewHolder taskCategoryViewHolder = new TaskCategoryViewHolder(inflater.inflate(R.layout.item_task_category, layout, false));
                    taskCategoryViewHolder.init(taskCategoryInfo, 0);
                    layout.addView(taskCategoryViewHolder.itemView);
                    for (TaskInfo taskInfo: taskCategoryInfo.getTask_child()){
                        TaskInfoViewHolder taskInfoViewHolder = new TaskInfoViewHolder(inflater.inflate(R.layout.item_task, layout, false));
                        taskInfoViewHolder.init(taskInfo, 0);
                        layout.addView(taskInfoViewHolder.itemView);
                    }
                }
            }
        }
    }

    /**
     * Moves icon1 from the clicked view's on-screen top-left toward icon2 over 500 ms. X runs
     * linearly to icon2's horizontal centre and Y accelerates to icon2's bottom. Only animatorX
     * has an update listener, and it also reads animatorY's value; this works because the set
     * starts both animators together with the same duration.
     */
    private void getPay(TaskInfo taskInfo, View v){
        icon1.setImageResource(R.drawable.video_icon_gold);
        Rect rect1 = new Rect();
        final Rect rect2 = new Rect();
        v.getGlobalVisibleRect(rect1);
        icon2.getGlobalVisibleRect(rect2);
        LogUtil.d("Task", rect1);
        LogUtil.d("Task", rect2);
        LogUtil.d("Task", coinLayout.getTop());
        // For example, with rect1.left 40 and icon2 at left 300 and width 60, X runs from 40 to
        // 330.
        final ValueAnimator animatorX = ValueAnimator.ofInt(rect1.left, rect2.left + rect2.width() / 2);
        animatorX.setInterpolator(new LinearInterpolator());
        animatorX.setDuration(500);
        final ValueAnimator animatorY = ValueAnimator.ofInt(rect1.top, rect2.bottom);
        animatorY.setInterpolator(new AccelerateInterpolator());
        animatorY.setDuration(500);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animatorX.getAnimatedValue();
                int y = (int) animatorY.getAnimatedValue();
                LogUtil.d("Task", "onAnimationUpdate:", x, y);
                // Subtracting the icon's width and height puts its bottom-right corner on the
                // animated point. coinLayout's top is also subtracted from y because the rect
                // values are global screen coordinates.
                icon1.setTranslationX(x - icon1.getWidth());
                icon1.setTranslationY(y - icon1.getHeight() - coinLayout.getTop());
                icon1.postInvalidate();
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.start();
    }

    /**
     * Header row showing the gold count. Its init also stores the data in the activity's userInfo
     * field, which the claim flow later mutates.
     */
    public class UserTaskViewHolder extends SimpleViewHolder<UserInfo>{
        TextView userIconNum;

        public UserTaskViewHolder(View item) {
            super(item);
            userIconNum = find(R.id.user_icon_num);
        }

        @Override
        public void init(UserInfo data, int position) {
            userInfo = data;
            userIconNum.setText(data.getGold());
        }
    }

    /**
     * The inflated item view itself is cast to TextView, so the item_task_category root must be a
     * TextView or the cast fails.
     */
    public class TaskCategoryViewHolder extends SimpleViewHolder<TaskCategoryInfo>{

        TextView category;

        public TaskCategoryViewHolder(View item) {
            super(item);
            category = (TextView) item;
        }

        @Override
        public void init(TaskCategoryInfo data, int position) {
            category.setText(data.getTask_title());
        }
    }

    /**
     * One task row. A finished task shows a claim label, and both its status view and the whole
     * row become clickable. An unfinished task shows only "+reward".
     */
    public class TaskInfoViewHolder extends SimpleViewHolder<TaskInfo>{

        TextView taskName;
        TextView taskStatus;
        /**
         * The last bound task: init skips rebinding when the same object is passed again, and the
         * click listener reads it to get the task id.
         */
        TaskInfo taskInfo;

        public TaskInfoViewHolder(View item) {
            super(item);
            taskName = find(R.id.task_name);
            taskStatus = find(R.id.task_status);
        }

        /**
         * This one listener serves both the status view and the row. Before the request it
         * disables the status view and removes the row listener, so a second tap cannot send a
         * duplicate claim while one is in flight. On error both are restored so the user can
         * retry.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskStatus.setEnabled(false);
                itemView.setOnClickListener(null);
                ApiServerManger.getInstance()
                        .userTakeTaskReward(taskInfo.getTask_id())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                itemView.setOnClickListener(clickListener);
                                taskStatus.setEnabled(true);
                            }

                            @Override
                            protected void onSuccess(ApiResponse data) {
                                ToastUtil.getInstance().toast(R.string.get_reward_success);
                                // The success toast shows even while the activity is finishing,
                                // but the row text, sound and gold update are skipped in that
                                // case.
                                if (!isFinishing()){
                                    taskStatus.setText(R.string.task_finish);
                                    OddUtils.playMusic(getContext(), R.raw.get_coin);
                                    // ParserUtil.parse is given 0 as the fallback for both
                                    // numbers. For example, a reward of "20" and gold of "150"
                                    // store "170".
                                    int addNum = ParserUtil.parse(taskInfo.getTask_reward_num(), 0);
                                    int lastAllNum = ParserUtil.parse(userInfo.getGold(), 0);
                                    userInfo.setGold(String.valueOf(addNum + lastAllNum));
                                    // Rebinding the header writes the same object back into
                                    // userInfo and displays the new total.
                                    userTaskViewHolder.init(userInfo, 0);
                                }
                            }
                        });
            }
        };

        @Override
        public void init(TaskInfo data, int position) {
            // This is an identity comparison, not equals, so a different object with the same
            // content is still rebound.
            if (data != taskInfo){
                taskInfo = data;
                taskName.setText(data.getTask_name());
                if (taskInfo.isTask_is_finish()){
                    taskStatus.setSelected(true);
                    taskStatus.setText(getString(R.string.task_get_pay_text, data.getTask_reward_num()));
                    taskStatus.setOnClickListener(clickListener);
                    itemView.setOnClickListener(clickListener);
                }else {
                    taskStatus.setText("+" + taskInfo.getTask_reward_num());
                    // Clearing the status listener leaves an unfinished row inert; the row
                    // listener is not set in this branch.
                    taskStatus.setOnClickListener(null);
                }
            }
        }
    }

}
