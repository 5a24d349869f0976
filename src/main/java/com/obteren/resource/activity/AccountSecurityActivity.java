/*
 * Account-security screen. It shows the user's phone number, read from AppInfoSPManager, under a
 * white header with a back arrow, and it opens the change-phone or change-password flow when one
 * of those rows is tapped.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obteren.resource.R;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.IntentManager;

public class AccountSecurityActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_secrity);
        // ButterKnife.bind has to follow setContentView because it finds the views and @OnClick
        // targets in the inflated layout; initUI relies on those bound fields.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        layoutHeader.setBackground(getResources().getDrawable(R.drawable.bg_my_top));
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.icon_back_white);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("账号安全中心");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        // The number is read only once, here, so a change made in the change-phone flow shows up
        // only after this screen is created again.
        tvPhone.setText(AppInfoSPManager.getInstance().getUserPhone());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.layout_change_phone)
    public void onClickChangePhone() {
        IntentManager.start2ChangePhoneActivity(AccountSecurityActivity.this);
    }
    @OnClick(R.id.layout_change_pwd)
    public void onClickChangePwd() {
        IntentManager.start2ChangePwdStep1Activity(AccountSecurityActivity.this);
    }

}
