package com.sydalio.android.api.bean;

/**
 * A task and its reward in gold. task_is_finish is true when the task is done and its reward can
 * be claimed.
 */
public class TaskInfo {
    private String task_id;
    private String task_name;
    private String task_reward_num;
    private boolean task_is_finish;

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_reward_num() {
        return task_reward_num;
    }

    public boolean isTask_is_finish() {
        return task_is_finish;
    }
}
