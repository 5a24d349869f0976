/*
 * Drives the account page: it shows either a login prompt or the stored user's avatar, name, coin
 * count and VIP dates, a horizontal strip of recent viewing history, and entries that open other
 * screens. The views are filled from values held by AppInfoSPManager rather than straight from the
 * network. getUserInfo fetches the user, saves it through AppUtil, then reads the stored values
 * back into the views. The same login-dependent fill runs when the view is created, on every
 * resume and on a login event, so the page follows changes made elsewhere. Network calls live in
 * one CompositeSubscription that is cleared with the view, while EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.obteren.resource.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obteren.resource.R;
import com.obteren.resource.adapter.MyMenuAdapter;
import com.obteren.resource.adapter.ViewHistoryMovieAdapter;
import com.obteren.resource.bean.MyMenu;
import com.obteren.resource.bean.User;
import com.obteren.resource.bean.ViewHistoryMovieBean;
import com.obteren.resource.event.LoginSuccessEvent;
import com.obteren.resource.event.LogoutEvent;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.model.HistoryMovie;
import com.obteren.resource.model.MovieService;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.widget.SpacesItemRightDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.HttpException;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements MyMenuAdapter.OnItemClickListener so a menu adapter can route taps to onItemClick by
 * position.
 */
public class MainMyFragment extends BaseFragment implements MyMenuAdapter.OnItemClickListener {


    @BindView(R.id.view_play_list)
    RecyclerView viewRecordList;

    @BindView(R.id.iv_avator)
    ImageView ivAvator;

    @BindView(R.id.tv_register)
    TextView tvRegister;

