// Stand-in for the Umeng share SDK (not served by any registry here): the activity WeChat opens
// to hand back a share or login result. Without the WeChat SDK there is no result to read, so it
// closes at once, as the real one does once it has passed the result on.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * WeChat callback entry: finishes as soon as it is opened.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
