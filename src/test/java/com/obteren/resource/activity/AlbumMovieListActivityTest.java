/*
 * Opens the album list screen with the album id and title extras it reads. It checks the movies
 * the API server lists for album 3, and the server's error message for an album id it does not
 * have.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obteren.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Job: the album list screen, opened with an album id, lists the album's movies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AlbumMovieListActivityTest {

    private static AlbumMovieListActivity open(long albumId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumMovieListActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("title", title);
        // The screen takes its title from the extras, so the title assertion below needs no server
        // reply.
        return Robolectric.buildActivity(AlbumMovieListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheAlbumsMovies() {
        AlbumMovieListActivity screen = open(3, "综艺精选");
        // The adapter is set only when the list reply arrives, so its presence marks the load as
        // done.
        waitUntil(() -> screen.rvMovie.getAdapter() != null);
        assertEquals("综艺精选", screen.tvTitle.getText().toString());
        assertEquals(4, screen.rvMovie.getAdapter().getItemCount());
        // texts sees only rows the RecyclerView has bound; the tall screen set on the class gives
        // room for all four.
        assertTrue(texts(screen.rvMovie).containsAll(Arrays.asList("快乐周末", "歌手之夜", "奔跑吧朋友", "脱口秀大会")));
    }

    @Test
    public void anUnknownAlbumShowsTheServersMessage() {
        AlbumMovieListActivity screen = open(99, "无");
        waitUntil(() -> "专辑不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After an error reply the list never gets an adapter.
        assertEquals(null, screen.rvMovie.getAdapter());
    }
}
