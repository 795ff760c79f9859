// Stand-in for LitePal 1.x (not served here): holds the one SQLite database (litepal.db) of the model classes; no litepal.xml needed.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<String> tables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        tables.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        return helper.getWritableDatabase();
    }

    /** Creates the table once per initialize; the columns come from the caller. */
    public static synchronized void ensureTable(String table, String createSql) {
        if (tables.add(table)) getDatabase().execSQL(createSql);
    }
}
