/*
 * Keeps the favourite story ids as one comma-joined string in the settings under a single key.
 * Every read parses that string afresh into an insertion-ordered set, and adding or removing an id
 * reads the whole set, edits it and writes it all back. The editing methods are synchronized on
 * the class, so two concurrent edits cannot overwrite each other's change.
 */
package com.ks.kaishustory.utils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Ids of the stories the user favoured, kept in the settings.
 */
public class FavorStoryCacheUtil {

    private static final String KEY = "favor_story_ids";

    public static synchronized Set<Integer> getFovorStoryIds() {
        Set<Integer> ids = new LinkedHashSet<>();
        // A stored "3,7" gives {3, 7} and blank pieces are skipped, so an unset value yields an
        // empty set; a piece that is not a number makes Integer.valueOf throw.
        for (String s : ((String) SPUtils.get(KEY, "")).split(",")) {
            if (!s.isEmpty()) ids.add(Integer.valueOf(s));
        }
        return ids;
    }

    public static synchronized void addFovorStoryId(int storyId) {
        Set<Integer> ids = getFovorStoryIds();
        ids.add(storyId);
        save(ids);
    }

    public static synchronized void removeFovorStoryId(int storyId) {
        Set<Integer> ids = getFovorStoryIds();
        ids.remove(storyId);
        save(ids);
    }

    public static boolean containInFavorStoryList(int storyId) {
        return getFovorStoryIds().contains(storyId);
    }

    private static void save(Set<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            // The comma goes only between ids, so {3, 7} is written as "3,7", the form the reader
            // splits.
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        SPUtils.put(KEY, sb.toString());
    }
}
