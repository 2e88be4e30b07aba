/*
 * Owns download.db at schema version 2, with one table, filedown, that holds the byte position
 * reached for each download URL.
 */
package com.dalretra.mdm.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        super(context, "download.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // 创建表
        StringBuilder builder = new StringBuilder();
        // Column order id, url, position matters, because DownloadTask reads the position by index
        // 2 from SELECT *.
        builder.append("CREATE TABLE IF NOT EXISTS filedown").append(
                "(id integer primary key autoincrement,").append(
                "url varchar(100),");
        builder.append("position integer)");
        db.execSQL(builder.toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 升级表
        StringBuilder builder = new StringBuilder();
        // Upgrading discards every saved position, so downloads restart from zero after a version
        // bump.
        builder.append("DROP TABLE IF EXISTS filedown");
        db.execSQL(builder.toString());
        onCreate(db);
    }
}
