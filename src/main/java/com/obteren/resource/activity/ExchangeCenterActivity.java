/*
 * Shows the user's coin balance and a list of exchange items, and buys an item when its row is
 * tapped. onCreate binds the views, styles the header and asks the server for the balance. Only a
 * successful, non-null balance starts the exchange list request, so a failed balance call leaves
 * the list unloaded. The balance is kept in coinCount and handed to the adapter when it is built.
 * A row tap comes back through the adapter's listener to onItemClick, which sends the item's
 * service id to the buy call and, on success, writes the returned coin and VIP fields to the
 * screen and to AppInfoSPManager.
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
import com.obteren.resource.adapter.ExchangeCenterAdapter;
import com.obteren.resource.bean.CoinBalance;
import com.obteren.resource.bean.ExchangeCenterBean;
import com.obteren.resource.bean.VipBean;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;

import java.util.List;

/**
 * The activity is the adapter's click listener, so every row tap lands in onItemClick below.
 */
public class ExchangeCenterActivity extends BaseActivity implements ExchangeCenterAdapter.OnItemClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_coincount)
    TextView tvCoinCount;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.view_exchange_list)
    RecyclerView viewExchangeList;

    private static List<ExchangeCenterBean> beans;
    private ExchangeCenterAdapter adapter;
    /**
     * Last balance from the server, zero until getBalance succeeds; getData passes it to the
     * adapter by value, so a later change to this field would not reach an adapter that is already
     * built.
     */
    private int coinCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_center);
        // Binding must follow setContentView, because the lookups search the layout just set; the
        // view fields stay null before this call.
        ButterKnife.bind(this);
        initUI();
        // Runs last because its success callback writes to tvCoinCount and then starts getData.
        getBalance();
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
        tvTitle.setText("兑换中心");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 获取余额
     */
    private void getBalance() {
        // The request runs through RxUtil.netWorkSchedules and reports to ApiResultCallBack, which
        // splits the outcome into onSuccess, onFail and onException.
        HttpApiServiceProvider.getInstance().provideApiService().coinBalance()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<CoinBalance>() {
                    @Override
                    protected void onSuccess(CoinBalance bean, String msg) {
                        if (bean != null) {
                            tvCoinCount.setText(String.valueOf(bean.getCoin()));
                            // coinCount is stored before getData starts, so the adapter is built
                            // with the fresh balance; for example, a balance of 120 shows "120"
                            // and the adapter gets 120.
                            coinCount = bean.getCoin();
                            // Chained here so the list is requested only after a balance has
                            // arrived.
                            getData();
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg, CoinBalance bean) {
                        // On failure only the server's message is shown; the exchange list is not
                        // requested.
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                });
    }

    private void getData() {
        HttpApiServiceProvider.getInstance().provideApiService().exchangeList()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<ExchangeCenterBean>>() {
                    @Override
                    protected void onSuccess(List<ExchangeCenterBean> list, String msg) {
                        if(list != null){
                            // A new adapter is built on each successful reply; a null list leaves
                            // the RecyclerView with no adapter at all.
                            adapter = new ExchangeCenterAdapter(ExchangeCenterActivity.this,list,coinCount);
                            adapter.setItemClickListener(ExchangeCenterActivity.this);
                            // A vertical list that is not reversed.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(ExchangeCenterActivity.this, LinearLayoutManager.VERTICAL, false);
                            viewExchangeList.setLayoutManager(layoutManager);
                            viewExchangeList.setItemAnimator(new DefaultItemAnimator());
                            viewExchangeList.setAdapter(adapter);
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg, List<ExchangeCenterBean> list) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onItemClick(ExchangeCenterBean bean) {
        // Only the tapped item's service id is sent to the buy call.
        HttpApiServiceProvider.getInstance().provideApiService().buyVip(bean.getServiceId())
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<VipBean>() {
                    @Override
                    protected void onSuccess(VipBean vipBean, String msg) {
                        if(vipBean != null){
                            ToastManager.showToast("兑换成功");
                            // The coin count shown comes from the buy reply; coinCount and the
                            // adapter keep the balance read when the screen loaded.
                            tvCoinCount.setText(String.valueOf(vipBean.getCoin()));
                            // A failure while storing is printed and swallowed, so the new count
                            // stays on screen even if a stored field is not written.
                            try{
                                AppInfoSPManager.getInstance().setCoin(vipBean.getCoin());
                                AppInfoSPManager.getInstance().setUserVip(vipBean.getVip());
                                AppInfoSPManager.getInstance().setUserVipStart(vipBean.getVipStart());
                                AppInfoSPManager.getInstance().setUserVipEnd(vipBean.getVipEnd());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg, VipBean bean) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                });
    }
}
