/*
 * Supplies the pages of the teacher profile pager. The page count is the totalTabs value given to
 * the constructor, and getItem creates a new TeacherProfileDetail for position 0.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.melrabex.kdpublicschool.fragment.TeacherProfileDetail;

public class TeacherProfileAdapter extends FragmentPagerAdapter {
    private Context myContext;
    int totalTabs;

    public TeacherProfileAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment yet for a position.
        // Position 0 is the only one that builds a fragment; any other position gets null.
        switch (position) {
            case 0:
                TeacherProfileDetail teacherProfileDetailsFragment = new TeacherProfileDetail();
                return teacherProfileDetailsFragment;

            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return totalTabs;
    }
}
