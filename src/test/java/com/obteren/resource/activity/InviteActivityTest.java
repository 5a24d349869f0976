/*
 * Runs with user 1 logged in through MyTabUser and answered by the test server. The first test
 * opens the invite screen from the my tab, waits for the user's code and expects the success toast
 * from share. The second opens MyInviteListActivity directly, waits for a count of 2, checks the
 * two rows in order, and checks that its send button starts InviteActivity.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.activity.MyTabUser.list;
import static com.obteren.resource.activity.MyTabUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: the invite screen from the my tab (the user's own code, shared through the share board),
 * and the invite list (no screen opens it) with its "invite" button.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    private MyTabUser me;

    @Before
    public void setUp() {
        me = MyTabUser.login(1);
    }

    @After
    public void tearDown() {
        me.logout();
    }

    @Test
    public void showsAndSharesTheOwnInviteCode() {
        InviteActivity screen = me.open(me.myTab(), R.id.tv_center_invite, InviteActivity.class);
        TextView code = screen.findViewById(R.id.tv_invite_code);
        // The code is loaded from the server, so the test waits for it before sharing.
        waitUntil(() -> code.getText().toString().equals("OB0001"));
        click(screen.findViewById(R.id.tv_share));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteListShowsTheInvitedUsersAndOpensTheInviteScreen() {
        MyInviteListActivity screen = Robolectric.buildActivity(MyInviteListActivity.class).setup().get();
        TextView count = screen.findViewById(R.id.tv_count);
        // The count text is the sign that the list has loaded before its rows are read.
        waitUntil(() -> count.getText().toString().equals("2"));
        RecyclerView rows = list(screen, R.id.view_invite_list);
        assertTrue(texts(row(rows, 0)).contains("追剧小赵"));
        assertTrue(texts(row(rows, 1)).contains("影迷小张"));
        click(screen.findViewById(R.id.tv_send));
        // follow asserts that the started intent targets InviteActivity and then builds that
        // screen.
        MyTabUser.follow(screen, InviteActivity.class);
    }
}
