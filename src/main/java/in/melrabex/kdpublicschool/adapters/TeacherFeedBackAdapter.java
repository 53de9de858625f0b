/*
 * Lists feedback entries for staff, each row showing name and admission number, date, text and
 * approval status. Tapping a row sets the static Common.current_feedbackList to that entry, then
 * opens FeedbackResolveActivity with no extras on the intent. getRoundedShape crops a bitmap to an
 * 80 by 80 circle and is not called from onBindViewHolder.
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

public class TeacherFeedBackAdapter extends RecyclerView.Adapter<TeacherFeedBackViewHolder> {
    public static final int progress_bar_type = 0;
    private List<FeedbackList> feedbacklists;
    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;
    private Context mContext;


    public TeacherFeedBackAdapter(Context context, List<FeedbackList> androidVersions) {
        this.feedbacklists = androidVersions;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return (position % 2);
    }

    @Override
    public TeacherFeedBackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(R.layout.teacher_feedback_list_row, viewGroup, false);
        return new TeacherFeedBackViewHolder(view);
    }

    /**
     * Draws the whole source onto an 80 by 80 ARGB_8888 bitmap inside a circle centred at (39.5,
     * 39.5) with radius 40. Pixels outside the circle stay transparent, and aspect ratio is not
     * kept: a 160 by 120 source is squeezed to 80 by 80.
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

        // The clip has to be set before drawBitmap, since only later drawing is clipped.
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth, targetHeight), null);
        return targetBitmap;
    }

    @Override
    public void onBindViewHolder(TeacherFeedBackViewHolder teacherFeedBackviewHolder, int i) {

        final FeedbackList feedbacklist = feedbacklists.get(i);

        // A name X and admission number 1024 show as "X-1024".
        teacherFeedBackviewHolder.lbltitle.setText(feedbacklist.getName()+"-"+feedbacklist.getAdmno());
        teacherFeedBackviewHolder.lbldate.setText(feedbacklist.getDate());
        teacherFeedBackviewHolder.lbldetail.setText(feedbacklist.getFeedback());
        teacherFeedBackviewHolder.lblstatus.setText(feedbacklist.getApproveStatus());

        teacherFeedBackviewHolder.layoutLeavelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared field is set before the activity starts so the new screen finds this
                // entry when it opens.
                Common.current_feedbackList=feedbacklists.get(i);
                Intent intent = new Intent(mContext, FeedbackResolveActivity.class);
                mContext.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return feedbacklists.size();
    }
}
