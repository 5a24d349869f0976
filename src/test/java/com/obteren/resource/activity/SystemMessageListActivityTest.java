/*
 * Opens the system message list and checks paging, per-user visibility and a retry after a failed
 * page. Each test logs in through MyTabUser and logs out in finally. The first load shows 20 rows,
 * and scrolling far down loads the next page. addOldMessages pads the shared server data so user 1
 * has 25 messages. The retry test swaps the message endpoint for one that fails, then restores the
 * saved endpoint.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.activity.MyTabUser.list;
import static com.obteren.resource.activity.MyTabUser.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: the system messages from the my tab's bell, newest first, 20 a page. Rule: a message
 * addressed to one user is listed for that user only.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageListActivityTest {

    @Test
    public void listsTheMessagesTwentyAPage() {
        MyTabUser me = MyTabUser.login(1);
        try {
            addOldMessages();
            SystemMessageListActivity screen = me.open(me.myTab(), R.id.iv_notice, SystemMessageListActivity.class);
            RecyclerView rows = list(screen, R.id.view_message_list);
            // The first page holds 20 of user 1's 25 messages. Its top row, the newest, is the
            // "邀请好友" message.
            waitUntil(() -> rows.getAdapter().getItemCount() == 20);
            assertTrue(texts(row(rows, 0)).contains("邀请好友"));
            // Scrolling by a very large distance reaches the end of the list and asks for page
            // two. Reaching 25 rows means that page brought the remaining 5.
            rows.scrollBy(0, 100000);
            waitUntil(() -> rows.getAdapter().getItemCount() == 25);
        } finally {
            me.logout();
        }
    }

    @Test
    public void aMessageToOneUserIsHiddenFromOthers() {
        MyTabUser me = MyTabUser.login(2);
        try {
            SystemMessageListActivity screen = Robolectric.buildActivity(SystemMessageListActivity.class).setup().get();
            RecyclerView rows = list(screen, R.id.view_message_list);
            waitUntil(() -> rows.getAdapter().getItemCount() == 5);
            // For user 2 the top row is the "系统维护通知" message, not the "邀请好友" message that user 1
            // sees first.
            assertFalse(texts(row(rows, 0)).contains("邀请好友"));
            assertTrue(texts(row(rows, 0)).contains("系统维护通知"));
        } finally {
            me.logout();
        }
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        String path = "/obteren/user/message/list";
        // The original endpoint is kept so it can be put back after the failing one, both during
        // the test and in finally.
        ApiServer.Endpoint messages = TestApp.api.endpoint(path);
        MyTabUser me = MyTabUser.login(1);
        try {
            addOldMessages();
            SystemMessageListActivity screen = Robolectric.buildActivity(SystemMessageListActivity.class).setup().get();
            RecyclerView rows = list(screen, R.id.view_message_list);
            waitUntil(() -> rows.getAdapter().getItemCount() == 20);
            // From here, every request to the list path fails with status 500 and the message
            // "服务器繁忙", which the screen shows as a toast.
            TestApp.api.on(path, call -> {
                throw new ApiServer.Failure(500, "服务器繁忙");
            });
            rows.scrollBy(0, 100000);
            waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            TestApp.api.on(path, messages);
            // Scrolling up and then down again asks for the failed page anew. Reaching 25 rows
            // shows that the failure did not stop later loading.
            rows.scrollBy(0, -100);
            rows.scrollBy(0, 100000);
            waitUntil(() -> rows.getAdapter().getItemCount() == 25);
        } finally {
            TestApp.api.on(path, messages);
            me.logout();
        }
    }

    /**
     * Nineteen older messages for everyone, so that user 1 has 25 in all (added once per run).
     */
    private static void addOldMessages() {
        JsonArray messages = TestApp.api.data.getAsJsonArray("messages");
        // A title of "旧消息0" marks data already added, so later calls in the same run return
        // without adding duplicates.
        if (messages.toString().contains("旧消息0")) {
            return;
        }
        for (int i = 0; i < 19; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("id", 100 + i);
            message.addProperty("title", "旧消息" + i);
            message.addProperty("content", "内容" + i);
            // Timestamps rise by one per message from a fixed base, so these messages are ordered
            // among themselves by index.
            message.addProperty("createtime", 1700000000000L + i);
            messages.add(message);
        }
    }
}
