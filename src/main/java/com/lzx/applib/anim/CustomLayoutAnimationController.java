/*
 * Lets a LayoutAnimationController order its child animations through a caller-supplied Callback.
 * When a callback is set and the order is ORDER_CUSTOM, getTransformedIndex asks the callback for
 * each child's position instead of using the built-in normal, reverse or random order.
 */
package com.lzx.applib.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

@SuppressWarnings("all")
public class CustomLayoutAnimationController extends LayoutAnimationController {

    /**
     * Supplies the custom index for each child; it stays null until setIndexOrderListener is
     * called.
     */
    private Callback callback;

    // 自定义顺序，由Callback决定
    public static final int ORDER_CUSTOM = 3;

    public CustomLayoutAnimationController(Animation animation) {
        super(animation);
    }

    public CustomLayoutAnimationController(Animation animation, float delay) {
        super(animation, delay);
    }

    public CustomLayoutAnimationController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexOrderListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getTransformedIndex(AnimationParameters params) {
        // Both a callback and ORDER_CUSTOM are required. In every other case the superclass
        // computes the index.
        if(callback!=null&&getOrder()==ORDER_CUSTOM){
            // The returned value replaces the child's index when the controller works out that
            // child's start delay.
            return callback.onIndex(params.count, params.index);
        }
        return super.getTransformedIndex(params);
    }

    public interface Callback {
        int onIndex(int count, int index);
    }
}
