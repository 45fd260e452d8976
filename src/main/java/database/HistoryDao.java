/*
 * Keeps the local copy of the user's class history. syncHistory fetches it from the server through
 * HistoryApi and rewrites the history table, and getHistory reads it back for display. A single
 * shared instance holds a readable and a writable handle on the same database, both opened in the
 * constructor.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.HistoryApi;
import database.DatabaseHelper.tbHistory;

public class HistoryDao {
    private static HistoryDao instance = null;
    private DatabaseHelper helper;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private final String tableName = "HistoryTable";

    protected HistoryDao(Context context){
        helper = new DatabaseHelper(context);
        readDb = helper.getReadableDatabase();
        writeDb = helper.getWritableDatabase();
    }

    /**
     * Lazily creates the shared instance with the first caller's context; later calls ignore their
     * context argument.
     */
    public static HistoryDao getInstance(Context context){
        if(instance == null){
            instance = new HistoryDao(context);
        }
        return instance;
    }

    private void insertHistory(String class_name,String workshop,String date,String time) {

        ContentValues values = new ContentValues();
        values.put(tbHistory.eventName, class_name);
        values.put(tbHistory.workshop, workshop);
        values.put(tbHistory.date, date);
        values.put(tbHistory.time, time);
        writeDb.insert(tbHistory.tableName, null, values);
    }

    private void clearHistory(){
        writeDb.delete(tbHistory.tableName,null,null);
    }

    // Newest entries first
    public ArrayList<HashMap<String,String>> getHistory(){
        ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT * FROM "+tbHistory.tableName;
        Cursor cursor = readDb.rawQuery(selectQuery,null);
        // Walks the cursor from its last row to its first, so rows come out in reverse insertion
        // order: with rows A, B, C stored, the list is C, B, A. An empty table returns an empty
        // list.
        if(cursor.getCount() >0){
            cursor.moveToLast();
            for(int i = 0;i < cursor.getCount();i++) {
                HashMap<String,String> item = new HashMap<String, String>();
                item.put(tbHistory.eventName, cursor.getString(cursor.getColumnIndex(tbHistory.eventName)));
                item.put(tbHistory.workshop, cursor.getString(cursor.getColumnIndex(tbHistory.workshop)));
                item.put(tbHistory.date, cursor.getString(cursor.getColumnIndex(tbHistory.date)));
                item.put(tbHistory.time, cursor.getString(cursor.getColumnIndex(tbHistory.time)));
                items.add(item);
                cursor.moveToPrevious();
            }
        }
        cursor.close();

        return items;
    }

    /**
     * Makes a blocking network call, so callers run it off the UI thread, as ExistClassTask and
     * HistoryUpdateTask do in doInBackground. Every call that completes returns false.
     */
    public boolean syncHistory(String secret){
        HistoryApi historyApi = new HistoryApi();
        String historyText =historyApi.fetchHistory(secret);

        try{
            JSONArray array = new JSONArray(historyText);
            // Old rows are cleared only when the server sends at least one entry, so an empty
            // array keeps the existing history. A response that does not parse as a JSON array
            // also keeps it, because the exception skips this step.
            if(array.length() > 0) clearHistory();
            for(int index = 0; index< array.length(); index++){
                // created_at is split on spaces: a value "D T" gives date "D" and time "T". Index
                // 1 needs at least one space in the string.
                JSONObject obj = array.getJSONObject(index);
                // created_at holds "date time"
                insertHistory(obj.getString("class_name"),obj.getString("workshop_name"),
                                    obj.getString("created_at").split(" ")[0],obj.getString("created_at").split(" ")[1]);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        return false;
    }
}
