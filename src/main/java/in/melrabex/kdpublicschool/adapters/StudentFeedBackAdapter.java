/*
 * Fills a RecyclerView list of student feedback rows from a FeedbackList list and decides what a
 * tap on a row does. onCreateViewHolder inflates the row layout, StudentFeedBackViewHolder finds
 * its views, and onBindViewHolder copies the item's fields into them and sets the tap listener. A
 * tap branches on the shared Common.Type value: for staff it stores the item in
 * Common.current_feedbackList and opens FeedbackResolveActivity, and for anyone else it shows a
 * dialog with the complaint, its status and the resolution details.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import in.melrabex.kdpublicschool.activities.FeedbackResolveActivity;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.FeedbackList;

import java.util.List;

public class StudentFeedBackAdapter extends RecyclerView.Adapter<StudentFeedBackViewHolder> {


    private Context mContext;
    private List<FeedbackList> feedbacklists;
    private DownloadManager dm;
    private long enqueue;
    private ProgressDialog pDialog;

    public static final int progress_bar_type = 0;


    public StudentFeedBackAdapter(Context context, List<FeedbackList> feedbacklists) {

        this.feedbacklists = feedbacklists;
        this.mContext = context;
    }

    /**
     * Returns 0 for even positions and 1 for odd ones, so position 5 gives 1; onCreateViewHolder
     * inflates the same row layout whatever the value.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public StudentFeedBackViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it, since the RecyclerView attaches rows itself.
        View view = layoutInflater.inflate(R.layout.student_feedback_list_row, viewGroup, false);

        StudentFeedBackViewHolder studentFeedBackViewHolder = new StudentFeedBackViewHolder(view);
        return studentFeedBackViewHolder;
    }

    /**
     * Draws the given bitmap into a new 80 by 80 ARGB_8888 bitmap clipped to a circle, so pixels
     * outside the circle stay transparent. The source is stretched to fill the square whatever its
     * shape, so a 200 by 100 image is squeezed to 80 by 80 before clipping.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 80;
        int targetHeight = 80;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // The centre is (80 - 1) / 2 = 39.5 on each axis and the radius is min(80, 80) / 2 = 40.
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        // The clip has to be set before drawBitmap, because it only limits drawing done after it.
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
    public void onBindViewHolder(StudentFeedBackViewHolder studentleavelistViewHolder, final int position) {
        // This item fills the row text and the dialog, while the staff branch reads the list again
        // by the bound position when the row is tapped.
        final FeedbackList feedbackList = feedbacklists.get(position);


        studentleavelistViewHolder.lbltitle.setText(feedbackList.getName() + "-" + feedbackList.getAdmno());
        studentleavelistViewHolder.lbldate.setText(feedbackList.getDate());
        studentleavelistViewHolder.lbldetail.setText(feedbackList.getFeedback());
        studentleavelistViewHolder.lblstatus.setText(feedbackList.getApproveStatus());

        studentleavelistViewHolder.layoutLeavelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Common.Type is compared ignoring case, so "staff" or "STAFF" also take the staff
                // branch.
                if(Common.Type.equalsIgnoreCase("Staff")) {
                    // The chosen item reaches FeedbackResolveActivity through this static field
                    // rather than Intent extras, so it has to be set before startActivity.
                    Common.current_feedbackList = feedbacklists.get(position);
                    Intent intent = new Intent(mContext, FeedbackResolveActivity.class);
                    mContext.startActivity(intent);

                }
                else
                {
                    final Dialog dialog = new Dialog(mContext);
                    // The adapter's context must be an Activity here, or this cast throws when a
                    // non-staff user taps a row.
                    LayoutInflater li = ((Activity)mContext).getLayoutInflater();
                    View dialogView = li.inflate(R.layout.layout_feedback_list_dialog, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView lblsubmit = (TextView) dialogView.findViewById(R.id.lblsubmit);
                    TextView lbldetail = (TextView) dialogView.findViewById(R.id.lbldetail);
                    TextView lblstatus = (TextView) dialogView.findViewById(R.id.lblstatus);
                    TextView lblmessage = (TextView) dialogView.findViewById(R.id.lblmessage);
                    TextView lbldate = (TextView) dialogView.findViewById(R.id.lbldate);
                    // Each label is fixed text plus the value, and a null value appears as the
                    // word null because string concatenation converts it.
                    lblsubmit.setText("Submit On : "+ feedbackList.getDate());
                    lbldetail.setText("Complaint :  " + feedbackList.getFeedback());
                    lblstatus.setText("Status :  " + feedbackList.getApproveStatus());
                    lblmessage.setText("Message :  " + feedbackList.getApproveMessage());
                    lbldate.setText("Resolve Date :  " + feedbackList.getResolveDate());
                    Config.getErpURL(mContext);
                    feedbackList.getPhoto();
                    Button cmdOK = (Button) dialogView.findViewById(R.id.cmdOk);
                    cmdOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the constructor's list must not be null, and
        // changes to it show only after the adapter is notified.
        return feedbacklists.size();
    }
}
