/*
 * Connects VideoDetailActivity to its layout. The constructor finds each required view by id,
 * casts it to its field's type and stores it on the activity; for thirteen of them it also
 * installs a debounced click listener that calls an activity method. Two handlers are each reached
 * from two views: onClickShare and onClickDesc. unbind reverses the work: it forgets the activity,
 * nulls all of its view fields, then detaches and drops the listeners. A binder can be unbound
 * once; a second call throws.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.FrameLayout;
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

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  /**
   * These thirteen fields keep the clickable views apart from the activity's own fields, so unbind
   * can still remove their listeners after it has nulled the activity's fields.
   */
  private View viewLayoutBack;

  private View viewIvRight;

  private View viewIvPlayShare;

  private View viewTvBrief;

  private View viewTvShare;

  private View viewLayoutCommentTitle;

  private View viewTvDesc;

  private View viewTvDownload;

  private View viewTvFavor;

  private View viewTvMore;

  private View viewIvAd;

  private View viewIvPlayAd;

  private View viewTvJump;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it and call its handlers.
   */
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredView or findRequiredViewAsType call throws if the id is absent from the
    // layout, and the cast variants also throw if the view has the wrong class; the quoted text
    // names the field in that error.
    target.obterenVideoplayer = Utils.findRequiredViewAsType(source, R.id.obteren_videoplayer, "field 'obterenVideoplayer'", ObterenVideoPlayer.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // Clickable views are found untyped first and then cast, so one lookup serves both the field
    // and the listener.
    View view = Utils.findRequiredView(source, R.id.layout_back, "field 'layoutBack' and method 'onClickBack'");
    target.layoutBack = Utils.castView(view, R.id.layout_back, "field 'layoutBack'", LinearLayout.class);
    viewLayoutBack = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // cleared, which guards each handler against rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The right header icon calls onClickRight.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClickRight'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    // The player's share icon calls onClickShare, the same handler as tvShare below.
    view = Utils.findRequiredView(source, R.id.iv_play_share, "field 'ivPlayShare' and method 'onClickShare'");
    target.ivPlayShare = Utils.castView(view, R.id.iv_play_share, "field 'ivPlayShare'", ImageView.class);
    viewIvPlayShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    // Views that are not clickable are only looked up and stored, with no listener and no entry in
    // the fields above.
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    // The brief text and tvDesc below both open the description through onClickDesc.
    view = Utils.findRequiredView(source, R.id.tv_brief, "field 'tvBrief' and method 'onClickDesc'");
    target.tvBrief = Utils.castView(view, R.id.tv_brief, "field 'tvBrief'", TextView.class);
    viewTvBrief = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDesc();
      }
    });
    // The second route to onClickShare.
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
    // Stored as a plain View, with no cast, so any view type at this id is accepted.
    target.viewRecommend = Utils.findRequiredView(source, R.id.view_recommend, "field 'viewRecommend'");
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    // The comment section's title row calls onClickComment.
    view = Utils.findRequiredView(source, R.id.layout_comment_title, "field 'layoutCommentTitle' and method 'onClickComment'");
    target.layoutCommentTitle = Utils.castView(view, R.id.layout_comment_title, "field 'layoutCommentTitle'", RelativeLayout.class);
    viewLayoutCommentTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComment();
      }
    });
    // These six read-only views get no listener.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_playcount, "field 'tvPlayCount'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    // tvDesc is the second view that calls onClickDesc.
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tvDesc' and method 'onClickDesc'");
    target.tvDesc = Utils.castView(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    viewTvDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDesc();
      }
    });
    // The download and favourite texts each call their own handler.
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
    // tvMore calls onClickItemMore.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClickItemMore'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItemMore();
      }
    });
    // The recommendation, episode and comment containers and their RecyclerViews are only stored,
    // so any click handling for their items has to be set up by the activity.
    target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'layoutRecommend'", LinearLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
    target.ivRedpacket = Utils.findRequiredViewAsType(source, R.id.iv_redpacket, "field 'ivRedpacket'", ImageView.class);
    target.recyclerViewJi = Utils.findRequiredViewAsType(source, R.id.recycleView_ji, "field 'recyclerViewJi'", RecyclerView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recycleView_recommend, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.layoutJi = Utils.findRequiredViewAsType(source, R.id.layout_ji, "field 'layoutJi'", LinearLayout.class);
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recycleView_comment, "field 'recyclerViewComment'", RecyclerView.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", LinearLayout.class);
    target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tvNoComment'", TextView.class);
    // The ad image calls onClickAd.
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onClickAd'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    viewIvAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAd();
      }
    });
    // The id is iv_play_ad but the field is ivAdPlay; the listener calls onClickPlayAd.
    view = Utils.findRequiredView(source, R.id.iv_play_ad, "field 'ivAdPlay' and method 'onClickPlayAd'");
    target.ivAdPlay = Utils.castView(view, R.id.iv_play_ad, "field 'ivAdPlay'", ImageView.class);
    viewIvPlayAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayAd();
      }
    });
    // Only the frame around the playing ad is stored, with no listener.
    target.layoutPlayAd = Utils.findRequiredViewAsType(source, R.id.layout_play_ad, "field 'layoutPlayAd'", FrameLayout.class);
    // Clicks on tvJump go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = Utils.castView(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
    viewTvJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    // Clearing target first means a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its view references after unbinding.
    target.obterenVideoplayer = null;
    target.ivLeft = null;
    target.layoutBack = null;
    target.ivRight = null;
    target.ivPlayShare = null;
    target.layoutHeader = null;
    target.tvBrief = null;
    target.tvShare = null;
    target.tvTitle = null;
    target.viewRecommend = null;
    target.tvComment = null;
    target.ivComment = null;
    target.layoutCommentTitle = null;
    target.layoutRoot = null;
    target.tvState = null;
    target.tvName = null;
    target.tvPlayCount = null;
    target.tvOther = null;
    target.tvSource = null;
    target.tvDesc = null;
    target.tvDownload = null;
    target.tvFavor = null;
    target.tvMore = null;
    target.layoutRecommend = null;
    target.tvRecommend = null;
    target.ivRecommend = null;
    target.ivRedpacket = null;
    target.recyclerViewJi = null;
    target.recyclerViewRecommend = null;
    target.layoutJi = null;
    target.recyclerViewComment = null;
    target.layoutComment = null;
    target.tvNoComment = null;
    target.ivAd = null;
    target.ivAdPlay = null;
    target.layoutPlayAd = null;
    target.tvJump = null;

    // Each stored view has its listener removed and is then forgotten. That order matters:
    // removing the listener breaks the listener's hold on the activity while the view itself is
    // still reachable.
    viewLayoutBack.setOnClickListener(null);
    viewLayoutBack = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewIvPlayShare.setOnClickListener(null);
    viewIvPlayShare = null;
    viewTvBrief.setOnClickListener(null);
    viewTvBrief = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewLayoutCommentTitle.setOnClickListener(null);
    viewLayoutCommentTitle = null;
    viewTvDesc.setOnClickListener(null);
    viewTvDesc = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
    viewTvFavor.setOnClickListener(null);
    viewTvFavor = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewIvAd.setOnClickListener(null);
    viewIvAd = null;
    viewIvPlayAd.setOnClickListener(null);
    viewIvPlayAd = null;
    viewTvJump.setOnClickListener(null);
    viewTvJump = null;
  }
}
