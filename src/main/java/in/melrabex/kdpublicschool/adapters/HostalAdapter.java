/*
 * Lists notices in a RecyclerView using NoticeViewHolder and the notice_row layout, with the title
 * and a date that falls back to "Dated-". Tapping a row either downloads the notice's file from
 * the ERP "/Data/Hostal/" path through DownloadTask, or shows a dialog with the title and detail.
 * The dialog path casts the context to HostalActivity, so the adapter must be created with that
 * activity.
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
import in.melrabex.kdpublicschool.activities.HostalActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Notice;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.Log;

import java.util.List;

public class HostalAdapter extends RecyclerView.Adapter<NoticeViewHolder>{

    private List<Notice> notices;
    private Context mContext;
    private DownloadManager dm;
    private long enqueue;
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;

    public HostalAdapter(Context context, List<Notice> notices) {
        this.notices = notices;
        this.mContext = context;
    }

    /**
     * Returns 0 for even and 1 for odd positions, but onCreateViewHolder ignores viewType and
     * inflates the same layout, so the only effect is separate recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 1; //type 0 for even, type 1 for odd
        if (position % 2 == 0) {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = layoutInflater.inflate(R.layout.notice_row, parent, false);
        NoticeViewHolder noticeViewHolder = new NoticeViewHolder(vi);
        return noticeViewHolder;
    }

    @Override
    public void onBindViewHolder(final NoticeViewHolder holder, int position) {

        final Notice notice= notices.get(position);
        holder.lblTitle.setText(notice.getTitle());
        // A null date or the text "null" shows "Dated-".
        if(notice.getDate()==null || notice.getDate().equalsIgnoreCase("null")){
            holder.lblDate.setText("Dated-");
        } else {
            holder.lblDate.setText(notice.getDate());
        }
        if("null".equalsIgnoreCase(notice.getDate())){
            holder.lblDate.setText("Dated-");
        }

        holder.layoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type is compared ignoring case, so "file" and "FILE" also download; a null type
                // throws NullPointerException on tap.
                if(notice.getType().equalsIgnoreCase("File")){
                    Log.e("" + notice.getFile());
                    DownloadTask downloadTask=new DownloadTask(mContext);
                    // Example URL: ERP base + "/Data/Hostal/" + file name, with the unchanged file
                    // name as the second argument.
                    downloadTask.execute(Config.getErpURL(mContext)+ "/Data/Hostal/"+
                                    notice.getFile(), notice.getFile());
                } else{
                        Dialog NoticeMessageDialog;
                        NoticeMessageDialog = new Dialog(mContext);
                        // Cast requires the context passed to the constructor to be a
                        // HostalActivity, otherwise this throws ClassCastException on tap.
                        LayoutInflater inflater = ((HostalActivity) mContext).getLayoutInflater();
                        View dialogview = inflater.inflate(R.layout.layout_notice_dialog, null);
                        NoticeMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        NoticeMessageDialog.setContentView(dialogview);
                        NoticeMessageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        TextView lblTitle = (TextView) dialogview.findViewById(R.id.lblTitle);
                        lblTitle.setText(notice.getTitle());
                        TextView lblMessage = (TextView) dialogview.findViewById(R.id.lblMessage);
                        lblMessage.setText(notice.getDetail());
                        Button btnOk = (Button) dialogview.findViewById(R.id.cmdOk);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NoticeMessageDialog.dismiss();
                            }
                        });
                        NoticeMessageDialog.show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per notice, with no loading placeholders.
        return this.notices.size();
    }
}
