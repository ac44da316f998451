/*
 * Activity that inherits all of its behavior from the Umeng social library's WXCallbackActivity
 * and adds nothing.
 */
package com.sydalio.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
