/*
 * Hosts HeadPortraitFragment in a bare FragmentActivity under Robolectric and checks the nickname
 * field's input filtering and the portrait upload. The crop result is passed straight to
 * handleCropResult; the fragment then uploads the file to oss/upload under a key built from its
 * name, sends the resulting CDN address to user/headimg and deletes the cropped file. runUntil
 * waits for the next button's slide-in, after which both requests are counted and checked.
 */
package com.ks.kaishustory.pages.login.activity;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The nickname takes no lone space and at most ten characters; a cropped portrait is uploaded and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HeadPortraitFragmentTest {

    @Test
    public void nicknameRulesAndPortraitUpload() throws Exception {
        BackendServer server = backend();
        MasterUser user = new MasterUser();
        user.setUserid("7");
        // A logged-in user with id 7 gives the portrait an account to be saved against.
        KaishuApplication.setLogined(user, true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HeadPortraitFragment portrait = new HeadPortraitFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the following lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, portrait).commitNow();

        EditText nick = (EditText) portrait.getView().findViewById(R.id.et_nick);
        nick.getText().append(" ");
        assertEquals("", nick.getText().toString());
        // Twelve letters come back as the first ten, so the limit trims the text rather than
        // rejecting it.
        nick.setText("abcdefghijkl");
        assertEquals("abcdefghij", nick.getText().toString());

        File crop = new File(host.getCacheDir(), "crop_1.jpg");
        // Three arbitrary bytes are enough; only the upload, its key and the file's removal are
        // checked, never the image.
        Files.write(crop.toPath(), new byte[]{1, 2, 3});
        portrait.handleCropResult(Uri.fromFile(crop));
        // With a nickname and a saved portrait, the next button slides in.
        android.view.View next = portrait.getView().findViewById(R.id.iv_next);
        assertTrue(runUntil(() -> next.getTranslationY() == 0));
        assertEquals(1, server.hits("user/headimg"));
        assertEquals(1, server.hits("oss/upload"));
        // The key is the folder kstory/headimgs/ followed by the file name, and the saved address
        // is the CDN host followed by that same key.
        assertEquals("kstory/headimgs/crop_1.jpg", server.lastParams("oss/upload").get("key"));
        assertEquals("https://cdn.storybox.example/kstory/headimgs/crop_1.jpg", server.lastParams("user/headimg").get("headimgurl"));
        assertFalse(crop.exists());
    }
}
