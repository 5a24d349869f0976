// Stand-in for GSYVideoPlayer (not served by any registry here): GSYVideoManager, the one media
// player shared by all player views, and the view that currently owns it. Nothing is decoded: the
// media runs on a virtual clock (SystemClock.elapsedRealtime, times the speed) from the position
// it was started or sought to. Its length cannot be read from the media, so the duration is 0
// (unknown) unless given with setDuration; with a known duration the media ends by itself and the
// owning view is told (onAutoCompletion) on the main thread.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared media player: what is loaded, whether it plays, where it is. Positions and durations
 * are in milliseconds. Safe to read from any thread.
 */
public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            checkCompletion();
        }
    };

    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private GSYVideoView listener;

    private String url;
    private Map<String, String> headers = new HashMap<>();
    private float speed = 1f;
    private boolean playing;
    private long basePosition;
    private long playingSince;
    private long duration;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /**
     * Player options for later playbacks.
     */
    public synchronized void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null
                ? new ArrayList<VideoOptionModel>() : new ArrayList<>(optionModelList);
    }

    /**
     * Pauses the playing view (activity paused).
     */
    public static void onPause() {
        GSYVideoView view = instance().listener();
        if (view != null) {
            view.onVideoPause();
        }
    }

    /**
     * Resumes the view paused by onPause.
     */
    public static void onResume() {
        GSYVideoView view = instance().listener();
        if (view != null) {
            view.onVideoResume();
        }
    }

    /**
     * Stops and unloads the media; its view goes back to the normal state.
     */
    public static void releaseAllVideos() {
        GSYVideoView view = instance().listener();
        if (view != null) {
            view.onCompletion();
        }
        instance().releaseMediaPlayer();
        instance().setListener(null);
    }

    /**
     * Leaves window fullscreen if a player in this activity is in it; true when it did, so the
     * back press is used up.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = GSYBaseVideoPlayer.scanForActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        GSYBaseVideoPlayer player = findFullscreenPlayer(activity.getWindow().getDecorView());
        if (player == null) {
            return false;
        }
        player.onBackFullscreen();
        return true;
    }

    public synchronized GSYVideoView listener() {
        return listener;
    }

    public synchronized void setListener(GSYVideoView listener) {
        this.listener = listener;
    }

    /**
     * Loads a URL (replacing what was loaded) at position 0, paused, at the given speed.
     */
    public synchronized void prepare(String url, Map<String, String> headers, float speed) {
        releaseMediaPlayer();
        this.url = url;
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        this.speed = speed;
    }

    public synchronized void start() {
        if (url == null || playing) {
            return;
        }
        playingSince = SystemClock.elapsedRealtime();
        playing = true;
        scheduleCompletion();
    }

    public synchronized void pause() {
        if (!playing) {
            return;
        }
        basePosition = getCurrentPosition();
        playing = false;
        mainHandler.removeCallbacks(completionCheck);
    }

    public synchronized void seekTo(long position) {
        if (url == null) {
            return;
        }
        long target = Math.max(0, position);
        basePosition = duration > 0 ? Math.min(target, duration) : target;
        playingSince = SystemClock.elapsedRealtime();
        scheduleCompletion();
    }

    public synchronized void setSpeed(float speed) {
        basePosition = getCurrentPosition();
        playingSince = SystemClock.elapsedRealtime();
        this.speed = speed;
        scheduleCompletion();
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public synchronized long getCurrentPosition() {
        if (url == null) {
            return 0;
        }
        long position = basePosition;
        if (playing) {
            position += (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
        }
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public synchronized long getDuration() {
        return duration;
    }

    /**
     * The media's length, which the stand-in cannot read from the media itself; 0 means unknown.
     * Kept until the next media is loaded.
     */
    public synchronized void setDuration(long duration) {
        this.duration = Math.max(0, duration);
        scheduleCompletion();
    }

    /**
     * Unloads the media.
     */
    public synchronized void releaseMediaPlayer() {
        mainHandler.removeCallbacks(completionCheck);
        url = null;
        headers = new HashMap<>();
        playing = false;
        basePosition = 0;
        duration = 0;
    }

    private void scheduleCompletion() {
        mainHandler.removeCallbacks(completionCheck);
        if (playing && duration > 0 && speed > 0) {
            long left = (long) Math.ceil((duration - getCurrentPosition()) / speed);
            mainHandler.postDelayed(completionCheck, Math.max(0, left));
        }
    }

    private void checkCompletion() {
        GSYVideoView view;
        synchronized (this) {
            if (!playing || duration <= 0) {
                return;
            }
            if (getCurrentPosition() < duration) {
                scheduleCompletion();
                return;
            }
            basePosition = duration;
            playing = false;
            view = listener;
        }
        if (view != null) {
            view.onAutoCompletion();
        }
    }

    private static GSYBaseVideoPlayer findFullscreenPlayer(View view) {
        if (view instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) view).isIfCurrentIsFullscreen()) {
            return (GSYBaseVideoPlayer) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GSYBaseVideoPlayer found = findFullscreenPlayer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
