/*
 * Shows the current user's invite list. onCreate sets up the header, then getData requests the
 * list from the API. On success, setData fills the count text and a vertical RecyclerView. The
 * fetched items live in a static field shared by every instance of the activity. The send button
 * opens the invite screen through IntentManager.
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
import butterknife.OnClick;

import com.obteren.resource.R;
import com.obteren.resource.adapter.InviteListAdapter;
import com.obteren.resource.bean.InviteListBean;
import com.obteren.resource.bean.InviteListResult;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.SpacesItemBottomColorDecoration;

import java.util.List;

public class MyInviteListActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_invite_list)
    RecyclerView viewInviteList;
    @BindView(R.id.tv_count)
    TextView tvCount;
    private InviteListAdapter adapter;
    /**
     * Static, so the last fetched list outlives this activity instance and is replaced by each
     * successful response.
     */
    private static List<InviteListBean> beans ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite_list);
        ButterKnife.bind(this);
        initUI();
        initData();
        getData();
    }

    private void initUI() {
        layoutHeader.setBackgroundColor(getResources().getColor(R.color.transparent));

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.icon_back_white);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText("我的邀请");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    private void getData(){
        HttpApiServiceProvider.getInstance().provideApiService()
                .inviteList().compose(RxUtil.netWorkSchedules()).subscribe(new ApiResultCallBack<InviteListResult>() {
            @Override
            protected void onSuccess(InviteListResult result, String message) {
                // A response with no result or no item list leaves the screen and the previous
                // beans unchanged.
                if (result!=null && result.getItems()!=null){
                    beans = result.getItems();
                    setData();
                }
            }

            @Override
            protected void onFail(int code, String message, InviteListResult result) {
                // A refusal closes the loading dialog and shows the server's message; an exception
                // is only logged and closes the dialog.
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            protected void onException(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
            }
        });
    }

    private void initData() {
    }

    private void setData(){
        // Guards against a call made before any list has arrived.
        if (beans == null)
            return;

        // The count shown is the number of items; for example, 3 invitees show "3".
        tvCount.setText(String.valueOf(beans.size()));

        // Each call sets a new adapter and layout manager on the same RecyclerView, replacing the
        // previous ones.
        adapter = new InviteListAdapter(this,beans);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        viewInviteList.setLayoutManager(manager);
        // Each row gets a bottom divider 1 dp tall, converted to pixels for the device's density.
        viewInviteList.addItemDecoration(new SpacesItemBottomColorDecoration(DisplayUtil.dip2px(this,1),getResources().getColor(R.color.color_ededed)));
        viewInviteList.setItemAnimator(new DefaultItemAnimator());
        viewInviteList.setAdapter(adapter);
    }

    @OnClick({R.id.tv_send})
    public void onClickInvite(){
        IntentManager.start2InviteActivity(MyInviteListActivity.this);
    }
}
