/*
 * Manages the signed-in user's profile row and the wipe done on logout. insertUser writes a row of
 * profile fields, and hasSecret tells whether any row exists. getUser reads the first row into a
 * map keyed by the table's column names. clearAll empties the user, notification and history
 * tables together. It is a lazily created single instance with readable and writable handles on
 * the shared database.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;

import database.DatabaseHelper.NotificationTable;
import database.DatabaseHelper.UserTable;
import database.DatabaseHelper.tbHistory;

public class UserDao {
    private static UserDao instance = null;
    private DatabaseHelper helper;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private final String tableName = "UserTable";

    protected UserDao(Context context){
        helper = new DatabaseHelper(context);
        readDb = helper.getReadableDatabase();
        writeDb = helper.getWritableDatabase();
    }

    public static UserDao getInstance(Context context){
        if(instance == null){
            instance = new UserDao(context);
        }
        return instance;
    }

    /**
     * Reads only the first row, and callers need at least one stored row because the column reads
     * assume the cursor sits on a row. Values are strings or null, under keys such as "name",
     * "secret" and "facebook_id".
     */
    public HashMap<String,String> getUser(){
        HashMap<String,String> user = new HashMap<String, String>();
        String selectQuery = "SELECT * FROM "+UserTable.tableName;
        Cursor cursor = readDb.rawQuery(selectQuery,null);
        cursor.moveToFirst();

        user.put(UserTable.kName,cursor.getString(cursor.getColumnIndex(UserTable.kName)));
        user.put(UserTable.kLastName,cursor.getString(cursor.getColumnIndex(UserTable.kLastName)));
        user.put(UserTable.kUserId,cursor.getString(cursor.getColumnIndex(UserTable.kUserId)));
        user.put(UserTable.kSecret,cursor.getString(cursor.getColumnIndex(UserTable.kSecret)));
        user.put(UserTable.kEmail,cursor.getString(cursor.getColumnIndex(UserTable.kEmail)));
        user.put(UserTable.kFacebookId,cursor.getString(cursor.getColumnIndex(UserTable.kFacebookId)));
        user.put(UserTable.kCompany,cursor.getString(cursor.getColumnIndex(UserTable.kCompany)));
        user.put(UserTable.kKey,cursor.getString(cursor.getColumnIndex(UserTable.kKey)));
        cursor.close();
        return user;
    }

    /**
     * Appends a row and leaves existing rows in place. The boolean result is false in every case.
     */
    public boolean insertUser(String kUserId,String kName,
                              String kLastName,String kEmail,
                              String kSecret,String kFacebookId,
                              String kCompany,String kKey) {

        ContentValues values = new ContentValues();
        values.put(UserTable.kUserId, kUserId);
        values.put(UserTable.kName, kName);
        values.put(UserTable.kLastName, kLastName);
        values.put(UserTable.kEmail,kEmail);
        values.put(UserTable.kSecret, kSecret);
        values.put(UserTable.kFacebookId, kFacebookId);
        values.put(UserTable.kCompany, kCompany);
        values.put(UserTable.kKey, kKey);
        writeDb.insert(UserTable.tableName,null,values);

        return false;
    }

    public boolean hasSecret(){
        // Only checks that a row exists, not that its secret column is non-null or non-empty.
        String countQuery="SELECT "+ DatabaseHelper.UserTable.kSecret+" FROM "+DatabaseHelper.UserTable.tableName;
        Cursor mcursor = readDb.rawQuery(countQuery,null);
        Log.d(tableName, String.valueOf(mcursor.getCount()));
        boolean hasRows = mcursor.getCount() > 0;
        mcursor.close();
        return hasRows;

    }

    /**
     * Empties the three tables the logout flow depends on and leaves the schema in place.
     */
    public void clearAll() {
        writeDb.delete(UserTable.tableName,null,null);
        writeDb.delete(NotificationTable.tableName, null, null);
        writeDb.delete(tbHistory.tableName,null,null);
    }
}
