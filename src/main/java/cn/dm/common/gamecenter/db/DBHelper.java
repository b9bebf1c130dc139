/*
 * Creates and upgrades the game center SQLite database with two tables: offline app records keyed
 * by app id, and ignored updates keyed by appid with the ignored versionCode. getDb opens the
 * writable database once and keeps it in a static field.
 */
package cn.dm.common.gamecenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Static, so the first opened handle is shared by all instances and never reopened.
	 */
	private static SQLiteDatabase db = null;
    private static final String DB_NAME = "app_gamecenter.db";
    private static final int DB_VERSION = 6;
    
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public SQLiteDatabase getDb() {
    	if (db == null){
    		db = getWritableDatabase();
    	}
    	return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	createOfflineAppTab(db);		//创建离线下载列表表
    	createUpdateIgnoreTab(db);		//建立更新忽略处理的表
    }
    
    /**
     * 创建离线下载表;
     * @param db
     */
    private void createOfflineAppTab(SQLiteDatabase db){
    	String sql = "CREATE TABLE IF NOT EXISTS " + "offline_app_tab"
				+ " (" 
				+ "_app_id" + " int PRIMARY KEY,"
				+ "_app_apkurl" + " VARCHAR,"
				+ "_app_name" + " VARCHAR,"
				+ "_app_loadstate" + " INT,"
				+ "_app_logourl" + " VARCHAR,"
				+ "_app_packagename" + " VARCHAR," 
				+ "_app_versioncode" + " VARCHAR," 
				+ "_app_versionname" + " VARCHAR,"
				+ "_app_size" + " int,"
				+ "_app_showsize" + " VARCHAR,"
				+ "_app_tr" + " VARCHAR,"
				+ "_app_ref" + " VARCHAR,"
				+ "_app_vendor" + " VARCHAR,"
				+ "_app_loadtime" + " VARCHAR " 
				+ ");";
    	db.execSQL(sql);
    }
    /**
     * 建立一个app更新忽略的表
     * @param db
     */
    private void createUpdateIgnoreTab (SQLiteDatabase db){
    	StringBuilder sql = new StringBuilder();
    	// A plain "create table" fails if the table exists, so this runs only on a new database or
    	// right after the drop in onUpgrade.
    	sql.append("create table ")
    		.append("tab_update_ignore")
    		.append(" ( ")
    		.append("appid").append(" integer primary key,")
    		.append("versionCode").append(" integer,")
    		.append("packName").append(" varchar(100)")
    		.append(");");
    	db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// From version 5 or lower, the offline table is dropped and rebuilt empty. The ignore
    	// table is rebuilt only from below 5, so upgrading 5 to 6 keeps ignored updates while 4 to
    	// 6 loses both.
    	if (oldVersion <= 5) {
    		db.execSQL("drop table if exists "
    				+ "offline_app_tab");
        	createOfflineAppTab(db);
    	}
    	if (oldVersion < 5){
    		db.execSQL("drop table if exists "
    				+ "tab_update_ignore");
    		createUpdateIgnoreTab(db);
    	}
    	
    }
}
