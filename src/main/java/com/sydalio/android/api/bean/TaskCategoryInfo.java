/*
 * Groups tasks under a title, as task_title and the task_child list.
 */
package com.sydalio.android.api.bean;

import java.util.List;

public class TaskCategoryInfo {
    private String task_title;
    private List<TaskInfo> task_child;

    public String getTask_title() {
        return task_title;
    }

    public List<TaskInfo> getTask_child() {
        return task_child;
    }
}
