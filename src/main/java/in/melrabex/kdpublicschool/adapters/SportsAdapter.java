/*
 * Lists sports notices with a title and a date, and handles a tap by the notice's type. A "File"
 * notice is downloaded through DownloadTask from the ERP's "/Data/Sport/" folder. Any other notice
 * opens a dialog with no title bar that shows its title and detail, with an OK button that closes
 * it. Rows use the notice_row layout and NoticeViewHolder.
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
import in.melrabex.kdpublicschool.activities.SportActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Notice;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.Log;

import java.util.List;

public class SportsAdapter extends RecyclerView.Adapter<NoticeViewHolder> {
    public static final int progress_bar_type = 0;
    private Context mContext;
    private List<Notice> notices;
    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;


    public SportsAdapter(Context context, List<Notice> notices) {
        this.notices = notices;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1 by row. Both types inflate notice_row.
        return position % 2;

    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Get LayoutInflater object.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Use an inflater to inflate a RecyclerView item layout.

        View userView = layoutInflater.inflate(R.layout.notice_row, viewGroup, /* attachToRoot */ false);

        NoticeViewHolder noticeViewHolder = new NoticeViewHolder(userView);

        return noticeViewHolder;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder itemViewHolder, int position) {
        // Get the current Notice object.
        final Notice notice = notices.get(position);

        // Use the provided ViewHolder on the onCreateViewHolder method to populate the current Notice object
        // on each row on the RecyclerView.
        itemViewHolder.lblTitle.setText(notice.getTitle());
        // The date may be null or the literal text "null"; both show "Dated-". Any other value is
        // shown as it is.
        if (notice.getDate() != null && !notice.getDate().equalsIgnoreCase("null")) {
            itemViewHolder.lblDate.setText(notice.getDate());

        } else if (notice.getDate() == null || notice.getDate().equalsIgnoreCase("null")) {
            itemViewHolder.lblDate.setText("Dated-");
        }

        itemViewHolder.layoutNotice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Compared case-insensitively, so "file" and "FILE" also download.
                if (notice.getType().equalsIgnoreCase("File")) {
                    Log.e(""+notice.getFile());
               // The file name is both the last part of the URL and the second argument.
               new DownloadTask(mContext)
                            .execute(Config.getErpURL(mContext)+"/Data/Sport/"+ notice.getFile(), notice.getFile());


                }
                else {

                    final Dialog dialog = new Dialog(mContext);
                    // Needs the adapter's Context to be a SportActivity, or the cast fails. The
                    // dialog layout is inflated with no parent, so its size is set below through
                    // the window.
                    LayoutInflater inflater = ((SportActivity)mContext).getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.layout_notice_dialog, null);
                    // Must come before setContentView, because window features cannot be requested
                    // after content is added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogLayout);
                    // Full screen width, with the height fitted to the content.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView lblTitle = dialogLayout.findViewById(R.id.lblTitle);
                    TextView lblMessage = dialogLayout.findViewById(R.id.lblMessage);

                    Button cmdOk = dialogLayout.findViewById(R.id.cmdOk);

                    lblTitle.setText(notice.getTitle());
                    lblMessage.setText(notice.getDetail());

                    cmdOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only closes the dialog; nothing changes in the list.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();




                }}
        });

    }


    @Override
    public int getItemCount() {
        return notices.size();
    }
}
