/*
 * Shows each stored notification string as one timeline_row, in the list's order.
 */
package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fenlara.tmbsmartcard.app.R;

import java.util.ArrayList;

/** A row a notification message. */
public class TimelineAdapter extends ArrayAdapter<String> {
    public TimelineAdapter(Context context, ArrayList<String> items) {
        // The string is put into the timeline_message view inside the row, not into the row's
        // root.
        super(context, R.layout.timeline_row, R.id.timeline_message, items);
    }
}
