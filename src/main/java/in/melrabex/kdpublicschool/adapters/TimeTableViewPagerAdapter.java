/*
 * Feeds the timetable ViewPager one TimeTableTabFragment per title and passes the shared
 * day-to-entries map to each. The tab count and the tab labels both come from the title array.
 */
package in.melrabex.kdpublicschool.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.melrabex.kdpublicschool.model.TimeTable;

import java.util.HashMap;
import java.util.List;

public class TimeTableViewPagerAdapter extends FragmentPagerAdapter {
    private HashMap<String, List<TimeTable>> _listDailyTiletables;
    private String[] title = {"One", "Two", "Three", "Four", "Five", "Six"};

    public TimeTableViewPagerAdapter(FragmentManager fm, String[] newtitle, HashMap<String, List<TimeTable>> listDailyTiletables) {
        super(fm);
        // The constructor's array replaces the six default titles, so the defaults are never what
        // the pager shows.
        title = newtitle;
        _listDailyTiletables = listDailyTiletables;
    }

    @Override
    public Fragment getItem(int position) {
        return TimeTableTabFragment.getInstance(position, title, _listDailyTiletables);
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
