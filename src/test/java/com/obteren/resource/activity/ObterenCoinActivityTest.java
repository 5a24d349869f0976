/*
 * Drives the my tab's coin and mission entries as MyTabUser 1 and checks the lists these screens
 * load from the test server. setUp logs in before every test and tearDown logs out after it, so
 * login state does not carry into the next test. Each test opens its screen from the my tab
 * through me.open. It then polls with waitUntil until the loaded data has arrived, and only then
 * asserts on row text.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.activity.MyTabUser.list;
import static com.obteren.resource.activity.MyTabUser.row;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.MainActivity;
import com.obteren.resource.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs: the coin screen (balance and records, newest first) and the mission centre, both from the
 * my tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ObterenCoinActivityTest {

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
    public void showsTheBalanceAndTheRecords() {
        ObterenCoinActivity screen = me.open(me.myTab(), R.id.tv_center_coin, ObterenCoinActivity.class);
        TextView balance = screen.findViewById(R.id.tv_coincount);
        RecyclerView rows = list(screen, R.id.recycleView);
        // Balance and records arrive asynchronously, so both are polled in one condition. Reading
        // row 0 or row 4 before five rows are bound would see an empty or partial list.
        waitUntil(() -> balance.getText().toString().equals("20") && rows.getAdapter().getItemCount() == 5);
        // Row 0 is the newest record and row 4 the oldest, so these two checks pin the
        // newest-first order.
        assertTrue(texts(row(rows, 0)).contains("-100卧龙币"));
        assertTrue(texts(row(rows, 4)).contains("每日签到"));
    }

    @Test
    public void missionCentreListsTheTasks() {
        MainActivity main = me.myTab();
        MissionCenterActivity screen = me.open(main, R.id.tv_center_mission, MissionCenterActivity.class);
        RecyclerView rows = list(screen, R.id.view_mission_list);
        // Waiting for exactly three rows makes sure the last task, row 2, is bound before its text
        // is read.
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(rows, 0)).contains("每日签到"));
        assertTrue(texts(row(rows, 2)).contains("+50卧龙币"));
    }
}
