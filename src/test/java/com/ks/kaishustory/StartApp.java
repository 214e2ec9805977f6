package com.ks.kaishustory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.pages.firstenter.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: mvn -q test -Dtest=StartApp [-Dstart.uri=ksapp://open/home]. Starts the
 * backend stand-in, runs the launcher under Robolectric, follows the screens the app opens and
 * prints what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppRunner.backend();
        String uri = System.getProperty("start.uri", "");
        Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Activity screen = AppRunner.start(FirstActivity.class, intent);
        while (true) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            final Activity current = screen;
            AppRunner.runUntil(current::isFinishing);
            Activity next = AppRunner.follow(current);
            if (next == null) break;
            screen = next;
        }
        System.out.println("shows:");
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
