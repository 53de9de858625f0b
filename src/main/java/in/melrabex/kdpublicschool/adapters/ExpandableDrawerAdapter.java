/*
 * Supplies an ExpandableListView with one group row per AttendanceGroup, labelled by its month,
 * and one child row per Attendance in that group, labelled by its name. Group and child counts are
 * read live from groupItem and each group's attendance list, so those lists must be filled before
 * the view asks for rows. Group rows alternate between a grey and a white layout by position
 * parity, and the two group-type overrides report that split so recycled rows keep the right
 * colour. Rows are inflated by casting the context to Activity, so the adapter must be built with
 * an Activity.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Attendance;
import in.melrabex.kdpublicschool.model.AttendanceGroup;

import java.util.ArrayList;

public class ExpandableDrawerAdapter extends BaseExpandableListAdapter {
    private ArrayList<AttendanceGroup> groupItem = new ArrayList<>();
    /**
     * childItem is only created and returned by its getter; child rows are read from each group's
     * own attendance list instead.
     */
    private ArrayList<Object> childItem = new ArrayList<>();
    private final Context context;

    public ExpandableDrawerAdapter(Context ctx){
        this.context=ctx;
    }
    /**
     * The caller's list is stored by reference, so changes made to it later change what the counts
     * and rows report.
     */
    public ExpandableDrawerAdapter(Context ctx, ArrayList<AttendanceGroup> groupItem){
        this.context=ctx;
        this.groupItem=groupItem;
    }

    public ArrayList<AttendanceGroup> getGroupItem() {
        return groupItem;
    }

    public ArrayList<Object> getChildItem() {
        return childItem;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View rowView, ViewGroup parent) {
        ArrayList<Attendance> list_chld=groupItem.get(groupPosition).getAttendances();
        if (rowView == null) {
            rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.attendance_row,parent,false);
        }
        // The cast requires attendance_row to have a LinearLayout as its root view.
        LinearLayout lytattendance= (LinearLayout) rowView;
        TextView lblAttendances = (TextView) rowView.findViewById(R.id.lblAttendances);
        lytattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // New layout params are set on every bind, giving the label a 25-pixel left margin and a
        // 5-pixel top margin whether the row was inflated or recycled.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.setMargins(25, 5, 0, 0);
        lblAttendances.setLayoutParams(p);
        lblAttendances.setText(list_chld.get(childPosition).getName()+"");
        // The tag carries the attendance id, so code holding only the row view can tell which
        // record it shows.
        rowView.setTag(list_chld.get(childPosition).getId());
        return rowView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<Attendance> list_chld=groupItem.get(groupPosition).getAttendances();
        return list_chld.size();
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    @Override
    public int getGroupCount() {
        return groupItem.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final int i=groupPosition;
        if (convertView == null) {
            // Even positions (0, 2, 4…) get the grey layout and odd positions get the white one. A
            // recycled convertView is reused without inflating again, which only keeps the right
            // colour because getGroupType reports the same parity.
            if(i%2==0){
                convertView =((Activity)context).getLayoutInflater().inflate(R.layout.group_grey,parent,false);
            }else{
                convertView =((Activity)context).getLayoutInflater().inflate(R.layout.group_white,parent,false);
            }
        }
        // The cast requires both group layouts to have a TextView as their root view.
        TextView monthdisplay = (TextView)convertView;
        monthdisplay.setText(groupItem.get(groupPosition).getMonth());
        convertView.setTag(groupItem.get(groupPosition).getMonth());
        return convertView;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // For example, position 5 gives type 1, matching the white layout chosen for odd positions
        // when the row is inflated.
        return groupPosition % 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning false means child rows are never treated as selectable by the list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
