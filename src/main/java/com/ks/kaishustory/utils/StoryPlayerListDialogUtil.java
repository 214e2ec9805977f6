/*
 * Shows the play queue as a bottom sheet of story names; tapping a row plays that story and closes
 * the sheet. Also keeps the play mode in a static field that choicePlayMode steps through three
 * values.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The play list sheet: the stories of the queue; a tap plays one.
 */
public class StoryPlayerListDialogUtil {

    /**
     * Of these four callbacks, this class calls only onSwitchPlayStoryListener, after a tapped
     * story starts.
     */
    public interface StoryPlayerListListener {
        void onSwitchRecentlyPlayListListener();

        void onSwitchPlayStoryListener();

        void onSwitchPlayModeListener();

        void onSwitchInnerAlbumListener();
    }

    /** Play modes: in order, repeat one, shuffle. */
    public static int sPlayMode;

    public static DialogPlus showPlayListDialog(final Context context, int tab, final StoryPlayerListListener listener) {
        // The click handler reads this same list, so a row's position is the story's index in it.
        final List<StoryBean> stories = PlayingControlHelper.getPlayingList();
        List<String> names = new ArrayList<>();
        for (StoryBean story : stories) {
            names.add(story.getStoryname());
        }
        final ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(listView))
                .setCancelable(true)
                .create();
        // Plays the tapped story by its id, tells the listener if there is one, then dismisses the
        // sheet.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PlayingControlHelper.playExistUrl(context, stories.get(position).getStoryid());
            if (listener != null) listener.onSwitchPlayStoryListener();
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * Cycles through 0, 1 and 2. For example, a mode of 2 becomes (2 + 1) % 3 = 0, the first mode
     * again.
     */
    public static void choicePlayMode(Object view, boolean showToast) {
        sPlayMode = (sPlayMode + 1) % 3;
    }
}
