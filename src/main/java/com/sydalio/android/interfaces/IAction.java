package com.sydalio.android.interfaces;

/**
 * Called back when an action, such as posting a reply, has succeeded.
 */
public interface IAction {
    void onSuccess();
}
