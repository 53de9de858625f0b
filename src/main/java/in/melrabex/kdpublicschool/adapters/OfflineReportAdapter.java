/*
 * Lists offline reports by title and date. Tapping a row starts a DownloadTask for that report's
 * file, using a URL built from the ERP base URL and the report's file name.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.OfflineReport;
import in.melrabex.kdpublicschool.utils.DownloadTask;

import java.util.List;

public class OfflineReportAdapter extends RecyclerView.Adapter<OfflineReportViewHolder> {

    private List<OfflineReport> offlinereports;
    private Context mContext;

    public OfflineReportAdapter(Context context, List<OfflineReport> offlinereportsList) {
        this.offlinereports = offlinereportsList;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Both parity values inflate the same row layout and bind identically. The split only
        // gives even and odd rows separate recycle pools.
        return position % 2;
    }

    @Override
    public OfflineReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.offlinereport_row, parent, false);
        return new OfflineReportViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OfflineReportViewHolder holder, int position) {
        final OfflineReport offlinereport=offlinereports.get(position);
        holder.lbltitle.setText(offlinereport.getTitle());
        holder.lbldate.setText(offlinereport.getDate());

        holder.layoutofflinereport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // A new DownloadTask is created on each tap.
                    DownloadTask downloadTask = new DownloadTask(mContext);
                    // For a report file r.pdf, the URL becomes {ERP base}/Data/Offlinedata/r.pdf,
                    // and r.pdf is also passed as the second argument.
                    downloadTask.execute( Config.getErpURL(mContext)+"/Data/Offlinedata/"+offlinereport.getFileName(), offlinereport.getFileName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return offlinereports.size();
    }


    public static final int progress_bar_type = 0;

    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;
}
