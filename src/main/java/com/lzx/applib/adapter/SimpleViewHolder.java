/*
 * Base holder for SimpleAdapter rows: the adapter's bind step calls init with the item and its
 * position. Attaching itemView to a window or detaching it is forwarded to two overridable hooks
 * that do nothing by default. The remaining methods are shortcuts to the item view and its
 * context.
 */
package com.lzx.applib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SimpleViewHolder<T> extends RecyclerView.ViewHolder {

    public Context context;

    public SimpleViewHolder(final View view) {
        super(view);
        this.context = view.getContext();
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                SimpleViewHolder.this.onViewAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                SimpleViewHolder.this.onViewDetachedFromWindow();
            }
        });
    }

    public void onViewAttachedToWindow() {

    }

    public void onViewDetachedFromWindow() {

    }

    public abstract void init(T data, int position);

    /**
     * The result type comes from the caller's assignment, so a wrong type fails with
     * ClassCastException there; an id that is not found gives null.
     */
    public <E> E find(int resId) {
        return (E) itemView.findViewById(resId);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setVisible(int visible) {
        itemView.setVisibility(visible);
    }

    public int getVisibility() {
        return itemView.getVisibility();
    }

}
