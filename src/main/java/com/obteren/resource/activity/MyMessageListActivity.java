/*
 * Shows a fixed list of two message entries, system and customer service, each with an icon, a
 * title and a summary line. They appear in a vertical RecyclerView under a header with a back
 * button. The entries are built in code; no request is made.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.adapter.MyMessageAdapter;
import com.obteren.resource.bean.MyMessageBean;

import java.util.ArrayList;
import java.util.List;

public class MyMessageListActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_message_list)
    RecyclerView viewMessageList;

    private MyMessageAdapter adapter;
    /**
     * Static, so the list is built on the first creation and reused by later instances while the
     * class stays loaded.
     */
    private static List<MyMessageBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_list);
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    private void initUI() {
        layoutHeader.setBackground(getResources().getDrawable(R.drawable.bg_header_new));

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.icon_back_white);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText("消息");
        tvTitle.setTextColor(getResources().getColor(R.color.white));

    }

    private void initData() {
        // The list is filled only when it does not exist yet, so later visits do not add the two
        // entries again.
        if (beans == null) {
            beans = new ArrayList<>();
            beans.add(new MyMessageBean(R.drawable.icon_system_message, "系统消息", "代金券过期提醒"));
            beans.add(new MyMessageBean(R.drawable.icon_custom_message, "客服消息", "暂时没有新消息"));
        }
        adapter = new MyMessageAdapter(this, beans);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        viewMessageList.setLayoutManager(manager);
        viewMessageList.setItemAnimator(new DefaultItemAnimator());
        viewMessageList.setAdapter(adapter);

    }

}
