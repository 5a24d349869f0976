/*
 * Covers FeedbackActivity against TestApp.api. The first test reaches it as a user would: main
 * window, fourth tab button, then the tab3 fragment's feedback row. It checks that the submitted
 * text lands as the last feedbacks entry with the logged-in user's id. The second opens the screen
 * directly with blank text and checks the refusal toast, that the screen does not finish, and that
 * the feedback count is unchanged.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obteren.resource.AccountFixture;
import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: feedback from the my tab's service row; an empty text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackFromTheTabIsSent() {
        JsonObject user = AccountFixture.loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 3 of the tab bar is the fourth tab, whose fragment carries the tag "tab3".
        click(((LinearLayout) main.findViewById(R.id.layout_tabs)).getChildAt(3));
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        click(tab.findViewById(R.id.layout_service_feedback));
        // Under Robolectric the row click only records the intent, so the test starts the screen
        // from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((TextView) feedback.findViewById(R.id.et_content)).setText("希望增加更多纪录片");
        click(feedback.findViewById(R.id.btn_submit));
        // The screen finishes only after the server answers, so the test polls for that.
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonArray all = TestApp.api.data.getAsJsonArray("feedbacks");
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("希望增加更多纪录片", last.get("content").getAsString());
        assertEquals(user.get("userid"), last.get("userid"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Counting first keeps the check valid whatever earlier tests appended.
        int before = TestApp.api.data.getAsJsonArray("feedbacks").size();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.et_content)).setText("   ");
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, TestApp.api.data.getAsJsonArray("feedbacks").size());
    }
}
