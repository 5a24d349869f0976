/*
 * Reads the comment list from its arguments, puts its size in the header and shows the comments in
 * a vertical list with VideoDetailCommentAdapter. The close icon dismisses the sheet.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obteren.resource.R;
import com.obteren.resource.adapter.VideoDetailCommentAdapter;
import com.obteren.resource.bean.VideoDetailComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with all the comments of the detail page ("评论 N条"); a null list shows none.
 */
public class VideoDetailCommentMoreFragment extends BottomSheetDialogFragment {

    private List<VideoDetailComment> comments;

    /**
     * Stored as a Serializable under "comments", the key onCreateView reads back.
     */
    public static VideoDetailCommentMoreFragment newInstance(ArrayList<VideoDetailComment> comments) {
        VideoDetailCommentMoreFragment fragment = new VideoDetailCommentMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comments", comments);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework recreates fragments through this empty public constructor, which is why the
     * data travels in the arguments.
     */
    public VideoDetailCommentMoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_detail_sheet, container, false);
        Bundle bd = getArguments();
        if (bd != null) {
            comments = (List<VideoDetailComment>) bd.getSerializable("comments");
        }
        // The empty fallback keeps both comments.size() and the adapter away from null. With no
        // arguments the header reads "0条" and the list is empty.
        if (comments == null) {
            comments = new ArrayList<>();
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText("评论");
        ((TextView) view.findViewById(R.id.tv_count)).setText(comments.size() + "条");
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even if the host's state is already saved, instead of throwing.
                dismissAllowingStateLoss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        // A vertical, non-reversed list, so the comments appear in list order from the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new VideoDetailCommentAdapter(getActivity(), comments));
        return view;
    }
}
