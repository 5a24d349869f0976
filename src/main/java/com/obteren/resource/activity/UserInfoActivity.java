/*
 * Shows and edits the signed-in user's profile. It starts from the values stored in
 * AppInfoSPManager and then replaces them with the server's copy from getUserInfo. The sex choice
 * and the photo source arrive as EventBus events, which are handled on the main thread while the
 * screen is registered, between onCreate and onDestroy. A photo-source event starts the album or
 * the camera, and onActivityResult turns the answer into bytes for uploadAvatar. save and
 * uploadAvatar each show the loading dialog and dismiss it in all three of their callbacks;
 * getUserInfo runs without a dialog.
 */
package com.obteren.resource.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obteren.resource.R;
import com.obteren.resource.bean.User;
import com.obteren.resource.event.SexManEvent;
import com.obteren.resource.event.SexWomanEvent;
import com.obteren.resource.event.UploadAlbumEvent;
import com.obteren.resource.event.UploadCameraEvent;
import com.obteren.resource.fragment.SelectPhotoMenuFragment;
import com.obteren.resource.fragment.SelectSexFragment;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.RxUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The user's profile: avatar, name, sex and introduction. The avatar is uploaded as soon as a
 * picture is taken (uploadImage); name, sex and introduction are saved together (modifyUserInfo).
 * The stored user fields are updated, so the my tab shows the changes.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell an album
     * answer from a camera answer.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    private ImageView ivAvatar;
    private EditText etName;
    private TextView tvSex;
    private EditText etIntroduction;
    /**
     * 1 man, 2 woman, 0 not known yet (then it is not sent).
     */
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Registered before either dialog can be opened, so the sex and photo-source events reach
        // the onEventMainThread methods; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initBaseUI();
        ivAvatar = findViewById(R.id.iv_avatar);
        etName = findViewById(R.id.et_name);
        tvSex = findViewById(R.id.tv_sex);
        etIntroduction = findViewById(R.id.et_introduction);
        // The views must be found first, because showAvatar loads into ivAvatar. These stored
        // values are shown at once and are overwritten when getUserInfo answers.
        showAvatar();
        etName.setText(AppInfoSPManager.getInstance().getUsername());
        etIntroduction.setText(AppInfoSPManager.getInstance().getUserIntroduction());
        findViewById(R.id.layout_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectPhotoMenuFragment().show(getSupportFragmentManager(), "SelectPhotoMenuFragment");
            }
        });
        findViewById(R.id.layout_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectSexFragment().show(getSupportFragmentManager(), "SelectSexFragment");
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showAvatar() {
        // Always reads the address from AppInfoSPManager, so a caller must store a new address
        // before calling this.
        Glide.with(this)
                .load(AppInfoSPManager.getInstance().getUserAvator())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.icon_default_header_bg)
                .into(ivAvatar);
    }

    private void showSex(int sex) {
        // The value is kept for save as well as shown. 1 and 2 get their own labels and any other
        // value gets the third one, but save still sends that value unless it is 0.
        this.sex = sex;
        tvSex.setText(sex == 1 ? "男" : sex == 2 ? "女" : "未设置");
    }

    /**
     * The stored fields hold no sex: the profile is fetched to show it (and the rest, up to date).
     */
    private void getUserInfo() {
        HttpApiServiceProvider.getInstance().provideApiService().getUserInfo()
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<User>() {
            @Override
            protected void onSuccess(User user, String message) {
                if (user != null) {
                    // Stored before showAvatar runs, because showAvatar takes the address from
                    // AppInfoSPManager and not from user. A null user leaves the screen as it was.
                    AppUtil.saveUserInfo(user);
                    showAvatar();
                    etName.setText(user.getName());
                    etIntroduction.setText(user.getIntroduction());
                    showSex(user.getSex());
                }
            }

            @Override
            protected void onFail(int code, String message, User user) {
                showToast(message);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                showToast(getResources().getString(R.string.request_failed));
            }
        });
    }

    private void save() {
        // Both values are trimmed, so a name made only of spaces counts as empty and no request is
        // made.
        final String name = etName.getText().toString().trim();
        final String introduction = etIntroduction.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入昵称");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("introduction", introduction);
        // sex stays 0 until the server answer or a sex event sets it, and while it is 0 the key is
        // left out. Example: name " Ann ", an empty introduction and sex 2 give
        // {"name":"Ann","introduction":"","sex":2}.
        if (sex != 0) {
            body.addProperty("sex", sex);
        }
        showLoadingDialog();
        HttpApiServiceProvider.getInstance().provideApiService()
                .modifyUserInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String message) {
                dismissLoadingDialog();
                // Stores the trimmed values captured before the request, not whatever the text
                // fields hold now; sex is not stored here.
                AppInfoSPManager.getInstance().setUsername(name);
                AppInfoSPManager.getInstance().setUserIntroduction(introduction);
                showToast("保存成功");
                finish();
            }

            @Override
            protected void onFail(int code, String message, JsonElement data) {
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showToast(getResources().getString(R.string.request_failed));
            }
        });
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread, so these handlers may
     * touch views directly.
     */
    public void onEventMainThread(SexManEvent event) {
        showSex(1);
    }

    public void onEventMainThread(SexWomanEvent event) {
        showSex(2);
    }

    public void onEventMainThread(UploadAlbumEvent event) {
        // Both sources go through pick, which turns a missing handler app into a toast instead of
        // a crash.
        pick(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    public void onEventMainThread(UploadCameraEvent event) {
        pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    private void pick(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showToast("没有可用的应用");
        }
    }

    /**
     * The album answers the picture's address, the camera a small bitmap in the "data" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no intent, ends silently with no upload.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // Both branches write into this buffer, so uploadAvatar receives one byte array either
            // way.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                InputStream in = getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop, and each pass
                // copies only the n bytes read. For example, a 20,000-byte file may arrive as
                // chunks of 8192, 8192 and 3616 bytes.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // An album answer without a Uri, a camera answer without a bitmap, or an unknown
                // request code uploads nothing.
                return;
            }
            uploadAvatar(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("读取图片失败");
        }
    }

    /**
     * Uploads the picture; the answer's "avatar" is the new avatar's address.
     */
    private void uploadAvatar(byte[] image) {
        // A single form part named "file" carries the bytes as image/jpeg with the file name
        // avatar.jpg.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "avatar.jpg", RequestBody.create(MediaType.parse("image/jpeg"), image))
                .build();
        showLoadingDialog();
        HttpApiServiceProvider.getInstance().provideApiService().uploadImage(body)
                .compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement data, String message) {
                dismissLoadingDialog();
                // The new address is stored first, so showAvatar, which reads the stored value,
                // reloads the new picture.
                AppInfoSPManager.getInstance().setUserAvator(data.getAsJsonObject().get("avatar").getAsString());
                showAvatar();
                showToast("头像已更新");
            }

            @Override
            protected void onFail(int code, String message, JsonElement data) {
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                showToast(getResources().getString(R.string.request_failed));
            }
        });
    }
}
