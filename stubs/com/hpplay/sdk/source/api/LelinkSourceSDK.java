// Stand-in for the Lelink casting SDK (not served by any registry here): LelinkSourceSDK. It plays
// the part of one cast receiver on the local network (a TV running a Lelink receiver at this
// machine's local IP): a browse finds it, connect reaches it, and a pushed URL "plays" on it on a
// virtual clock. Nothing is sent to a real device. Like the real SDK, every listener is called
// back on the SDK's own background thread, a few tens of milliseconds after the call (the app
// moves UI work to the main thread itself). Positions and durations are in seconds; the duration
// is read from the media when it is an HLS playlist (sum of its #EXTINF), otherwise it is
// unknown (0) and the media plays until stopped.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The sender side of Lelink casting: bind, browse, connect, push and remote control.
 */
public class LelinkSourceSDK {

    /** onBrowse result: receivers found. */
    private static final int BROWSE_SUCCESS = 1;
    /** onBrowse result: the SDK is not bound. */
    private static final int BROWSE_ERROR_AUTH = -1;
    /** onConnect extra: connected over the Lelink protocol. */
    private static final int CONNECT_TYPE_LELINK = 1;
    /** onDisconnect what: the connection was closed. */
    private static final int CONNECT_INFO_DISCONNECT = 212000;
    /** onDisconnect what: the receiver could not be reached. */
    private static final int CONNECT_ERROR_FAILED = 212010;
    /** onError what: the push failed. */
    private static final int PUSH_ERROR_INIT = 210000;
    /** onError extra: no receiver connected. */
    private static final int PUSH_ERROR_NOT_CONNECTED = 210010;
    /** onError extra: the media info has no URL. */
    private static final int PUSH_ERROR_NO_URL = 210011;

    private static final String RECEIVER_CHANNEL = "lelink";
    /** The receiver's control port. */
    private static final int RECEIVER_PORT = 52266;
    private static final long REPLY_DELAY_MS = 20;
    private static final long BROWSE_DELAY_MS = 40;
    private static final long POSITION_INTERVAL_MS = 100;
    private static final int VOLUME_STEPS = 10;

