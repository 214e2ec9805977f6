// Stand-in for HappyLyrics' LyricsManage: one lyrics parser per lyrics file, built by the app's LyricsParserUtil.
package com.happy.lyrics;

import com.ks.kaishustory.utils.LyricsParserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class LyricsManage {
    private static final Map<String, LyricsParserUtil> PARSERS = new HashMap<>();

    public static synchronized LyricsParserUtil getLyricsParser(File lrcFile) {
        LyricsParserUtil parser = PARSERS.get(lrcFile.getPath());
        if (parser == null) {
            parser = new LyricsParserUtil(lrcFile);
            PARSERS.put(lrcFile.getPath(), parser);
        }
        return parser;
    }

    /** Reads the lyrics at this path through a stream. */
    public static LyricsParserUtil getLyricsParserByInputStream(String lrcFilePath) {
        try (InputStream in = new FileInputStream(lrcFilePath)) {
            return new LyricsParserUtil(in);
        } catch (IOException e) {
            return new LyricsParserUtil((InputStream) null);
        }
    }
}
