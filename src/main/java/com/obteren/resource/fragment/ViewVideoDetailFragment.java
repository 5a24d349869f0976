/*
 * Takes the VideoDetail from its arguments, sets the title, builds the info block one labelled
 * line at a time through appendLine, and prefixes the introduction with "简介：". Without a detail
 * the layout stays as inflated. The close icon dismisses the sheet.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obteren.resource.R;
import com.obteren.resource.bean.VideoDetail;

/**
 * Bottom sheet with the video's description: its title, one line for each known fact (director,
 * actors, category, area, year, update) and the introduction.
 */
public class ViewVideoDetailFragment extends BottomSheetDialogFragment {

    public static ViewVideoDetailFragment newInstance(VideoDetail videoDetail) {
        ViewVideoDetailFragment fragment = new ViewVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoDetail", videoDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework recreates the fragment through this empty constructor, so the detail has to
     * come from the arguments.
     */
    public ViewVideoDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_detail_desc, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Null arguments and a missing key both give a null detail. In that case the text views
        // keep the text the layout gives them.
        VideoDetail detail = getArguments() == null ? null : (VideoDetail) getArguments().getSerializable("videoDetail");
        if (detail != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(detail.getTitle());
            // Example: director "A", no actors and category "B" give "导演：A\n类型：B". The absent
            // actor line leaves no blank line behind.
            StringBuilder info = new StringBuilder();
            appendLine(info, "导演", detail.getDirector());
            appendLine(info, "主演", detail.getActor());
            appendLine(info, "类型", detail.getCategory());
            appendLine(info, "地区", detail.getArea());
            appendLine(info, "年份", detail.getYear());
            appendLine(info, "更新", detail.getUpdateText());
            ((TextView) view.findViewById(R.id.tv_info)).setText(info.toString());
            ((TextView) view.findViewById(R.id.tv_desc)).setText("简介：" + (detail.getIntroduction() == null ? "" : detail.getIntroduction()));
        }
        return view;
    }

    /**
     * Adds "label：value" as a line; an empty value adds nothing.
     */
    private static void appendLine(StringBuilder info, String label, String value) {
        // TextUtils.isEmpty is true for both null and "", so either value skips its label
        // entirely.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The newline goes only before the second and later lines, so the block has no leading or
        // trailing blank line.
        if (info.length() > 0) {
            info.append('\n');
        }
        info.append(label).append("：").append(value);
    }
}
