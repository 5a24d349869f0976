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
import com.obteren.resource.adapter.VideoDetailRecommendMoreMovieAdapter;
import com.obteren.resource.bean.HomeMovie;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with all the recommended videos of the detail page in a 3-column grid (the page
 * itself shows six). Tapping one opens its detail; the detail screen is single-task, so it takes
 * the new video itself, and the sheet closes when its screen pauses for that.
 */
public class VideoDetailRecomendMoreFragment extends BottomSheetDialogFragment {

    private List<HomeMovie> movies;

    public static VideoDetailRecomendMoreFragment newInstance(ArrayList<HomeMovie> movies) {
        VideoDetailRecomendMoreFragment fragment = new VideoDetailRecomendMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("movies", movies);
        fragment.setArguments(bundle);
        return fragment;
    }

    public VideoDetailRecomendMoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_detail_sheet, container, false);
        Bundle bd = getArguments();
        if (bd != null) {
            movies = (List<HomeMovie>) bd.getSerializable("movies");
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText("为你推荐");
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new VideoDetailRecommendMoreMovieAdapter(getActivity(), movies));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissAllowingStateLoss();
    }
}
