/*
 * Stores push messages as rows of a single-column table and reads them back newest first.
 * addNotification inserts a message and reports success by comparing the row count before and
 * after. Like the other DAOs, it is a lazily created single instance holding readable and writable
 * handles on the shared database.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import database.DatabaseHelper.NotificationTable;

public class NotificationDao {
    private static NotificationDao instance = null;
    private DatabaseHelper helper;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private final String tableName = "NotificationTable";

    protected NotificationDao(Context context){
        helper = new DatabaseHelper(context);
        readDb = helper.getReadableDatabase();
        writeDb = helper.getWritableDatabase();
    }

    public static NotificationDao getInstance(Context context){
        if(instance == null){
            instance = new NotificationDao(context);
        }
        return instance;
    }

    private boolean insertNotification(String message) {

        ContentValues values = new ContentValues();
        values.put(NotificationTable.kMessage, message);
        writeDb.insert(NotificationTable.tableName, null, values);

        return false;
    }

    // Newest messages first
    public ArrayList<String> getMessages(){
        ArrayList<String> items = new ArrayList<String>();
        String selectQuery = "SELECT * FROM "+NotificationTable.tableName;
        Cursor cursor = readDb.rawQuery(selectQuery,null);
        // Reads from the last row backward, so the most recently inserted message ends up at index
        // 0.
        if(cursor.getCount() >0){
            cursor.moveToLast();
            for(int i = 0;i < cursor.getCount();i++){
                String message = cursor.getString(cursor.getColumnIndex(NotificationTable.kMessage));
                items.add(message);
                cursor.moveToPrevious();
            }
        }
        cursor.close();
        return items;
    }

    public boolean addNotification(String message){
        ArrayList<String> items = getMessages();
        // With 4 stored messages, a successful insert makes the second read return 5 and the
        // method returns true. An insert that adds no row leaves 4 and returns false. Each call
        // reads the whole table twice.
        int befer = items.size();
        insertNotification(message);
        return befer != getMessages().size();
    }
}
