/*
 * Connects the views of a VideoDownloadDetailActivity layout to the activity's fields and sends
 * clicks on eight of them to its handler methods, then undoes both on unbind. The two-argument
 * constructor does every lookup at once against a source view. The one-argument form passes the
 * window's decor view, so lookups cover the whole window. Each clickable view is also kept in a
 * private field here, so unbind can still detach its listener after the activity's own fields have
 * been nulled. The constructor must run once before unbind, and unbind can succeed only once.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;
import com.obteren.resource.widget.ObterenVideoPlayer;

public class VideoDownloadDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind recognises a
   * second call.
   */
  private VideoDownloadDetailActivity target;

  /**
   * These saved clickable views each hold a listener that references the target, so unbind clears
   * the listeners through these fields rather than through the activity fields it has already
   * nulled.
   */
  private View viewLayoutBack;

  private View viewIvPlayShare;

  private View viewTvBrief;

  private View viewTvShare;

  private View viewTvDesc;

  private View viewTvDownload;

  private View viewTvFavor;

  private View viewTvMore;

  public VideoDownloadDetailActivity_ViewBinding(VideoDownloadDetailActivity target) {
    // The activity must already have its content view set, or the required lookups below throw
    // because the ids are not in the decor view's tree.
    this(target, target.getWindow().getDecorView());
  }

  public VideoDownloadDetailActivity_ViewBinding(final VideoDownloadDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted description in its message, if the id is absent
    // from source or the view is not of the given class, so a layout missing any of these ids
    // fails here rather than leaving a null field.
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", ObterenVideoPlayer.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // A clickable view is first found as a plain View and then cast for the field, so the same
    // instance can be stored for unbinding and given the listener.
    view = Utils.findRequiredView(source, R.id.layout_back, "field 'layoutBack' and method 'onClickBack'");
    target.layoutBack = Utils.castView(view, R.id.layout_back, "field 'layoutBack'", LinearLayout.class);
    viewLayoutBack = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a fast double tap normally runs onClickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // This icon and tvShare both call onClickShare, so the two trigger the same handler.
    view = Utils.findRequiredView(source, R.id.iv_play_share, "field 'ivPlayShare' and method 'onClickShare'");
    target.ivPlayShare = Utils.castView(view, R.id.iv_play_share, "field 'ivPlayShare'", ImageView.class);
    viewIvPlayShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    // tvBrief and tvDesc both call onClickDesc.
    view = Utils.findRequiredView(source, R.id.tv_brief, "field 'tvBrief' and method 'onClickDesc'");
    target.tvBrief = Utils.castView(view, R.id.tv_brief, "field 'tvBrief'", TextView.class);
    viewTvBrief = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDesc();
      }
    });
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClickShare'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // viewRecommend is taken as a plain View, so any view type under this id is accepted.
    target.viewRecommend = Utils.findRequiredView(source, R.id.view_recommend, "field 'viewRecommend'");
    target.ivRedpacket = Utils.findRequiredViewAsType(source, R.id.iv_redpacket, "field 'ivRedpacket'", ImageView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_playcount, "field 'tvPlayCount'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tvDesc' and method 'onClickDesc'");
    target.tvDesc = Utils.castView(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    viewTvDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onClickDownload'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    viewTvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favor, "field 'tvFavor' and method 'onClickFavor'");
    target.tvFavor = Utils.castView(view, R.id.tv_favor, "field 'tvFavor'", TextView.class);
    viewTvFavor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavor();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClickItemMore'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItemMore();
      }
    });
    target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'layoutRecommend'", LinearLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
    // The field and id spellings differ (recycleView_ji for recyclerViewJi); the layout must
    // contain the id as written here.
    target.recyclerViewJi = Utils.findRequiredViewAsType(source, R.id.recycleView_ji, "field 'recyclerViewJi'", RecyclerView.class);
    target.layoutJi = Utils.findRequiredViewAsType(source, R.id.layout_ji, "field 'layoutJi'", LinearLayout.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recycleView_recommend, "field 'recyclerViewRecommend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoDownloadDetailActivity target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding already counts as cleared if anything
    // below fails.
    this.target = null;

    // Nulling the activity's view fields stops it from holding the views after unbinding.
    target.videoplayer = null;
    target.ivLeft = null;
    target.layoutBack = null;
    target.ivRight = null;
    target.ivPlayShare = null;
    target.layoutHeader = null;
    target.tvBrief = null;
    target.tvOther = null;
    target.tvShare = null;
    target.tvTitle = null;
    target.viewRecommend = null;
    target.ivRedpacket = null;
    target.layoutRoot = null;
    target.tvState = null;
    target.tvName = null;
    target.tvPlayCount = null;
    target.tvSource = null;
    target.tvDesc = null;
    target.tvDownload = null;
    target.tvFavor = null;
    target.tvMore = null;
    target.layoutRecommend = null;
    target.tvRecommend = null;
    target.ivRecommend = null;
    target.recyclerViewJi = null;
    target.layoutJi = null;
    target.recyclerViewRecommend = null;

    // Detaching each listener drops its reference to target, so later clicks reach no handler and
    // the views no longer keep the activity reachable.
    viewLayoutBack.setOnClickListener(null);
    viewLayoutBack = null;
    viewIvPlayShare.setOnClickListener(null);
    viewIvPlayShare = null;
    viewTvBrief.setOnClickListener(null);
    viewTvBrief = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvDesc.setOnClickListener(null);
    viewTvDesc = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
    viewTvFavor.setOnClickListener(null);
    viewTvFavor = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
