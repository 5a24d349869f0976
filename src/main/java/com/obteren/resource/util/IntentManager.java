/*
 * Starts each screen of the app with an explicit Intent, putting on it the extras that screen
 * reads under fixed string keys. Most methods build the intent and pass it to launch, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Methods that take a Context can
 * therefore be called from services or the application, while those that take an Activity always
 * start inside the caller's task. start2SearchTVActivity packs its extras into a Bundle and starts
 * from the activity directly. A key renamed here but not in the target screen reads there as null
 * or the default value, without any error.
 */
package com.obteren.resource.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obteren.resource.App;
import com.obteren.resource.MainActivity;
import com.obteren.resource.activity.ChangePhoneActivity;
import com.obteren.resource.activity.ChangePwdStep1Activity;
import com.obteren.resource.activity.ExchangeCenterActivity;
import com.obteren.resource.activity.ExplorerDetailActivity;
import com.obteren.resource.activity.FavorListActivity;
import com.obteren.resource.activity.FeedbackActivity;
import com.obteren.resource.activity.FriendInviteCodeActivity;
import com.obteren.resource.activity.InviteActivity;
import com.obteren.resource.activity.MissionCenterActivity;
import com.obteren.resource.activity.MyDownloadActivity;
import com.obteren.resource.activity.ObterenCoinActivity;
import com.obteren.resource.activity.QuickLoginActivity;
import com.obteren.resource.activity.RegisterFirstActivity;
import com.obteren.resource.activity.SearchActivity;
import com.obteren.resource.activity.SearchTVActivity;
import com.obteren.resource.activity.SettingActivity;
import com.obteren.resource.activity.SystemMessageListActivity;
import com.obteren.resource.activity.SystemNoticeListActivity;
import com.obteren.resource.activity.UserInfoActivity;
import com.obteren.resource.activity.VideoDetailActivity;
import com.obteren.resource.activity.VideoDownloadDetailActivity;
import com.obteren.resource.activity.ViewHistoryListActivity;
import com.obteren.resource.activity.WebviewActivity;
import com.obteren.resource.bean.VideoDetailPlay;

import java.util.ArrayList;

/**
 * Opens the app's screens, with the extras each one reads.
 */
public class IntentManager {

    /**
     * For screens that read no extras.
     */
    private static void start(Context context, Class<?> screen) {
        launch(context, new Intent(context, screen));
    }

    /**
     * A screen opened from a context that is no activity (e.g. the application) starts a task.
     */
    private static void launch(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without this flag throws, so
        // application and service contexts rely on this branch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start2MainActivity(Activity activity) {
        start(activity, MainActivity.class);
    }

    /**
     * Takes a Context so non-activity code can open login too, in which case the login screen
     * opens in a new task.
     */
    public static void start2LoginActivity(Context context) {
        start(context, QuickLoginActivity.class);
    }

    public static void start2RegisterActivity(Activity activity) {
        start(activity, RegisterFirstActivity.class);
    }

    public static void start2UserInfoActivity(Activity activity) {
        start(activity, UserInfoActivity.class);
    }

    public static void start2FeedbackActivity(Activity activity) {
        start(activity, FeedbackActivity.class);
    }

    public static void start2FriendInviteCodeActivity(Activity activity) {
        start(activity, FriendInviteCodeActivity.class);
    }

    public static void start2InviteActivity(Activity activity) {
        start(activity, InviteActivity.class);
    }

    public static void start2MissionCenterActivity(Activity activity) {
        start(activity, MissionCenterActivity.class);
    }

    public static void start2ObterenCoinActivity(Activity activity) {
        start(activity, ObterenCoinActivity.class);
    }

    public static void start2ChangePhoneActivity(Activity activity) {
        start(activity, ChangePhoneActivity.class);
    }

    public static void start2ChangePwdStep1Activity(Activity activity) {
        start(activity, ChangePwdStep1Activity.class);
    }

    public static void start2SearchActivity(Context context) {
        start(context, SearchActivity.class);
    }

    /**
     * The my tab's cast entry: no video and no receiver are chosen yet, so it opens the receiver
     * search (SearchTVActivity handles a start without extras); ScreenTVActivity needs a receiver.
     */
    public static void start2ThrowScreenActivity(Activity activity) {
        start(activity, SearchTVActivity.class);
    }

    public static void start2SettingActivity(Activity activity) {
        start(activity, SettingActivity.class);
    }

    public static void start2ExchangeCenterActivity(Activity activity) {
        start(activity, ExchangeCenterActivity.class);
    }

    public static void start2FavorListActivity(Activity activity) {
        start(activity, FavorListActivity.class);
    }

    public static void start2MyDownloadActivity(Context context) {
        start(context, MyDownloadActivity.class);
    }

    public static void start2ViewHistoryListActivity(Context context) {
        start(context, ViewHistoryListActivity.class);
    }

    public static void start2SystemNoticeListActivity(Activity activity) {
        start(activity, SystemNoticeListActivity.class);
    }

    public static void start2SystemMessageListActivity(Activity activity) {
        start(activity, SystemMessageListActivity.class);
    }

    /**
     * The target screen reads the id under the key "videoId" as a String.
     */
    public static void start2VideoDetailActivity(Context context, String videoId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        launch(context, intent);
    }

    /**
     * Four extras are written under the keys used as they stand. The int must be read back with
     * getIntExtra.
     */
    public static void start2VideoDownloadDetailActivity(Context context, String videoId, String downloadPath, String title, int jishu) {
        Intent intent = new Intent(context, VideoDownloadDetailActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("downloadPath", downloadPath);
        intent.putExtra("title", title);
        intent.putExtra("jishu", jishu);
        launch(context, intent);
    }

    public static void start2ExplorerDetailActivity(Context context, String name, long albumId) {
        Intent intent = new Intent(context, ExplorerDetailActivity.class);
        intent.putExtra("name", name);
        // Stored as a long, so the screen must read it with getLongExtra. An int read would find
        // no match and return the default.
        intent.putExtra("albumId", albumId);
        launch(context, intent);
    }

    /**
     * Puts the page title and address on the intent, and launch adds the task flag when needed.
     */
    public static void start2WebviewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        launch(context, intent);
    }

    /**
     * Opens the web page screen from code that holds no activity, as a new task.
     */
    public static void start2OuterWebviewActivity(String url) {
        // Only the url is set, so the page screen finds no "title" extra. App.getContext() is not
        // an Activity, so launch adds FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(App.getContext(), WebviewActivity.class);
        intent.putExtra("url", url);
        launch(App.getContext(), intent);
    }

    /**
     * Passes the chosen episode list and the selected position on to the receiver search so
     * casting can start from them.
     */
    public static void start2SearchTVActivity(Activity activity, String url, String title, String source,
                                              ArrayList<VideoDetailPlay> plays, int selectPos) {
        Intent intent = new Intent(activity, SearchTVActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("title", title);
        extras.putString("source", source);
        extras.putInt("selectPos", selectPos);
        // The list is stored as Serializable. Every VideoDetailPlay in it must be serializable
        // too, or writing the extras fails when the activity starts.
        extras.putSerializable("plays", plays);
        intent.putExtras(extras);
        // Starts directly from the activity, so no task flag is needed.
        activity.startActivity(intent);
    }
}
