/*
 * Shows student messages as list rows, each with the sender name and admission number, the date
 * and the message body. It inflates the teacher_student_message_list_row layout and fills it
 * through StudentMessageViewHolder in onBindViewHolder. getRoundedShape crops a bitmap into an 80
 * by 80 circle.
 */
package in.melrabex.kdpublicschool.adapters;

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

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Message;

import java.util.List;

public class StudentMessageAdapter extends RecyclerView.Adapter<StudentMessageViewHolder> {


    private Context mContext;
    private List<Message> studentmessages;
    private DownloadManager dm;
    private long enqueue;
    private ProgressDialog pDialog;

    public static final int progress_bar_type = 0;


    public StudentMessageAdapter(Context context, List<Message> studentmessages) {

        this.studentmessages = studentmessages;
        this.mContext = context;
    }

    /**
     * Returns 0 for even positions and 1 for odd ones; both values get the same row layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public StudentMessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies its layout params.
        View view = layoutInflater.inflate(R.layout.teacher_student_message_list_row, viewGroup, false);

        StudentMessageViewHolder studentMessageViewHolder = new StudentMessageViewHolder(view);
        return studentMessageViewHolder;
    }

    /**
     * Makes a transparent 80 by 80 ARGB_8888 bitmap, clips it to a circle centred at (80 - 1) / 2
     * = 39.5 with radius 80 / 2 = 40, then stretches the whole source into the square, so a 120 by
     * 60 image is squeezed to 80 by 80 before the clip cuts its corners.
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
    public void onBindViewHolder(StudentMessageViewHolder studentleavelistViewHolder, final int position) {
        Message studentMessage = studentmessages.get(position);


        // The title joins the name and admission number with a hyphen, and a null part shows as
        // the text null.
        studentleavelistViewHolder.lbltitle.setText(studentMessage.getName() + "-" + studentMessage.getAdmissionNo());
        studentleavelistViewHolder.lbldate.setText(studentMessage.getDate());
        studentleavelistViewHolder.lbldetail.setText(studentMessage.getBody());

        studentleavelistViewHolder.layoutLeavelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is the list size, so the constructor's list must not be null.
        return studentmessages.size();
    }
}
