/*
 * Runs the queries, inserts, updates and deletes on the offline app table and the update ignore
 * table against a database handle the caller passes in. It holds no connection itself; one lazily
 * created instance is shared through getSqliteAdapter.
 */
package cn.dm.common.gamecenter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.util.LOG;

public class SqliteAdapter {
    private static SqliteAdapter sqliteAdapter = null;
    /**
     * Rebuilt on each insertOfflineApp call and left holding the last row's values.
     */
    private ContentValues initialValues = null;

    int siz=0;

    private SqliteAdapter() {
    }

    public static SqliteAdapter getSqliteAdapter() {
        if (sqliteAdapter == null) {
            sqliteAdapter = new SqliteAdapter();
        }
        return sqliteAdapter;
    }

    /**
     * 忽略的数据删除
     * @param db
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public long dateteUpdateIgnore(SQLiteDatabase db,String whereClause,String[] whereArgs){
        // With a null database nothing is deleted and 0 is returned; otherwise it returns the
        // number of removed rows.
        if (db != null){
            return db.delete("tab_update_ignore", whereClause, whereArgs);
        }
        return 0;
    }
    
    // 删除表中对应包名的APP
    public void deleteOfflineApp(SQLiteDatabase db,String pkgnames) {
        // Removes every row with that package name, whatever its app id.
        db.delete("offline_app_tab", "_app_packagename"+" = ? ", new String[]{pkgnames});
        LOG.debug("AA", "======被删除的游戏包名是 ： "+pkgnames);
    }
    public Cursor getUpdateIgnoreObject(SQLiteDatabase db,int id){
        // The id is written into the where clause as a number. Since appid is the primary key, the
        // cursor holds zero or one row.
        return db.query("tab_update_ignore", null, 
                "appid" + "=" + id, 
                null, null, null, null);
    }
    
   /**
    * 向离线下载表中插入或更新数据
    * @param db
    * @param obj
    */
    public void insertOfflineApp(SQLiteDatabase db,Object obj){
    	Cursor cursor = null;
    	try {
    		GameAppInfo info = (GameAppInfo)obj;
    		// Existence is checked by app id, the table's primary key.
    		String whereClause="_app_id" + "="
    		+ info.getId();
    		
    		LOG.debug("myTag","myTag 当前size是ID是："+siz+":"+info.getId());
    		
    		cursor = db.query("offline_app_tab", 
    				null, whereClause, null, null, null,null,null);
    		initialValues = new ContentValues();
    		
    	
    		// An existing row only gets its load state and version fields refreshed; name, URLs,
    		// size and the other fields stay as first stored.
    		if (cursor.getCount()>0){
    			/*
    			 * 存在数据库中，则更新相应字段的状态
    			 */
    			LOG.debug("myTag","myTag 修改的数据id和appname target是："+info.getId()+";"+info.getName()
    					+";"+info.getTarget());
    			// The load state stored is the game's target value.
    			initialValues.put("_app_loadstate", info.getTarget());
    			initialValues.put("_app_versioncode", info.getVersion_code());
    			initialValues.put("_app_versionname", info.getVersion());
    			db.update("offline_app_tab", initialValues, whereClause, null);
    		}else {
    		// 插入相关的数据
    			initialValues.put("_app_id", info.getId());
    			initialValues.put("_app_apkurl", info.getApk());
    			initialValues.put("_app_name", info.getName());
    			initialValues.put("_app_loadstate", info.getTarget());
    			initialValues.put("_app_logourl", info.getIcon());
    			initialValues.put("_app_packagename", info.getPkg());
    			initialValues.put("_app_versioncode", info.getVersion_code());
    			initialValues.put("_app_versionname", info.getVersion());
    			initialValues.put("_app_size", info.getSize());
    			initialValues.put("_app_showsize", info.getShow_size());
    			initialValues.put("_app_loadtime", info.getInstallTime());
    			
    			initialValues.put("_app_tr", info.getTr());
    			
    			initialValues.put("_app_ref", info.getRefer());
    			
    			initialValues.put("_app_vendor", info.getVendor());
    			LOG.debug("myTag","myTag 插入的数据id和appname target是："+info.getId()+";"+info.getName()
    					+";"+info.getTarget()+";"+info.getVersion_code());
    			db.insert("offline_app_tab", null, initialValues);
    		}
		} catch (Exception e) {
			// Any failure, including a failed cast of obj, ends the call silently; the finally
			// block still closes the cursor.
			return;
		}finally{
			if (cursor != null)
			cursor.close();
		}
    }
   
    /**
     * 将需要过滤的应用保存到数据库表当中;
     * @param db 
     * @param nullColumnHack
     * @param values
     * @return 插入行的ID
     *
     */
    public long insertUpdateIgnore(SQLiteDatabase db,String nullColumnHack,ContentValues values){
        if (db != null){
            // Returns the new row id, or -1 from SQLiteDatabase.insert on failure such as a
            // duplicate appid; returns 0 when the database is null.
            return db.insert("tab_update_ignore", nullColumnHack, values);
        }
        return 0;
    }

    public Cursor queryOfflineApps(SQLiteDatabase db) {
        // Returns all columns of every offline row; the caller must close the cursor.
        return db.query("offline_app_tab", null, null, null, null, null,
                null);
    }
    
    public void updateIgnore(SQLiteDatabase db,String nullColumnHack,ContentValues values,int id){
        if (db != null){
            // Matches by appid through a bound argument; a null database does nothing.
            db.update("tab_update_ignore", values, 
                    "appid =?", new String[]{String.valueOf(id)});
        }
    }
   
}
