/*
 * Keeps the app's local user state in one SQLite table of text columns: user id, food, love and
 * water timestamps, daily cash, register date, cark, notification flag and daily mission.
 * addDatabase inserts a row, and each update method changes one column on the rows whose user_id
 * matches. Every getter scans the whole table and returns its column from the last row the cursor
 * yields, or null when the table is empty. Because the getters ignore the user id, they only
 * reflect a specific user when the table holds that user's row alone. resetTable deletes every
 * row.
 */
package com.app.catcointr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "mycat01";

    // Table Name
    private static final String TABLE_NAME = "mycat_1";

    // Table columns

    private static String ID = "id";
    /**
     * Column-name constants shared by onCreate, the writers and the getters. Renaming one leaves
     * existing database files with the old column, because onCreate runs only when the file is
     * first created and onUpgrade does nothing.
     */
    private static String USERID = "user_id";
    private static String FOODTIME = "food_time";
    private static String LOVETIME = "love_time";
    private static String WATERTIME = "water_time";
    private static String DAILYCASH = "daily_cash";
    private static String REGISTERDATE = "register_date";
    private static String DAILYMISSION = "daily_mission";
    private static String CARK = "cark";

    /**
     * The SQL column is literally named "noytfy", and getNOTFY reads it through this constant.
     */
    private static String NOTFY = "noytfy";


    /**
     * Opens mycat01 at version 1. The file is created on the first getReadableDatabase or
     * getWritableDatabase call, which runs onCreate.
     */
    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION); //Veri tabanını oluşturuyoruz
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The numbered comments show declaration order only. The getters look columns up by name
        // with getColumnIndex, so the order does not affect them.
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," //0
                + USERID + " TEXT," //1
                + FOODTIME + " TEXT," //2
                + LOVETIME + " TEXT," //3
                + WATERTIME + " TEXT," //4
                + DAILYCASH + " TEXT," //5
                + REGISTERDATE + " TEXT," //6
                + CARK + " TEXT," //7
                + NOTFY + " TEXT," //8
                + DAILYMISSION + " TEXT" //9
                + ")";

        db.execSQL(CREATE_USER_TABLE);

    }


    /**
     * Inserts a new row on every call without checking for an existing one. The getters will then
     * return values from whichever row the cursor yields last.
     */
    public void addDatabase(String user_id, String food_time, String love_time, String water_time,
                            String daily_cash, String register_date, String daily_mission, String cark,String notfy) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USERID,user_id);
        values.put(FOODTIME, food_time);
        values.put(LOVETIME, love_time);
        values.put(WATERTIME, water_time);
        values.put(DAILYCASH, daily_cash);
        values.put(REGISTERDATE, register_date);
        values.put(DAILYMISSION, daily_mission);
        values.put(CARK, cark);
        values.put(NOTFY, notfy);

        db.insert(TABLE_NAME, null, values);
        db.close();
    }


    /**
     * Only rows whose user_id equals the given id change. A non-matching id updates nothing, and
     * the affected-row count from update is discarded.
     */
    public void updateDailyMission(String user_id, String daily_mission) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DAILYMISSION,daily_mission);

        db.update(TABLE_NAME, values, USERID + " = ?",new String[] {String.valueOf(user_id)});

    }

    public void updateNotfy(String user_id,String notfy) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(NOTFY,notfy);

        db.update(TABLE_NAME, values, USERID + " = ?",new String[] {String.valueOf(user_id)});

    }

    public void updateCark(String user_id, String cark) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CARK, cark);

        db.update(TABLE_NAME, values, USERID + " = ?",new String[] {String.valueOf(user_id)});

    }

    /**
     * Note the parameter order: value first, then user id. updateDailyMission, updateNotfy and
     * updateCark take the user id first, and since both parameters are strings a swapped call
     * still compiles.
     */
    public void updateFoodTime(String time, String user_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FOODTIME, time);

        db.update(TABLE_NAME, values,USERID + " = ?",new String[] {String.valueOf(user_id)});

    }

    public void updateWateTime(String time, String user_id) {


        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(WATERTIME, time);

        db.update(TABLE_NAME, values, USERID + " = ?", new String[]{String.valueOf(user_id)});

    }


    public void updateRegisterDate(String register_date, String user_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(REGISTERDATE, register_date);

        db.update(TABLE_NAME, values, USERID + " = ?",new String[] {String.valueOf(user_id)});

    }

    public void updateLoveTime(String time, String user_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LOVETIME, time);

        db.update(TABLE_NAME, values, USERID + " = ?",new String[] {String.valueOf(user_id)});

    }

    public void updateDailyCash(String daily_cash, String user_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DAILYCASH, daily_cash);

        db.update(TABLE_NAME, values,USERID + " = ?", new String[] {String.valueOf(user_id)});

    }

    /**
     * Counts rows by loading every row into a cursor and taking its size.
     */
    public int getRowCount() {
        int rowCount = 0;
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        rowCount = cursor.getCount();
        db.close();
        cursor.close();

        return rowCount;
    }

    /**
     * Empty, so raising DATABASE_VERSION would keep the existing table exactly as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Removes every row but keeps the table, so getRowCount returns 0 afterwards and every getter
     * returns null.
     */
    public void resetTable(){

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close(); // Closing database connection

    }

    /**
     * Overwrites loveTime for each row, so the result is the last row's love_time. It is null when
     * there is no row or the column is null.
     */
    public String getLoveTime() {

        String loveTime = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // Every column is projected, but only LOVETIME is read. The other getters use this same
        // query.
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, NOTFY, CARK, LOVETIME, FOODTIME, WATERTIME, DAILYCASH, REGISTERDATE, USERID, DAILYMISSION}, null, null, null, null, null);
        while (cursor.moveToNext()) {


            loveTime = cursor.getString(cursor.getColumnIndex(LOVETIME));
        }
        cursor.close();

        return loveTime;
    }

    /**
     * Returns the cark value of the last row, or null with no rows.
     */
    public String getCark() {

        String cark = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, NOTFY, CARK, LOVETIME, FOODTIME, WATERTIME, DAILYCASH, REGISTERDATE, USERID, DAILYMISSION}, null, null, null, null, null);
        while (cursor.moveToNext()) {


            cark = cursor.getString(cursor.getColumnIndex(CARK));
        }
        cursor.close();

        return cark;
    }

    /**
     * Returns the notification flag of the last row. AlarmReceiver posts its notifications only
     * when this equals "1".
     */
    public String getNOTFY() {

        String notfy = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, NOTFY, CARK, LOVETIME, FOODTIME, WATERTIME, DAILYCASH, REGISTERDATE, USERID, DAILYMISSION}, null, null, null, null, null);
        while (cursor.moveToNext()) {


            notfy = cursor.getString(cursor.getColumnIndex(NOTFY));
        }
        cursor.close();

        return notfy;
    }

    /**
     * Returns the stored food timestamp that AlarmReceiver parses with the "yyyy/dd/MM HH:mm:ss"
     * pattern.
     */
    public String getFoodTime() {

        String foodTime = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, NOTFY, CARK, LOVETIME, FOODTIME, WATERTIME, DAILYCASH, REGISTERDATE, USERID, DAILYMISSION}, null, null, null, null, null);
        while (cursor.moveToNext()) {


            foodTime = cursor.getString(cursor.getColumnIndex(FOODTIME));
        }
        cursor.close();

        return foodTime;
    }

    /**
     * Returns the stored water timestamp, read the same way as the food and love times.
     */
    public String getWaterTime() {

        String waterTime = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, NOTFY, CARK, LOVETIME, FOODTIME, WATERTIME, DAILYCASH, REGISTERDATE, USERID, DAILYMISSION}, null, null, null, null, null);
        while (cursor.moveToNext()) {


            waterTime = cursor.getString(cursor.getColumnIndex(WATERTIME));
        }
        cursor.close();

        return waterTime;
    }

    /**
     * Returns the daily_cash text of the last row, or null with no rows.
     */
    public String getDailyCash() {

        String dailyCash = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, NOTFY, CARK, LOVETIME, FOODTIME, WATERTIME, DAILYCASH, REGISTERDATE, USERID, DAILYMISSION}, null, null, null, null, null);
        while (cursor.moveToNext()) {


            dailyCash = cursor.getString(cursor.getColumnIndex(DAILYCASH));
        }
        cursor.close();

        return dailyCash;
    }

    /**
     * Returns the register_date text of the last row, or null with no rows.
     */
    public String getRegisterDate() {

        String registerDate = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, NOTFY, CARK, LOVETIME, FOODTIME, WATERTIME, DAILYCASH, REGISTERDATE, USERID, DAILYMISSION}, null, null, null, null, null);
        while (cursor.moveToNext()) {


            registerDate = cursor.getString(cursor.getColumnIndex(REGISTERDATE));
        }
        cursor.close();

        return registerDate;
    }

    /**
     * Returns the last row's user id. Cash sends it as UserId in the payout request.
     */
    public String getUserId() {

        String userId = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, NOTFY, CARK, LOVETIME, FOODTIME, WATERTIME, DAILYCASH, REGISTERDATE, USERID, DAILYMISSION}, null, null, null, null, null);
        while (cursor.moveToNext()) {


            userId = cursor.getString(cursor.getColumnIndex(USERID));
        }
        cursor.close();

        return userId;
    }

    /**
     * Returns the daily_mission text of the last row, or null with no rows.
     */
    public String getDailyMission() {

        String dailyMission = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, NOTFY, CARK, LOVETIME, FOODTIME, WATERTIME, DAILYCASH, REGISTERDATE, USERID, DAILYMISSION}, null, null, null, null, null);
        while (cursor.moveToNext()) {


            dailyMission = cursor.getString(cursor.getColumnIndex(DAILYMISSION));
        }
        cursor.close();

        return dailyMission;
    }
}
