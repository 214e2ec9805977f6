/*
 * Checks that a cropped avatar result handed to the Mine tab is uploaded, set on the logged-in
 * user and stored. Rebuilding the user from local storage must then return the new image URL. The
 * test writes a small crop file and feeds it to onActivityResult as the crop library's output. It
 * waits for one upload request and the changed user, then clears the in-memory user and reloads
 * it.
 */
package com.ks.kaishustory.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MineAvatarTest {

    /** A new avatar chosen on the Mine tab is saved with the user, so the next start reads it back. */
    @Test
    public void newAvatarSurvivesANewStart() throws Exception {
        BackendServer server = backend();
        login("u1");
        MainTabActivity main = mineTab();
        File crop = new File(main.getCacheDir(), "crop_2.jpg");
        // Three bytes are enough, because the upload only needs the file to exist and its content
        // is never checked.
        Files.write(crop.toPath(), new byte[]{1, 2, 3});
        main.getMineFragment().onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(crop)));
        // The expected URL ends in the crop file's name, so the file name written above has to
        // match it.
        String url = "https://cdn.storybox.example/kstory/headimgs/crop_2.jpg";
        assertTrue(runUntil(() -> server.hits("user/headimg") == 1 && url.equals(KaishuApplication.getMasterUser().getHeadimgurl())));

        // a new start: the process's user is gone and the app reads the stored one back
        ReflectionHelpers.setStaticField(KaishuApplication.class, "sMasterUser", null);
        ReflectionHelpers.setStaticField(KaishuApplication.class, "sLogined", false);
        // Calls the private loader by reflection, as a fresh start would. Both static fields were
        // cleared first, so the only place the URL can come from is storage.
        ReflectionHelpers.callStaticMethod(KaishuApplication.class, "syncLoginInfoFromLocal");
        assertEquals(url, KaishuApplication.getMasterUser().getHeadimgurl());
    }
}
