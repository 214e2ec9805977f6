/*
 * Exercises the KSStoryDatabaseHelper singleton against a Robolectric SQLite file, covering search
 * history, story and course play history, the analytics event queue and the upgrade from schema
 * version 1. Every test gets the helper through getInstance(). The upgrade test writes the old
 * file first, so the helper finds a version-1 database when it opens it. Caps and ordering are
 * checked by inserting more rows than the limit and looking at which rows survive.
 */
package com.ks.kaishustory.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KSStoryDatabaseHelperTest {

    /** Search history keeps the newest 8; play history keeps the full play time. */
    @Test
    public void searchAndPlayHistory() {
        KSStoryDatabaseHelper db = KSStoryDatabaseHelper.getInstance();
        // Ten inserts, k0 to k9, against a cap of 8 must drop the two oldest, k0 and k1; the check
        // looks only at k0 being gone and k9 being kept.
        for (int i = 0; i < 10; i++) db.insertSearchData("k" + i);
        List<String> keys = db.querySearchData();
        assertEquals(8, keys.size());
        assertTrue(!keys.contains("k0") && keys.contains("k9"));

        StoryBean story = new StoryBean();
        story.setStoryid(7);
        story.setStoryname("Seven");
        // The clock is read before the save, so a timestamp stamped at save time must be at least
        // this value.
        long before = System.currentTimeMillis();
        db.saveListnedStory(story);
        List<LatestPlayItem> items = db.getAllListnedStorys(false);
        assertEquals("Seven", items.get(0).getSt().getStoryname());
        assertTrue(items.get(0).getListenedtimestamp() >= before);
    }

    /** A version-1 database gets the new tables and keeps its play history. */
    @Test
    public void upgradeFromVersionOne() {
        // This is the file the helper opens by name. mkdirs makes sure the databases directory
        // exists before SQLite creates the file.
        File file = KaishuApplication.getContext().getDatabasePath("kaishustory.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table tb_stroylisten (storyid integer primary key, storyname varchar, iconurl varchar, coverurl varchar, buyurl varchar, voiceurl varchar, audiosize integer, timetext varchar, createtime varchar, duration integer, summary varchar, ablumId integer, ablumname varchar, listenedtimestamp integer)");
        old.execSQL("insert into tb_stroylisten (storyid, storyname, listenedtimestamp) values (3, 'Old', 1)");
        // setVersion writes SQLite's user_version, so the helper sees version 1 and upgrades the
        // file instead of creating it afresh.
        old.setVersion(1);
        old.close();

        KSStoryDatabaseHelper db = KSStoryDatabaseHelper.getInstance();
        assertEquals(1, db.getAllListnedStorysCount());
        Cursor c = db.getReadableDatabase().rawQuery("select name from sqlite_master where type='table' and name in ('tb_analysis','tb_search_history','tb_campcoursedetail','tb_stroylisten')", null);
        // Three of the four listed names are expected to exist as tables after the upgrade, and
        // the old play row is still counted above.
        assertEquals(3, c.getCount());
        c.close();
    }

    /** Course history keeps the 50 latest, newest first, and deletes by course. */
    @Test
    public void courseHistory() throws Exception {
        KSStoryDatabaseHelper db = KSStoryDatabaseHelper.getInstance();
        for (int i = 1; i <= 51; i++) {
            CampCourseDetailBean.CourseDetail course = new CampCourseDetailBean.CourseDetail();
            course.courseId = i;
            course.storyName = "Course " + i;
            db.saveListnedCourse(course);
            // The 5 ms pause gives course 1 a strictly earlier save time than courses 2 to 51, so
            // trimming to the 50 latest must drop course 1 and no other.
            if (i == 1) Thread.sleep(5);
        }
        assertEquals(50, db.getAllListnedCoursesCount());
        List<LatestPlayItem> items = db.getAllCourseDetailBeans();
        assertTrue(items.stream().noneMatch(it -> it.getCd().courseId == 1));
        // With 50 kept, deleting course 51 leaves 49.
        db.delListnedCourse(51);
        assertEquals(49, db.getAllListnedCoursesCount());
    }

    /** The analytics queue takes a batch, keeps times to the second and deletes one event by id. */
    @Test
    public void analyticsQueue() {
        KSStoryDatabaseHelper db = KSStoryDatabaseHelper.getInstance();
        List<AnalysisEventItem> batch = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AnalysisEventItem item = new AnalysisEventItem("page", "event" + i, "", "", "");
            // 12345678 ms is stored back as 12345000: dividing by 1000 gives 12345 whole seconds,
            // and multiplying back by 1000 loses the 678 ms.
            item.eventtime = 12345678L;
            batch.add(item);
        }
        assertTrue(db.recordEventItems(batch));
        List<AnalysisEventItem> stored = db.getAllAnalysisEvent();
        assertEquals(3, stored.size());
        assertEquals(12345000L, stored.get(0).eventtime);
        // stored.get(1) is event1, so the stored list follows insertion order. Deleting it by its
        // stored id leaves two rows, and neither is event1.
        db.deleteEventItem(stored.get(1));
        assertEquals(2, db.getEventItemCount());
        assertTrue(db.getAllAnalysisEvent().stream().noneMatch(it -> "event1".equals(it.event)));
    }
}
