package com.wellatro.news.ui.widgets.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.wellatro.news.R;

import org.junit.Test;

import unnamed.VideoManager;

public class InlineVideoTest extends VideoListTestBase {

    @Test
    public void tapOnARowsImagePlaysItsVideoOverTheRow() throws Exception {
        MediaPlayerView player = tapVideo(0);
        assertTrue(playing());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, ((android.view.ViewGroup) list.getRefreshableView().getChildAt(0)).getChildAt(0).getVisibility());
        run(1000);
        assertTrue(VideoManager.getInstance().getPlayer().getCurrentPosition() >= 1000);
        waitFor(() -> server.reports.stream().anyMatch(r -> "video_start".equals(r.get("event"))));
    }
}