    private static final int IDLE = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final ScheduledExecutorService receiverThread = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "LelinkSourceSDK");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final AtomicInteger browseGeneration = new AtomicInteger();

    private volatile IBrowseListener browseListener;
    private volatile IConnectListener connectListener;
    private volatile ILelinkPlayerListener playerListener;

    // The fields below are only touched on receiverThread.
    private boolean bound;
    private LelinkServiceInfo receiver;
    private LelinkServiceInfo connected;
    private int playState = IDLE;
    private long durationSeconds;
    private long positionBaseMillis;
    private long playingSinceNanos;
    private int volumeStep = VOLUME_STEPS / 2;
    private ScheduledFuture<?> positionTicks;
    /** What the receiver shows: the URL playing or paused, null when idle (read by tests). */
    private volatile String playingUrl;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Binds with the app id and secret; succeeds when both are given.
     */
    public void bindSdk(Context context, final String appId, final String appSecret, final IBindSdkListener listener) {
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                bound = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
                if (listener != null) {
                    listener.onBindCallback(bound);
                }
            }
        });
    }

    /**
     * Unbinds: browsing stops, and playback and the connection end without further callbacks.
     */
    public void unBindSdk() {
        browseGeneration.incrementAndGet();
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                endMedia();
                connected = null;
                bound = false;
            }
        });
    }

    /**
     * Not in the real SDK: the URL the receiver is playing (or has paused), null when idle; what a
     * viewer of the TV would see.
     */
    public String getPlayingUrl() {
        return playingUrl;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Looks for receivers; the listener set at the time of the result gets it. A stopBrowse before
     * then cancels the result.
     */
    public void startBrowse() {
        final int generation = browseGeneration.incrementAndGet();
        later(BROWSE_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (generation != browseGeneration.get()) {
                    return;
                }
                IBrowseListener listener = browseListener;
                if (listener == null) {
                    return;
                }
                if (!bound) {
                    listener.onBrowse(BROWSE_ERROR_AUTH, null);
                    return;
                }
                List<LelinkServiceInfo> found = new ArrayList<>();
                found.add(findReceiver());
                listener.onBrowse(BROWSE_SUCCESS, found);
            }
        });
    }

    public void stopBrowse() {
        browseGeneration.incrementAndGet();
    }

    /**
     * Connects to a receiver found by the browse: onConnect, or onDisconnect with 212010 when it
     * is not that receiver, is offline or the SDK is not bound.
     */
    public void connect(final LelinkServiceInfo info) {
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                IConnectListener listener = connectListener;
                if (bound && isReceiver(info) && info.isOnLine()) {
                    connected = info;
                    if (listener != null) {
                        listener.onConnect(info, CONNECT_TYPE_LELINK);
                    }
                } else if (listener != null) {
                    listener.onDisconnect(info, CONNECT_ERROR_FAILED, 0);
                }
            }
        });
    }

    /**
     * Disconnects from the connected receiver: playback stops (onStop), then onDisconnect with
     * 212000. Nothing happens when that receiver is not connected.
     */
    public void disConnect(final LelinkServiceInfo info) {
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (connected == null || !isReceiver(info)) {
                    return;
                }
                if (endMedia()) {
                    ILelinkPlayerListener player = playerListener;
                    if (player != null) {
                        player.onStop();
                    }
                }
                connected = null;
                IConnectListener listener = connectListener;
                if (listener != null) {
                    listener.onDisconnect(info, CONNECT_INFO_DISCONNECT, 0);
                }
            }
        });
    }

    /**
     * Pushes the media to the connected receiver: onLoading, onStart, then onPositionUpdate about
     * every 100 ms, and onCompletion at the end when the duration is known. Replaces what was
     * playing. Not connected or no URL: onError.
     */
    public void startPlayMedia(LelinkPlayerInfo playerInfo) {
        final String url = playerInfo == null ? null : playerInfo.getUrl();
        final String header = playerInfo == null ? null : playerInfo.getHeader();
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener player = playerListener;
                if (connected == null || TextUtils.isEmpty(url)) {
                    if (player != null) {
                        player.onError(PUSH_ERROR_INIT, connected == null ? PUSH_ERROR_NOT_CONNECTED : PUSH_ERROR_NO_URL);
                    }
                    return;
                }
                endMedia();
                if (player != null) {
                    player.onLoading();
                }
                playingUrl = url;
                durationSeconds = readDurationSeconds(url, header);
                positionBaseMillis = 0;
                playingSinceNanos = System.nanoTime();
                playState = PLAYING;
                if (player != null) {
                    player.onStart();
                }
                positionTicks = receiverThread.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        tick();
                    }
                }, POSITION_INTERVAL_MS, POSITION_INTERVAL_MS, TimeUnit.MILLISECONDS);
            }
        });
    }

    public void stopPlay() {
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (endMedia()) {
                    ILelinkPlayerListener player = playerListener;
                    if (player != null) {
                        player.onStop();
                    }
                }
            }
        });
    }

    public void pause() {
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (playState != PLAYING) {
                    return;
                }
                positionBaseMillis = positionMillis();
                playState = PAUSED;
                ILelinkPlayerListener player = playerListener;
                if (player != null) {
                    player.onPause();
                }
            }
        });
    }

    public void resume() {
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (playState != PAUSED) {
                    return;
                }
                playingSinceNanos = System.nanoTime();
                playState = PLAYING;
                ILelinkPlayerListener player = playerListener;
                if (player != null) {
                    player.onStart();
                }
            }
        });
    }

    /**
     * Seeks to a position in seconds, kept within 0 and the duration when it is known.
     */
    public void seekTo(final int position) {
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (playState == IDLE) {
                    return;
                }
                long seconds = Math.max(0, position);
                if (durationSeconds > 0) {
                    seconds = Math.min(seconds, durationSeconds);
                }
                positionBaseMillis = seconds * 1000;
                playingSinceNanos = System.nanoTime();
                ILelinkPlayerListener player = playerListener;
                if (player != null) {
                    player.onSeekComplete((int) seconds);
                    player.onPositionUpdate(durationSeconds, seconds);
                }
            }
        });
    }

    /**
     * One step up; onVolumeChanged gets the new volume as a fraction from 0 to 1.
     */
    public void addVolume() {
        changeVolume(1);
    }

    public void subVolume() {
        changeVolume(-1);
    }

    private void changeVolume(final int delta) {
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (connected == null) {
                    return;
                }
                volumeStep = Math.max(0, Math.min(VOLUME_STEPS, volumeStep + delta));
                ILelinkPlayerListener player = playerListener;
                if (player != null) {
                    player.onVolumeChanged(volumeStep / (float) VOLUME_STEPS);
                }
            }
        });
    }

    /**
     * Runs a task on the SDK thread. Calls made one after another with the same delay run in the
     * order they were made.
     */
    private void later(long delayMillis, Runnable task) {
        receiverThread.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    private void tick() {
        if (playState == IDLE) {
            return;
        }
        long seconds = positionMillis() / 1000;
        ILelinkPlayerListener player = playerListener;
        if (durationSeconds > 0 && seconds >= durationSeconds) {
            endMedia();
            if (player != null) {
                player.onPositionUpdate(durationSeconds, durationSeconds);
                player.onCompletion();
            }
            return;
        }
        if (player != null) {
            player.onPositionUpdate(durationSeconds, seconds);
        }
    }

    private long positionMillis() {
        if (playState != PLAYING) {
            return positionBaseMillis;
        }
        return positionBaseMillis + (System.nanoTime() - playingSinceNanos) / 1000000L;
    }

    /**
     * Ends the current media, if any; true when something was playing or paused.
     */
    private boolean endMedia() {
        if (positionTicks != null) {
            positionTicks.cancel(false);
            positionTicks = null;
        }
        boolean active = playState != IDLE;
        playState = IDLE;
        playingUrl = null;
        return active;
    }

    /**
     * The one receiver on this network: a Lelink receiver at this machine's local address.
     */
    private LelinkServiceInfo findReceiver() {
        if (receiver == null) {
            String ip = localIp();
            receiver = new LelinkServiceInfo("Lelink TV (" + ip + ")", RECEIVER_CHANNEL, ip, "", RECEIVER_PORT, true);
        }
        return receiver;
    }

    private boolean isReceiver(LelinkServiceInfo info) {
        return info != null && receiver != null
                && TextUtils.equals(info.getIp(), receiver.getIp()) && info.getPort() == receiver.getPort();
    }

    /**
     * The first site-local IPv4 address of an interface that is up, else any non-loopback IPv4
     * address, else the loopback address.
     */
    private static String localIp() {
        String fallback = null;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!(address instanceof Inet4Address) || address.isLoopbackAddress()) {
                        continue;
                    }
                    if (address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                    if (fallback == null) {
                        fallback = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface list: fall through
        }
        return fallback != null ? fallback : "127.0.0.1";
    }

    /**
     * The length of an HLS playlist (a master playlist's first variant is followed), 0 when the
     * media is not a playlist or cannot be read.
     */
    private static long readDurationSeconds(String url, String header) {
        if (!url.startsWith("http") || !url.contains(".m3u8")) {
            return 0;
        }
        try {
            List<String> lines = fetchLines(url, header);
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).startsWith("#EXT-X-STREAM-INF")) {
                    for (int j = i + 1; j < lines.size(); j++) {
                        String uri = lines.get(j).trim();
                        if (!uri.isEmpty() && !uri.startsWith("#")) {
                            lines = fetchLines(new URL(new URL(url), uri).toString(), header);
                            break;
                        }
                    }
                    break;
                }
            }
            double seconds = 0;
            for (String line : lines) {
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring("#EXTINF:".length());
                    int comma = value.indexOf(',');
                    seconds += Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim());
                }
            }
            return Math.round(seconds);
        } catch (Exception e) {
            return 0;
        }
    }

    private static List<String> fetchLines(String url, String header) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(1500);
        connection.setReadTimeout(1500);
        if (!TextUtils.isEmpty(header)) {
            JSONObject headers = new JSONObject(header);
            Iterator<String> names = headers.keys();
            while (names.hasNext()) {
                String name = names.next();
                connection.setRequestProperty(name, headers.optString(name));
            }
        }
        try {
            List<String> lines = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            return lines;
        } finally {
            connection.disconnect();
        }
    }
}
