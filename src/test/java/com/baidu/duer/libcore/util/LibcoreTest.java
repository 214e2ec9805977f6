/*
 * Robolectric tests for private-file storage and the custom toast. One saves, appends, overwrites
 * and deletes a file, then checks that it is gone; the other checks which toasts appear and
 * whether their icon is shown.
 */
package com.baidu.duer.libcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.duer.libcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;

/** DU1 private file storage, DU3 custom toast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibcoreTest {

    @Test
    public void savesAppendsReadsAndDeletesPrivateFiles() throws Exception {
        Storage storage = new Storage(RuntimeEnvironment.getApplication());
        storage.save("k", "ab");
        // append adds to the existing content, giving abc; the save after it replaces the content
        // whole.
        storage.append("k", "c");
        assertEquals("abc", storage.get("k"));
        storage.save("k", "x");
        assertEquals("x", storage.get("k"));
        storage.deleteAll();
        // After deleteAll the read must throw FileNotFoundException, and only then is the empty
        // listing checked.
        try {
            storage.get("k");
            fail("deleted");
        } catch (FileNotFoundException expected) {
            assertEquals(0, storage.queryAllFile().length);
        }
    }

    @Test
    public void toastShowsTextWithIconOrAlone() {
        Application app = RuntimeEnvironment.getApplication();
        // Empty text shows no toast at all.
        ToastUtil.toastSuccess(app, "");
        assertNull(ShadowToast.getLatestToast());
        ToastUtil.toastWarnning(app, "careful");
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("careful", ((TextView) view.findViewById(R.id.MyToast_TextView)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.MyToast_ImageView).getVisibility());
        // Passing 0 as the icon hides the image view and leaves the text alone.
        ToastUtil.toast(app, 0, "plain", Toast.LENGTH_LONG);
        view = ShadowToast.getLatestToast().getView();
        assertEquals(View.GONE, view.findViewById(R.id.MyToast_ImageView).getVisibility());
    }
}
