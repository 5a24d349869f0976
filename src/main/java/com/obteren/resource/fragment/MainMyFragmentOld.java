/*
 * Shows the user's profile (avatar, name, introduction) and a three-column grid of four menu
 * entries, and sends logged-out users to login instead of running an action. The profile views are
 * filled from the values kept in AppInfoSPManager, both in onResume and after getUserInfo has
 * written the network answer back to that store. getUserInfo runs when the view is created and
 * again on each LoginSuccessEvent, which arrives through EventBus between the registration in
 * onCreate and the unregistration in onDestroy. Pending requests live in one CompositeSubscription
 * that is cleared in onDestroyView, so their callbacks no longer reach views that are gone.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obteren.resource.R;
import com.obteren.resource.adapter.MyMenuAdapter;
import com.obteren.resource.bean.MyMenu;
import com.obteren.resource.bean.User;
import com.obteren.resource.event.LoginSuccessEvent;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.GridDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class MainMyFragmentOld extends BaseFragment implements  MyMenuAdapter.OnItemClickListener{
    @BindView(R.id.iv_avator) ImageView ivAvator;
    @BindView(R.id.tv_version) TextView tvVersion;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_desc) TextView tvDesc;
    @BindView(R.id.rv_menu) RecyclerView rvMenu;
    private MyMenuAdapter adapter;
    /**
     * Static, so the list is built once with the strings current at the first view creation, and
     * every later instance, including a recreated fragment, reuses that same list and its order.
     */
    private static List<MyMenu> myMenus;
    /**
     * The user-info requests whose answers fill this view; cleared when the view is destroyed.
     */
    private final CompositeSubscription requests = new CompositeSubscription();

    public static MainMyFragmentOld newInstance() {
        MainMyFragmentOld fragment = new MainMyFragmentOld();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_my_old, container, false);
        ButterKnife.bind(this, view);

        // Views are bound before getUserInfo so that its success callback has ivAvator, tvName and
        // tvDesc to write into.
        initUI();
        getUserInfo();

        return view;
    }

    private void initUI(){
        tvVersion.setText("ver:2.1.5");

        // The order of these adds fixes the positions onItemClick switches on: 0 is
        // str_get_hongbao, 1 view history, 2 feedback, 3 share.
        if (myMenus == null){
            myMenus = new ArrayList<>();
            myMenus.add(new MyMenu(R.drawable.icon_my_exchange, getString(R.string.str_get_hongbao)));
            myMenus.add(new MyMenu(R.drawable.icon_view_history, getString(R.string.str_see_history)));
            myMenus.add(new MyMenu(R.drawable.icon_my_feedback, getString(R.string.str_feedback)));
            myMenus.add(new MyMenu(R.drawable.icon_my_share, getString(R.string.str_share_friend)));
        }

        adapter = new MyMenuAdapter(getActivity(), myMenus);
        // Three columns over four entries: positions 0 to 2 fill the first row and position 3 sits
        // alone on the second.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rvMenu.setLayoutManager(manager);
        rvMenu.addItemDecoration(new GridDividerItemDecoration(getActivity()));
        rvMenu.setItemAnimator(new DefaultItemAnimator());
        rvMenu.setAdapter(adapter);
        // The adapter reports each tap to onItemClick with the tapped MyMenu and its index in
        // myMenus.
        adapter.setItemClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the fragment, so values stored by getUserInfo show without a new
        // request. When logged out, only the avatar is loaded, and the name and description keep
        // whatever text they already had.
        if (AppInfoSPManager.getInstance().isLogined()){
            if (!TextUtils.isEmpty(AppInfoSPManager.getInstance().getUserAvator())){
                Glide.with(getActivity()).load(AppInfoSPManager.getInstance().getUserAvator()).into(ivAvator);
            }

            tvName.setText(AppInfoSPManager.getInstance().getUsername());
            tvDesc.setText(AppInfoSPManager.getInstance().getUserIntroduction());
        }else {
            Glide.with(getActivity()).load(AppInfoSPManager.getInstance().getUserAvator()).into(ivAvator);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer after the view is gone has no screen to fill; the next view asks again.
        requests.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Acts only when logged out; for a logged-in user a tap on the avatar does nothing.
     */
    @OnClick(R.id.iv_avator)
    public void onClickUserAvator(){
        if (!AppInfoSPManager.getInstance().isLogined()){
            IntentManager.start2LoginActivity(getActivity());
        }
    }

    /**
     * Same gate as the avatar tap: it opens login only when logged out.
     */
    @OnClick(R.id.tv_name)
    public void onClickUserName(){
        if (!AppInfoSPManager.getInstance().isLogined()){
            IntentManager.start2LoginActivity(getActivity());
        }
    }

    /**
     * The toast shows for every tap, logged in or not, because it comes before the login check; a
     * logged-out tap then opens login instead of the entry.
     */
    @Override
    public void onItemClick(MyMenu menu, int position) {
        showToast(menu.getName());

        if (!AppInfoSPManager.getInstance().isLogined()){
            IntentManager.start2LoginActivity(getActivity());
            return;
        }


        // Positions follow the order in which initUI filled myMenus.
        switch (position){
            case 1:
                IntentManager.start2ViewHistoryListActivity(getActivity());
                break;

            case 2:
                IntentManager.start2FeedbackActivity(getActivity());
                break;

            case 3:
                // Opens the UMeng share panel offering Sina, QQ and WeChat with a fixed text; all
                // four listener callbacks are empty, so the outcome of the share is not acted on.
                new ShareAction(getActivity()).withText("hello")//分享内容
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        })
                        .open();
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        // Logged-out users send no request; the LoginSuccessEvent handler calls this method again
        // once login succeeds.
        if (!AppInfoSPManager.getInstance().isLogined()){
            return;
        }

        // The subscription is added to requests so that onDestroyView can drop it before the
        // answer reaches views that no longer exist.
        requests.add(HttpApiServiceProvider.getInstance().provideApiService().getUserInfo()
                .compose(RxUtil.<User>netWorkSchedules())
                .subscribe(new ApiResultCallBack<User>() {

                    @Override
                    protected void onSuccess(User data, String msg) {
                        //请求成功
                        MyLog.d("TEST----" + "api success:" + msg);

                        // A successful answer without data leaves both the store and the views
                        // untouched.
                        if (data != null){
                            // The id is turned into a string by concatenating it with an empty
                            // string, so a value such as 1024 is stored as "1024".
                            AppInfoSPManager.getInstance().setUserId("" + data.getUserid());
                            AppInfoSPManager.getInstance().setUserAvator(data.getAvatar());
                            AppInfoSPManager.getInstance().setUsername(data.getName());
                            AppInfoSPManager.getInstance().setUserPhone(data.getPhone());
                            AppInfoSPManager.getInstance().setUserBalance(data.getBalance());
                            AppInfoSPManager.getInstance().setUserIntroduction(data.getIntroduction());

                            // The views read the values back from the store just written, so they
                            // match what onResume shows later.
                            if (!TextUtils.isEmpty(AppInfoSPManager.getInstance().getUserAvator())){
                                Glide.with(getActivity()).load(AppInfoSPManager.getInstance().getUserAvator()).into(ivAvator);
                            }

                            tvName.setText(AppInfoSPManager.getInstance().getUsername());
                            tvDesc.setText(AppInfoSPManager.getInstance().getUserIntroduction());

                            MyLog.d("TEST----" + "api getUserInfo:" + AppInfoSPManager.getInstance().getUserIntroduction());
                        }

                    }

                    @Override
                    protected void onFail(int errCode, String msg, User data) {
                        //请求失败
                        dismissLoadingDialog();
                        MyLog.d("TEST----" + "api error:" + msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        //请求异常
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 登录成功的回调事件
     * @param event 事件参数
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        // EventBus delivers onEventMainThread on the main thread, so getUserInfo and its view
        // updates start there.
        if (event != null){
            getUserInfo();
        }
    }
}
