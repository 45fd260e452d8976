/*
 * Third tab: lists the locally stored class history. onCreateView reads all rows through
 * HistoryDao, newest first, and hands them to a HistoryAdapter on the layout's list view. The
 * list, adapter and items are static, so they are shared by all instances and replaced each time a
 * view is created.
 */
package ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlara.tmbsmartcard.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.HistoryAdapter;
import database.HistoryDao;

public class HistoryFragment extends Fragment {

    public static ListView historyList;
    public static HistoryAdapter historyAdapter;
    public static ArrayList<HashMap<String,String>> historyItems = new ArrayList<HashMap<String, String>>();

    final String logTag = "fragment_History";
    public HistoryFragment(){}

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }
    private ArrayList<String> loadHistory(){
        HistoryDao historyDao= HistoryDao.getInstance(this.getActivity());
        // Only the static field is filled. The ArrayList return value is always null, and
        // onCreateView ignores it.
        historyItems = historyDao.getHistory();

        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_history, container, false);
        historyList = (ListView)rootView.findViewById(R.id.history_list);
        loadHistory();
        historyAdapter = new HistoryAdapter(getActivity(),historyItems);
        historyList.setAdapter(historyAdapter);

        return rootView;
    }


}
