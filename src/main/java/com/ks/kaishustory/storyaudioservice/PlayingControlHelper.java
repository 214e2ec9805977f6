/*
 * A static, synchronized play queue shared by the app and MusicService: a list of stories plus
 * sIndex, which is -1 for an empty queue and otherwise points into the list. Setters replace the
 * list or move the index. play and playExistUrl pass the current story's id to MusicServiceUtil,
 * and MusicService calls moveToNext and getPlayingStory when a story ends. Album, title and
 * product fields are stored alongside it for callers to read.
 */
package com.ks.kaishustory.storyaudioservice;

import android.content.Context;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue: its stories, the current index, and where it came from (album, product, title).
 * play hands the current story to the music service.
 */
public class PlayingControlHelper {

    /**
     * The list object is never replaced, only refilled, so a reference from getPlayingList always
     * shows the current queue.
     */
    private static final List<StoryBean> sPlayingList = new ArrayList<>();
    private static int sIndex = -1;
    private static AblumBean sAblumBean;
    private static String sTitle;
    private static int sBelongProductId;
    private static int sBelongAblumId;
    private static int sPlayFrom;
    private static boolean sSystemAblum;
    private static boolean sUserAblum;

    public static synchronized StoryBean getPlayingStory() {
        // Covers -1 and an index left past the end after removals.
        if (sIndex < 0 || sIndex >= sPlayingList.size()) {
            return null;
        }
        return sPlayingList.get(sIndex);
    }

    /** The queue itself: a story removed from it leaves the queue (setPlayFrom then picks the story to play). */
    public static synchronized List<StoryBean> getPlayingList() {
        return sPlayingList;
    }

    public static void setPlayingList(List<StoryBean> list, int index) {
        setPlayingList(list, false, index);
    }

    /** Replaces the queue; an index outside the list starts at its first story. */
    public static synchronized void setPlayingList(List<StoryBean> list, boolean clearAblum, int index) {
        sPlayingList.clear();
        if (list != null) {
            sPlayingList.addAll(list);
        }
        if (clearAblum) {
            sAblumBean = null;
        }
        // E.g. a 3-story list with index 5 starts at 0, index 2 starts at the third story, and an
        // empty list gives -1.
        sIndex = sPlayingList.isEmpty() ? -1 : (index >= 0 && index < sPlayingList.size() ? index : 0);
    }

    /** Moves to the next story of the queue; false at its end. */
    static synchronized boolean moveToNext() {
        // At the last story it returns false and leaves sIndex where it is; an empty queue also
        // gives false, since 0 < 0 fails.
        if (sIndex + 1 < sPlayingList.size()) {
            sIndex++;
            return true;
        }
        return false;
    }

    /** Removes a story from the queue. */
    public static synchronized void deleteCache(int storyId) {
        for (int i = 0; i < sPlayingList.size(); i++) {
            if (sPlayingList.get(i).getStoryid() == storyId) {
                sPlayingList.remove(i);
                // Removing a story before the current one shifts the index down. Removing the
                // current last story moves the index to the new last one. E.g. with index 2 of 3,
                // removing i=0 or i=2 gives 1. Removing the current story from the middle keeps
                // the index, which then names the next story.
                if (i < sIndex || sIndex >= sPlayingList.size()) {
                    sIndex--;
                }
                return;
            }
        }
    }

    /** Plays the current story of the queue. */
    public static void play(Context context) {
        StoryBean story = getPlayingStory();
        if (story != null) {
            // The story goes by id, so MusicServiceUtil looks it up in the queue again.
            MusicServiceUtil.play(story.getStoryid(), story.getVoicetype());
        }
    }

    /** Plays the story with this id if the queue holds it. */
    public static void playExistUrl(Context context, int storyId) {
        boolean found = false;
        // The lock covers only the search; play reads the current story again after it.
        synchronized (PlayingControlHelper.class) {
            for (int i = 0; i < sPlayingList.size(); i++) {
                // The first story with a matching id is chosen.
                if (sPlayingList.get(i).getStoryid() == storyId) {
                    sIndex = i;
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            play(context);
        }
    }

    /** The queue's story with this id, or null. */
    static synchronized StoryBean findStory(int storyId) {
        for (int i = 0; i < sPlayingList.size(); i++) {
            if (sPlayingList.get(i).getStoryid() == storyId) {
                return sPlayingList.get(i);
            }
        }
        return null;
    }

    public static void setAblumBean(AblumBean ablumBean) { sAblumBean = ablumBean; }
    public static AblumBean getAblumBean() { return sAblumBean; }
    public static void setTitle(String title) { sTitle = title; }
    public static String getTitle() { return sTitle; }
    public static void setBelongProductId(int id) { sBelongProductId = id; }
    public static int getBelongProductId() { return sBelongProductId; }
    public static void setBelongAblumId(int id) { sBelongAblumId = id; }
    public static int getBelongAblumId() { return sBelongAblumId; }
    /** The queue plays on from this index (the next play starts there); one outside the queue starts at its first story. */
    public static synchronized void setPlayFrom(int from) {
        sPlayFrom = from;
        // Clamped like setPlayingList, while sPlayFrom keeps the raw value; e.g. from = 9 on a
        // 4-story queue stores 9 but sets sIndex to 0.
        sIndex = sPlayingList.isEmpty() ? -1 : (from >= 0 && from < sPlayingList.size() ? from : 0);
    }
    public static int getPlayFrom() { return sPlayFrom; }
    public static void setSystemAblumFlag(boolean flag) { sSystemAblum = flag; }
    public static void setUserAblumFlag(boolean flag) { sUserAblum = flag; }
}
