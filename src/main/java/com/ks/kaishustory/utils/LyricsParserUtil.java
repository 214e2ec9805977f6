/*
 * Reads a ksc lyrics stream line by line and matches each karaoke.add call with one regular
 * expression. It builds two results: a map from line index to LyricsLineInfo with start and end
 * times in milliseconds, and a flat list of beat points, one per word duration, tagged with the
 * line's speaker. Both constructors go through parse, which assigns the fields only when at least
 * one line matched, so a failed read or a file with no lines leaves both null. getLineNumber then
 * looks up the line map by playback time.
 */
package com.ks.kaishustory.utils;

import com.happy.lyrics.model.LyricsLineInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses ksc lyrics, one line a call:
 * {@code karaoke.add('00:06.000', '00:08.000', '凯叔：从前有座山', '400,400,...');}
 * A line may name its speaker before a colon. Each word (one duration) is a beat point at its start
 * time; the points of the narrator ("凯叔") lines are his, the others the child's.
 */
public class LyricsParserUtil {

    /**
     * The groups are 1 the start time, 2 the end time, 3 the text (which cannot hold a single
     * quote) and 4 the optional durations. A call without the fourth argument still matches and
     * gives a line with no beat points.
     */
    private static final Pattern LINE = Pattern.compile(
            "karaoke\\.add\\('([0-9:.]+)',\\s*'([0-9:.]+)',\\s*'([^']*)'(?:,\\s*'([0-9,\\s]*)')?\\)");

    /** One beat point: its time (ms), who speaks it, and whether the child hit it. */
    public static class WordTimePoints implements Serializable {
        private static final long serialVersionUID = 1L;
        public int time;
        public String who;
        /**
         * The parser never sets this, so it starts false for every point.
         */
        public boolean bselect;
    }

    private TreeMap<Integer, LyricsLineInfo> defLyricsLineTreeMap;
    public ArrayList<WordTimePoints> lyricsWordsTimePoints;

    public LyricsParserUtil(File file) {
        // The file is closed either way. An IOException, a missing file included, is logged and
        // leaves both results null.
        try (InputStream in = new FileInputStream(file)) {
            parse(in);
        } catch (IOException e) {
            LogUtil.e("lyrics: " + e);
        }
    }

    public LyricsParserUtil(InputStream in) {
        // A null stream leaves both results null. The stream is not closed here, so the caller
        // keeps ownership of it.
        if (in == null) return;
        try {
            parse(in);
        } catch (IOException e) {
            LogUtil.e("lyrics: " + e);
        }
    }

    private void parse(InputStream in) throws IOException {
        TreeMap<Integer, LyricsLineInfo> lines = new TreeMap<>();
        ArrayList<WordTimePoints> points = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String s;
        while ((s = reader.readLine()) != null) {
            Matcher m = LINE.matcher(s);
            // find, not matches, lets the call sit anywhere in the line; lines without it are
            // skipped.
            if (!m.find()) continue;
            int start = toMs(m.group(1));
            String text = m.group(3);
            String who = "";
            // Whichever colon, full-width or ASCII, comes later wins. "凯叔：从前有座山" gives the speaker
            // "凯叔" and the text "从前有座山". The check colon > 0 means a colon at the very start does
            // not mark a speaker.
            int colon = Math.max(text.indexOf('：'), text.indexOf(':'));
            if (colon > 0) {
                who = text.substring(0, colon);
                text = text.substring(colon + 1);
            }
            LyricsLineInfo info = new LyricsLineInfo();
            info.setStartTime(start);
            info.setEndTime(toMs(m.group(2)));
            info.setLineLyrics(text);
            // Keys run 0, 1, 2… in file order, so the map's order is the file's order, not a sort
            // by time.
            lines.put(lines.size(), info);
            if (m.group(4) == null) continue;
            // With a start of 00:06.000 (6000) and durations "400,400", points fall at 6000 and
            // 6400; the running time after the last word is not used.
            int t = start;
            for (String d : m.group(4).split(",")) {
                // Blank pieces, such as those from a trailing comma, add no point.
                if (d.trim().isEmpty()) continue;
                WordTimePoints p = new WordTimePoints();
                p.time = t;
                p.who = who;
                points.add(p);
                t += Integer.parseInt(d.trim());
            }
        }
        // Both fields are set together, so they are either both filled or both null.
        if (!lines.isEmpty()) {
            defLyricsLineTreeMap = lines;
            lyricsWordsTimePoints = points;
        }
    }

    /** "mm:ss.SSS" to milliseconds. */
    static int toMs(String t) {
        // Exactly one colon is expected: "01:02.500" gives (1*60 + 2.5)*1000 = 62500.
        String[] ms = t.split(":");
        return (int) Math.round((Integer.parseInt(ms[0]) * 60 + Double.parseDouble(ms[1])) * 1000);
    }

    /** Lines by index in time order; null when the file held no line. */
    public TreeMap<Integer, LyricsLineInfo> getDefLyricsLineTreeMap() {
        return defLyricsLineTreeMap;
    }

    /** Index of the line playing at this time, -1 before the first. */
    public int getLineNumber(int progress) {
        int found = -1;
        if (defLyricsLineTreeMap == null) return found;
        // Every line is scanned, and the last one whose start is at or before progress wins: with
        // starts 0, 6000 and 9000, progress 7000 gives 1.
        for (java.util.Map.Entry<Integer, LyricsLineInfo> e : defLyricsLineTreeMap.entrySet()) {
            if (e.getValue().getStartTime() <= progress) found = e.getKey();
        }
        return found;
    }
}
