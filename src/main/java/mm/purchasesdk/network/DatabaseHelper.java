package mm.purchasesdk.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mm.purchasesdk.util.Logger2;

/**
 * 数据库帮助类
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Schema version 2. Raising this number makes onUpgrade run on installs that already have
        // the file.
        super(context, "license_data.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table copyright (_id integer primary key autoincrement, "
                + "appid text not null, " + "imsi text not null, " + "content text not null)");

        db.execSQL("create table auth (_id integer primary key autoincrement, "
                + "appid text not null, " + "paycode text not null, " + "imsi text not null, "
                + "notBefore INTEGER, " + "notAfter INTEGER not null, " + "orderId text,"
                + "content text not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.warn("DatabaseHelper",
                "Upgrading database from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");
        // An upgrade discards every row in both tables and recreates them empty, so stored
        // licenses do not survive a version change.
        db.execSQL("DROP TABLE IF EXISTS copyright");
        db.execSQL("DROP TABLE IF EXISTS auth");
        onCreate(db);
    }

}
