/*
 * Walks the app from its launcher the way a user would and prints where it ends. run starts the
 * loopback backend and starts FirstActivity with either a main or a view intent. It then loops:
 * print the screen's class, answer the first-run questions when FillInUserInfoActivity is showing,
 * wait for the screen to finish and follow the screen it opened. The loop stops when no screen was
 * opened, and print then dumps the visible texts of the last screen.
 */
package com.ks.kaishustory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.pages.firstenter.FirstActivity;
import com.ks.kaishustory.pages.login.activity.FillInUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: mvn -q test -Dtest=StartApp [-Dstart.uri=ksapp://open/home]. Starts the
 * backend stand-in, runs the launcher under Robolectric, follows the screens the app opens (on a
 * first install answering its sex and birthday questions as a new user would) and prints what the
 * last one shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppRunner.backend();
        String uri = System.getProperty("start.uri", "");
        // An empty property gives the launcher intent; otherwise the URI is opened as a view
        // intent.
        Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Activity screen = AppRunner.start(FirstActivity.class, intent);
        while (true) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            final Activity current = screen;
            if (current instanceof FillInUserInfoActivity && !current.isFinishing()) {
                answerFirstRun((FillInUserInfoActivity) current);
            }
            // The result is ignored: a screen that has not finished within the limit is still
            // followed if it opened another.
            AppRunner.runUntil(current::isFinishing);
            Activity next = AppRunner.follow(current);
            if (next == null) break;
            screen = next;
        }
        System.out.println("shows:");
        print(screen.getWindow().getDecorView(), "  ");
    }

    /** A first install asks for the baby's sex and birthday: answers a girl, keeps the birthday, then skips the stories. */
    private static void answerFirstRun(FillInUserInfoActivity info) {
        print(info.getWindow().getDecorView(), "  ");
        // The fragments are the three question pages in order: sex, birthday and stories.
        click(info.fragmentList.get(0).getView(), R.id.tv_girl);
        click(info.fragmentList.get(1).getView(), R.id.iv_next);
        View stories = info.fragmentList.get(2).getView();
        // Waits until no request is pending and the stories page is shown before tapping skip.
        AppRunner.runUntil(() -> AppRunner.quiet() && stories.isShown());
        click(stories, R.id.newuser_skip_tv);
    }

    private static void click(View page, int id) {
        // Advances the looper clock 600 ms, then sleeps 520 ms of real time, which clears the
        // half-second gap counted on the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            // Clicks within half a second of the last one count on the wall clock.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        page.findViewById(id).performClick();
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks depth first with the same indent throughout, so every text prints at one
            // level.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
