/*
 * Keeps the app's local SQLite records in one singleton helper: search history capped at 8 keys,
 * recently played stories capped at 100, recently played training-camp courses capped at 50, and a
 * queue of analytics events. Every public method holds the instance monitor, opens the database
 * itself, and catches its own exceptions, so failures are printed and never thrown. Most methods
 * then return null, 0 or false. Save methods first delete any row with the same id, then insert a
 * fresh row stamped with the current time, so reads ordered by listenedtimestamp show the newest
 * first. Schema changes go through onCreate for new installs and through the falling-through
 * onUpgrade chain for old ones.
 */
package com.ks.kaishustory.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class KSStoryDatabaseHelper extends SQLiteOpenHelper {

	private static final String TB_STORYLISTEN = "tb_stroylisten";            //旧版故事播放记录
	private static final String TB_CAMPCOURSEDETAIL = "tb_campcoursedetail";  //训练营课程播放记录
	private static final String TB_SEARCH_HISTORY = "tb_search_history";      //搜索记录
	private static final String TB_ANALYSIS = "tb_analysis";                  //统计事件记录
	private static final String TB_STROYLISTEN_NEW = "tb_stroylisten_new";    //故事播放记录

	private static final String dbname = "kaishustory.db";
	/**
	 * Passed to SQLiteOpenHelper; raising it triggers onUpgrade, so each new value needs a
	 * matching case at the end of the switch there.
	 */
	private static final int versionNum = 10;
	private static KSStoryDatabaseHelper helper = null;//单例

	/**
	 * saveListnedCourse inserts by position without naming columns, so the order of these 22
	 * columns must match its value array; column compId receives the bean's campId field.
	 */
	private final String CREATE_TB_CAMPCOURSEDETAIL_NEW = "create table if not exists "+TB_CAMPCOURSEDETAIL+" ("
			                                              +"courseId integer primary key, "
														  +" storyId integer, "
														  +" videoCoverUrl varchar, "
														  +" storyName varchar, "
														  +" courseUrl varchar, "
														  +" stageId integer, "
														  +" isTask integer, "
														  +" taskContent varchar, "
														  +" hasGasStation integer, "
														  +" gasStationTitle varchar, "
														  +" gasLayoutName varchar ,"
														  +" voiceUrl varchar, "
														  +" gasVoiceDuration integer, "
														  +" startTime varchar, "
														  +" storyArticle varchar, "
														  +" duration integer, "
														  +" listenedtimestamp integer, "
														  +" courseProcess integer, "
														  +" voiceType integer, "
														  +" compId integer, "
														  +" iconUrl varchar, "
															+" productId integer "
														  +")";

	/**
	 * id is an INTEGER PRIMARY KEY, so SQLite assigns a growing id on each insert; querySearchData
	 * relies on that to list the newest keys first.
	 */
	private final String CREATE_TB_SEARCH_HISTORY = "create table if not exists "+TB_SEARCH_HISTORY+"(id integer primary key,searchkey varchar)";

	/**
	 * saveListnedStory also inserts by position, so this column order (22 columns) must stay in
	 * step with its value array; playcount falls back to 0 when a row is inserted without it.
	 */
	private final String CREATE_TB_STROYLISTEN_NEW = "create table if not exists "+TB_STROYLISTEN_NEW+" ("
														+"storyid integer primary key, "
														+" storyname varchar, "
														+" playcount integer default 0, "
														+" iconurl varchar, "
														+" coverurl varchar, "
														+" buyurl varchar, "
														+" voiceurl varchar ,"
														+" audiosize integer, "
														+" timetext varchar, "
														+" createtime varchar, "
														+" duration integer, "
														+" voicetype integer, "
														+" summary varchar, "
														+" ablumId integer, "
														+" ablumname varchar, "
														+" listenedtimestamp integer, "
														+" feetype varchar, "
														+" subhead varchar, "
														+" banduid integer, "
														+" articleid integer, "
														+" alreadybuy integer, "
														+" productid integer "
													+")";

	/**
	 * eventtime holds whole seconds: recordEventItem divides milliseconds by 1000 and
	 * getAllAnalysisEvent multiplies back, so 1700000123456 ms is read back as 1700000123000.
	 */
	private final String CREATE_TB_ANALYSIS = "create table if not exists "+TB_ANALYSIS+" ("
										+"eventid integer primary key autoincrement , "
										+" userid varchar, "
										+" page varchar, "
										+" event varchar, "
										+" param varchar, "
										+" source varchar, "
										+" project varchar ,"
										+" isuv integer, "
										+" eventtime integer "
										+")";



	/**
	 * Uses the application context, so the helper can outlive any activity; callers are expected
	 * to go through getInstance.
	 */
	public KSStoryDatabaseHelper() {
		super(KaishuApplication.getContext(), dbname, null, versionNum);
	}

	/**
	 * Double-checked creation under the class lock, so concurrent first callers share one helper
	 * and one underlying connection.
	 */
	public static KSStoryDatabaseHelper getInstance() {
		if (helper == null) {
			synchronized (KSStoryDatabaseHelper.class) {
				if (helper == null) {
					helper = new KSStoryDatabaseHelper();
				}
			}
		}
		return helper;
	}

	/**
	 * Runs only for a fresh database and builds all four tables with the current schema, so the
	 * upgrade steps never run on such a database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TB_SEARCH_HISTORY);
		db.execSQL(CREATE_TB_STROYLISTEN_NEW);
		db.execSQL(CREATE_TB_ANALYSIS);
		db.execSQL(CREATE_TB_CAMPCOURSEDETAIL_NEW);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int olVersion, int newVersion) {
		// The cases have no break, so the switch enters at the stored version and runs every later
		// step in turn; for example, an old version 6 runs updateV7, updateV8, updateV9 and then
		// updateV10.
		switch (olVersion){
			case 1:
				UpgradeV2(db);
			case 2:
				UpgradeV3(db);
			// Versions 3 and 4 share an entry point, since there is no schema step from 3 to 4.
			case 3:
			case 4:
				UpgradV5(db);
			case 5:
				UpgradV6(db);
			case 6:
				updateV7(db);
			case 7:
				updateV8(db);
			case 8:
				updateV9(db);
			case 9:
				updateV10(db);
		}

	}

	//版本号从9->10 增加播放中课程进度表
	private void updateV10(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.execSQL(CREATE_TB_CAMPCOURSEDETAIL_NEW);
		}
	}

	//版本号从8->9 增加voicetype字段
	private void updateV9(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			// The alter throws if the column already exists, for example when UpgradeV3 has
			// created the table with the full current schema; the catch keeps the rest of the
			// upgrade chain running.
			try {
				db.execSQL("alter table "+TB_STROYLISTEN_NEW+" add column voicetype integer");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//版本号从7->8 增加alreadybuy和productid字段
	private void updateV8(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			try {
				db.execSQL("alter table "+TB_STROYLISTEN_NEW+" add column alreadybuy integer");
				db.execSQL("alter table "+TB_STROYLISTEN_NEW+" add column productid integer");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//版本号从6->7 增加banduid和articleid字段
	private void updateV7(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			try {
				db.execSQL("alter table "+TB_STROYLISTEN_NEW+" add column banduid integer");
				db.execSQL("alter table "+TB_STROYLISTEN_NEW+" add column articleid integer");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//版本号从5->6 增加feetype和subhead字段
	private void UpgradV6(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			// Both alters share one try, so if the first throws, the second is skipped.
			try {
				db.execSQL("alter table "+TB_STROYLISTEN_NEW+" add column feetype varchar");
				db.execSQL("alter table "+TB_STROYLISTEN_NEW+" add column subhead varchar");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//版本号从4->5 增加搜索记录表
	private void UpgradV5(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.execSQL(CREATE_TB_SEARCH_HISTORY);
		}
	}

	//版本号从2->3 建立新表tb_stroylisten_new，迁移旧表数据后删除旧表
	private void UpgradeV3(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			// Created with the full current column list, so the later add-column steps find their
			// columns already present.
			db.execSQL(CREATE_TB_STROYLISTEN_NEW);

			StringBuffer sb = new StringBuffer();
			sb.append("INSERT INTO ");
			sb.append(TB_STROYLISTEN_NEW);
			// Only these 14 columns are copied; playcount takes its default 0, and the newer
			// columns stay null in migrated rows.
			sb.append("(storyid,storyname,iconurl,coverurl,buyurl,voiceurl,audiosize,timetext,createtime,duration,summary,ablumId,ablumname,listenedtimestamp)");
			sb.append(" SELECT ");
			sb.append("storyid,storyname,iconurl,coverurl,buyurl,voiceurl,audiosize,timetext,createtime,duration,summary,ablumId,ablumname,listenedtimestamp");
			sb.append(" FROM ");
			sb.append(TB_STORYLISTEN);

			// The old table is dropped only after the copy succeeds; if the copy throws, the drop
			// is skipped and the old table remains.
			try{
				db.execSQL(sb.toString());
				//删除旧表
				StringBuffer sb1 = new StringBuffer();
				sb1.append(" DROP TABLE ");
				sb1.append(TB_STORYLISTEN);

				db.execSQL(sb1.toString());
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	//版本号从1->2 加入用于统计的event事件表
	private void UpgradeV2(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.execSQL(CREATE_TB_ANALYSIS);
		}
	}

	/**
	 * Returns true if at least one row matches the key exactly; it returns false on a lock or an
	 * error as well as on no match.
	 */
	private boolean hasSearchData(String key){
		synchronized(this){
			boolean result=false;
			try{
				SQLiteDatabase db = getReadableDatabase();
				// The operation is skipped rather than waiting when another thread or the current
				// one holds the database lock; callers then get the default result.
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_SEARCH_HISTORY+" where searchkey =?", new String[]{key});
					result = cursor.moveToNext();
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return result;
		}
	}

	public void  deleteSearchData() {
		synchronized(this){
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					db.execSQL("delete from "+TB_SEARCH_HISTORY);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps at most 8 distinct keys, and a repeated key moves to the top: it is deleted and
	 * re-inserted, which gives it a new, larger id.
	 */
	public void insertSearchData(String key) {
		synchronized(this){
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					//先判断是否存在记录
					if(hasSearchData(key)) {
						// The delete must come before the size check, so that re-adding an
						// existing key does not also evict another entry.
						db.delete(TB_SEARCH_HISTORY, "searchkey=?", new String[]{key});
					}
					//然后判断数量 达到8条则删除最早的一条
					Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_SEARCH_HISTORY,null);
					// Eviction runs when 8 or more rows remain; it removes the first row the
					// unordered query returns, which brings 8 rows down to 7 before the insert
					// takes the count back to 8.
					if (cursor!=null&&cursor.getCount()>=8) {
						cursor.moveToFirst();
						String deleteStr = cursor.getString(cursor.getColumnIndex("searchkey"));
						if (!TextUtils.isEmpty(deleteStr)) {
							cursor.close();
							db.delete(TB_SEARCH_HISTORY, "searchkey=?", new String[]{deleteStr});
						}
					}

					// The id column is left out, so SQLite assigns the next rowid.
					db.execSQL("insert into "+TB_SEARCH_HISTORY+"(searchkey) values(?)", new Object[]{key});
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the keys newest first, an empty list when there are none, and null when the database
	 * was locked or the query failed.
	 */
	public ArrayList<String> querySearchData() {
		synchronized(this){
			ArrayList<String> list = null;
			try{
				SQLiteDatabase db = getReadableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {

					Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_SEARCH_HISTORY+" order by id desc ",null);

					list = new ArrayList<String>();

					while (cursor.moveToNext()){
						String searchkey = cursor.getString(cursor.getColumnIndex("searchkey"));
						list.add(searchkey);
					}
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return list;
		}
	}

	/****************************播客故事按时间从最近顺序保存*****************************/
	public void saveListnedStory(StoryBean bean){
		// Rejects a null bean or a storyid of 0 or less. It evicts the oldest row once 100 or more
		// are stored, then replaces this story's row with one stamped with the current time.
		synchronized(this){
			if (bean==null||bean.getStoryid()<=0) {
				return;
			}

			// The count is read before the writable handle is taken; the call re-enters this same
			// monitor, which Java allows.
			int currentCount = getAllListnedStorysCount();
			SQLiteDatabase db;
			try{
				db = getWritableDatabase();
			}catch(Exception e){
				e.printStackTrace();
				return;
			}

			//删除最早的一个
			if(currentCount >= 100 && db != null && db.isOpen()){

				// Ascending listenedtimestamp puts the least recently played story first; the loop
				// deletes only that row and then breaks.
				String sql = "SELECT storyid FROM "+TB_STROYLISTEN_NEW+" ORDER BY listenedtimestamp ASC";
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					int storyId = cursor.getInt(cursor.getColumnIndex("storyid"));
					StoryBean storyDelBean = new StoryBean();
					storyDelBean.setStoryid(storyId);
					delListnedStory(storyDelBean);
					break;	
				}
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				try {
					//删除旧记录
					db.delete(TB_STROYLISTEN_NEW, " storyid=" + bean.getStoryid() + " ", null);
					// The product id comes from the bean's product when it is positive, otherwise
					// from PlayingControlHelper when that is positive, and otherwise is 0. The
					// timestamp is passed as text, and the integer column's affinity converts it
					// to a number, so ordering stays numeric.
					int belongProductId = 0;
					if (bean.getProduct()!=null&&bean.getProduct().getProductid()>0) {
						belongProductId = bean.getProduct().getProductid();
					} else {
						if (PlayingControlHelper.getBelongProductId() > 0) {
							belongProductId = PlayingControlHelper.getBelongProductId();
						}
					}

					//插入新记录
					db.execSQL("INSERT INTO "+TB_STROYLISTEN_NEW+" VALUES (?,?, ?, ?, ?,?, ?, ?,?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,? )", new Object[]{
							bean.getStoryid(),
							bean.getStoryname(),
							bean.getPlaycount(),
							bean.getIconurl(),
							bean.getCoverurl(),
							bean.getBuyurl(),
							bean.getVoiceurlBBB(),
							bean.getAudiosize(),
							bean.getTimetext(),
							bean.getCreatetime(),
							bean.getDuration(),
							bean.getVoicetype(),
							bean.getSummary(),
							bean.getAblumId(),
							bean.getAblumname(),
							System.currentTimeMillis() + "",
							bean.getFeetype(),
							bean.getSubhead(),
							bean.getBanduid(),
							bean.getArticleid(),
							bean.getAlreadybuy(),
							belongProductId	});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	//根据产品id给有声故事设置已购数据
	public void setStoryAlreadBuyedInProduct(int productId) {
		// Marks every stored story whose productid equals the given id as bought; ids of 0 or less
		// are ignored, so rows saved with productid 0 are never marked.
		synchronized(this){
			if (productId <= 0) {
				return;
			}
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					db.execSQL("UPDATE "+TB_STROYLISTEN_NEW+" SET alreadybuy=1 WHERE productid="+productId+" ");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	//删除有声读物播放记录
	public void delListnedStory(StoryBean bean) {
		// Deletes by storyid only; a null bean is ignored. saveListnedStory calls this while
		// already holding the monitor.
		synchronized(this){
			try {
				if (bean != null) {
					SQLiteDatabase db = getWritableDatabase();
					if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
						db.delete(TB_STROYLISTEN_NEW, " storyid=" + bean.getStoryid() + " ", null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//根据页数分页加载故事
	public List<LatestPlayItem> getPageListnedStorys(int page, int pageSize, boolean isBabyTalKFilter){
		// page is zero-based; for example page 2 with pageSize 10 gives OFFSET 20, which is rows
		// 21 to 30. A pageSize of 0 or less returns null.
		synchronized(this){
			List<LatestPlayItem> list = null;
			if (pageSize <= 0) {
				return list;
			}
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					Cursor cursor;
					// Splits stories by voicetype 4, 7 or 100 versus all other types; under SQL
					// null rules, a row with a null voicetype matches neither filter.
					String filter = isBabyTalKFilter ? "voicetype=4 OR voicetype=7 OR voicetype=100" : "voicetype!=4 AND voicetype!=7 AND voicetype!=100";
					// With the filter on, the whole filtered list is returned and page and
					// pageSize are not applied.
					if (isBabyTalKFilter) {
						String sql = "SELECT * FROM "+TB_STROYLISTEN_NEW+" WHERE "+filter+" ORDER BY listenedtimestamp DESC ";
						cursor = db.rawQuery(sql,null);
					} else {
						String sql = "SELECT * FROM "+TB_STROYLISTEN_NEW+" WHERE "+filter+" ORDER BY listenedtimestamp DESC LIMIT "+pageSize+" OFFSET "+page*pageSize;
						cursor = db.rawQuery(sql,null);
					}
					list = cursorToListData(cursor);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return list;
		}
	}

	//加载所有故事
	public List<LatestPlayItem> getAllListnedStorys(boolean isBabyTalKFilter){
		// Both branches run the same query apart from the filter text; the result is ordered
		// newest first and is null on a lock or an error.
		synchronized(this){
			List<LatestPlayItem> list = null;
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					Cursor cursor;
					String filter = isBabyTalKFilter ? "voicetype=4 OR voicetype=7 OR voicetype=100" : "voicetype!=4 AND voicetype!=7 AND voicetype!=100";
					if (isBabyTalKFilter) {
						String sql = "SELECT * FROM "+TB_STROYLISTEN_NEW+" WHERE "+filter+" ORDER BY listenedtimestamp DESC ";
						cursor = db.rawQuery(sql,null);
					} else {
						String sql = "SELECT * FROM "+TB_STROYLISTEN_NEW+" WHERE "+filter+" ORDER BY listenedtimestamp DESC ";
						cursor = db.rawQuery(sql,null);
					}
					list = cursorToListData(cursor);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return list;
		}
	}

	//查询有声读物数量
	public int getListnedStorysCount(boolean isBabyTalKFilter){
		// Counts by materialising every matching row in a cursor and reading its size, using the
		// same voicetype split as the list queries.
		synchronized(this){
			int count = 0;
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					String filter = isBabyTalKFilter ? "voicetype=4 OR voicetype=7 OR voicetype=100" : "voicetype!=4 AND voicetype!=7 AND voicetype!=100";
					Cursor cursor = db.rawQuery("SELECT * FROM "+TB_STROYLISTEN_NEW+" WHERE "+filter,null);
					count = cursor.getCount();
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return count;
		}
	}

	//查询所有故事数量
	public int getAllListnedStorysCount(){
		// The unfiltered total, which saveListnedStory compares with its cap of 100.
		synchronized(this){
			int count = 0;
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					Cursor cursor = db.rawQuery("SELECT * FROM "+TB_STROYLISTEN_NEW,null);
					count = cursor.getCount();
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return count;
		}
	}

	//处理游标得到故事
	private List<LatestPlayItem> cursorToListData(Cursor cursor) {
		// Consumes and closes the cursor it is given, so callers must not touch it afterwards;
		// each row becomes a StoryBean wrapped with its listenedtimestamp.
		List<LatestPlayItem> list = new ArrayList<>();
		while (cursor.moveToNext()) {
			StoryBean bean = new StoryBean();
			bean.setStoryid(cursor.getInt(cursor.getColumnIndex("storyid")));
			bean.setStoryname(cursor.getString(cursor.getColumnIndex("storyname")));
			bean.setPlaycount(cursor.getInt(cursor.getColumnIndex("playcount")));
			bean.setIconurl(cursor.getString(cursor.getColumnIndex("iconurl")));
			bean.setCoverurl(cursor.getString(cursor.getColumnIndex("coverurl")));
			bean.setBuyurl(cursor.getString(cursor.getColumnIndex("buyurl")));
			bean.setVoiceurl(cursor.getString(cursor.getColumnIndex("voiceurl")));
			bean.setAudiosize(cursor.getInt(cursor.getColumnIndex("audiosize")));
			bean.setTimetext(cursor.getString(cursor.getColumnIndex("timetext")));
			bean.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
			bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			bean.setVoicetype(cursor.getInt(cursor.getColumnIndex("voicetype")));
			bean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
			bean.setAblumId(cursor.getInt(cursor.getColumnIndex("ablumId")));
			bean.setAblumname(cursor.getString(cursor.getColumnIndex("ablumname")));
			bean.setFeetype(cursor.getString(cursor.getColumnIndex("feetype")));
			bean.setSubhead(cursor.getString(cursor.getColumnIndex("subhead")));
			bean.setBanduid(cursor.getInt(cursor.getColumnIndex("banduid")));
			bean.setArticleid(cursor.getInt(cursor.getColumnIndex("articleid")));
			bean.setListenedtimestamp(cursor.getLong(cursor.getColumnIndex("listenedtimestamp")));
			bean.setAlreadybuy(cursor.getInt(cursor.getColumnIndex("alreadybuy")));
			// Only the product id is restored; it is wrapped in a new CommonProductsBean, so a
			// stored 0 still yields a non-null product.
			bean.setProduct(new CommonProductsBean(cursor.getInt(cursor.getColumnIndex("productid"))));

			list.add(new LatestPlayItem(bean, bean.getListenedtimestamp()));
		}
		cursor.close();
		return list;
	}


	/****************************最近在听课程按时间从最近顺序保存*****************************/
	/**
	 * 保存最近在听课程
	 */
	public void saveListnedCourse(CampCourseDetailBean.CourseDetail bean) {
		// Works like saveListnedStory but with a cap of 50 and keyed by courseId; a null bean is
		// ignored.
		synchronized(this){
			if (bean == null) {
				return;
			}
			int currentCount = getAllListnedCoursesCount();
			SQLiteDatabase db;
			try{
				db = getWritableDatabase();
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			//删除最早的一个
			if(currentCount >= 50 && db != null && db.isOpen()){
				try {
					// The oldest course is found first and removed through delListnedCourse; that
					// call skips ids of 0 or less.
					String sql = "SELECT courseId FROM "+TB_CAMPCOURSEDETAIL+" ORDER BY listenedtimestamp ASC";
					Cursor cursor = db.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						int storyId = cursor.getInt(cursor.getColumnIndex("courseId"));
						delListnedCourse(storyId);
						break;
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (db != null && db.isOpen()) {
				// A missing productInfo is stored as -1, and getAllCourseDetailBeans reads it back
				// into a new ProductInfo.
				try {
					//删除旧记录
					db.delete(TB_CAMPCOURSEDETAIL, " courseId=" + bean.courseId + " ", null);
					//插入新记录
					db.execSQL("INSERT INTO "+TB_CAMPCOURSEDETAIL+" VALUES (?,?, ?, ?, ?,?, ?, ?, ?,?, ?, ?,?, ?, ?, ?, ?,?,?,?,?,?)", new Object[]{
							bean.courseId,
							bean.storyId,
							bean.videoCoverUrl,
							bean.storyName,
							bean.courseUrl,
							bean.stageId,
							bean.isTask,
							bean.taskContent,
							bean.hasGasStation,
							bean.gasStationTitle,
							bean.gasLayoutName,
							bean.voiceUrl,
							bean.gasVoiceDuration,
							bean.startTime,
							bean.storyArticle,
							bean.duration,
							System.currentTimeMillis() + "",
							bean.courseProcess,
							bean.voiceType,
							bean.campId,
							bean.iconUrl,
							bean.productInfo!=null?bean.productInfo.productId:-1

					});	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除最近在听课程
	 */
	public void delListnedCourse(int courseId) {
		// Only positive ids are deleted; 0 or a negative id does nothing.
		synchronized(this){
			try {
				if (courseId > 0) {
					SQLiteDatabase db = getWritableDatabase();
					if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
						db.delete(TB_CAMPCOURSEDETAIL, " courseId=" + courseId + " ", null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}

	/**
	 * 获取所有最近在听课程
	 */
	public List<LatestPlayItem> getAllCourseDetailBeans() {
		// Returns courses newest first and always attaches a ProductInfo, even when the stored
		// productId is -1; the result is null on a lock or an error.
		synchronized(this){
			List<LatestPlayItem> list = null;
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					Cursor cursor;
					String[] selectArg = null;
					String sql = "SELECT * FROM "+TB_CAMPCOURSEDETAIL+" ORDER BY listenedtimestamp DESC ";
					cursor = db.rawQuery(sql,selectArg);
					list = new ArrayList<>();
					while (cursor.moveToNext()) {
						CampCourseDetailBean.CourseDetail bean = new CampCourseDetailBean.CourseDetail();
						bean.courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
						bean.storyId = cursor.getInt(cursor.getColumnIndex("storyId"));
						bean.videoCoverUrl = cursor.getString(cursor.getColumnIndex("videoCoverUrl"));
						bean.storyName = cursor.getString(cursor.getColumnIndex("storyName"));
						bean.courseUrl = cursor.getString(cursor.getColumnIndex("courseUrl"));
						bean.stageId = cursor.getInt(cursor.getColumnIndex("stageId"));
						bean.isTask = cursor.getInt(cursor.getColumnIndex("isTask"));
						bean.taskContent = cursor.getString(cursor.getColumnIndex("taskContent"));
						bean.hasGasStation = cursor.getInt(cursor.getColumnIndex("hasGasStation"));
						bean.gasStationTitle = cursor.getString(cursor.getColumnIndex("gasStationTitle"));
						bean.gasLayoutName = cursor.getString(cursor.getColumnIndex("gasLayoutName"));
						bean.voiceUrl = cursor.getString(cursor.getColumnIndex("voiceUrl"));
						bean.gasVoiceDuration = cursor.getInt(cursor.getColumnIndex("gasVoiceDuration"));
						bean.startTime = cursor.getString(cursor.getColumnIndex("startTime"));
						bean.storyArticle = cursor.getString(cursor.getColumnIndex("storyArticle"));
						bean.duration = cursor.getInt(cursor.getColumnIndex("duration"));
						bean.listenedtimestamp = cursor.getLong(cursor.getColumnIndex("listenedtimestamp"));
						bean.courseProcess = cursor.getInt(cursor.getColumnIndex("courseProcess"));
						bean.voiceType = cursor.getInt(cursor.getColumnIndex("voiceType"));
						// The column is named compId while the bean field is campId; the two names
						// must stay paired here and in saveListnedCourse.
						bean.campId = cursor.getInt(cursor.getColumnIndex("compId"));
						bean.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));

						CampCourseDetailBean.ProductInfo info = new CampCourseDetailBean.ProductInfo();
						info.productId  = cursor.getInt(cursor.getColumnIndex("productId"));
						bean.productInfo = info;
						list.add(new LatestPlayItem(bean, bean.listenedtimestamp));
					}
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return list;
		}
	}

	/**
	 * 获取最近在听课程数量
	 */
	public int getAllListnedCoursesCount() {
		// The total that saveListnedCourse compares with its cap of 50.
		synchronized(this){
			int count = 0;
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread() && db != null && db.isOpen()) {
					Cursor cursor = db.rawQuery("SELECT * FROM "+TB_CAMPCOURSEDETAIL,null);
					count = cursor.getCount();
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return count;
		}

	}


	/********************************************Analysis***********************************************/
	public boolean recordEventItem(AnalysisEventItem item){
		// Has no lock-state check, unlike the story and search methods, so it attempts the insert
		// whenever the database is open.
		synchronized(this){
			if (item == null) {
				return false;
			}
			// The result starts true and turns false only when insert reports -1; a closed
			// database or a caught exception still returns true.
			boolean result = true;
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (db != null && db.isOpen()) {
					ContentValues values = new ContentValues();
					values.put("userid",item.userid);
					values.put("page",item.page);
					values.put("event",item.event);
					values.put("param",item.param);
					values.put("source",item.source);
					values.put("project",item.project);
					values.put("isuv",item.isuv?1:0);
					// Milliseconds are truncated to seconds; for example 1500 ms is stored as 1.
					values.put("eventtime",item.eventtime/1000);
					long rid = db.insert(TB_ANALYSIS, null, values);
					if (rid == -1) {
						result = false;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return result;
		}
	}


	public boolean recordEventItems(List<AnalysisEventItem> list){
		// Inserts the whole list in one transaction; a null or empty list returns false without
		// touching the database.
		synchronized(this){
			if (list == null || list.size() < 1) {
				return false;
			}
			boolean result=false;
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (db != null && db.isOpen()) {
					
					// From here, endTransaction decides the outcome: without
					// setTransactionSuccessful, every insert in the batch is rolled back.
					db.beginTransaction();
					for (int i = 0; i < list.size(); i++) {
						AnalysisEventItem item = list.get(i);
						ContentValues values = new ContentValues();
						values.put("userid",item.userid);
						values.put("page",item.page);
						values.put("event",item.event);
						values.put("param",item.param);
						values.put("source",item.source);
						values.put("project",item.project);
						values.put("isuv",item.isuv?1:0);
						values.put("eventtime",item.eventtime/1000);
						// An insert that throws marks the batch failed but the loop continues, so
						// a later success sets the result back to true; a -1 result stops the loop
						// at once.
						try {
							long rid = db.insert(TB_ANALYSIS, null, values);
							if (rid == -1) {
								//只要有失败就直接跳出
								result = false;
								break;
							}
							result = true;
						} catch (Exception e) {
							//插入异常时记为失败，继续下一条
							result = false;
							e.printStackTrace();
						}
					}
					//最后一次插入成功才提交
					if (result) {
						// Committing depends only on the last attempted insert; for example, if
						// item 1 throws and item 2 succeeds, the batch commits with item 2 alone.
						db.setTransactionSuccessful();
					}
					db.endTransaction();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return result;
		}
	}
	
	
	
	public void deleteEventItem(AnalysisEventItem item){
		synchronized(this){
			// Negative ids are ignored; an id of 0 still issues a delete, although autoincrement
			// ids start at 1.
			if (item == null || item.eventid < 0) {
				return;
			}
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (db != null && db.isOpen() ) {
					db.delete(TB_ANALYSIS, " eventid='"+item.eventid+"' ", null);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void deleteAllEventItem(){
		synchronized(this){
			//删除所有统计事件
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (db != null && db.isOpen() ) {
					// Passing a null where clause deletes every row, and the number of removed
					// rows is logged.
					int count = db.delete(TB_ANALYSIS, null, null);
					LogUtil.i("delteevent count "+count);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	
	public List<AnalysisEventItem> getAllAnalysisEvent(){
		// Reads the whole queue in table order with eventtime scaled back to milliseconds; the
		// result is null if the database is closed or the query fails.
		synchronized(this){
			List<AnalysisEventItem> result=null;
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (db != null && db.isOpen()) {
					Cursor cursor = db.rawQuery("SELECT * FROM "+TB_ANALYSIS,null);
					result = new ArrayList<>();
					while (cursor.moveToNext()) {
						AnalysisEventItem item = new AnalysisEventItem();
						item.eventid = cursor.getInt(cursor.getColumnIndex("eventid"));
						item.userid = cursor.getString(cursor.getColumnIndex("userid"));
						item.page = cursor.getString(cursor.getColumnIndex("page"));
						item.event = cursor.getString(cursor.getColumnIndex("event"));
						item.param = cursor.getString(cursor.getColumnIndex("param"));
						item.source = cursor.getString(cursor.getColumnIndex("source"));
						item.project = cursor.getString(cursor.getColumnIndex("project"));
						item.isuv = cursor.getInt(cursor.getColumnIndex("isuv"))==0?false:true;
						// The stored seconds are read as an int and multiplied as a long, so the
						// product does not overflow int.
						item.eventtime = 1000l*cursor.getInt(cursor.getColumnIndex("eventtime"));
						result.add(item);
					}
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return result;
		}
	}
	
	
	public int getEventItemCount(){
		// Counts the rows of the analytics queue, returning 0 when the database is closed or the
		// query fails.
		synchronized(this){
			int count = 0;
			try{
				SQLiteDatabase db = getWritableDatabase();
				if (db != null && db.isOpen() ) {
					Cursor cursor = db.rawQuery("SELECT * FROM "+TB_ANALYSIS,null);
					count = cursor.getCount();
					if (cursor != null) {
						cursor.close();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return count;
		}
	}


}
