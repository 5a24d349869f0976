/*
 * Bottom-sheet dialog that lists video density options. The caller passes a list and the index of
 * the current entry; the list is shown in a RecyclerView with that entry marked selected, and each
 * row button press is broadcast over EventBus as a VideoPlayEvent1. onCreateView binds views,
 * reads the arguments and then builds the adapter. onStart stretches the sheet and, once layout
 * has run, fetches its BottomSheetBehavior to set a 200dp peek height and block dragging.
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obteren.resource.R;
import com.obteren.resource.adapter.SelectVideoDensityAdapter;
import com.obteren.resource.bean.VideoDensity;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.event.VideoPlayEvent1;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoDenstiyFragment extends BottomSheetDialogFragment implements SelectVideoDensityAdapter.OnButtonClickListener{

    private View view;
    /**
     * Index into densities of the entry shown as selected; it must be within the list's bounds or
     * initUI throws.
     */
    private int selectPos;
    /**
     * Read from the "plays" argument; it must be non-null before initUI runs, so the fragment has
     * to come from newInstance.
     */
    private List<VideoDensity> densities;
    /**
     * Package-visible so ButterKnife can assign it from the binding class in this package.
     */
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    private SelectVideoDensityAdapter adapter;

    public static SelectVideoDenstiyFragment newInstance(int selectPos, ArrayList<VideoDensity> plays) {
        SelectVideoDenstiyFragment fragment = new SelectVideoDenstiyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selectPos", selectPos);
        // The ArrayList is stored as a Serializable so handleIntent can read the list back from
        // the bundle.
        bundle.putSerializable("plays", plays);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SelectVideoDenstiyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private BottomSheetBehavior<View> mBottomSheetBehavior;
    /**
     * Any attempt to drag the sheet is answered by forcing it back to collapsed, so the sheet
     * stays at its peek height.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if(newState == BottomSheetBehavior.STATE_DRAGGING){
                // The runnable posted by onStart sets mBottomSheetBehavior before it registers
                // this callback, so the field is non-null here.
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
            // design_bottom_sheet is the container that BottomSheetDialog wraps the content in;
            // its params object is changed in place to match the parent's height.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        final View view = getView();
        // Posted so it runs after the view is attached; only then is getParent() the sheet
        // container whose CoordinatorLayout params carry the BottomSheetBehavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                int height = DisplayUtil.dip2px(getActivity(), 200);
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
        view = inflater.inflate(R.layout.fragment_videoitem_density, container, false);
        ButterKnife.bind(SelectVideoDenstiyFragment.this, view);
        // handleIntent must run before initUI, which reads selectPos and densities.
        handleIntent();
        initUI();
        return view;
    }

    // 获取传递过来的参数
    private void handleIntent() {
        Bundle bd = getArguments();
        if (bd != null) {
            selectPos = bd.getInt("selectPos");
            densities = (List<VideoDensity>) bd.getSerializable("plays");
        }
    }

    private void initUI(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The current entry is flagged with 1 and also handed to the adapter as lastDensity, so
        // the adapter starts out knowing which item is selected.
        densities.get(selectPos).setSelected(1);
        adapter = new SelectVideoDensityAdapter(getActivity(), densities);
        adapter.lastDensity = densities.get(selectPos);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBtnClick(int selectPos, VideoDetailPlay play) {
        MyLog.d("TEST----btnclick-item:" + selectPos);
        VideoPlayEvent1 videoPlayEvent1 = new VideoPlayEvent1();
        videoPlayEvent1.selectPos = selectPos;
        videoPlayEvent1.play = play;
        EventBus.getDefault().post(videoPlayEvent1);
    }
}
