/*
 * Builds a month grid for a GridView. refreshDays fills the static day_string list with yyyy-MM-dd
 * strings for whole weeks, starting with the tail of the previous month and ending with the head
 * of the next. getView shows each cell's day number, greys cells outside the current month, then
 * setEventView colours the cell from the static CalendarCollection.date_collection_arr by matching
 * date strings. getPositionList shows the event dialog for a tapped date.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.utils.CalendarCollection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
    private Context context;

    private java.util.Calendar month;
    /**
     * Starts as a copy of month; getMaxP moves it back one month before refreshDays clones it into
     * pmonthmaxset.
     */
    public GregorianCalendar pmonth;
    /**
     * calendar instance for previous month for getting complete view
     */
    public GregorianCalendar pmonthmaxset;
    private GregorianCalendar selectedDate;
    /**
     * DAY_OF_WEEK of the 1st, 1 for Sunday to 7 for Saturday; the cells before index firstDay end
     * with the 1st.
     */
    int firstDay;
    int maxWeeknumber;
    int maxP;
    int calMaxP;
    int lastWeekDay;
    int leftDays;
    int mnthlength;
    String itemvalue, curentDateString;
    DateFormat df;

    private ArrayList<String> items;
    /**
     * Static, so every instance shares one grid; each constructor replaces it, and getCount,
     * getItem and getView read it.
     */
    public static List<String> day_string;
    private View previousView;
    String Year = "", Month = "", Day = "";
    public ArrayList<CalendarCollection> date_collection_arr;

    public CalendarAdapter(Context context, GregorianCalendar monthCalendar, ArrayList<CalendarCollection> date_collection_arr) {
        CalendarAdapter.day_string = new ArrayList<String>();
        // Changes the default locale for the whole process, not only this adapter's formatting.
        Locale.setDefault(Locale.US);
        // month is the caller's calendar object itself, so setting day 1 below changes the
        // caller's calendar too; the clone on the next line keeps the original day for
        // curentDateString.
        month = monthCalendar;
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        this.context = context;
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);

        this.items = new ArrayList<String>();
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        curentDateString = df.format(selectedDate.getTime());
        this.date_collection_arr = date_collection_arr;
        // Must come last, since it clears items and day_string and uses df and month set above.
        refreshDays();
    }

    public void setItems(ArrayList<String> items) {
        // Pads one-character entries in place in the caller's list, e.g. "5" becomes "05"; longer
        // entries are kept as they are.
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    public int getCount() {
        return day_string.size();
    }

    public Object getItem(int position) {
        return day_string.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TextView txtDate;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.cal_item, null);
        }

        txtDate = (TextView) row.findViewById(R.id.date);

        txtDate.setTextColor(Color.BLACK);
        row.setBackgroundColor(Color.WHITE);
        String[] separatedTime = day_string.get(position).split("-");
        // taking last part of date. ie; 2 from 2012-12-02.
        String gridvalue = separatedTime[2].replaceFirst("^0*", "");

        // checking whether the day is in current month or not.


        if ((Integer.parseInt(gridvalue) > 1) && (position < firstDay)) {

            // A day above 1 before index firstDay can only be a previous-month day: with the 1st
            // on a Wednesday (firstDay 4), cells 0 to 2 hold the previous month's last days and
            // cell 3 holds the 1st, which fails the above-1 test.
            txtDate.setTextColor(Color.GRAY);
            txtDate.setClickable(false);
            txtDate.setFocusable(false);
        } else if ((Integer.parseInt(gridvalue) < 7) && (position > 28)) {
            // Past cell 28 a day under 7 belongs to the next month: cell p holds current day p -
            // firstDay + 2, at least 24 for p of 29 or more, so current days never match.
            txtDate.setTextColor(Color.GRAY);
            txtDate.setClickable(false);
            txtDate.setFocusable(false);
        } else {
            // setting current month's days in black color.
            txtDate.setTextColor(Color.BLACK);
        }
        txtDate.setText(gridvalue);



        String date = day_string.get(position);

        if (date.length() == 1) {
            date = "0" + date;
        }
        String monthStr = "" + (month.get(GregorianCalendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        // Runs after the default colours are set, so an event colour overrides them.
        setEventView(row,position,txtDate);

        return row;
    }

    public View setSelected(View view, int pos) {
        // curentDateString is the date the adapter was built with; only a matching cell turns
        // cyan, and any other view is kept in previousView.
        if (day_string.size() > pos) {
            if (day_string.get(pos).equals(curentDateString))
                view.setBackgroundColor(Color.CYAN);
            else
                previousView = view;
        }

        return view;
    }

    public void refreshDays() {
        // clear items
        items.clear();
        day_string.clear();
        Locale.setDefault(Locale.US);
        pmonth = (GregorianCalendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        // allocating maximum row number for the gridview.
        mnthlength = maxWeeknumber * 7;
        // Must run before pmonthmaxset is cloned, because it moves pmonth into the previous month.
        maxP = getMaxP(); // previous month maximum day 31,30....
        calMaxP = maxP - (firstDay - 1);// calendar offday starting 24,25 ...
        /**
         * Calendar instance for getting a complete gridview including the three
         * month's (previous,current,next) dates.
         */
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        /**
         * setting the start date as previous month's required date.
         */
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);

        /**
         * filling calendar gridview.
         */
        for (int n = 0; n < mnthlength; n++) {

            // Each pass formats the day and then advances one day, so the grid runs across month
            // ends; e.g. a 31-day previous month and a Wednesday 1st give calMaxP 28, a start day
            // of 29, and cells 29, 30, 31, 1, 2 and on.
            itemvalue = df.format(pmonthmaxset.getTime());
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            day_string.add(itemvalue);



        }



    }

    private int getMaxP() {
        int maxP;
        // For the first month of the year the previous month is the last month of the prior year,
        // set with day 1; otherwise only the month drops by one, keeping the day 1 copied from
        // month.
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
        // E.g. a month of March 2024 moves pmonth to February 2024 and returns 29.
        maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

        return maxP;
    }
    public void setEventView(View v,int pos,TextView txt)
    {
        // Reads the static CalendarCollection.date_collection_arr, not this adapter's own field;
        // every entry is checked, so when several match a cell the last one listed sets the
        // colour.
        int len= CalendarCollection.date_collection_arr.size();
        for (int i = 0; i < len; i++)
        {
            CalendarCollection cal_obj=CalendarCollection.date_collection_arr.get(i);
            String date=cal_obj.date;
            String event_message=cal_obj.event_message;



            if (day_string.size() > pos)
            {
                Calendar cal = Calendar.getInstance();
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
                Date d = null;
                try {
                    // Event dates use yyyy-MM-dd, the same format the grid strings are matched
                    // against below.
                    d = f.parse(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cal.setTime(d);



                // The Sunday colour is applied first, so a present, absent or leave mark on that
                // same Sunday replaces it.
                if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && day_string.get(pos).equals(date)) // weekend
                {
                    v.setBackgroundColor(context.getResources().getColor(R.color.Weekend));
                   txt.setTextColor(Color.WHITE);
                }
                // Codes P, A and L map to the present, absent and leave colours; any other message
                // changes nothing unless the date is a Sunday.
                if(event_message.equals("P") && day_string.get(pos).equals(date)) // present
                {
                    v.setBackgroundColor(context.getResources().getColor(R.color.present));
                    txt.setTextColor(Color.WHITE);
                }
                if(event_message.equals("A") && day_string.get(pos).equals(date)) // Absent
                {
                    v.setBackgroundColor(context.getResources().getColor(R.color.absent));
                    txt.setTextColor(Color.WHITE);
                }
                if(event_message.equals("L") && day_string.get(pos).equals(date)) // leave
                {
                    v.setBackgroundColor(context.getResources().getColor(R.color.leave));
                    txt.setTextColor(Color.WHITE);
                }


            }
        }
    }

    private Date stringToDate(String aDate)
    {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-mm-dd");
        Date stringDate = null;
        try {
            stringDate = simpledateformat.parse(aDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringDate;
    }

    private String convertDate(String dateText) {
        // Convert date from yyyy-mm-dd to mm-dd-yyyy
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-mm-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("mm-dd-yyyy");
        String convertedDate = "";
        Date startDate;
        try {
            startDate = formatter.parse(dateText);
            convertedDate = sdf.format(startDate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertedDate;
    }



    /**
     * Matches the tapped date to the static event list by exact string; the first match is shown
     * as a toast plus an alert dialog, and no match shows nothing.
     */
    public void getPositionList(String date,final Activity act) {
        int len = CalendarCollection.date_collection_arr.size();
        for (int i = 0; i < len; i++)
        {
            CalendarCollection cal_obj = CalendarCollection.date_collection_arr.get(i);
            String event_date = cal_obj.date;
            String event_message = cal_obj.event_message;

            if (date.equals(event_date))
            {


                Toast.makeText(context, "You have event on this date: " + event_date, Toast.LENGTH_LONG).show();

                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Date: " + event_date)
                        .setMessage("Event: " + event_message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                // Pressing OK closes the passed activity, not only the dialog.
                                act.finish();

                            }

                        })
                        .show();
                // Stops at the first event for the date, so later events on the same date are
                // never shown.
                break;
            }
        }
    }
}
