/*
 * Every entry point ends in goDownloading, which registers the listener with the download manager
 * and hands the story to the downloader queue as a one-element list. A single story first takes
 * the album's id and name when it carries none. A whole album queues each of its stories in turn
 * and then registers the album with its list. The lookup method works the other way, filtering the
 * queue's tasks back to the stories of one album.
 */
package com.ks.kaishustory.utils;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

/**
 * Queues story downloads: each story goes into the download queue (which gives it its file path in
 * the downloader's folder) and the queue calls the listener as it runs.
 */
public class KaishuDownUtils {

    /** Queues one story of an album (or of none); false when there is nothing to download. */
    public static boolean downloadOneStory(AblumBean ablum, StoryBean story, AliyunDownListener listener) {
        if (story == null) {
            return false;
        }
        // Only an unset album id (0) is filled in, so a story already tied to an album keeps it.
        if (ablum != null && story.getAblumId() == 0) {
            story.setAblumId(ablum.getAblumid());
            story.setAblumname(ablum.getAblumname());
        }
        return goDownloading(story, listener);
    }

    /** Queues a story on its own (no album). */
    public static boolean addDownloadTask(android.content.Context context, StoryBean story, AliyunDownListener listener) {
        return goDownloading(story, listener);
    }

    /** Queues a story and registers the listener for the queue's callbacks. */
    public static boolean goDownloading(StoryBean story, AliyunDownListener listener) {
        if (story == null) {
            return false;
        }
        // The listener is added on every call, so queueing an album of n stories passes the same
        // listener n times.
        AliyunKsDownManager.getInstance().addFileDownloadListener(listener);
        DownloaderManager.getInstance().addTaskAndStart(Collections.singletonList(story));
        return true;
    }

    /** Queues every story of an album as one of it, keeping the album. */
    public static boolean downloadAblum(AblumBean ablum, AliyunDownListener listener) {
        // A null album, or a null or empty list, returns false without queueing anything.
        if (ablum == null || ablum.getList() == null || ablum.getList().isEmpty()) {
            return false;
        }
        for (StoryBean story : ablum.getList()) {
            // Each story goes through downloadOneStory so it picks up the album's id and name; the
            // per-story results are ignored.
            downloadOneStory(ablum, story, listener);
        }
        // The album is recorded only after all of its stories are queued.
        DownloaderManager.getInstance().addAblum(ablum, ablum.getList());
        return true;
    }

    /**
     * The album's stories in the download queue (queued or downloaded), found by the album id or,
     * for a course whose videos carry none, as members of the album's list (by id-type key).
     */
    public static List<StoryBean> changeToStoryListFromAblumField(AblumBean ablum) {
        Set<String> members = new HashSet<>();
        // The album itself must not be null. A null list only leaves the key set empty, so
        // matching then falls back to the album id alone.
        if (ablum.getList() != null) {
            for (StoryBean member : ablum.getList()) {
                members.add(member.getIdTypeKey());
            }
        }
        List<StoryBean> stories = new ArrayList<>();
        for (Object item : DownloaderManager.getInstance().getAllTasks()) {
            // Tasks that are not StoryBean are skipped. For album 12, a queued story with album id
            // 12 is kept, and one with album id 0 is kept only if its id-type key equals a
            // member's key.
            if (item instanceof StoryBean && (((StoryBean) item).getAblumId() == ablum.getAblumid()
                    || members.contains(((StoryBean) item).getIdTypeKey()))) {
                stories.add((StoryBean) item);
            }
        }
        return stories;
    }
}
