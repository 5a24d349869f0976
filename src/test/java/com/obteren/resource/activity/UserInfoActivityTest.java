/*
 * Edits the user profile through UserInfoActivity and checks the result on the test server, in the
 * stored login state and on the my tab. open waits until the sex label reads "男", so each test
 * starts after the loaded profile is on screen. pick waits for a bottom sheet fragment by tag and
 * clicks one of its entries. The avatar tests feed data back through Robolectric's activity-result
 * shadow. They then wait for the "头像已更新" toast before checking the upload and the stored avatar.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.obteren.resource.AccountFixture;
import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

/**
 * Job: the user info screen changes name, sex, introduction and avatar, and the my tab shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private UserInfoActivity open() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView sex = info.findViewById(R.id.tv_sex);
        // The profile loads asynchronously, and the user starts with "男". Seeing that label shows
        // the loaded values have reached the screen before any edit is made.
        waitUntil(() -> sex.getText().toString().equals("男"));
        return info;
    }

    /**
     * Clicks an entry of the bottom sheet the screen shows under the tag.
     */
    private static void pick(UserInfoActivity info, String tag, int id) {
        // The sheet appears only after the row click has been handled, so the helper polls for its
        // tag before reading its view.
        waitUntil(() -> info.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment sheet = info.getSupportFragmentManager().findFragmentByTag(tag);
        click(sheet.getView().findViewById(id));
    }

    @Test
    public void editsTheProfileAndTheTabShowsIt() {
        JsonObject user = AccountFixture.loggedInUser();
        UserInfoActivity info = open();

        click(info.findViewById(R.id.layout_sex));
        pick(info, "SelectSexFragment", R.id.tv_woman);
        // Choosing the woman entry updates the label at once, before any save.
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());

        byte[] image = {1, 2, 3, 4, 5};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registers the stream so the content resolver returns these five bytes when the screen
        // opens the picked uri.
        shadowOf(info.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        click(info.findViewById(R.id.layout_avatar));
        pick(info, "SelectPhotoMenuFragment", R.id.tv_album);
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Returns uri as the picker's result, as the system would after an album pick.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = AppInfoSPManager.getInstance().getUserAvator();
        // The stored avatar contains "/static/", and the text after it is the key in
        // TestApp.api.uploads. For a value ending in "/static/a.jpg" the key is "a.jpg". The bytes
        // stored under that key must equal the five registered ones.
        String file = avatar.substring(avatar.indexOf("/static/") + "/static/".length());
        assertArrayEquals(image, TestApp.api.uploads.get(file));
        // The server record keeps only the path, starting at "/static/".
        assertEquals("/static/" + file, user.get("avatar").getAsString());

        ((TextView) info.findViewById(R.id.et_name)).setText("新昵称");
        ((TextView) info.findViewById(R.id.et_introduction)).setText("爱看剧");
        click(info.findViewById(R.id.btn_save));
        waitUntil(info::isFinishing);
        assertEquals("新昵称", user.get("name").getAsString());
        assertEquals("爱看剧", user.get("introduction").getAsString());
        // On the server, "女" is stored as sex 2.
        assertEquals(2, user.get("sex").getAsInt());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 3 of the tab bar opens the my tab, tagged "tab3", which should show the saved
        // name.
        click(((LinearLayout) main.findViewById(R.id.layout_tabs)).getChildAt(3));
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        assertEquals("新昵称", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        // The avatar saved during the upload is unchanged after the profile save and the new
        // MainActivity.
        assertEquals(avatar, AppInfoSPManager.getInstance().getUserAvator());
    }

    @Test
    public void cameraPictureBecomesTheAvatar() {
        JsonObject user = AccountFixture.loggedInUser();
        UserInfoActivity info = open();
        click(info.findViewById(R.id.layout_avatar));
        pick(info, "SelectPhotoMenuFragment", R.id.tv_camera);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera result carries a 4×4 ARGB_8888 bitmap in the "data" extra, which the screen
        // uploads as a .jpg.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitUntil(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user.get("avatar").getAsString().endsWith(".jpg"));
        // The client stores a value that ends with the server's avatar path.
        assertTrue(AppInfoSPManager.getInstance().getUserAvator().endsWith(user.get("avatar").getAsString()));
    }

    @Test
    public void emptyNameIsRefused() {
        JsonObject user = AccountFixture.loggedInUser();
        UserInfoActivity info = open();
        ((TextView) info.findViewById(R.id.et_name)).setText("  ");
        click(info.findViewById(R.id.btn_save));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        // The stored name still matches the server's name, so nothing was saved.
        assertEquals(user.get("name").getAsString(), AppInfoSPManager.getInstance().getUsername());
    }
}
