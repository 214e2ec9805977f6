/*
 * Opens the speaker page, then its skill centre and its clock list one after the other, from the
 * same running home page. Each list is waited on until its adapter holds the backend's two
 * entries, then laid out so child views can be read. One skill's name and the switch widget of a
 * clock row are checked.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.ks.kaishustory.AppRunner.laidOut;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SkillCenterRecylcerAdapter and ClockListAdapter in the speaker's skill and clock pages, opened from the speaker page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RobotListsTest {

    @Test
    public void skillsAndClocksFromTheSpeakerPage() throws Exception {
        // Only the local backend needs to run; its server object is not used.
        backend();
        RobotHomeActivity home = start(RobotHomeActivity.class, new Intent().putExtra("deviceId", "dev-9"));
        home.findViewById(R.id.tv_robot_skill_center).performClick();
        // follow returns the activity the home page just started.
        RobotSkillCenterActivity skills = (RobotSkillCenterActivity) com.ks.kaishustory.AppRunner.follow(home);
        RecyclerView skillList = skills.findViewById(R.id.robot_list);
        // The skill list fills asynchronously, so the count is polled until both entries arrive.
        assertTrue(runUntil(() -> skillList.getAdapter().getItemCount() == 2));
        laidOut(skillList);
        assertEquals("讲故事", ((TextView) skillList.getChildAt(0).findViewById(R.id.item_robot_skillitem_nametv)).getText().toString());

        // The home page is still running, so a second click on it starts the clock page.
        home.findViewById(R.id.tv_robot_clock).performClick();
        RobotClockListActivity clocks = (RobotClockListActivity) com.ks.kaishustory.AppRunner.follow(home);
        RecyclerView clockList = clocks.findViewById(R.id.robot_list);
        assertTrue(runUntil(() -> clockList.getAdapter().getItemCount() == 2));
        laidOut(clockList);
        // Each clock row carries a SwitchButton for turning that clock on or off.
        assertTrue(clockList.getChildAt(1).findViewById(R.id.robot_item_clock_switchbtn) instanceof SwitchButton);
        // The home page is finished only after both child pages were opened from it.
        home.finish();
    }
}
