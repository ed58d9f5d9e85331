package sskk.pixelrain.network;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sskk.pixelrain.Util.sskkAndroidLog;

public class DBStorage {
    public static final String TAG = "DBStorage";
    public final static String DB_NAME = "pixelrain.db";
    public final static int DB_VERSION = 1;

    public final static String TABLE_ONLINE_LEVELS = "online_level";
    private static Database database;
    private static SimpleDateFormat sqlDateFormater;

    private static final String SQL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @SuppressLint("SimpleDateFormat")
    public static void init(Context context) {
        database = new Database(context);
        sqlDateFormater = new SimpleDateFormat(SQL_DATE_FORMAT);
    }

    public static class DBLevel {
        public int id;
        public int status;
        public int can_be_played;
        public Date date;

        public String toString() {
            return "[id " + id + ", status " + status + ", can_be_played " + can_be_played + ", date "
                    + dateToSQLString(date) + "]";
        }
    }

    public static DBLevel getLevel(int id) {
        DBLevel result = null;

        SQLiteDatabase db = database.getReadableDatabase();
        if (db != null) {
            try {
                result = getLevel(db, id);
            } finally {
                if (db != null)
                    db.close();
            }
        }

        return result;
    }

    private static DBLevel getLevel(SQLiteDatabase db, int id) {
        DBLevel result = null;

        if (!db.isOpen())
            return null;

        final String SQL = "SELECT * FROM " + TABLE_ONLINE_LEVELS + " WHERE id = ? ";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(SQL, new String[] {
                "" + id
            });

            if (!cursor.moveToNext()) {
                return null;
            } else {
                result = new DBLevel();
                result.id = id;
                result.status = cursor.getInt(cursor.getColumnIndex("status"));
                result.can_be_played = cursor.getInt(cursor.getColumnIndex("can_be_played"));
                result.date = SQLStringToDate(cursor.getString(cursor.getColumnIndex("last_played")));
            }
        } catch (IllegalStateException e) {
            result = null;
            sskkAndroidLog.eLog("getLevel IllegalStateException " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public static void updateOrCreateLevel(int id, boolean success) {
        sskkAndroidLog.dLog(TAG, "Store level " + id + ", won " + success);

        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("status", success ? 1 : 0);
        cv.put("can_be_played", 0);
        cv.put("last_played", dateToSQLString(getNowDate()));

        try {
            boolean bUpdate = false;
            try {
                db.insertOrThrow(TABLE_ONLINE_LEVELS, null , cv);
            } catch (Exception e) {
                bUpdate = true;
            }

            if (!bUpdate)
                return;
            try {
                cv.remove("id");
                if (!success) {
                    cv.remove("status");
                }

                db.update(TABLE_ONLINE_LEVELS, cv, "id = ?", new String[] {
                        "" + id
                });
            } catch (Exception e) {
                Log.e(TAG, "Error setting id " + id + " to status " + success, e);
            }
        } finally {
            if (db != null)
                db.close();
        }
    }

    public static boolean shouldAllowPlayForLevel(DBLevel level) {
        if (level == null) {
            // New level, no history.
            return true;
        }

        return level.can_be_played == 1;
    }

    public static boolean hasLevelEverBeenWon(DBLevel level) {
        if (level == null) {
            return false;
        }

        return (level.status == 1);
    }

    public static ArrayList<Integer> getPlayableLevels(ArrayList<Integer> complete_list) {
        ArrayList<Integer> result = new ArrayList<Integer>();

        SQLiteDatabase db = database.getReadableDatabase();
        try {
            for (Integer sourceItemInt : complete_list) {
                int levelID = sourceItemInt.intValue();

                try {
                    DBLevel level = getLevel(db, levelID);
                    if (shouldAllowPlayForLevel(level)) {
                        result.add(levelID);
                        sskkAndroidLog.dLog(TAG, "Playable level " + levelID);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error processing level " + levelID, e);
                }
            }
        } finally {
            if (db != null)
                db.close();
        }

        return result;
    }

    private static String dateToSQLString(Date date) {
        return sqlDateFormater.format(date);
    }

    private static Date SQLStringToDate(String dateString) {
        try {
            return sqlDateFormater.parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG, "Cannot parse as a date: " + (dateString == null ? "null" : dateString), e);
            return Calendar.getInstance().getTime(); // return current date
        }
    }

    private static Date getNowDate() {
        return Calendar.getInstance().getTime();
    }

    private static class Database extends SQLiteOpenHelper {

        public Database(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            final String SQL_CREATE_USERS = "CREATE TABLE " + TABLE_ONLINE_LEVELS + " (" + "  id INTEGER PRIMARY KEY, " + "  status INTEGER, "
                    + " can_be_played INTEGER, " + " last_played STRING " + " )";

            db.execSQL(SQL_CREATE_USERS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
