/*
 * Shows one month of the academic calendar as a page of a tabbed view. getInstance stores the tab
 * titles and the map of entries in static fields shared by every instance, and puts only the
 * position into the arguments. onViewCreated looks up its list under the key position+1 as a
 * string, so tab 0 reads key "1". When no list is found, the empty view is shown instead of the
 * list; the heading is set whenever titles exist.
 */
package in.melrabex.kdpublicschool.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.MonthlyAcedemicCalender;

import java.util.HashMap;
import java.util.List;

public class TabFragment extends Fragment {
    /**
     * Read from the arguments bundle in onCreate, which the system keeps when it recreates the
     * fragment; the map and titles live only in static fields.
     */
    int position;
    private TextView textView,emptyview;
    private static String [] title;
    private RecyclerView recyclerAcademicCalender;
    MonthlyAcademicCalenderAdapter AcaCalenderAdapter;
    /**
     * Static, so each getInstance call replaces the data seen by every instance, including ones
     * already created.
     */
    private static  HashMap<String ,List<MonthlyAcedemicCalender>> _listMonthlyAcaCalenders;
    private static List<MonthlyAcedemicCalender> MonthlyAcaCalenders;
    public static Fragment getInstance(int position, String[] titletab, HashMap<String ,List<MonthlyAcedemicCalender>> _hmMonthlyAcaCalender) {
        _listMonthlyAcaCalenders=_hmMonthlyAcaCalender;
        title=titletab;
        Bundle bundle = new Bundle();
        bundle.putInt("pos",position);
        TabFragment tabFragment = new TabFragment();
        tabFragment.setArguments(bundle);
        return tabFragment;
    }
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("pos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView = (TextView) view.findViewById(R.id.textView);
        emptyview = (TextView) view.findViewById(R.id.emptyview);
        // Tab 2 looks up key "3". A null map or a missing key both give null and the empty view.
        MonthlyAcaCalenders=_listMonthlyAcaCalenders!=null?_listMonthlyAcaCalenders.get(String.valueOf(position+1)):null;
        if(MonthlyAcaCalenders!=null){
                  /*Recycler View*/
            recyclerAcademicCalender = (RecyclerView)view.findViewById(R.id.recyclerAcademicCalender);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerAcademicCalender.setLayoutManager(layoutManager);
            AcaCalenderAdapter = new MonthlyAcademicCalenderAdapter(getActivity(),MonthlyAcaCalenders);
            recyclerAcademicCalender.setAdapter(AcaCalenderAdapter);
        }else{
            emptyview.setVisibility(View.VISIBLE);
        }
        // title[position] needs the array to have at least position+1 entries.
        if(title!=null){
            textView.setText("Academic Calender of " + title[position]);
        }
    }
}
