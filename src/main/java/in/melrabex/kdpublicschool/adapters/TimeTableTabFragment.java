/*
 * Shows one day's timetable as a tab page. The pager creates it through getInstance with a
 * position and the day titles, and the page looks up its list by title in a map held in static
 * fields. If a list is found it is bound through DayWiseTimeTableAdapter; otherwise an empty-state
 * label is shown. The heading reads "Time Table of" plus the day title in both cases.
 */
package in.melrabex.kdpublicschool.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.TimeTable;

import java.util.HashMap;
import java.util.List;

public class TimeTableTabFragment extends Fragment {
    /**
     * Only the position and its title go into the arguments bundle. The map and titles are static, so every
     * tab shares them and each getInstance call replaces them.
     */
    private static HashMap<String, List<TimeTable>> _listTimeTables;
    private static String[] title;
    private static List<TimeTable> TimeTables;
    int position;
    private RecyclerView recyclertimetable;
    DayWiseTimeTableAdapter TimeTableAdapter;
    private TextView textView, emptyview;

    /**
     * title must have an entry at position, because title[position] is read directly; for example,
     * position 2 with titles Mon to Sat stores "Wed".
     */
    public static Fragment getInstance(int position, String[] title, HashMap<String, List<TimeTable>> listDailyTimetables) {
        _listTimeTables = listDailyTimetables;
        TimeTableTabFragment.title = title;
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putString("title", title[position]);
        TimeTableTabFragment f = new TimeTableTabFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("pos");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.timetable_fragment_tab, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView = (TextView) view.findViewById(R.id.textView);
        emptyview = (TextView) view.findViewById(R.id.emptyview);
        String dayTitle = getArguments().getString("title");
        // A null map and a title with no key in the map are handled alike: both leave TimeTables
        // null and lead to the empty view.
        TimeTables = _listTimeTables != null ? _listTimeTables.get(dayTitle) : null;
        if (TimeTables != null) {
            recyclertimetable = (RecyclerView) view.findViewById(R.id.recyclertimetable);
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclertimetable.setLayoutManager(layoutManager);
            // TimeTables is static, but the adapter receives the list reference taken just above,
            // so another tab reassigning the field later does not change this tab's rows.
            TimeTableAdapter = new DayWiseTimeTableAdapter(getActivity(), TimeTables);
            recyclertimetable.setAdapter(TimeTableAdapter);
        } else {
            // A list that is present but empty takes the other branch and gets an adapter with no
            // rows, so the empty view is not made visible for it.
            emptyview.setVisibility(View.VISIBLE);
        }
        textView.setText("Time Table of " + dayTitle);
    }
}
