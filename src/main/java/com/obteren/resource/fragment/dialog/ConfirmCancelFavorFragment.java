/*
 * Shows a confirm dialog for removing a video from favorites: confirming sends a cancel request,
 * while cancelling only closes the dialog. The video id comes from the fragment arguments set by
 * the builder and is parsed to a long for the request. Every request outcome (success, business
 * failure or exception) posts a RefreshFavorEvent on the default EventBus, flagged true only on
 * success, and then dismisses the dialog.
 */
package com.obteren.resource.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obteren.resource.R;
import com.obteren.resource.event.RefreshFavorEvent;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;

import de.greenrobot.event.EventBus;

public class ConfirmCancelFavorFragment extends BaseDialogFragment {

    @Override
    protected Builder build(Builder builder) {
        View view = builder.getInflater().inflate(R.layout.dialog_confirm_cancel_favor, null);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        // Requires arguments with a "videoId" entry; with no arguments at all, getString is called
        // on null and throws while the dialog is being built.
        final String videoId = getArguments().getString("videoId");
        tvCancel.setVisibility(View.VISIBLE);
        tvOk.setVisibility(View.VISIBLE);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFavor(videoId);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        builder.setView(view);
        return builder;
    }

    private void cancelFavor(final String videoId) {
        // With no network, no request is sent and no event is posted; a toast is shown and the
        // dialog stays open.
        if (!AppUtil.isNetworkAvailable(getActivity())) {
            ToastManager.showToast("当前无网络");
            return;
        } else {
            // Long.parseLong throws NumberFormatException for an id that is not a decimal number:
            // "123" becomes 123, but "abc" fails before any request is made.
            HttpApiServiceProvider.getInstance().provideApiService().cancelFavor(Long.parseLong(videoId)).compose(RxUtil.<JsonElement>netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
                @Override
                protected void onSuccess(JsonElement data, String msg) {
                    EventBus.getDefault().post(new RefreshFavorEvent(true, videoId));
                    dismissAllowingStateLoss();
                }

                @Override
                protected void onFail(int code, String msg, JsonElement data) {
                    EventBus.getDefault().post(new RefreshFavorEvent(false, videoId));
                    dismissAllowingStateLoss();
                }

                @Override
                protected void onException(Throwable e) {
                    EventBus.getDefault().post(new RefreshFavorEvent(false, videoId));
                    dismissAllowingStateLoss();
                }
            });
        }
    }
}
