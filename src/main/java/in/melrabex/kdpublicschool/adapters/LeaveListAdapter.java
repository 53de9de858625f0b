/*
 * Lists student leave requests in a RecyclerView using the leavelist_row layout, showing
 * name-admission number, submit date and reason. Tapping a row opens a dialog with the submit
 * date, the from and to dates, and the reason. The dialog casts the context to
 * StudentLeaveListActivity, so the adapter must be created with that activity. A helper also crops
 * a bitmap into an 80x80 circle.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.StudentLeaveListActivity;
import in.melrabex.kdpublicschool.model.LeaveList;

import java.util.List;

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListViewHolder>{

    private List<LeaveList> leavelists;
    private Context mContext;
    private DownloadManager dm;
    private long enqueue;
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;

    public LeaveListAdapter(Context context, List<LeaveList> leavelists) {
        this.leavelists = leavelists;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1 by position parity, but onCreateViewHolder ignores viewType and
        // inflates the same layout for both.
        int viewType = 1; //type 0 for even, type 1 for odd
        if (position % 2 == 0) {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public LeaveListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = layoutInflater.inflate(R.layout.leavelist_row, parent, false);
        LeaveListViewHolder leaveListViewHolder = new LeaveListViewHolder(vi);
        return leaveListViewHolder;
    }
    /**
     * Stretches the whole source bitmap into an 80x80 ARGB canvas clipped to a circle centred at
     * (39.5, 39.5) with radius 40, so the source's aspect ratio is not kept.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 80;
        int targetHeight = 80;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }

    @Override
    public void onBindViewHolder(LeaveListViewHolder holder, int position) {
        final LeaveList leavelist= leavelists.get(position);
        // Title is the name and the admission number joined by a hyphen, as in "Name-AdmNo".
        holder.lbltitle.setText(leavelist.getName()+"-"+leavelist.getAdmNo());
        holder.lbldate.setText(leavelist.getdate());
        holder.lbldetail.setText(leavelist.getReason());

        holder.layoutLeavelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Dialog LeaveDialog;
                    LeaveDialog = new Dialog(mContext);
                    // Requires the context to be a StudentLeaveListActivity, otherwise this throws
                    // ClassCastException on tap.
                    LayoutInflater inflater = ((StudentLeaveListActivity) mContext).getLayoutInflater();
                    View dialogview = inflater.inflate(R.layout.layout_leave_list_dialog, null);
                    LeaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LeaveDialog.setContentView(dialogview);
                    LeaveDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView lblTitle = dialogview.findViewById(R.id.lblsubmit);
                    // The dialog labels each value: "Submit On : ", "From : ... To : ...", and
                    // "Leave Reason :  ".
                    lblTitle.setText("Submit On : " + leavelist.getdate());
                    TextView lblFrom = dialogview.findViewById(R.id.lblleavefor);
                    lblFrom.setText("From : " + leavelist.getStartDate() + " To : " + leavelist.getEndDate());
                    TextView lblMessage = dialogview.findViewById(R.id.lblreason);
                    lblMessage.setText("Leave Reason :  " + leavelist.getReason());
                    Button btnOk = (Button) dialogview.findViewById(R.id.cmdOk);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LeaveDialog.dismiss();
                        }
                    });
                    LeaveDialog.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.leavelists.size();
    }
}
