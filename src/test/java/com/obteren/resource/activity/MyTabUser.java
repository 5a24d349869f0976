package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obteren.resource.MainActivity;
import com.obteren.resource.TestApp;
import com.obteren.resource.manager.AppInfoSPManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * Test support for the my tab's list screens: a stand-in user logged in for one test (the user's
 * server state and the data sections the screens change are put back by logout), and the screens
 * opened the way the my tab opens them.
 */
final class MyTabUser {

    private static final String TOKEN = "lists-test-token";
    private static final String[] SECTIONS = {"messages", "invites", "coinRecords"};

    final JsonObject user;
    private final JsonObject savedUser;
    private final JsonObject savedData = new JsonObject();
    ActivityController<MainActivity> mainController;

    private MyTabUser(int userid) {
        user = TestApp.api.where("users", "userid", String.valueOf(userid)).get(0);
        savedUser = user.deepCopy();
        for (String section : SECTIONS) {
            savedData.add(section, TestApp.api.data.get(section).deepCopy());
        }
        TestApp.api.tokens.put(TOKEN, user);
        AppInfoSPManager.getInstance().setUsertoken(TOKEN);
        AppInfoSPManager.getInstance().setUserId(String.valueOf(userid));
    }

    static MyTabUser login(int userid) {
        return new MyTabUser(userid);
    }

    void logout() {
        TestApp.api.tokens.remove(TOKEN);
        for (String key : user.deepCopy().keySet()) {
            user.remove(key);
        }
        for (Map.Entry<String, JsonElement> field : savedUser.entrySet()) {
            user.add(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, JsonElement> section : savedData.entrySet()) {
            TestApp.api.data.add(section.getKey(), section.getValue());
        }
    }

    /**
     * Starts the app's main window on the my tab.
     */
    MainActivity myTab() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.selectTab(3);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Clicks the view of the my tab and starts the screen the click asks for, which must be the
     * expected one.
     */
    <T extends Activity> T open(MainActivity main, int viewId, Class<T> screen) {
        click(main.findViewById(viewId));
        return follow(main, screen);
    }

    /**
     * Starts the screen the activity asked for last, which must be the expected one.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The RecyclerView with this id, or the one inside the RefreshRecyclerView with this id.
     */
    static RecyclerView list(Activity activity, int id) {
        return find(activity.findViewById(id));
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row at the adapter position, scrolled into view.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
