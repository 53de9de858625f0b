/*
 * Shows one display-only row per CompetitionDetail with competition name, rank, subject, total
 * marks and obtained marks; no click handling is attached. Positions are split by parity into two
 * view types, but both use the competition_detail_row layout.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.CompetitionDetail;

import java.util.List;

public class CompetitionDetailAdapter extends RecyclerView.Adapter<CompetitionDetailViewHolder> {

    private List<CompetitionDetail> competitionDetails;
    private Context mContext;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    private DownloadManager dm;
    private long enqueue;

    public CompetitionDetailAdapter(Context context, List<CompetitionDetail> competitionDetails) {
        this.competitionDetails = competitionDetails;
        mContext = context;
    }
    @Override
    public int getItemViewType(int position) {
        // Even positions give type 0 and odd ones type 1; both branches below inflate the same
        // layout.
        return (position % 2);
    }
    @Override
    public CompetitionDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.competition_detail_row, parent, false);
        } else if (viewType == 1) {
            LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.competition_detail_row, parent, false);
        }

        return new CompetitionDetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CompetitionDetailViewHolder held, final int position) {
        final CompetitionDetail competitionDetail =  competitionDetails.get(position);
        held.lblcompetition.setText(competitionDetail.getCompetitionName());
        // The rank label is filled from getDense_rank; as with the other fields, an int passed to
        // setText would be looked up as a string resource id, so these getters need to return
        // text.
        held.lbloverallrank.setText(competitionDetail.getDense_rank());
        held.lblsubject.setText(competitionDetail.getSubjectName());
        held.lbltotalmarks.setText(competitionDetail.getTotalMarks());
        held.lblobtainmarks.setText(competitionDetail.getMarksObtained());

    }

    @Override
    public int getItemCount() {
        return competitionDetails.size();
    }

}
