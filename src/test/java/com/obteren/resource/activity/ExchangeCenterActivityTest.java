/*
 * Drives the exchange centre under Robolectric against the in-process server TestApp.api. Each
 * test logs a user in through MyTabUser and sets that user's coin and VIP fields. It then opens
 * the screen, waits for the balance and the three items, and taps one item's exchange button.
 * Results are checked in AppInfoSPManager's stored values, the balance text, the latest toast, and
 * the server's user record and coinRecords section.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.activity.MyTabUser.list;
import static com.obteren.resource.activity.MyTabUser.row;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Job: exchanging coins for VIP in the exchange centre from the my tab. Rules: the server refuses
 * when the balance is short and nothing changes; a user still VIP gets the days added to the
 * current end.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCenterActivityTest {

    /**
     * Each test assigns this as its first step, because each test picks its own user id; tearDown
     * relies on it.
     */
    private MyTabUser me;

    @After
    public void tearDown() {
        // Removes the test token and puts back the user fields and the coinRecords section saved
        // at login, undoing the coin and VIP edits below.
        me.logout();
    }

    /**
     * Waits for the balance and the items, then taps the exchange button of the item at position.
     */
    private static void exchange(ExchangeCenterActivity screen, String balance, int position) {
        TextView coins = screen.findViewById(R.id.tv_coincount);
        // Waiting for the exact balance text means the user's data has loaded before the tap.
        waitUntil(() -> coins.getText().toString().equals(balance));
        RecyclerView rows = list(screen, R.id.view_exchange_list);
        // The adapter can still be unset on the first polls, hence the null check before counting
        // the three items.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        click(row(rows, position).findViewById(R.id.tv_exchange));
    }

    @Test
    public void exchangeWithEnoughCoinsMakesTheUserVip() {
        me = MyTabUser.login(1);
        // With 120 coins and item 0, the asserts below expect a cost of 100 (120 leaves 20, and a
        // record of -100) and 7 VIP days.
        me.user.addProperty("coin", 120);
        ExchangeCenterActivity screen = me.open(me.myTab(), R.id.tv_center_exchange, ExchangeCenterActivity.class);
        exchange(screen, "120", 0);
        AppInfoSPManager sp = AppInfoSPManager.getInstance();
        // The exchange answers asynchronously, so the test polls the stored VIP flag before
        // reading anything else.
        waitUntil(() -> sp.getUserVip() == 1);
        LocalDate today = LocalDate.now();
        assertEquals(20, sp.getCoin());
        assertEquals(today.toString(), sp.getUserVipStart());
        // The user was not VIP before, so the period starts today and ends 7 days later; dates
        // compare as LocalDate ISO strings.
        assertEquals(today.plusDays(7).toString(), sp.getUserVipEnd());
        assertEquals("20", ((TextView) screen.findViewById(R.id.tv_coincount)).getText().toString());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(20, me.user.get("coin").getAsInt());
        // The last coinRecords entry is the one this exchange appended.
        JsonElement record = TestApp.api.data.getAsJsonArray("coinRecords").get(
                TestApp.api.data.getAsJsonArray("coinRecords").size() - 1);
        assertEquals(-100, record.getAsJsonObject().get("coin").getAsInt());
    }

    @Test
    public void shortBalanceShowsTheRefusalAndChangesNothing() {
        me = MyTabUser.login(2);
        AppInfoSPManager.getInstance().setCoin(10);
        // Started directly rather than from the my tab; the screen only needs the logged-in token.
        ExchangeCenterActivity screen = Robolectric.buildActivity(ExchangeCenterActivity.class).setup().get();
        exchange(screen, "10", 0);
        waitUntil(() -> "卧龙币不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, AppInfoSPManager.getInstance().getUserVip());
        assertEquals(10, AppInfoSPManager.getInstance().getCoin());
        assertEquals(10, me.user.get("coin").getAsInt());
        assertEquals(0, me.user.get("vip").getAsInt());
    }

    @Test
    public void stillVipGetsTheDaysAddedToTheCurrentEnd() {
        me = MyTabUser.login(1);
        LocalDate today = LocalDate.now();
        me.user.addProperty("coin", 400);
        me.user.addProperty("vip", 1);
        me.user.addProperty("vipStart", today.minusDays(20).toString());
        // VIP started 20 days ago and ends in 3 days.
        me.user.addProperty("vipEnd", today.plusDays(3).toString());
        ExchangeCenterActivity screen = Robolectric.buildActivity(ExchangeCenterActivity.class).setup().get();
        // Item 1 at 400 coins leaves 100, so it costs 300. The expected end is the old end plus 30
        // days: today+3+30 = today+33. The start stays at today-20.
        exchange(screen, "400", 1);
        AppInfoSPManager sp = AppInfoSPManager.getInstance();
        // The coin drop to 100 is the sign that the exchange has landed.
        waitUntil(() -> sp.getCoin() == 100);
        assertEquals(today.minusDays(20).toString(), sp.getUserVipStart());
        assertEquals(today.plusDays(33).toString(), sp.getUserVipEnd());
    }
}
