/*
 * Lists academic calendar entries held as Notice objects and acts on a tap by the entry's type.
 * Rows reuse the notice_row layout and NoticeViewHolder, and binding sets the title and either the
 * date or the placeholder "Dated-". A tap on a non-file entry opens a dialog with its title and
 * detail. A file entry is downloaded by a DownloadTask from the school's smsAttachment folder on
 * the ERP server.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.SvsAcademicCalenderActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Notice;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.Log;

import java.util.List;

public class SvsAcademicCalenderAdapter extends RecyclerView.Adapter<NoticeViewHolder> {
    private Context mContext;
    private List<Notice> notices;
    private DownloadManager dm;
    private long enqueue;
    private ProgressDialog pDialog;

    public static final int progress_bar_type = 0;


    public SvsAcademicCalenderAdapter(Context context, List<Notice> notices) {

        this.notices = notices;
        this.mContext = context;
    }

    /**
     * Gives 0 for even rows and 1 for odd ones; onCreateViewHolder inflates notice_row for both.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.notice_row, viewGroup, false);

        NoticeViewHolder noticeViewHolder = new NoticeViewHolder(view);
        return noticeViewHolder;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder noticeViewHolder, final int position) {
        final Notice notice = notices.get(position);
        noticeViewHolder.lblTitle.setText(notice.getTitle());
        // A null date or the literal text null in any case shows "Dated-". The else-if is the
        // exact opposite of the if, so every bind sets the date and a recycled row never keeps an
        // old one.
        if (notice.getDate() != null && !notice.getDate().equalsIgnoreCase("null")) {
            noticeViewHolder.lblDate.setText(notice.getDate());
        } else if (notice.getDate() == null || notice.getDate().equalsIgnoreCase("null")) {
            noticeViewHolder.lblDate.setText("Dated-");
        }


        noticeViewHolder.layoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than File, compared ignoring case, goes to the dialog; getType
                // must not return null or the tap throws.
                if (!notice.getType().equalsIgnoreCase("File")) {

                    final Dialog dialog = new Dialog(mContext);
                    // The adapter's context must be a SvsAcademicCalenderActivity, otherwise this
                    // cast fails on tap.
                    LayoutInflater li = ((SvsAcademicCalenderActivity) mContext).getLayoutInflater();
                    View dialogView = li.inflate(R.layout.layout_notice_dialog, null);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


                    TextView lblTitle = (TextView) dialogView.findViewById(R.id.lblTitle);
                    TextView lblMessage = (TextView) dialogView.findViewById(R.id.lblMessage);
                    lblTitle.setText(notice.getTitle());
                    lblMessage.setText(notice.getDetail());

                    Button cmdOK = (Button) dialogView.findViewById(R.id.cmdOk);
                    cmdOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    // Prefixing an empty string makes the argument a String, so a null file name
                    // is logged as the text null.
                    Log.e("" + notice.getFile());

                    School school = School.RestoreSchool(mContext);

                    // A new DownloadTask is created on each tap rather than reused.
                    DownloadTask downloadTask = new DownloadTask(mContext);
                    // For school code ABC and file cal.pdf the URL is the ERP base URL followed by
                    // /AllPic/ABC/smsAttachment/cal.pdf, and the bare file name is passed to the
                    // task as well.
                    String url = Config.getErpURL(mContext) + "/AllPic/" + school.getSchoolCode() +
                            "/smsAttachment/" + notice.getFile();
                    downloadTask.execute(url, notice.getFile());
                }


            }
        });
    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return notices.size();
    }
}
