/*
 * Runs Robolectric tests of the read-along recording flow for piece 501. The begin screen lists
 * the voices, the download screen fetches the accompaniment, the original voice and the .ksc lyric
 * file, and the recording screen records the microphone over the accompaniment. The review screen
 * then scores, uploads and saves the work. setUp makes every media player report 12 s and feeds a
 * tone from ShadowAudioRecord. The screens share RecordBeginActivity's static piece, PrefStore and
 * the bound record play services, and tearDown stops and clears all of them so that each test
 * begins with no piece and no service. Helpers reach each screen in order with follow, waiting at
 * each step with runUntil.
 */
package com.ks.kaishustory.pages.bandu;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.recordfunction.VoiceFunction;
import com.ks.kaishustory.recordservice.TwoNoFocusRecordPlayServiceUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;
import com.ks.kaishustory.view.BottomPointLyricsView;
import com.robinhood.ticker.TickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.next;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecordTest {

    /**
     * The scripted backend of the current test; setUp replaces it for each test.
     */
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The microphone: 20 ms of a tone a read, or nothing at all when silent. */
    private static void microphone(final boolean silent) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The 20 ms sleep makes each read take time the way a real microphone does, so the
                // recorded length grows with wall-clock time, as reviewGetsRecordedTime relies on.
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                // Returning 0 bytes on every read produces the empty recording that
                // emptyRecordingIsRefused expects.
                if (silent) return 0;
                // Each read fills at most 882 bytes, or fewer when the caller's buffer is smaller.
                int n = Math.min(size, 882);
                // Even bytes are 0 and odd bytes are (i % 16) * 8, so the data is never all zero.
                // For example, i = 1 gives 8 and i = 15 gives 120, which fits a signed byte.
                for (int i = 0; i < n; i++) data[offset + i] = (byte) (i % 2 == 0 ? 0 : (i % 16) * 8);
                return n;
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        server = backend();
        // Every ShadowMediaPlayer reports a duration of 12000 ms, whatever its data source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(12_000, 0));
        microphone(false);
    }

    @After
    public void tearDown() {
        // This undoes the shared state the flow leaves behind: the recording, both play services,
        // the static piece and the microphone source.
        VoiceFunction.StopRecordVoice(false);
        TwoNoFocusRecordPlayServiceUtil.unbindRecordPlayService(app);
        com.ks.kaishustory.recordservice.RecordPlayServiceUtil.unbindRecordPlayService(app);
        RecordBeginActivity.clearStaticData();
        ShadowAudioRecord.clearSource();
    }

    private RecordBeginActivity beginScreen() {
        // Opens piece 501 from the application context; the voice list is filled only after the
        // backend answers, so the helper waits for its two entries.
        RecordBeginActivity.startActivity(app, 501);
        RecordBeginActivity begin = (RecordBeginActivity) follow(new Activity());
        LinearLayout voices = begin.findViewById(R.id.ll_voices);
        assertTrue(runUntil(() -> voices.getChildCount() == 2));
        return begin;
    }

    /** Up to the recording screen, the accompaniment 12 s long. */
    private RecordIngActivity recordingScreen() throws Exception {
        RecordBeginActivity begin = beginScreen();
        ((LinearLayout) begin.findViewById(R.id.ll_voices)).getChildAt(0).performClick();
        Activity download = follow(begin);
        assertTrue(runUntil(download::isFinishing));
        // The track's duration is given in microseconds: 12_000_000 µs is 12 s, which the
        // recording screen's bar later shows as max 12000.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 22050, 2);
        format.setLong(MediaFormat.KEY_DURATION, 12_000_000L);
        // The track can be registered only after the download has finished, because only then does
        // the static piece hold the accompaniment's file path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath()), format, new byte[16]);
        RecordIngActivity recording = (RecordIngActivity) follow(download);
        // The recording screen is returned only once the accompaniment is playing.
        assertTrue(runUntil(TwoNoFocusRecordPlayServiceUtil::isPlaying));
        return recording;
    }

    /**
     * Searches depth-first and returns the first view whose text equals the given text exactly, or
     * null.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The piece's voices are listed; a choice stores the piece and voice and opens the download with its URLs. */
    @Test
    public void beginListsVoicesAndOpensDownload() {
        RecordBeginActivity begin = beginScreen();
        LinearLayout voices = begin.findViewById(R.id.ll_voices);
        // The second voice's label is the text of child 1.
        assertEquals("Read with a parent", ((TextView) voices.getChildAt(1)).getText().toString());
        voices.getChildAt(1).performClick();
        Intent next = shadowOf(begin).getNextStartedActivity();
        assertEquals(RecordDownloadActivity.class.getName(), next.getComponent().getClassName());
        // Choosing child 1 gives voice type 3, so both URLs are built from piece 501 and type 3 on
        // the server's base URL.
        assertEquals(server.baseUrl() + "bandu/files/501_3_bg.mp3", next.getStringExtra("bg_voice_url"));
        assertEquals(server.baseUrl() + "bandu/files/501_3.ksc", next.getStringExtra("ksc_url"));
        // The choice is stored both in PrefStore and in RecordBeginActivity's static piece.
        assertEquals(3, PrefStore.getInstance().getCurrentRecordVoiceType());
        assertEquals(501, PrefStore.getInstance().getCurrentRecordBanduId());
        assertEquals(501, RecordBeginActivity.getStaticBandu().getBanduid());
    }

    /** The three materials land in the piece's folder, then recording opens; a missing URL closes at once. */
    @Test
    public void downloadFetchesMaterialsThenRecords() throws Exception {
        RecordBeginActivity begin = beginScreen();
        ((LinearLayout) begin.findViewById(R.id.ll_voices)).getChildAt(0).performClick();
        Activity download = follow(begin);
        assertTrue(runUntil(download::isFinishing));
        BanduBean bandu = RecordBeginActivity.getStaticBandu();
        // The lyric file is read back as UTF-8 to check that the downloaded content was saved.
        String ksc = new String(Files.readAllBytes(new File(bandu.getKscurlFilePath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(ksc.contains("把门开开"));
        // The accompaniment is saved under the piece id 501 and voice type 1 folders.
        assertTrue(new File(bandu.getBgvoiceurlFilePath()).getPath().endsWith("bandu/501/1/501_1_bg.mp3"));
        assertTrue(new File(bandu.getOrivoiceurlFilePath()).exists());
        assertEquals(RecordIngActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());

        // This intent carries no ksc_url, so the download screen finishes at once.
        Activity broken = start(RecordDownloadActivity.class, new Intent(app, RecordDownloadActivity.class)
                .putExtra("bg_voice_url", "x").putExtra("ori_voice_url", "y"));
        assertTrue(broken.isFinishing());
        // The lyric file was fetched only once, by the first download.
        assertEquals(1, server.hits("bandu/files/501_1.ksc"));
    }

    /** A material the server lacks ends the download with a message, and recording does not open. */
    @Test
    public void failedDownloadSaysSoAndCloses() throws Exception {
        // The lyric request is left unanswered, so the download fails.
        server.on("bandu/files/501_1.ksc", params -> null);
        RecordBeginActivity begin = beginScreen();
        ((LinearLayout) begin.findViewById(R.id.ll_voices)).getChildAt(0).performClick();
        Activity download = follow(begin);
        assertTrue(runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(download.isFinishing());
        // After waiting for all work to settle, no recording screen was started.
        assertTrue(runUntil(() -> quiet()));
        assertNull(next(download));
    }

    /** Going back while a material is still coming opens no recording screen when it arrives. */
    @Test
    public void leavingDownloadOpensNoRecording() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        // The original lyric handler is kept and answered only after the latch opens, so the file
        // still arrives, but only after the test has gone back.
        BackendServer.Handler ksc = server.handler("bandu/files/501_1.ksc");
        server.on("bandu/files/501_1.ksc", params -> {
            held.await();
            return ksc.answer(params);
        });
        RecordBeginActivity begin = beginScreen();
        ((LinearLayout) begin.findViewById(R.id.ll_voices)).getChildAt(0).performClick();
        Activity download = follow(begin);
        BanduBean bandu = RecordBeginActivity.getStaticBandu();
        // The other two materials are saved before the test presses back.
        assertTrue(runUntil(() -> bandu.getBgvoiceurlFilePath() != null && bandu.getOrivoiceurlFilePath() != null));
        download.onBackPressed();
        held.countDown();
        assertTrue(runUntil(() -> bandu.getKscurlFilePath() != null));
        // The main looper runs one more second, so any delayed launch would have happened before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(download));
    }

    /** The voice is recorded over the accompaniment, a beat is hit, and at the end the work goes to review. */
    @Test
    public void recordingHitsBeatsAndGoesToReview() throws Exception {
        RecordIngActivity recording = recordingScreen();
        assertEquals(12_000, ((android.widget.ProgressBar) recording.findViewById(R.id.bar)).getMax());
        // Waiting until past 6 s of the 12 s accompaniment places the touch inside the lyrics.
        assertTrue(runUntil(() -> TwoNoFocusRecordPlayServiceUtil.getCurrentPosition() >= 6_000));
        BottomPointLyricsView points = recording.findViewById(R.id.bottomPointLyricsView);
        // A single touch at (10, 10) marks a beat; of the 12 points handed to review, exactly one
        // is selected.
        points.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(runUntil(() -> shadowOf(recording).peekNextStartedActivity() != null));
        Intent review = shadowOf(recording).getNextStartedActivity();
        assertEquals(RecordUploadActivity.class.getName(), review.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<LyricsParserUtil.WordTimePoints> hits = (List<LyricsParserUtil.WordTimePoints>) review.getSerializableExtra("hepaiPoints");
        assertEquals(12, hits.size());
        assertEquals(1, hits.stream().filter(p -> p.bselect).count());
        File pcm = new File(review.getStringExtra("url"));
        assertTrue(pcm.length() > 0);
        // The file given to review and the piece's compose file have the same length.
        assertEquals(pcm.length(), new File(RecordBeginActivity.getStaticBandu().getComposeFilePath()).length());
        assertTrue(recording.isFinishing());
    }

    /** Review is given the recorded length: 1.5 s at the microphone is at least a second. */
    @Test
    public void reviewGetsRecordedTime() throws Exception {
        RecordIngActivity recording = recordingScreen();
        // 1.5 s of real time at the microphone, at 20 ms a read, is more than the 1000 ms that
        // review's "time" extra is asserted to reach.
        Thread.sleep(1500);
        assertTrue(runUntil(() -> shadowOf(recording).peekNextStartedActivity() != null));
        assertTrue(shadowOf(recording).getNextStartedActivity().getIntExtra("time", 0) >= 1000);
    }

    /** An empty recording (no microphone data) stops at a toast and never reaches review. */
    @Test
    public void emptyRecordingIsRefused() throws Exception {
        // The silent microphone replaces the one set in setUp before the recording screen opens.
        microphone(true);
        RecordIngActivity recording = recordingScreen();
        assertTrue(runUntil(() -> "录音文件有误，请确保开启录音权限".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(recording).getNextStartedActivity());
    }

    /** Unplugging the headset pauses and asks to start again; confirming plays again and records into a new file. */
    @Test
    public void headsetUnpluggedRestartsRecording() throws Exception {
        RecordIngActivity recording = recordingScreen();
        String firstPcm = new File(RecordBeginActivity.getStaticBandu().getComposeFilePath()).getName();
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Idling the main looper delivers the broadcast and shows the restart dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findText(root, "耳机拔出，需要重新开始录音"));
        assertFalse(TwoNoFocusRecordPlayServiceUtil.isPlaying());
        // A short pause before confirming; the check below needs the new file's name to differ
        // from the first one.
        Thread.sleep(2);
        findText(root, "确定").performClick();
        assertTrue(TwoNoFocusRecordPlayServiceUtil.isPlaying());
        assertNotEquals(firstPcm, new File(RecordBeginActivity.getStaticBandu().getComposeFilePath()).getName());
    }

    /** Review shows the score, saving uploads the work and stores it, then opens the saved work. */
    @Test
    public void reviewUploadsAndSaves() throws Exception {
        RecordIngActivity recording = recordingScreen();
        assertTrue(runUntil(() -> shadowOf(recording).peekNextStartedActivity() != null));
        RecordUploadActivity review = (RecordUploadActivity) follow(recording);
        TickerView score = review.findViewById(R.id.myScore);
        assertTrue(runUntil(() -> ((TextView) review.findViewById(R.id.tv_shititle)).getText().length() > 0));
        review.findViewById(R.id.iv_save).performClick();
        assertTrue(runUntil(() -> shadowOf(review).peekNextStartedActivity() != null));
        // The upload key starts with the recording prefix, and the stored work's url is the CDN
        // base followed by that key.
        String key = server.lastParams("oss/upload").get("key");
        assertTrue(key.startsWith("kstory/bandu/zuopin/childRecordPcm_"));
        assertEquals("https://cdn.storyapp.example/" + key, server.lastParams("bandu/record").get("url"));
        // The score sent to the backend is the text the score ticker shows.
        assertEquals(score.getText(), server.lastParams("bandu/record").get("score"));
        assertEquals("501", server.lastParams("bandu/record").get("banduid"));
        Intent works = shadowOf(review).getNextStartedActivity();
        assertEquals(WorksDetailInfoActivity.class.getName(), works.getComponent().getClassName());
        assertEquals(9001, ((WorksItemData) works.getSerializableExtra(WorksDetailInfoActivity.EXTRA_WORKS)).recordid);
        // After a save the static piece is cleared.
        assertNull(RecordBeginActivity.getStaticBandu());
    }

    private static LyricsParserUtil.WordTimePoints point(String who, boolean hit) {
        LyricsParserUtil.WordTimePoints p = new LyricsParserUtil.WordTimePoints();
        p.who = who;
        p.bselect = hit;
        return p;
    }

    /**
     * Starts review directly with a list of points, without recording first.
     */
    private RecordUploadActivity review(ArrayList<LyricsParserUtil.WordTimePoints> points) {
        return start(RecordUploadActivity.class, new Intent(app, RecordUploadActivity.class).putExtra("hepaiPoints", points));
    }

    /** The score band: every child's point hit scores 4990..5000 (top 99-100%), the narrator's points not counting; none hit scores 0. */
    @Test
    public void scoreBand() {
        ((LinearLayout) beginScreen().findViewById(R.id.ll_voices)).getChildAt(0).performClick();
        ArrayList<LyricsParserUtil.WordTimePoints> points = new ArrayList<>();
        // The three narrator points are unhit and the ten child points are hit, so every child
        // point counts.
        for (int i = 0; i < 3; i++) points.add(point("凯叔", false));
        for (int i = 0; i < 10; i++) points.add(point("宝贝", true));
        RecordUploadActivity top = review(points);
        TextView rank = top.findViewById(R.id.tv_shititle);
        assertTrue(runUntil(() -> rank.getText().length() > 0));
        int score = Integer.parseInt(((TickerView) top.findViewById(R.id.myScore)).getText());
        assertTrue(score >= 4990 && score <= 5000);
        // The percentage is score / 50 in integer division: 4990 / 50 = 99 and 5000 / 50 = 100.
        assertEquals("超过全国" + score / 50 + "%的小朋友", rank.getText().toString());
        assertEquals(score, RecordBeginActivity.getStaticBandu().getScore());

        // The same list with nothing hit gives score "0" and 0%.
        for (LyricsParserUtil.WordTimePoints p : points) p.bselect = false;
        RecordUploadActivity none = review(points);
        TextView rank0 = none.findViewById(R.id.tv_shititle);
        assertTrue(runUntil(() -> rank0.getText().length() > 0));
        assertEquals("超过全国0%的小朋友", rank0.getText().toString());
        assertEquals("0", ((TickerView) none.findViewById(R.id.myScore)).getText());
    }
}
