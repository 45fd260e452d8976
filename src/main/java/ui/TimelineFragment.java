/*
 * Second tab: lists stored notification messages, newest first. onCreateView reads them through
 * NotificationDao, logs each one and binds them to a TimelineAdapter on the layout's list view.
 * The list view, adapter and items are static, shared by all instances and replaced whenever a
 * view is created.
 */
package ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlara.tmbsmartcard.app.R;

import java.util.ArrayList;

import adapter.TimelineAdapter;
import database.NotificationDao;

public class TimelineFragment extends Fragment {

    public static ListView timelineList;
    public static TimelineAdapter timelineAdapter;
    public static ArrayList<String> timelineItems;

    public static TimelineFragment newInstance() {
        TimelineFragment fragment = new TimelineFragment();
        return fragment;
    }

    /**
     * Reads the whole notification table on the calling thread, which is the UI thread during
     * onCreateView. An empty table yields an empty list.
     */
    public ArrayList<String> loadTimeline(){
        ArrayList<String> messages =NotificationDao.getInstance(this.getActivity()).getMessages();
        for(int i =0; i < messages.size();i++){
            Log.d("ssss",messages.get(i));
        }
        return messages;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.timeline, container, false);
        timelineList = (ListView)rootView.findViewById(R.id.timeline_list);
        timelineItems = loadTimeline();
        timelineAdapter = new TimelineAdapter(getActivity(),timelineItems);
        timelineList.setAdapter(timelineAdapter);

        return rootView;
    }


}
