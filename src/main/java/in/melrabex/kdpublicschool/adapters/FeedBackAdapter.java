/*
 * Shows feedback entries in a RecyclerView and opens a resolve screen for the one tapped.
 * onBindViewHolder writes a name-admno title, the date, the feedback text and the approval status
 * into a FeedBackViewHolder. Its click handler stores the chosen FeedbackList in the static
 * Common.current_feedbackList and then starts FeedbackResolveActivity with an intent that carries
 * no extras, so the selection is handed over only through that shared field. getRoundedShape is a
 * standalone helper that crops any bitmap into an 80-pixel circle.
 */
package in.melrabex.kdpublicschool.adapters;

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

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.FeedbackResolveActivity;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.model.FeedbackList;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackViewHolder> {
    private Context mContext;
    private List<FeedbackList> feedbacklists;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    private DownloadManager dm;
    private long enqueue;

    public FeedBackAdapter(Context context,List<FeedbackList> list){
        this.feedbacklists=list;
        this.mContext=context;
    }
    @Override
    public int getItemViewType(int position) {
        // Alternates type 0 for even positions and 1 for odd ones; position 4 gives 0.
        return (position % 2 == 0 ? 0 : 1);
    }

    @Override
    public FeedBackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both view types inflate feedback_list_row, so the type number does not change how a row
        // looks.
        View itemView = layoutInflater.inflate(i == 1 ? R.layout.feedback_list_row : R.layout.feedback_list_row, viewGroup, false);
        FeedBackViewHolder itemInfo=new FeedBackViewHolder(itemView);

        return itemInfo;
    }

    /**
     * Scales the whole source bitmap into a new 80x80 ARGB_8888 bitmap clipped to a circle, so
     * pixels outside the circle stay transparent. The aspect ratio is not kept: a 160x80 source is
     * squeezed to half its width.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 80;
        int targetHeight = 80;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // The center is (80 - 1) / 2 = 39.5 on both axes and the radius is min(80, 80) / 2 = 40,
        // so the circle spans -0.5 to 79.5.
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        // The clip has to be set before drawBitmap, or the drawing would not be limited to the
        // circle.
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        // The source rect covers the full input and the destination rect covers the full 80x80
        // target, which is what scales the image to fit.
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }
    @Override
    public void onBindViewHolder(FeedBackViewHolder feedBackViewHolder, final int position) {
        // The click listener below looks the item up again with the captured position rather than
        // using this local variable.
        final FeedbackList feedbackList=feedbacklists.get(position);
        // Concatenation turns a null part into the text "null"; a name N with admno 17 shows as
        // "N-17".
        feedBackViewHolder.lbltitle.setText(feedbackList.getName()+"-"+feedbackList.getAdmno());
        feedBackViewHolder.lbldate.setText(feedbackList.getDate());
        feedBackViewHolder.lbldetail.setText(feedbackList.getFeedback());
        feedBackViewHolder.lblstatus.setText(feedbackList.getApproveStatus());
        feedBackViewHolder.layoutLeavelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This static field is the only channel between this click and the activity
                // started next, so it must be set before startActivity.
                Common.current_feedbackList=feedbacklists.get(position);
                // mContext should be an Activity. Starting an activity from another kind of
                // context without FLAG_ACTIVITY_NEW_TASK throws on most Android versions.
                Intent intent=new Intent(mContext, FeedbackResolveActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedbacklists.size();
    }
}
