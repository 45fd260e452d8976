/*
 * Opens the app's SQLite file "tmb.db" at schema version 4 and defines its three tables: the
 * stored user, received notification messages and class history. The nested classes hold each
 * table's name, column names and CREATE statement, which the DAOs use as constants. onCreate
 * builds all three tables. onUpgrade drops and recreates them, so moving to a newer version
 * discards all stored rows.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context){
        // Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs the next
        // time a database is opened, which wipes every table.
        super(context, "tmb.db", null, 4);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {


        sqLiteDatabase.execSQL(UserTable.create_statement);
        sqLiteDatabase.execSQL(NotificationTable.create_statement);
        sqLiteDatabase.execSQL(tbHistory.create_statement);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+UserTable.tableName);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+NotificationTable.tableName);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+tbHistory.tableName);
        // Reusing onCreate keeps the recreated schema identical to the current CREATE statements.
        onCreate(sqLiteDatabase);
    }




static class UserTable{
    static final String tableName = "user_table";
    static final String kFacebookId = "facebook_id";
    static final String kUserId = "id";
    static final String kKey = "key";
    static final String kName = "name";
    static final String kLastName = "lastname";
    static final String kCompany = "company";
    static final String kEmail = "email";
    static final String kSecret = "secret";
    static final String create_statement =
            "CREATE TABLE "+tableName+" ("+
                    kFacebookId+" TEXT,"+
                    kUserId+" TEXT,"+
                    kKey+" TEXT,"+
                    kName+" TEXT,"+
                    kLastName+" TEXT,"+
                    kCompany+" TEXT,"+
                    kEmail+" TEXT,"+
                    kSecret+" TEXT" +
                    ");";
}

static class NotificationTable{
    static final String tableName = "noti_table";
    static final String kMessage = "message";
    static final String create_statement = "CREATE TABLE "+tableName+" ("+kMessage+" TEXT);";

}
/**
 * All columns are TEXT. HistoryDao stores date and time as the separate halves of the server's
 * created_at string.
 */
static class tbHistory{
    static final String tableName = "history";
    static final String eventName = "class_name";
    static final String date = "date";
    static final String time = "time";
    static final String workshop = "workshop";
    static final String create_statement =
                    "CREATE TABLE "+tableName+" ("+
                    eventName+" TEXT," +
                    workshop+" TEXT," +
                    date+" TEXT," +
                    time+" TEXT" +
                    ");";

}
}