    @BindView(R.id.layout_login)
    LinearLayout layoutLogin;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_vip)
    TextView tvVip;


    @BindView(R.id.tv_coin_count)
    TextView tvCoinCount;

    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;

    @BindView(R.id.layout_record)
    RelativeLayout layoutRecord;

    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;


    @BindView(R.id.layout_cache)
    RelativeLayout layoutCache;

    @BindView(R.id.line_cache)
    View lineCache;

    @BindView(R.id.layout_service_download)
    LinearLayout layoutDownload;

    @BindView(R.id.layout_service_feedback)
    LinearLayout layoutFeedback;

    @BindView(R.id.layout_service_screen)
    LinearLayout layoutScreen;

    @BindView(R.id.layout_service_qq)
    LinearLayout layoutQQ;


    @BindView(R.id.iv_notice)
    ImageView ivNotice;

    @BindView(R.id.iv_setting)
    ImageView ivSetting;

    /**
     * Built anew with a fresh history list on each refresh instead of being updated in place.
     */
    private ViewHistoryMovieAdapter adapter;

    private static List<ViewHistoryMovieBean> movieBeans;
    /**
     * Holds the latest history query result. initUI, onResume and the login handler each replace
     * it, and its size decides whether the list or the empty text is shown.
     */
    private List<HistoryMovie> movies;
    /**
     * The requests whose answers fill this view; cleared when the view is destroyed.
     */
    private final CompositeSubscription requests = new CompositeSubscription();


    @BindView(R.id.btn_sign)
    Button btnSign;

    @BindView(R.id.tv_center_coin)
    TextView tvCoin;

    @BindView(R.id.tv_center_mission)
    TextView tvMission;

    @BindView(R.id.tv_center_exchange)
    TextView tvExchange;

    @BindView(R.id.tv_center_invite)
    TextView tvInvite;

    /**
     * The arguments are an empty Bundle, so the fragment carries no start parameters.
     */
    public static MainMyFragment newInstance() {
        MainMyFragment fragment = new MainMyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration covers the fragment's whole life, not only while its view exists. EventBus
        // finds the two onEventMainThread handlers by their name and parameter type and delivers
        // them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_main_my, container, false);
        // Binding must come before initUI, because every @BindView field is null until ButterKnife
        // fills it. The @OnClick methods are also wired here.
        ButterKnife.bind(this, rootView);
        initUI();

        // Runs after initUI, so the views already show the stored values and the network answer
        // overwrites them later. It does nothing when logged out.
        getUserInfo();


        return rootView;
    }

    /**
     * Fills the page from stored state only, with no network call. When logged in, it shows the
     * info layout with the avatar cropped to a circle by Glide, the name, the coins and the VIP
     * range. When logged out, it shows the login layout instead.
     */
    private void initUI() {
        // The cache row is shown whatever the login state; its tap handler does its own login
        // check.
        lineCache.setVisibility(View.VISIBLE);
        layoutCache.setVisibility(View.VISIBLE);
        if (AppInfoSPManager.getInstance().isLogined()) {

            layoutLogin.setVisibility(View.GONE);
            layoutInfo.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(AppInfoSPManager.getInstance().getUserAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivAvator);

            Log.e("fkasdpof", AppInfoSPManager.getInstance().getUserAvator());

            tvName.setText(AppInfoSPManager.getInstance().getUsername());

            MyLog.d("TEST----coin:" + AppInfoSPManager.getInstance().getCoin());
            tvCoinCount.setText("卧龙币：" + String.valueOf(AppInfoSPManager.getInstance().getCoin()));

            // Only a stored value of exactly 1 shows the VIP line, built as start date, a dash,
            // then end date. Any other value, for example 0 or 2, hides it.
            if (AppInfoSPManager.getInstance().getUserVip() == 1) {
                tvVip.setVisibility(View.VISIBLE);
                tvVip.setText("VIP有效期：" + AppInfoSPManager.getInstance().getUserVipStart() + "—" + AppInfoSPManager.getInstance().getUserVipEnd());
            } else {
                tvVip.setVisibility(View.GONE);
            }

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.start2UserInfoActivity(getActivity());

                }
            });

            ivAvator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.start2UserInfoActivity(getActivity());

                }
            });
        } else {

            layoutLogin.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
            // Null removes listeners that an earlier logged-in pass attached, since the same views
            // are reused across refreshes; tapping the name or avatar then does nothing.
            tvName.setOnClickListener(null);
            ivAvator.setOnClickListener(null);

        }
        // Asks MovieService for history with a limit of 6. A non-empty result shows the horizontal
        // list; an empty one hides it and shows the empty text instead.
        movies = MovieService.getInstance().getAllMoviesLimit(6);
        if (movies.size() > 0 ) {
            viewRecordList.setVisibility(View.VISIBLE);
            adapter = new ViewHistoryMovieAdapter(getActivity(), movies);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            viewRecordList.setLayoutManager(linearLayoutManager);
            // This method and onResume both run on first display, and every resume runs again. The
            // count check keeps a single spacing decoration instead of adding another on each
            // pass, which would widen the gaps between items.
            if (viewRecordList.getItemDecorationCount() == 0)
                viewRecordList.addItemDecoration(new SpacesItemRightDecoration(DisplayUtil.dip2px(getActivity(), 5f)));
            viewRecordList.setItemAnimator(new DefaultItemAnimator());
            viewRecordList.setAdapter(adapter);
            tvNoRecord.setVisibility(View.GONE);
        } else {
            viewRecordList.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
            tvNoRecord.setText("暂无播放记录");
        }
    }

    /**
     * Repeats the fill from stored values each time the page becomes visible, so changes saved by
     * other screens appear without a network call. Unlike initUI, the logged-out branch also
     * resets the avatar to the default image, clearing a picture left from an earlier session.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppInfoSPManager.getInstance().isLogined()) {
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.start2UserInfoActivity(getActivity());

                }
            });

            ivAvator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.start2UserInfoActivity(getActivity());

                }
            });
            Glide.with(getActivity())
                    .load(AppInfoSPManager.getInstance().getUserAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivAvator);
            tvName.setText(AppInfoSPManager.getInstance().getUsername());

            tvCoinCount.setText("卧龙币：" + String.valueOf(AppInfoSPManager.getInstance().getCoin()));

            if (AppInfoSPManager.getInstance().getUserVip() == 1) {
                tvVip.setVisibility(View.VISIBLE);
                tvVip.setText("VIP有效期：" + AppInfoSPManager.getInstance().getUserVipStart() + "—" + AppInfoSPManager.getInstance().getUserVipEnd());
            } else {
                tvVip.setVisibility(View.GONE);
            }


        } else {
            layoutLogin.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
            tvName.setOnClickListener(null);
            ivAvator.setOnClickListener(null);
            ivAvator.setImageResource(R.drawable.icon_default_header_bg);
        }

        movies = MovieService.getInstance().getAllMoviesLimit(6);

        if (movies.size() > 0) {
            viewRecordList.setVisibility(View.VISIBLE);
            adapter = new ViewHistoryMovieAdapter(getActivity(), movies);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            viewRecordList.setLayoutManager(linearLayoutManager);
            if (viewRecordList.getItemDecorationCount() == 0)
                viewRecordList.addItemDecoration(new SpacesItemRightDecoration(DisplayUtil.dip2px(getActivity(), 5f)));
            viewRecordList.setItemAnimator(new DefaultItemAnimator());
            viewRecordList.setAdapter(adapter);
            tvNoRecord.setVisibility(View.GONE);
        } else {
            viewRecordList.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
            tvNoRecord.setText("暂时没有播放记录～");
        }
    }

    /**
     * The toast with the item name appears before the login check, so a logged-out user sees it
     * and is then sent to the login screen. When logged in, positions 1 to 3 open history,
     * feedback or a share panel; any other position, 0 included, does nothing more.
     */
    @Override
    public void onItemClick(MyMenu bean, int position) {
        showToast(bean.getName());
        if (!AppInfoSPManager.getInstance().isLogined()) {
            IntentManager.start2LoginActivity(getActivity());
            return;
        }
        switch (position) {
            case 1:
                IntentManager.start2ViewHistoryListActivity(getActivity());
                break;

            case 2:
                IntentManager.start2FeedbackActivity(getActivity());
                break;

            case 3:
                // The share panel offers three platforms with fixed text. Every callback method is
                // empty, so success, error and cancel all pass without any response from this
                // page.
                new ShareAction(getActivity()).withText("hello")
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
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
                }).open();
                break;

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
     * System messages need login; without it the tap opens the login screen instead.
     */
    @OnClick(R.id.iv_notice)
    public void onClickNotice() {
        if (!AppInfoSPManager.getInstance().isLogined()) {
            IntentManager.start2LoginActivity(getActivity());
            return;
        }
        IntentManager.start2SystemMessageListActivity(getActivity());
    }

    /**
     * Settings open whatever the login state.
     */
    @OnClick(R.id.iv_setting)
    public void onClickSetting() {

        IntentManager.start2SettingActivity(getActivity());
    }

    @OnClick(R.id.tv_login)
    public void onClickLogin() {
        IntentManager.start2LoginActivity(getActivity());

    }

    @OnClick(R.id.tv_register)
    public void onClickRegister() {
        IntentManager.start2RegisterActivity(getActivity());

    }

    /**
     * Bound to both the record row and the empty-history text, so either one opens the full
     * history list, with no login check.
     */
    @OnClick({R.id.layout_record, R.id.tv_no_record})
    public void onClickRecord() {
        IntentManager.start2ViewHistoryListActivity(getActivity());
    }

    /**
     * Signing in needs login; otherwise the tap goes to the login screen and no request is sent.
     */
    @OnClick(R.id.btn_sign)
    public void onClickSign() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            sign();
        } else {
            IntentManager.start2LoginActivity(getActivity());
        }

    }

    /**
     * This entry and the next three share one pattern: each opens its screen only when logged in
     * and sends the user to login otherwise.
     */
    @OnClick(R.id.tv_center_coin)
    public void onClickCoin() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            IntentManager.start2ObterenCoinActivity(getActivity());
        } else {
            IntentManager.start2LoginActivity(getActivity());
        }

    }

    @OnClick(R.id.tv_center_mission)
    public void onClickMission() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            IntentManager.start2MissionCenterActivity(getActivity());
        } else {
            IntentManager.start2LoginActivity(getActivity());
        }

    }

    @OnClick(R.id.tv_center_exchange)
    public void onClickExchange() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            IntentManager.start2ExchangeCenterActivity(getActivity());
        } else {
            IntentManager.start2LoginActivity(getActivity());
        }

    }

    @OnClick(R.id.tv_center_invite)
    public void onClickInvite() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            IntentManager.start2InviteActivity(getActivity());
        } else {
            IntentManager.start2LoginActivity(getActivity());
        }

    }

    /**
     * No view field exists for layout_favor; ButterKnife finds it by id only to attach this click.
     */
    @OnClick(R.id.layout_favor)
    public void onClickFavor() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            IntentManager.start2FavorListActivity(getActivity());
        } else {
            IntentManager.start2LoginActivity(getActivity());
        }

    }

    /**
     * The cache row is always visible, but the download list behind it needs login.
     */
    @OnClick(R.id.layout_cache)
    public void onClickCache() {
        if (AppInfoSPManager.getInstance().isLogined()) {
            IntentManager.start2MyDownloadActivity(getActivity());
        } else {
            IntentManager.start2LoginActivity(getActivity());
        }

    }


    @OnClick(R.id.layout_service_qq)
    public void onClickQQ() {
        // Opens the QQ group join page through the QQ app
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
        // startActivity throws when no installed app handles the URI, so the exception is caught
        // and a toast is shown instead of the fragment crashing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            showToast("未安装手Q或安装的版本不支持");
        }
    }


    /**
     * Screen casting, feedback and the web page below open with no login check.
     */
    @OnClick(R.id.layout_service_screen)
    public void onClickScreen() {
        IntentManager.start2ThrowScreenActivity(getActivity());

    }


    @OnClick(R.id.layout_service_feedback)
    public void onClickFeedback() {
        IntentManager.start2FeedbackActivity(getActivity());

    }

    @OnClick(R.id.layout_service_download)
    public void onClickDownload() {

        // Opens an in-app web page with a fixed title and address.
        IntentManager.start2WebviewActivity(getActivity(), "官网", "https://app-site.example/");


    }


    /**
     * Refreshes the user from the server and repaints the info views. It returns at once when
     * logged out, so callers can invoke it without checking login first.
     */
    private void getUserInfo() {
        if (!AppInfoSPManager.getInstance().isLogined())
            return;

        // The subscription is added to requests, so clearing it in onDestroyView unsubscribes, and
        // answers arriving after the view is gone are dropped.
        requests.add(HttpApiServiceProvider.getInstance().provideApiService()
                .getUserInfo()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<User>() {
                    @Override
                    protected void onSuccess(User user, String msg) {
                        MyLog.d("TEST----api success:" + msg);

                        // A null user leaves both the stored values and the views unchanged.
                        if (user != null) {
                            // Saving must come first, because every view below reads back from
                            // AppInfoSPManager; without it the page would show the old values.
                            AppUtil.saveUserInfo(user);


                            // An empty avatar address keeps the current image rather than handing
                            // Glide nothing to load.
                            if (!TextUtils.isEmpty(AppInfoSPManager.getInstance().getUserAvator())) {
                                Glide.with(getActivity())
                                        .load(AppInfoSPManager.getInstance().getUserAvator())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(ivAvator);
                            }

                            tvName.setText(AppInfoSPManager.getInstance().getUsername());

                            tvCoinCount.setText("卧龙币:" + String.valueOf(AppInfoSPManager.getInstance().getCoin()));

                            if (AppInfoSPManager.getInstance().getUserVip() == 1) {
                                tvVip.setVisibility(View.VISIBLE);
                                tvVip.setText("VIP有效期:" + AppInfoSPManager.getInstance().getUserVipStart() + "—" + AppInfoSPManager.getInstance().getUserVipEnd());
                            } else {
                                tvVip.setVisibility(View.GONE);
                            }

                            MyLog.d("TEST----api getUserInfo:" + AppInfoSPManager.getInstance().getUserIntroduction());
                        }
                    }

                    @Override
                    protected void onFail(int status, String msg, User result) {
                        // Dismisses any loading dialog and logs the message; the views keep the
                        // stored values they already show.
                        dismissLoadingDialog();
                        MyLog.d("TEST----api error:" + msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        MyLog.d("TEST----hahah erro");
                        // A 401 status, whatever its reason phrase, means the session expired.
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 401) {
                                AppUtil.logoutClear();
                            }

                        }
                    }
                }));
    }


    /**
     * Sends the daily sign-in request. Only onClickSign calls it, and only after its login check.
     */
    private void sign() {
        requests.add(HttpApiServiceProvider.getInstance().provideApiService()
                .sign()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<JsonElement>() {
                    @Override
                    protected void onSuccess(JsonElement jsonElement, String msg) {

                        ToastManager.showToast("签到成功");
                        // The server added the coins: fetch the user to show the new count.
                        getUserInfo();
                    }

                    @Override
                    protected void onFail(int status, String msg, JsonElement result) {
                        dismissLoadingDialog();
                        // Shows the server's own message, so the user learns why the sign-in did
                        // not go through.
                        showToast(msg);
                        MyLog.d("TEST----api error:" + msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                }));
    }


    /**
     * Runs when a login completes on another screen. getUserInfo starts a network refresh, while
     * the lines below fill the views at once from stored values, and the network answer overwrites
     * them when it arrives. The list is made visible first, undoing the hidden state left by the
     * logout handler.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        getUserInfo();
        layoutRecord.setVisibility(View.VISIBLE);
        viewRecordList.setVisibility(View.VISIBLE);
        layoutLogin.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.VISIBLE);
        Glide.with(getActivity())
                .load(AppInfoSPManager.getInstance().getUserAvator())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivAvator);

        tvName.setText(AppInfoSPManager.getInstance().getUsername());

        MyLog.d("TEST----coin:" + AppInfoSPManager.getInstance().getCoin());
        tvCoinCount.setText("卧龙币：" + String.valueOf(AppInfoSPManager.getInstance().getCoin()));

        if (AppInfoSPManager.getInstance().getUserVip() == 1) {
            tvVip.setVisibility(View.VISIBLE);
            tvVip.setText("VIP有效期：" + AppInfoSPManager.getInstance().getUserVipStart() + "—" + AppInfoSPManager.getInstance().getUserVipEnd());
        } else {
            tvVip.setVisibility(View.GONE);
        }

        movies = MovieService.getInstance().getAllMoviesLimit(6);
        // Unlike initUI, the non-empty branch does not set the list visible again; it relies on
        // the setVisibility call at the top of this handler.
        if (movies.size() > 0) {
            adapter = new ViewHistoryMovieAdapter(getActivity(), movies);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            viewRecordList.setLayoutManager(linearLayoutManager);
            if (viewRecordList.getItemDecorationCount() == 0)
                viewRecordList.addItemDecoration(new SpacesItemRightDecoration(DisplayUtil.dip2px(getActivity(), 5f)));
            viewRecordList.setItemAnimator(new DefaultItemAnimator());
            viewRecordList.setAdapter(adapter);
            tvNoRecord.setVisibility(View.GONE);
        } else {
            viewRecordList.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
            tvNoRecord.setText("暂时没有播放记录～");
        }


    }

    /**
     * Only switches visibility and puts a log-in prompt in the empty-history text. No request is
     * made and no stored value is changed here.
     */
    public void onEventMainThread(LogoutEvent event) {
        viewRecordList.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
        tvNoRecord.setText("登录后查看～");
        layoutLogin.setVisibility(View.VISIBLE);
        layoutInfo.setVisibility(View.GONE);
    }
}
