/*
 * Gives the rest of the code a database API keyed on GameAppInfo and app ids. It opens the
 * database once through DBHelper and passes that handle to the shared SqliteAdapter for each call.
 * Its main job is the update ignore table: recording the version a user chose to skip and
 * answering whether a game's offered version falls under that choice.
 */
package cn.dm.common.gamecenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;

/**
 * 对外提供操作SqliteAdapter类的接口,根据需求再添加
 */
public class SqliteDb {
    private static SqliteDb instance = null;

    private SQLiteDatabase sqliteDb;

    /**
     * Opens the writable database once, when the singleton is built.
     */
    private SqliteDb(Context context) {
        DBHelper dbHelper = new DBHelper(context);
        sqliteDb = dbHelper.getDb();
    }

    /**
     * Not synchronized; the first context passed decides which database is opened.
     */
    public static SqliteDb getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteDb(context);
        }
        return instance;
    }
    
    /**
     * The stored versionCode is the version being ignored; later offers at or below it count as
     * ignored.
     */
    private ContentValues getUpdateIgnoreContentValue(GameAppInfo gameAppInfo){
        ContentValues values = new ContentValues();
        values.put("appid", gameAppInfo.getId());
        values.put("packName", gameAppInfo.getPkg());
        values.put("versionCode", gameAppInfo.getVersion_code());
        return values;
    }
    public long dateteUpdateIgnore(int id){
        String[] args = new String[]{String.valueOf(id)};
        return SqliteAdapter.getSqliteAdapter()
                .dateteUpdateIgnore(sqliteDb, "appid"+"=?", args);
    }
    
    public void deleteOfflineAppById(String pkgname) {
        SqliteAdapter.getSqliteAdapter().deleteOfflineApp(sqliteDb, pkgname);
    }
    
    /**
     * With versionCode 12 stored, a game offered at 12 is ignored and one offered at 13 is not, so
     * a newer version prompts again. Returns false when no row exists or on any error.
     */
    public boolean getUpdateIgnoreObject(GameAppInfo gameAppInfo){
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = SqliteAdapter.getSqliteAdapter().getUpdateIgnoreObject(sqliteDb, gameAppInfo.getId());
            if (cursor == null || cursor.isAfterLast()){
                //表中无相关数据
                return result;
            }
            cursor.moveToFirst();
            int versionCode = cursor.getInt(cursor.getColumnIndex("versionCode"));
            if (gameAppInfo.getVersion_code() <= versionCode){
                //当前游戏的版本号不大于忽略更新中的版本号，用户已选择忽略更新
                result = true;
            }
        } catch (Exception e) {
        }finally{
            if (cursor != null)
            cursor.close();
        }
        return result;
    }
    
    /**
     * Exceptions from the adapter are swallowed, so a failed write never reaches the caller.
     */
    public void insertOfflineApp(Object obj) {
    	try {
    		SqliteAdapter.getSqliteAdapter().insertOfflineApp(sqliteDb, obj);
		} catch (Exception e) {
			
		}    	
    }
    
    public long insertUpdateIgnore(GameAppInfo gameAppInfo){
        try {
            if (gameAppInfo != null){
                ContentValues values = getUpdateIgnoreContentValue(gameAppInfo);
                // any row of the game, whatever version it ignored
                Cursor cursor = SqliteAdapter.getSqliteAdapter().getUpdateIgnoreObject(sqliteDb, gameAppInfo.getId());
                // One row per appid: an existing row gets its versionCode and package overwritten,
                // so only the latest ignored version is kept.
                boolean isExited = cursor.getCount() > 0;
                cursor.close();
                if (isExited){
                    //存在，则更新
                    SqliteAdapter.getSqliteAdapter().updateIgnore(sqliteDb, null, values, gameAppInfo.getId());
                }else {
                    //不存在，则插入
                   SqliteAdapter.getSqliteAdapter().insertUpdateIgnore(sqliteDb, null, values);
                }
            }
        } catch (Exception e) {
        }
        // Always returns 0, whether or not the row was written.
        return 0;
    }
    
    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor queryOfflineApps() {
		return SqliteAdapter.getSqliteAdapter().queryOfflineApps(
				sqliteDb);
	}
    public Cursor queryUpdateIgnore() {
        return null;
    }
    
    
}
