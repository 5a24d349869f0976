package com.obteren.resource.download;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.fetch;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.activity.DownloadService;
import com.obteren.resource.activity.MyDownloadActivity;
import com.obteren.resource.activity.VideoDetailActivity;
import com.obteren.resource.activity.VideoDownloadDetailActivity;
import com.obteren.resource.bean.DownloadInfo;
import com.obteren.resource.fragment.DownloadedFragment;
import com.obteren.resource.fragment.DownloadingFragment;
import com.obteren.resource.fragment.SelectVideoItemDownloadFragment;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.model.DBManager;
import com.obteren.resource.model.DownloadMoviePlay;
import com.obteren.resource.model.DownloadMovieService;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.LocalFileServer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * Jobs of the download path, from the video detail screen on: pick episodes, the downloads run
 * (list, stop, resume), my downloads (edit, select all, delete) and offline play.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    private Application app;
    private ServiceController<DownloadService> service;
    private JsonObject savedMedia;
    private final List<ActivityController<?>> screens = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        JsonObject user = TestApp.api.data.getAsJsonArray("users").get(0).getAsJsonObject();
        TestApp.api.tokens.put("dl-token", user);
        AppInfoSPManager.getInstance().setUsertoken("dl-token");
        savedMedia = TestApp.api.data.getAsJsonObject("media").deepCopy();
    }

    /**
     * Closes what the test opened (screens and the service unregister from Aria as they do when
     * closed) and clears the downloads, which live in process-wide stores (Aria, the database).
     */
    @After
    public void tearDown() {
        TestApp.api.data.add("media", savedMedia);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        Aria.download(this).removeAllTask(true);
        // A segment still being fetched for a removed task ends in Aria's failure path, which can
        // bring the task back: wait for those fetches, then remove what they left.
        waitUntil(() -> !runningInAria("com.arialyy.aria.core.task.ThreadTask"));
        // Also until Aria's queues are empty: a removed task leaves them when its cancel message is
        // handled on the main looper, and one left there would hold a download slot in later tests.
        // A removal that meets a task just completing can miss it, so it is asked again each second.
        final long[] nextRemoval = {System.currentTimeMillis() + 1000};
        waitUntil(() -> {
            if (ariaTasks().isEmpty() && Aria.download(this).getDRunningTask() == null) {
                return true;
            }
            if (System.currentTimeMillis() > nextRemoval[0]) {
                Aria.download(this).removeAllTask(true);
                nextRemoval[0] = System.currentTimeMillis() + 1000;
            }
            return false;
        });
        DBManager.getInstance().getDaoSession().getDownloadMoviePlayDao().deleteAll();
        DBManager.getInstance().getDaoSession().getDownloadMovieDao().deleteAll();
        stopEndedLoaderThreads();
    }

    /**
     * Aria 3.8.16's m3u8 VOD loader keeps its segment thread looping without pause once its task
     * has ended: the loop only ends on a stop or cancel of a running task. Every task is removed
     * by now, so these threads only starve the later tests of CPU; they are stopped here.
     */
    @SuppressWarnings("deprecation")
    private static void stopEndedLoaderThreads() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (inFrame(entry.getValue(), "com.arialyy.aria.m3u8.vod.M3U8VodLoader$1")) {
                entry.getKey().stop();
            }
        }
    }

    private static boolean runningInAria(String className) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            if (inFrame(stack, className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inFrame(StackTraceElement[] stack, String className) {
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static JsonObject media() {
        return TestApp.api.data.getAsJsonObject("media");
    }

    /**
     * The address the last download start handed to the service downloads, until Aria has its task.
     */
    private String startedUrl;

    /**
     * Hands the service starts the screens asked for to the one DownloadService, as the system
     * would, each once Aria has taken up the downloads started before it (see startsTakenUp).
     */
    private void pumpService() {
        Intent next;
        while (startsTakenUp() && (next = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(DownloadService.class, next).create();
            }
            if (next.getIntExtra("type", 0) == 0) {
                startedUrl = ((DownloadInfo) next.getSerializableExtra("downloadInfo")).getRealPlayUrl();
            }
            service.get().onStartCommand(next, 0, 1);
        }
    }

    private List<DownloadEntity> ariaTasks() {
        List<DownloadEntity> tasks = Aria.download(this).getTaskList();
        return tasks == null ? new java.util.ArrayList<DownloadEntity>() : tasks;
    }

    /**
     * Whether the service's last download start has its Aria task, no task waits outside Aria's
     * queues and no Aria command runs. Aria runs commands on a thread pool; a start command, once
     * its task runs, starts on another thread every task its database holds as waiting, from the
     * stored record: a task created that moment (two starts in a row) then runs without the options
     * the service gave it (segment address converter, key path, index file) and fails.
     */
    private boolean startsTakenUp() {
        List<DownloadEntity> tasks = ariaTasks();
        if (startedUrl != null) {
            for (DownloadEntity task : tasks) {
                if (startedUrl.equals(task.getUrl())) {
                    startedUrl = null;
                }
            }
            if (startedUrl != null) {
                return false;
            }
        }
        List<DownloadEntity> queued = Aria.download(this).getDRunningTask();
        for (DownloadEntity task : tasks) {
            if (task.getState() == IEntity.STATE_WAIT && !hasTask(queued, task.getId())) {
                return false;
            }
        }
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.arialyy.aria.core.command.")) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean hasTask(List<DownloadEntity> tasks, long id) {
        if (tasks != null) {
            for (DownloadEntity task : tasks) {
                if (task.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private void waitPumping(long timeoutMs, java.util.function.BooleanSupplier condition) {
        waitUntil(timeoutMs, () -> {
            pumpService();
            return condition.getAsBoolean();
        });
    }

    /**
     * Opens the video's detail screen, its download picker, and taps the episodes (0-based).
     */
    private RecyclerView pick(String videoId, int episodes, int... picks) {
        Intent open = new Intent(app, VideoDetailActivity.class).putExtra("videoId", videoId);
        VideoDetailActivity detail = open(VideoDetailActivity.class, open);
        RecyclerView ji = detail.findViewById(R.id.recycleView_ji);
        waitUntil(() -> ji.getAdapter() != null && ji.getAdapter().getItemCount() == episodes);
        click(detail.findViewById(R.id.tv_download));
        SelectVideoItemDownloadFragment picker = (SelectVideoItemDownloadFragment)
                detail.getSupportFragmentManager().findFragmentByTag("SelectVideoItemDownloadFragment");
        RecyclerView grid = picker.getView().findViewById(R.id.recycleView);
        waitUntil(() -> grid.getChildCount() == episodes);
        for (int pick : picks) {
            click(grid.getChildAt(pick));
        }
        return grid;
    }

    private static List<DownloadMoviePlay> records(long videoId) {
        return DownloadMovieService.getInstance().getMovieDownloadPlays(videoId);
    }

    private static boolean allDone(long videoId, int count) {
        List<DownloadMoviePlay> plays = records(videoId);
        if (plays.size() != count) {
            return false;
        }
        for (DownloadMoviePlay play : plays) {
            if (play.getDownloadState() != 2) {
                return false;
            }
        }
        return true;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The local index Aria wrote lists the segments by absolute path; they are all on disk.
     */
    private static List<String> segmentPaths(DownloadMoviePlay play) throws Exception {
        List<String> paths = new java.util.ArrayList<>();
        for (String line : Files.readAllLines(new File(play.getFilePath()).toPath())) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                paths.add(line.trim());
            }
        }
        return paths;
    }

    @Test
    public void pickingTwoEpisodesStartsTwoDownloads() throws Exception {
        RecyclerView grid = pick("1026", 6, 1, 3);
        waitPumping(20000, () -> records(1026).size() == 2);
        assertTrue(texts(grid.getChildAt(1)).contains("已缓存"));
        assertTrue(texts(grid.getChildAt(3)).contains("已缓存"));
        assertFalse(texts(grid.getChildAt(2)).contains("已缓存"));
        List<DownloadMoviePlay> plays = records(1026);
        assertEquals(1, plays.get(0).getJishu());
        assertEquals(3, plays.get(1).getJishu());
        for (DownloadMoviePlay play : plays) {
            assertTrue(play.getTaskId() > 0);
            assertTrue(Aria.download(this).load(play.getTaskId()).taskExists());
            assertTrue(play.getDownloadUrl().endsWith("/media/1026/" + play.getJishu() + "/index.m3u8"));
        }
        waitPumping(20000, () -> allDone(1026, 2));
    }

    @Test
    public void downloadsShowProgressStopResumeAndEndOnDisk() throws Exception {
        // Two segments, fetched at once: the first done soon (progress), the second still coming
        // when the stop arrives. Only one in flight then: Aria's VOD stop walks the list of segment
        // threads by index while each stopped one leaves it on another thread, so with several it
        // can skip one, which then ends empty yet counted done, or retries in a later test.
        media().addProperty("segments", 2);
        JsonArray delays = new JsonArray();
        delays.add(300);
        delays.add(3000);
        media().add("delayMs", delays);
        media().getAsJsonArray("keyed").add(1029);
        pick("1029", 9, 2);
        waitPumping(20000, () -> records(1029).size() == 1);
        MyDownloadActivity my = open(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
        DownloadingFragment downloading = fragment(my, DownloadingFragment.class);
        RecyclerView list = downloading.getView().findViewById(R.id.recycleView);
        waitPumping(20000, () -> list.getChildCount() == 1
                && ((android.widget.ProgressBar) list.getChildAt(0).findViewById(R.id.progress_bar)).getProgress() > 0);
        android.widget.TextView speed = list.getChildAt(0).findViewById(R.id.tv_speed);
        assertFalse(speed.getText().toString().equals("已暂停"));

        click(list.getChildAt(0));
        waitPumping(10000, () -> speed.getText().toString().equals("已暂停")
                && !Aria.download(this).load(records(1029).get(0).getTaskId()).isRunning());
        assertEquals(1, records(1029).size());
        assertFalse(allDone(1029, 1));

        media().addProperty("delayMs", 0);
        click(list.getChildAt(0));
        ((ViewPager) my.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView done = fragment(my, DownloadedFragment.class).getView().findViewById(R.id.recycleView);
        waitPumping(30000, () -> allDone(1029, 1));
        waitUntil(() -> list.getChildCount() == 0 && done.getChildCount() == 1);
        DownloadMoviePlay play = records(1029).get(0);
        assertEquals(100, play.getDownloadProgress());
        assertEquals(0, play.getIsDownloading());
        assertTrue(play.getFilePath().endsWith("/Obteren/Download/m3u8/1029-2.m3u8"));
        List<String> segments = segmentPaths(play);
        assertEquals(2, segments.size());
        for (String segment : segments) {
            assertEquals(576, new File(segment).length());
        }
        assertEquals(1, play.getIsKeyMovie());
        assertArrayEquals(bytes("key"), Files.readAllBytes(new File(play.getM3u8KeyName()).toPath()));
    }

    private static byte[] bytes(String mediaFile) throws Exception {
        InputStream in = TestApp.api.getClass().getResourceAsStream("media/" + mediaFile);
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }

    @Test
    public void myDownloadsEditSelectAllDeleteRemovesRecordsAndFiles() throws Exception {
        pick("1035", 4, 0, 1);
        waitPumping(20000, () -> allDone(1035, 2));
        List<DownloadMoviePlay> plays = records(1035);
        MyDownloadActivity my = open(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
        ((ViewPager) my.findViewById(R.id.vp)).setCurrentItem(1);
        DownloadedFragment downloaded = fragment(my, DownloadedFragment.class);
        RecyclerView list = downloaded.getView().findViewById(R.id.recycleView);
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0)).contains(plays.get(0).getTitle() + "第1集"));

        click(my.findViewById(R.id.tv_right));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cb_select).getVisibility());
        click(my.findViewById(R.id.tv_all));
        click(my.findViewById(R.id.tv_del));
        waitUntil(() -> list.getChildCount() == 0 && records(1035).isEmpty());
        assertEquals(null, DownloadMovieService.getInstance().getDownloadMovieInfo("1035"));
        for (DownloadMoviePlay play : plays) {
            File index = new File(play.getFilePath());
            File segments = new File(index.getParentFile(), "." + index.getName() + "_0");
            waitUntil(() -> !index.exists() && !segments.exists());
        }
    }

    /**
     * The list is reread on a resume that finds another count: here the video's picker, opened
     * meanwhile, dropped an episode whose file was gone.
     */
    @Test
    public void downloadedTabShowsTheNewListWhenTheCountChangedWhileAway() throws Exception {
        pick("1036", 5, 0, 1);
        waitPumping(20000, () -> allDone(1036, 2));
        MyDownloadActivity my = open(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
        ActivityController<?> myScreen = screens.get(screens.size() - 1);
        ((ViewPager) my.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView list = fragment(my, DownloadedFragment.class).getView().findViewById(R.id.recycleView);
        waitUntil(() -> list.getChildCount() == 2);
        myScreen.pause();
        assertTrue(new File(records(1036).get(0).getFilePath()).delete());
        pick("1036", 5);
        myScreen.resume();
        waitUntil(() -> list.getChildCount() == 1);
    }

    @Test
    public void downloadedEpisodePlaysOfflineFromLocalFiles() throws Exception {
        media().getAsJsonArray("keyed").add(1029);
        pick("1029", 9, 4);
        waitPumping(20000, () -> allDone(1029, 1));
        DownloadMoviePlay play = records(1029).get(0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        media().getAsJsonArray("failing").add("1029/4");

        MyDownloadActivity my = open(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
        ((ViewPager) my.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView list = fragment(my, DownloadedFragment.class).getView().findViewById(R.id.recycleView);
        waitUntil(() -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        Intent opened = shadowOf(my).getNextStartedActivity();
        assertEquals(VideoDownloadDetailActivity.class.getName(), opened.getComponent().getClassName());
        VideoDownloadDetailActivity player = open(VideoDownloadDetailActivity.class, opened);
        GSYVideoView video = ((com.obteren.resource.widget.ObterenVideoPlayer) player.findViewById(R.id.videoplayer)).getCurrentPlayer();
        String url = LocalFileServer.localUrl(play.getFilePath());
        assertEquals(url, video.getUrl());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        assertEquals(play.getTitle(), ((android.widget.TextView) player.findViewById(R.id.tv_name)).getText().toString());

        String index = new String(fetch(url), "UTF-8");
        assertTrue(index.contains("#EXT-X-KEY:METHOD=AES-128,URI=\"" + play.getM3u8KeyName() + "\""));
        assertArrayEquals(bytes("key"), fetch(LocalFileServer.localUrl(play.getM3u8KeyName())));
        for (String segment : segmentPaths(play)) {
            assertArrayEquals(Files.readAllBytes(new File(segment).toPath()), fetch(LocalFileServer.localUrl(segment)));
        }
    }

    /**
     * Opens the downloaded episode's player as the downloaded list does.
     */
    private VideoDownloadDetailActivity play(DownloadMoviePlay play) {
        IntentManager.start2VideoDownloadDetailActivity(app, String.valueOf(play.getVideoId()),
                LocalFileServer.localUrl(play.getFilePath()), play.getTitle(), play.getJishu());
        return open(VideoDownloadDetailActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void playErrorRepairsTheLocalKeyLineOnce() throws Exception {
        media().getAsJsonArray("keyed").add(1039);
        pick("1039", 5, 1);
        waitPumping(20000, () -> allDone(1039, 1));
        DownloadMoviePlay downloaded = records(1039).get(0);
        File index = new File(downloaded.getFilePath());
        List<String> segments = segmentPaths(downloaded);
        // An index written by an older Aria carries ",IV=null" when the playlist names no IV.
        String text = new String(Files.readAllBytes(index.toPath()), "UTF-8");
        Files.write(index.toPath(), text.replace(".key\"", ".key\",IV=null").getBytes("UTF-8"));
        VideoDownloadDetailActivity player = play(downloaded);

        player.onSourceError();
        waitUntil(() -> !new String(readQuietly(index), java.nio.charset.StandardCharsets.UTF_8).contains(",IV=null"));
        assertTrue(new String(readQuietly(index), "UTF-8").contains("URI=\"" + downloaded.getM3u8KeyName() + "\"\r\n"));
        assertEquals(segments, segmentPaths(downloaded));
        GSYVideoView video = ((com.obteren.resource.widget.ObterenVideoPlayer) player.findViewById(R.id.videoplayer)).getCurrentPlayer();
        waitUntil(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals(LocalFileServer.localUrl(downloaded.getFilePath()), video.getUrl());

        Files.write(index.toPath(), "#EXT-X-KEY:METHOD=AES-128,URI=\"k\",IV=null\r\n".getBytes("UTF-8"));
        player.onSourceError();
        com.obteren.resource.UiTestUtil.idleFor(300);
        assertTrue(new String(Files.readAllBytes(index.toPath()), "UTF-8").contains(",IV=null"));
    }

    private static byte[] readQuietly(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Test
    public void failingDownloadIsRemovedWithItsFilesAfterTheRetryLimit() throws Exception {
        int retries = Aria.get(app).getDownloadConfig().getReTryNum();
        Aria.get(app).getDownloadConfig().setReTryNum(0);
        try {
            media().getAsJsonArray("failing").add("1039/0");
            media().addProperty("delayMs", 150);
            pick("1039", 5, 0);
            waitPumping(20000, () -> records(1039).size() == 1);
            DownloadMoviePlay play = records(1039).get(0);
            // The resume the downloading list sends for a paused direct-source episode.
            Intent resume = new Intent(app, DownloadService.class).putExtra("type", 1).putExtra("taskId", play.getTaskId())
                    .putExtra("newurl", play.getDownloadUrl()).putExtra("source", play.getSource());
            // Each failure counts once the service has handled it (its count on the record it holds,
            // the one object the DAO session gives for the row): Aria is done with the task then, so
            // the resume is not dropped as for a task still in its queue.
            int failures = 0;
            while (true) {
                int handled = failures;
                waitPumping(10000, () -> records(1039).isEmpty() || play.getFailRetryCount() > handled);
                if (records(1039).isEmpty()) {
                    break;
                }
                assertEquals(IEntity.STATE_FAIL, state(play));
                failures++;
                assertTrue(failures <= DownloadService.MAX_RETRY_COUNT);
                app.startService(resume);
            }
            assertEquals(DownloadService.MAX_RETRY_COUNT, failures);
            waitUntil(() -> !Aria.download(this).load(play.getTaskId()).taskExists());
            File dir = new File(play.getFilePath()).getParentFile();
            assertFalse(new File(dir, "." + new File(play.getFilePath()).getName() + "_0").exists());
            assertFalse(new File(play.getFilePath()).exists());
        } finally {
            Aria.get(app).getDownloadConfig().setReTryNum(retries);
        }
    }

    private int state(DownloadMoviePlay play) {
        return Aria.download(this).load(play.getTaskId()).getTaskState();
    }

    @Test
    public void pickerDropsFinishedRecordsWhoseFileIsGone() throws Exception {
        pick("1035", 4, 2, 3);
        waitPumping(20000, () -> allDone(1035, 2));
        assertTrue(new File(records(1035).get(0).getFilePath()).delete());

        RecyclerView grid = pick("1035", 4);
        assertFalse(texts(grid.getChildAt(2)).contains("已缓存"));
        assertTrue(texts(grid.getChildAt(3)).contains("已缓存"));
        assertEquals(1, records(1035).size());
        assertEquals(3, records(1035).get(0).getJishu());
    }

    @Test
    public void countSheetSetsHowManyDownloadsRunAtOnce() {
        int saved = Aria.get(app).getDownloadConfig().getMaxTaskNum();
        try {
            // Long enough that the service records it as running (its first progress report comes
            // after a second) before the list opens, as when one opens it while downloads run: one
            // the record calls paused would be resumed by the new count.
            media().addProperty("segments", 8);
            media().addProperty("delayMs", 1000);
            pick("1029", 9, 5);
            waitPumping(20000, () -> records(1029).size() == 1 && records(1029).get(0).getIsDownloading() == 1);
            MyDownloadActivity my = open(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
            DownloadingFragment downloading = fragment(my, DownloadingFragment.class);
            android.widget.TextView count = downloading.getView().findViewById(R.id.tv_count);
            click(count);
            Fragment sheet = my.getSupportFragmentManager().findFragmentByTag("SelectVideoDownloadCountFragment");
            RecyclerView choices = sheet.getView().findViewById(R.id.recycleView);
            waitUntil(() -> choices.getChildCount() == 3);
            click(choices.getChildAt(1));
            assertEquals(2, AppInfoSPManager.getInstance().getDownloadTaskNum());
            assertEquals(2, Aria.get(app).getDownloadConfig().getMaxTaskNum());
            assertEquals("同时下载个数 2", count.getText().toString());
            // Ends with nothing running: a task cancelled mid-run can keep its slot in Aria.
            waitPumping(20000, () -> allDone(1029, 1));
        } finally {
            Aria.get(app).getDownloadConfig().setMaxTaskNum(saved);
        }
    }

    private boolean running(long taskId) {
        return Aria.download(this).load(taskId).isRunning();
    }

    /**
     * 云端信使 (source 250) downloads through the app's local service: an episode paused and
     * resumed from its row, paused again and resumed with 全部开始, then the rest with download
     * all; all complete, and one plays offline from its local files.
     */
    @Test
    public void sourceAbove200DownloadsThroughTheLocalServiceResumesAndPlaysOffline() throws Exception {
        media().addProperty("segments", 2);
        JsonArray delays = new JsonArray();
        delays.add(300);
        delays.add(3000);
        media().add("delayMs", delays);
        RecyclerView grid = pick("1040", 3, 0);
        waitPumping(20000, () -> records(1040).size() == 1);
        long taskId = records(1040).get(0).getTaskId();
        assertTrue(records(1040).get(0).getDownloadUrl().contains(":8896/mdzzng?localip="));
        MyDownloadActivity my = open(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
        View downloading = fragment(my, DownloadingFragment.class).getView();
        RecyclerView list = downloading.findViewById(R.id.recycleView);
        waitPumping(20000, () -> list.getChildCount() == 1
                && ((android.widget.ProgressBar) list.getChildAt(0).findViewById(R.id.progress_bar)).getProgress() > 0);
        android.widget.TextView speed = list.getChildAt(0).findViewById(R.id.tv_speed);
        click(list.getChildAt(0));
        waitPumping(10000, () -> speed.getText().toString().equals("已暂停") && !running(taskId));
        click(list.getChildAt(0));
        // Running again once the list shows its speed: its segments are being fetched.
        waitPumping(10000, () -> running(taskId) && !speed.getText().toString().equals("已暂停"));
        click(list.getChildAt(0));
        waitPumping(10000, () -> speed.getText().toString().equals("已暂停") && !running(taskId));
        assertFalse(allDone(1040, 1));

        media().addProperty("delayMs", 0);
        click(downloading.findViewById(R.id.tv_start));
        waitPumping(30000, () -> allDone(1040, 1));
        // Back to the picker, which downloads the rest.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        click(((View) grid.getParent()).findViewById(R.id.tv_all));
        waitPumping(30000, () -> allDone(1040, 3));

        DownloadMoviePlay play = records(1040).get(2);
        GSYVideoView video = ((com.obteren.resource.widget.ObterenVideoPlayer) play(play).findViewById(R.id.videoplayer)).getCurrentPlayer();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        assertArrayEquals(bytes("key"), fetch(LocalFileServer.localUrl(play.getM3u8KeyName())));
        List<String> segments = segmentPaths(play);
        assertEquals(2, segments.size());
        for (String segment : segments) {
            assertEquals(576, fetch(LocalFileServer.localUrl(segment)).length);
        }
    }

    /**
     * A master playlist of five variant streams (more lines than the picker reads): the first
     * variant is downloaded.
     */
    @Test
    public void masterPlaylistDownloadsItsFirstVariant() {
        media().getAsJsonArray("master").add(1029);
        pick("1029", 9, 7);
        waitPumping(20000, () -> records(1029).size() == 1);
        assertTrue(records(1029).get(0).getDownloadUrl(), records(1029).get(0).getDownloadUrl().endsWith("/media/1029/7/v0.m3u8"));
        waitPumping(20000, () -> allDone(1029, 1));
    }

    @Test
    public void downloadAllAddsTheEpisodesNotYetInTheList() {
        RecyclerView grid = pick("1032", 4, 1);
        waitPumping(20000, () -> records(1032).size() == 1);
        click(((View) grid.getParent()).findViewById(R.id.tv_all));
        waitPumping(20000, () -> allDone(1032, 4));
        for (int i = 0; i < 4; i++) {
            assertEquals(i, records(1032).get(i).getJishu());
            assertTrue(texts(grid.getChildAt(i)).contains("已缓存"));
        }
    }

    /**
     * A failed download resumed from a master playlist that names its variant by absolute URL
     * downloads that variant.
     */
    @Test
    public void resumeFromAMasterPlaylistWithAnAbsoluteVariantCompletes() {
        int retries = Aria.get(app).getDownloadConfig().getReTryNum();
        Aria.get(app).getDownloadConfig().setReTryNum(0);
        try {
            media().getAsJsonArray("failing").add("1039/0");
            pick("1039", 5, 0);
            waitPumping(20000, () -> records(1039).size() == 1 && records(1039).get(0).getFailRetryCount() > 0);
            DownloadMoviePlay play = records(1039).get(0);
            media().add("failing", new JsonArray());
            TestApp.api.uploads.put("master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n" + play.getDownloadUrl() + "\n").getBytes());
            app.startService(new Intent(app, DownloadService.class).putExtra("type", 1).putExtra("taskId", play.getTaskId())
                    .putExtra("newurl", play.getDownloadUrl().replace("/media/1039/0/index.m3u8", "/static/master.m3u8"))
                    .putExtra("source", play.getSource()));
            waitPumping(20000, () -> allDone(1039, 1));
        } finally {
            TestApp.api.uploads.remove("master.m3u8");
            Aria.get(app).getDownloadConfig().setReTryNum(retries);
        }
    }

    /**
     * The player, opened on an episode that was not downloaded, plays the downloaded one a new
     * intent brings.
     */
    @Test
    public void newIntentWhileNothingPlaysPlaysTheNewEpisode() {
        pick("1035", 4, 0);
        waitPumping(20000, () -> allDone(1035, 1));
        DownloadMoviePlay play = records(1035).get(0);
        IntentManager.start2VideoDownloadDetailActivity(app, "1035",
                LocalFileServer.localUrl(play.getFilePath().replace("-0.m3u8", "-3.m3u8")), play.getTitle(), 3);
        ActivityController<VideoDownloadDetailActivity> screen = Robolectric.buildActivity(VideoDownloadDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        screens.add(screen);
        android.widget.TextView name = screen.get().findViewById(R.id.tv_name);
        waitUntil(() -> name.getText().toString().equals(play.getTitle()));
        IntentManager.start2VideoDownloadDetailActivity(app, "1035", LocalFileServer.localUrl(play.getFilePath()), play.getTitle(), 0);
        screen.newIntent(shadowOf(app).getNextStartedActivity());
        GSYVideoView video = ((com.obteren.resource.widget.ObterenVideoPlayer) screen.get().findViewById(R.id.videoplayer)).getCurrentPlayer();
        waitUntil(() -> LocalFileServer.localUrl(play.getFilePath()).equals(video.getUrl())
                && video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
    }

    /**
     * After next, leaving the player stores the position on the episode that was playing.
     */
    @Test
    public void leavingAfterNextStoresThePositionOnTheNextEpisode() {
        pick("1035", 4, 0, 1);
        waitPumping(20000, () -> allDone(1035, 2));
        VideoDownloadDetailActivity player = play(records(1035).get(0));
        ActivityController<?> screen = screens.get(screens.size() - 1);
        GSYVideoView video = ((com.obteren.resource.widget.ObterenVideoPlayer) player.findViewById(R.id.videoplayer)).getCurrentPlayer();
        waitUntil(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        player.onNextMovie();
        assertEquals(LocalFileServer.localUrl(records(1035).get(1).getFilePath()), video.getUrl());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(30));
        screen.pause().stop();
        waitUntil(() -> records(1035).get(1).getLastViewTime() >= 30000);
        assertEquals(0, records(1035).get(0).getLastViewTime());
        screens.remove(screen);
        screen.destroy();
    }
}
