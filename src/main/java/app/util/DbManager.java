/*
 * Lazily created singleton that holds one FinalDb handle for "global.db". init must run before
 * getDatabase returns anything but null. The schema is at version 2, and the listener migrates
 * databases still at version 1.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

public class DbManager {

    private Context context;
    private FinalDb database;
    private static DbManager instance = null;
    private DebugLog logger = DebugLog.getInstance();

    /**
     * 获取单例
     * 
     */
    public static synchronized DbManager getInstance() {
        // getInstance is synchronized, so concurrent first calls create only one instance.
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    /**
     * 初始化
     * 
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        database = FinalDb.create(context, "global.db", false, 2, dbUpdateListener);
    }

    public FinalDb getDatabase() {
        return database;
    }

    private DbManager() {
        database = null;
    }

    private FinalDb.DbUpdateListener dbUpdateListener = new FinalDb.DbUpdateListener() {
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            logger.info("oldVersion=" + oldVersion + ", newVersion=" + newVersion);
            // Only version 1 is handled. Moving from 1 to 2 adds the integer columns dolby,
            // mtrack, msub and resolution to both DramaHistory and DramaFavorite. Any other old
            // version changes nothing.
            if (oldVersion == 1) {
                db.execSQL("alter table DramaHistory add column dolby integer");
                db.execSQL("alter table DramaHistory add column mtrack integer");
                db.execSQL("alter table DramaHistory add column msub integer");
                db.execSQL("alter table DramaHistory add column resolution integer");
                db.execSQL("alter table DramaFavorite add column dolby integer");
                db.execSQL("alter table DramaFavorite add column mtrack integer");
                db.execSQL("alter table DramaFavorite add column msub integer");
                db.execSQL("alter table DramaFavorite add column resolution integer");
            }
        }
    };
}
