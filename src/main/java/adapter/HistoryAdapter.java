/*
 * Gives the history list its rows. A SimpleAdapter binds each check-in map to a history_row
 * layout, one row per list entry.
 */
package adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.fenlara.tmbsmartcard.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/** A row a check-in: class, workshop, date and time, under the history table's column names. */
public class HistoryAdapter extends SimpleAdapter {
    public HistoryAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        // The i-th key fills the i-th view id, so both arrays must keep the same order and length.
        super(context, items, R.layout.history_row,
                new String[] { "class_name", "workshop", "date", "time" },
                new int[] { R.id.history_class, R.id.history_workshop, R.id.history_date, R.id.history_time });
    }
}
