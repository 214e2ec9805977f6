/*
 * A read-along piece that combines server data (id, name, icon, record count, voice list) with
 * local recording state: the paths of the accompaniment, original voice and ksc lyrics files, the
 * recorded PCM path, and the score and ranking. getComposeFilePath derives the mixed output's path
 * from the PCM path, so setPcmFilePath must be called before it; the PCM path itself has no
 * getter.
 */
package com.ks.kaishustory.bean.bandu;

import java.io.Serializable;
import java.util.List;

/**
 * One read-along piece: its voices (one per voice type, each with accompaniment, original voice
 * and ksc lyrics), and the local files and score of the recording being made.
 */
public class BanduBean implements Serializable {

    private int banduid;
    private String name;
    private String iconurl;
    private int recordtotal;
    private List<BanduVoice> voicelist;

    /**
     * Local file paths filled only through their setters; each starts null.
     */
    private String bgvoiceurlFilePath;
    private String orivoiceurlFilePath;
    private String kscurlFilePath;
    private String pcmFilePath;
    private int score;
    private int ranking;

    /** One voice type of a piece and the URLs of its materials. */
    public static class BanduVoice implements Serializable {
        /**
         * Tells which entry of voicelist applies; each entry carries its own three material URLs.
         */
        public int voicetype;
        public String name;
        public String bgvoiceurl;
        public String orivoiceurl;
        public String kscurl;
    }

    public int getBanduid() { return banduid; }
    public void setBanduid(int banduid) { this.banduid = banduid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconurl() { return iconurl; }
    public void setIconurl(String iconurl) { this.iconurl = iconurl; }
    public int getRecordtotal() { return recordtotal; }
    public void setRecordtotal(int recordtotal) { this.recordtotal = recordtotal; }
    public List<BanduVoice> getVoicelist() { return voicelist; }
    public void setVoicelist(List<BanduVoice> voicelist) { this.voicelist = voicelist; }

    public String getBgvoiceurlFilePath() { return bgvoiceurlFilePath; }
    public void setBgvoiceurlFilePath(String path) { this.bgvoiceurlFilePath = path; }
    public String getOrivoiceurlFilePath() { return orivoiceurlFilePath; }
    public void setOrivoiceurlFilePath(String path) { this.orivoiceurlFilePath = path; }
    public String getKscurlFilePath() { return kscurlFilePath; }
    public void setKscurlFilePath(String path) { this.kscurlFilePath = path; }
    public void setPcmFilePath(String pcmFilePath) { this.pcmFilePath = pcmFilePath; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public int getRanking() { return ranking; }
    public void setRanking(int ranking) { this.ranking = ranking; }

    /** The synthesised work sits beside the recorded PCM, with the .aac suffix the recorder gives it. */
    public String getComposeFilePath() {
        // Replaces every ".pcm" in the path, not only the suffix: "/rec/a.pcm" gives "/rec/a.aac",
        // but "/x.pcm/a.pcm" gives "/x.aac/a.aac"; a path without ".pcm" comes back unchanged, and
        // a null PCM path gives null.
        return pcmFilePath == null ? null : pcmFilePath.replace(".pcm", ".aac");
    }
}
