/*
 * Reads the selected index and the episode list from its arguments and marks the entry at that
 * index selected and all the others not. It then shows the list in a five-column grid, and the
 * adapter reports a tap back through onBtnClick. The list from the arguments is changed in place
 * by setSelected.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obteren.resource.R;
import com.obteren.resource.adapter.SelectVideoItemAdapterPortrait;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.event.VideoPlayEvent1;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with every episode of the video ("选集 共N集"), the one playing highlighted.
 * Picking an episode posts a VideoPlayEvent1 (position and episode) on the default EventBus, which
 * the playing screen handles, and closes the sheet.
 */
public class SelectVideoItemFragment extends BottomSheetDialogFragment implements SelectVideoItemAdapterPortrait.OnButtonClickListener {

    /**
     * Five per row; e.g. 23 episodes fill four full rows and a fifth row of three.
     */
    private static final int COLUMNS = 5;

    private int selectPos;
    private List<VideoDetailPlay> plays;

    public static SelectVideoItemFragment newInstance(int selectPos, ArrayList<VideoDetailPlay> plays) {
        SelectVideoItemFragment fragment = new SelectVideoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selectPos", selectPos);
        // Passed as Serializable so the list survives the fragment being recreated from its
        // arguments.
        bundle.putSerializable("plays", plays);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Android recreates fragments through this empty constructor, so state comes from the
     * arguments, not from constructor parameters.
     */
    public SelectVideoItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_detail_sheet, container, false);
        // Arguments are read first because initUI needs plays and selectPos.
        handleIntent();
        initUI(view);
        return view;
    }

    private void handleIntent() {
        Bundle bd = getArguments();
        if (bd != null) {
            // A missing key gives 0, so the first episode is selected.
            selectPos = bd.getInt("selectPos");
            plays = (List<VideoDetailPlay>) bd.getSerializable("plays");
        }
        // A missing list becomes empty, so the count reads 共0集 and the grid has no items.
        if (plays == null) {
            plays = new ArrayList<>();
        }
    }

    private void initUI(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText("选集");
        ((TextView) view.findViewById(R.id.tv_count)).setText("共" + plays.size() + "集");
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
        SelectVideoItemAdapterPortrait adapter = new SelectVideoItemAdapterPortrait(getActivity(), plays);
        // Only the episode playing is highlighted; an index outside the list highlights none.
        for (int i = 0; i < plays.size(); i++) {
            // E.g. selectPos 2 in a list of 4 sets the flags 0, 0, 1, 0.
            plays.get(i).setSelected(i == selectPos ? 1 : 0);
        }
        if (selectPos >= 0 && selectPos < plays.size()) {
            // lastVideoPlay gets the selected entry only for an index in range; otherwise it keeps
            // the adapter's default.
            adapter.lastVideoPlay = plays.get(selectPos);
        }
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBtnClick(int position, VideoDetailPlay play) {
        VideoPlayEvent1 event = new VideoPlayEvent1();
        // The adapter's position and item go straight into the event, and the sheet closes after
        // the event is posted.
        event.selectPos = position;
        event.play = play;
        EventBus.getDefault().post(event);
        dismissAllowingStateLoss();
    }
}
