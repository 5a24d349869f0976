/*
 * Receives WeChat callbacks, relying entirely on the inherited Umeng social SDK activity.
 */
package com.obteren.resource.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

	 // 处理微信的回调

}
