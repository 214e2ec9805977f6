/*
 * Drives AIDLService through its binder the way a bound game client would, then checks the shared
 * singletons each call changes: PlayingControlHelper for the queued album, SPUtils for the stored
 * game versions and GameDataHelper for the entry point. backend() runs first so the album request
 * the service makes has an answer. The effects land asynchronously, so each one is awaited with
 * runUntil before the plain assertions that follow it.
 */
package com.ks.kaishustory.cocos_service;

import android.content.Intent;

import com.ks.kaishustory.IMyCocosInterface;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AIDLServiceTest {

    /** The game binds the service: an album is played from a random story, versions are kept, the entry point is read and cleared. */
    @Test
    public void gameCallsThroughTheBinder() throws Exception {
        backend();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), AIDLService.class);
        AIDLService service = Robolectric.buildService(AIDLService.class, bind).create().get();
        // The service is built and created by Robolectric, and onBind hands back its binder. In
        // the same process, Stub.asInterface returns the local stub rather than a proxy, so each
        // game call runs directly on the service object.
        IMyCocosInterface game = IMyCocosInterface.Stub.asInterface(service.onBind(bind));

        // The album id and the count of stories already heard are passed as strings. The test
        // expects the album's two stories to be queued under its title and the player activity to
        // be started.
        game.showStoryPlayListWithAlreadyStoryNum("2001", "1");
        assertTrue(runUntil(() -> "Bedtime Tales".equals(PlayingControlHelper.getTitle())));
        assertEquals(2, PlayingControlHelper.getPlayingList().size());
        assertEquals(2001, PlayingControlHelper.getBelongAblumId());
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryPlayerActivity.class.getName(), player.getComponent().getClassName());

        // The versions arrive as a JSON array of gameType and gameVersion pairs. Type 0's version
        // alone is expected under shilongtask_version, and every pair joined as "type:version"
        // with commas under shilonggame_version, which gives "0:1.2,3:2.0".
        game.setGameCurrentVersion("[{\"gameType\":0,\"gameVersion\":\"1.2\"},{\"gameType\":3,\"gameVersion\":\"2.0\"}]");
        assertTrue(runUntil(() -> "1.2".equals(SPUtils.get("shilongtask_version", ""))));
        assertEquals("0:1.2,3:2.0", SPUtils.get("shilonggame_version", ""));

        // The entry point is set on the same GameDataHelper singleton the service reads from, so
        // the binder call returns it unchanged; beforeExitGame then empties it.
        GameDataHelper.getInstance().setEntrypoint("question-7");
        assertEquals("question-7", game.getAppToGameAnswerQuestionInfo());
        game.beforeExitGame();
        assertTrue(runUntil(() -> "".equals(GameDataHelper.getInstance().getEntrypoint())));
    }
}
