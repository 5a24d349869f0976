package com.obteren.resource.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.gson.JsonElement;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;

/**
 * Image helpers and the share report: a drawable drawn into a bitmap, and the report sent after a
 * successful share so the server can credit the user's share task.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The drawable as a bitmap of its intrinsic size (at least 1x1 pixel). A BitmapDrawable gives
     * its own bitmap.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Reports a finished share of the given task type (4 = a video or album share) to the
     * shareReport endpoint; the answer is not used.
     */
    public static void shareCallback(int taskType) {
        HttpApiServiceProvider.getInstance().provideApiService().shareReport(taskType)
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {

            @Override
            protected void onSuccess(JsonElement data, String message) {
            }

            @Override
            protected void onFail(int code, String message, JsonElement data) {
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
