/*
 * Bottom-sheet picker for how many downloads may run at once, offering one to three. initUI reads
 * the stored count from AppInfoSPManager and gives the adapter a zero-based selected index. A row
 * press turns the index back into a count, applies it to Aria's download config, saves it and
 * posts RefreshDownloadCountEvent before dismissing. onStart stretches the sheet and pins it to a
 * 250dp peek height, and any drag is forced back to collapsed.
 */
package com.obteren.resource.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obteren.resource.R;
import com.obteren.resource.adapter.SelectVideoDownloadCountAdapter;
import com.obteren.resource.event.RefreshDownloadCountEvent;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoDownloadCountFragment extends BottomSheetDialogFragment implements SelectVideoDownloadCountAdapter.OnButtonClickListener{

    private View view;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    private SelectVideoDownloadCountAdapter adapter;

    public static SelectVideoDownloadCountFragment newInstance() {
        SelectVideoDownloadCountFragment fragment = new SelectVideoDownloadCountFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public SelectVideoDownloadCountFragment() {
    }

    /**
     * Overwritten in initUI with the stored value; 3 holds only until then.
     */
    private int maxTaskNum = 3;
    private int selectPos = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private BottomSheetBehavior<View> mBottomSheetBehavior;
    /**
     * Dragging is turned into collapsing, which keeps the sheet at its peek height.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if(newState == BottomSheetBehavior.STATE_DRAGGING){
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        final View view = getView();
        // Deferred until the view is attached, so getParent() is the sheet container that holds
        // the BottomSheetBehavior; the callback is registered in the same step, before it can
        // fire.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                int height = DisplayUtil.dip2px(getActivity(), 250);
                mBottomSheetBehavior.setPeekHeight(height);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_download_count, container, false);
        // Binding must come before initUI, which uses recyclerView.
        ButterKnife.bind(SelectVideoDownloadCountFragment.this, view);
        handleIntent();
        initUI();
        return view;
    }

    private void handleIntent() {
        getArguments();
    }

    private void initUI(){
        maxTaskNum = AppInfoSPManager.getInstance().getDownloadTaskNum();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        List<String> counts = new ArrayList<>();
        // Builds the labels for counts 1 to 3, each the number followed by 个; list position i-1
        // stands for count i.
        for(int i = 1; i<= 3; i++){
            counts.add(i + "个");

        }
        // Count to index: a stored count of 2 selects position 1, the "2个" row.
        adapter = new SelectVideoDownloadCountAdapter(getActivity(), maxTaskNum - 1, counts);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Bound to tv_cancel by the binding class; dismissAllowingStateLoss still closes the sheet
     * after the activity has saved its state.
     */
    @OnClick(R.id.tv_cancel)
    public void onClickDismiss(){
        dismissAllowingStateLoss();
    }

    @Override
    public void onBtnClick(int selectPos) {
        MyLog.d("TEST----selectPos:" + selectPos);
        Aria.get(getActivity()).getDownloadConfig().setMaxTaskNum(selectPos + 1);
        AppInfoSPManager.getInstance().setDownloadTaskNum(selectPos + 1);
        EventBus.getDefault().post(new RefreshDownloadCountEvent());
        dismissAllowingStateLoss();
    }
}
