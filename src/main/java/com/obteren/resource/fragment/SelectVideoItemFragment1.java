/*
 * Reads the start index and the episode list back from its arguments, sets each episode's selected
 * flag so only the one at that index is marked, and hands the list to a five-column grid. If the
 * list is missing or empty, an empty notice replaces the grid. A pick comes back from the adapter
 * through onBtnClickFullScreen, which wraps it in an event for the default EventBus.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obteren.resource.R;
import com.obteren.resource.adapter.SelectVideoItemAdapter2;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.event.TvVideoPlayEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Episode picker of the cast sheet (ScreenTVFragment): a bottom sheet with the episodes of the
 * video being cast, the current one highlighted. Picking one posts a TvVideoPlayEvent (its index
 * and play, downloadedJi -1) that ScreenTVFragment pushes to the TV, and closes the picker.
 */
public class SelectVideoItemFragment1 extends BottomSheetDialogFragment implements SelectVideoItemAdapter2.OnButtonClickListener {

    private static final int COLUMNS = 5;

    private int selectPos;
    private ArrayList<VideoDetailPlay> plays;

    /**
     * The list goes into the arguments as a Serializable under "selectPos" and "plays", the keys
     * onCreateView reads. Arguments are kept by the framework when it recreates the fragment.
     */
    public static SelectVideoItemFragment1 newInstance(int selectPos, ArrayList<VideoDetailPlay> plays) {
        SelectVideoItemFragment1 fragment = new SelectVideoItemFragment1();
        Bundle bundle = new Bundle();
        bundle.putInt("selectPos", selectPos);
        bundle.putSerializable("plays", plays);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_video_item1, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectPos = bundle.getInt("selectPos");
            // Unchecked cast: the "plays" key holds the ArrayList that newInstance put there.
            plays = (ArrayList<VideoDetailPlay>) bundle.getSerializable("plays");
        }
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        if (plays == null || plays.isEmpty()) {
            // Casting started without a video (the my tab's entry): nothing to pick.
            view.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return view;
        }
        SelectVideoItemAdapter2 adapter = new SelectVideoItemAdapter2(getActivity(), plays);
        // Every entry's flag is rewritten, so no stale mark survives. With selectPos 2 and four
        // episodes the flags become 0, 0, 1, 0. An out-of-range selectPos leaves all of them at 0.
        for (int i = 0; i < plays.size(); i++) {
            plays.get(i).setSelected(i == selectPos ? 1 : 0);
        }
        // The bounds check keeps a negative or too-large index from throwing. In that case
        // adapter.lastVideoPlay is left untouched.
        if (selectPos >= 0 && selectPos < plays.size()) {
            adapter.lastVideoPlay = plays.get(selectPos);
        }
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onBtnClickFullScreen(VideoDetailPlay videoPlay) {
        TvVideoPlayEvent event = new TvVideoPlayEvent();
        event.downloadedJi = -1;
        // indexOf compares with VideoDetailPlay's equals and gives -1 when the item is not in
        // plays. With equals not overridden, it matches the same object only.
        event.selectPos = plays.indexOf(videoPlay);
        event.play = videoPlay;
        EventBus.getDefault().post(event);
        // dismissAllowingStateLoss closes the sheet without throwing if the host's state has
        // already been saved.
        dismissAllowingStateLoss();
    }
}
