package com.sydalio.android;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lzx.applib.base.BaseApplication;
import com.lzx.applib.utils.PreferenceUtil;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ExceptionHandler;
import com.umeng.message.PushAgent;

public class LSEApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ExceptionHandler.init(this);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        resetUmengPush();
        // The stored session's token and sign go into the request parameters.
        ApiServerManger api = ApiServerManger.getInstance();
        if (UserManager.isLogin()) {
            api.update(UserManager.getLoginUser());
        }
    }

    /**
     * Turns push on or off as the user setting says (on by default).
     */
    public static void resetUmengPush() {
        PushAgent pushAgent = PushAgent.getInstance(context);
        if (PreferenceUtil.getInstance().getUserData(Constants.Settings.PUSH_ENABLE, true)) {
            pushAgent.enable();
        } else {
            pushAgent.disable();
        }
    }
}
