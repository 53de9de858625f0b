/*
 * Lists syllabus entries by class, title and description, with two actions per row. A download
 * link, visible only for entries whose type is "File", passes the attachment URL and file name to
 * DownloadTask. Tapping the description opens a dialog with the full text. The adapter must be
 * built with a SyllabusActivity as its context, because the description click casts mContext to
 * that class to get an inflater.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.SyllabusActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Syllabus;
import in.melrabex.kdpublicschool.utils.DownloadTask;

import java.util.List;

public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusViewHolder> {
    public static final int progress_bar_type = 0;
    private List<Syllabus> syllabuses;
    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;
    private Context mContext;


    public SyllabusAdapter(Context context, List<Syllabus> syllabuses) {
        this.syllabuses = syllabuses;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 for even and 1 for odd positions; the same layout is inflated for both, so this
        // only splits the recycle pools.
        return (position % 2);
    }

    @Override
    public SyllabusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(R.layout.syllabus_row, viewGroup, false);
        return new SyllabusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SyllabusViewHolder syllabusViewHolder, int i) {

        final Syllabus syllabus = syllabuses.get(i);
        syllabusViewHolder.lblclass.setText("Class : " + syllabus.getmClass());
        syllabusViewHolder.lbltitle.setText("Title : " + syllabus.getMessageTitle());

        syllabusViewHolder.lbldescription.setText(syllabus.getMessageDescription());


        // Both branches set visibility because a recycled row may carry the other state. The match
        // ignores case, so "file" also counts.
        if (syllabus.getType().equalsIgnoreCase("File")) {
            syllabusViewHolder.lbldownlod.setVisibility(View.VISIBLE);
        } else {
            syllabusViewHolder.lbldownlod.setVisibility(View.GONE);
        }

        // The listener is attached even when the link is hidden, but a GONE view receives no
        // clicks.
        syllabusViewHolder.lbldownlod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                School sc = School.RestoreSchool(mContext);
                // The stored syllabus value is used twice: appended to the school's smsAttachment
                // path under AllPic, and as the saved file's name.
                DownloadTask downloadTask = new DownloadTask(mContext);
                // arguments: file URL, file name
                downloadTask.execute(Config.getErpURL(mContext) + "AllPic/" + sc.getSchoolCode() + "/smsAttachment/" + syllabus.getmSyllabus(), syllabus.getmSyllabus());
            }
        });

        syllabusViewHolder.lbldescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(mContext);
                // Throws ClassCastException if the adapter was created with any other kind of
                // context.
                LayoutInflater inflater = ((SyllabusActivity) mContext).getLayoutInflater();
                // With a null parent the root's layout params are not applied; setLayout below
                // sets the window to full width and wrapped height instead.
                View dialogLayout = inflater.inflate(R.layout.layout_notice_dialog, null);
                // requestWindowFeature has to run before setContentView, which is why it comes
                // first.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogLayout);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView lblTitle = (TextView) dialogLayout.findViewById(R.id.lblTitle);
                TextView lblmessage = (TextView) dialogLayout.findViewById(R.id.lblMessage);
                // The dialog heading shows the class, not the message title used in the row.
                lblTitle.setText(syllabus.getmClass());
                lblmessage.setText(syllabus.getMessageDescription());

                Button cmdOk = (Button) dialogLayout.findViewById(R.id.cmdOk);

                cmdOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return syllabuses.size();
    }
}
