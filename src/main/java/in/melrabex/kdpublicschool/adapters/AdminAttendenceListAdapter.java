/*
 * Backs an ExpandableListView of attendance grouped by header: each group shows a bold title and a
 * white bold sub-title, and each child shows a student's name and status. Groups are read by index
 * from _listDataHeader and _listDataSubHeader. Children are found by using the group's header
 * string as a key into two maps: _listDataChild supplies the child count, and _listattendence
 * supplies the Attendance whose values are displayed. The sub-header list must be at least as long
 * as the header list, and for every header both maps must hold lists.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Attendance;

import java.util.HashMap;
import java.util.List;

public class AdminAttendenceListAdapter extends BaseExpandableListAdapter {
  /**
   * Looks up the header string at groupPosition, then takes the element at childPosition from that
   * header's list of strings.
   */
  public Object getChild(int groupPosition, int childPosition) {
    return ((List)this._listDataChild.get(this._listDataHeader.get(groupPosition))).get(childPosition);
  }
  
  /**
   * Does the same lookup as getChild but against the Attendance map; getChildView takes the name
   * and status it displays from here.
   */
  public Object getChildAttendence(int groupPosition, int childPosition) {
    return ((List)this._listattendence.get(this._listDataHeader.get(groupPosition))).get(childPosition);
  }
  
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }
  
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    String child = (String)getChild(groupPosition, childPosition);
    Attendance attendance = (Attendance)getChildAttendence(groupPosition, childPosition);
    View view = convertView;
    // A child row is inflated only when convertView is null; otherwise the recycled row is reused,
    // so both text fields are overwritten on every call.
    if (convertView == null)
      view = ((LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.attendence_list_item, null);
    TextView textView2 = (TextView)view.findViewById(R.id.lblListItem);
    TextView textView1 = (TextView)view.findViewById(R.id.lblSubListItem);
    textView2.setText(attendance.getName());
    textView1.setText(attendance.getStatus());
    return view;
  }
  
  /**
   * The count comes from the string map, so each header's Attendance list must be at least this
   * long, or getChildAttendence throws IndexOutOfBoundsException.
   */
  public int getChildrenCount(int groupPosition) {
    return ((List)this._listDataChild.get(this._listDataHeader.get(groupPosition))).size();
  }
  
  public Object getGroup(int groupPosition) {
    return this._listDataHeader.get(groupPosition);
  }
  
  public int getGroupCount() {
    return this._listDataHeader.size();
  }
  
  /**
   * Group and child ids are plain positions, which matches hasStableIds returning false.
   */
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }
  
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    String groupTitle = (String)getGroup(groupPosition);
    String subGroupTitle = (String)getSubGroup(groupPosition);
    View view = convertView;
    if (convertView == null)
      view = ((LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_group, null);
    TextView textView1 = (TextView)view.findViewById(R.id.lblListHeader);
    // The typeface and colour are set on every bind, so a recycled group view always gets this
    // styling regardless of where it was used before.
    textView1.setTypeface(null, Typeface.BOLD);
    textView1.setText(groupTitle);
    TextView textView2 = (TextView)view.findViewById(R.id.lblListSubHeader);
    textView2.setTypeface(null, Typeface.BOLD);
    textView2.setTextColor(Color.WHITE);
    textView2.setText(subGroupTitle);
    return view;
  }
  
  public Object getSubGroup(int groupPosition) {
    return this._listDataSubHeader.get(groupPosition);
  }
  
  public boolean hasStableIds() {
    return false;
  }
  
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
  
  private Context _context;
  
  private List<String> _listDataHeader;
  
  private HashMap<String, List<String>> _listDataChild;
  
  private List<String> _listDataSubHeader;
  
  private HashMap<String, List<Attendance>> _listattendence;
  
  /**
   * Stores the given lists and maps by reference: the headers set the group order and are the keys
   * into both maps.
   */
  public AdminAttendenceListAdapter(Context context, List<String> listDataHeader, List<String> listDataSubHeader, HashMap<String, List<String>> listDataChild, HashMap<String, List<Attendance>> listAttendence) {
    this._context = context;
    this._listDataHeader = listDataHeader;
    this._listDataSubHeader = listDataSubHeader;
    this._listDataChild = listDataChild;
    this._listattendence = listAttendence;
  }
}
