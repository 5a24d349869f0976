package com.obteren.resource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obteren.resource.videoplayer.SwitchVideoModel;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;
import java.util.Map;

/**
 * The app's video player: a GSY standard player with a cover image and extra controls built in
 * code (episodes, speed, picture ratio, share, cast to TV, next episode). The controls and the
 * player's events (start, error, fullscreen in/out, back) are passed to an
 * {@link OnShareClickListener}, which the detail screens implement.
 */
public class ObterenVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Speed factors by panel position: 0.5X to 2.0X, position 2 being 1.0X.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};

    /**
     * Show types by panel position: fit, stretch, fill, 16:9, 4:3.
     */
    private static final int[] RATIO_SHOW_TYPES = {
            GSYVideoType.SCREEN_TYPE_DEFAULT,
            GSYVideoType.SCREEN_MATCH_FULL,
            GSYVideoType.SCREEN_TYPE_FULL,
            GSYVideoType.SCREEN_TYPE_16_9,
            GSYVideoType.SCREEN_TYPE_4_3};

    private static final String[] SPEED_LABELS = {"0.5X", "0.75X", "1.0X", "1.25X", "1.5X", "1.75X", "2.0X"};
    private static final String[] RATIO_LABELS = {"自适应", "拉伸", "铺满", "16:9", "4:3"};

    private OnShareClickListener shareClickListener;
    private int speedPosition = 2;
    private int ratioPosition = 0;

    private ImageView thumbImageView;
    private TextView selectButton;
    private TextView speedButton;
    private TextView ratioButton;
    private TextView nextButton;
    private ImageView shareButton;
    private ImageView screenTvButton;

    public ObterenVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public ObterenVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        shareButton = new ImageView(context);
        shareButton.setImageResource(android.R.drawable.ic_menu_share);
        shareButton.setContentDescription("share");
        mTopContainer.addView(shareButton);
        screenTvButton = new ImageView(context);
        screenTvButton.setImageResource(android.R.drawable.ic_menu_upload);
        screenTvButton.setContentDescription("cast");
        mTopContainer.addView(screenTvButton);

        nextButton = addTextButton(context, "下一集");
        selectButton = addTextButton(context, "选集");
        speedButton = addTextButton(context, SPEED_LABELS[speedPosition]);
        ratioButton = addTextButton(context, RATIO_LABELS[ratioPosition]);
        // The fullscreen button stays last in the bottom bar.
        mBottomContainer.removeView(mFullscreenButton);
        mBottomContainer.addView(mFullscreenButton);

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    // 0: the share board; 1: the side share panel of fullscreen.
                    shareClickListener.onShareClick(isIfCurrentIsFullscreen() ? 1 : 0);
                }
            }
        });
        screenTvButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onScreenTv();
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onNextMovie();
                }
            }
        });
        selectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onSelectPlayClick();
                }
            }
        });
        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onSpeedClick(speedPosition);
                }
            }
        });
        ratioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onRatioClick(ratioPosition);
                }
            }
        });
        // The detail screens replace this with their own back handling.
        getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean wasFullscreen = isIfCurrentIsFullscreen();
                if (wasFullscreen) {
                    onBackFullscreen();
                }
                if (shareClickListener != null) {
                    shareClickListener.onBack(wasFullscreen);
                }
            }
        });

        setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                // Before preparing, so the listener can still set the seek-on-start position.
                if (shareClickListener != null) {
                    shareClickListener.startPlay();
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                if (shareClickListener != null) {
                    shareClickListener.onSourceError();
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                if (shareClickListener != null) {
                    shareClickListener.onScreenChange(1);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (shareClickListener != null) {
                    shareClickListener.onScreenChange(0);
                }
            }
        });
    }

    private TextView addTextButton(Context context, String label) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        mBottomContainer.addView(button);
        return button;
    }

    public void setShareClickListener(OnShareClickListener listener) {
        this.shareClickListener = listener;
    }

    /**
     * The player showing the video: this view.
     */
    @Override
    public ObterenVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * A URL (or local path) and its title.
     */
    public boolean setUp(String url, String title) {
        return setUp(url, false, title);
    }

    /**
     * A quality list with the request headers for it; the first entry plays.
     */
    public boolean setUp(List<SwitchVideoModel> urls, String title, Map<String, String> headers) {
        String url = urls == null || urls.isEmpty() ? null : urls.get(0).getUrl();
        return setUp(url, false, null, headers, title);
    }

    /**
     * Speed by panel position (0 = 0.5X ... 2 = 1.0X ... 6 = 2.0X); out of range is ignored.
     */
    public void setSpeed(int position) {
        if (position < 0 || position >= SPEEDS.length) {
            return;
        }
        speedPosition = position;
        speedButton.setText(SPEED_LABELS[position]);
        setSpeed(SPEEDS[position]);
    }

    /**
     * Picture ratio by panel position (0 fit, 1 stretch, 2 fill, 3 16:9, 4 4:3); out of range is
     * ignored.
     */
    public void setRatio(int position) {
        if (position < 0 || position >= RATIO_SHOW_TYPES.length) {
            return;
        }
        ratioPosition = position;
        ratioButton.setText(RATIO_LABELS[position]);
        GSYVideoType.setShowType(RATIO_SHOW_TYPES[position]);
    }

    public int getRatio() {
        return ratioPosition;
    }

    /**
     * The cover shown until playback starts.
     */
    public void setThumbImage(String url) {
        if (TextUtils.isEmpty(url)) {
            thumbImageView.setImageDrawable(null);
        } else {
            Glide.with(getContext().getApplicationContext()).load(url).into(thumbImageView);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (thumbImageView != null) {
            thumbImageView.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * What the player's controls and events ask of the screen.
     */
    public interface OnShareClickListener {

        /**
         * Share: 0 from the normal view (share board), 1 from fullscreen (side panel).
         */
        void onShareClick(int source);

        void onScreenTv();

        void onNextMovie();

        void onSelectPlayClick();

        /**
         * The speed control; speed is the current panel position.
         */
        void onSpeedClick(int speed);

        /**
         * The ratio control; scale is the current panel position.
         */
        void onRatioClick(int scale);

        /**
         * Back pressed in the player; isFullScreen tells whether it left fullscreen.
         */
        void onBack(boolean isFullScreen);

        /**
         * 1 on entering fullscreen, 0 on leaving it.
         */
        void onScreenChange(int type);

        /**
         * Playback is about to start; the seek-on-start position may be set now.
         */
        void startPlay();

        /**
         * The media could not be played.
         */
        void onSourceError();
    }
}
