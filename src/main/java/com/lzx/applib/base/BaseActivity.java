/*
 * Base activity with shared behaviour. It applies the theme's screenOrientation when no
 * orientation was requested. It plays a slide-from-right transition after startActivityForResult
 * and the reverse slide on finish, where it also hides the soft keyboard. It also offers helpers
 * for other transitions and for window flags.
 */
package com.lzx.applib.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lzx.applib.R;
import com.lzx.applib.utils.LogUtil;

public class BaseActivity extends UmengActivity {
    private static final String TAG = "BaseActivity";

    public Context context;

    /**
     * Reads android:screenOrientation from the new theme, defaulting to portrait when the
     * attribute is absent. The value is applied only while the requested orientation is still
     * unspecified, so one already set elsewhere is kept.
     */
    @Override
    public void setTheme(@StyleRes int resid) {
        super.setTheme(resid);
        final TypedArray typedArray =
            getTheme().obtainStyledAttributes(new int[] { android.R.attr.screenOrientation });
        int orientaion = typedArray.getInt(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LogUtil.d(TAG, "set screenOrientation by theme:" + orientaion);
        typedArray.recycle();
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(orientaion);
        }
    }

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	/**
	 * Casts to whatever type the caller assigns to, so a mismatched view type fails with
	 * ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	public <T> T find(int id){
		return (T) findViewById(id);
	}

    /**
     * overridePendingTransition is called right after starting, which is when it takes effect.
     */
    @Override public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        slideRightIn();
    }

    /**
     * Finishes without the slide-out transition and without hiding the keyboard.
     */
    public void finishNotAnim(){
        super.finish();
    }

    @Override
	public void finish() {
		super.finish();
        // Placed directly after super.finish so the exit transition applies to this finish.
        slideRightOut();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null){
			// Hides the keyboard using the decor view's window token, so focus on any particular
			// field is not needed.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

    public void slideRightIn(){
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void slideRightOut(){
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    public void slideBottomIn(){
        overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    public void slideBottomOut(){
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    public void slideTopIn(){
        overridePendingTransition(R.anim.slide_top_in, 0);
    }

    public void slideTopOut(){
        overridePendingTransition(0, R.anim.slide_top_out);
    }

    public void alphaIn(){
        overridePendingTransition(R.anim.alpha_in, 0);
    }

    public void alphaOut(){
        overridePendingTransition(0, R.anim.alpha_out);
    }

    /**
     * A 0 argument in the overridePendingTransition helpers above means no animation for that
     * side.
     */
    public void fullScreen(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void noFullScreen(){
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit and writes the attributes back, leaving the other flags
        // untouched.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    public void noTitle(){
        // requestWindowFeature must be called before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }
}
