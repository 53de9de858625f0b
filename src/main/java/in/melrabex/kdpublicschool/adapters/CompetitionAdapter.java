/*
 * Lists competitions with name and overall rank. Tapping a row stores that Competition in the
 * static Common.currentCompetition and starts CompetitionDetailActivity. No intent extra is added,
 * so the entry reaches the next screen only through that static field. Rows are typed by parity
 * but share the competition_row layout.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.CompetitionDetailActivity;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.model.Competition;

import java.util.List;

public class CompetitionAdapter extends RecyclerView.Adapter<CompetitionViewHolder> {

    private List<Competition> competitions;
    private Context mContext;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    private DownloadManager dm;
    private long enqueue;

    public CompetitionAdapter(Context context,List<Competition> competitionList) {
        this.competitions = competitionList;
        mContext = context;
    }
    @Override
    public int getItemViewType(int position) {
        // Even positions give type 0 and odd ones type 1; both types inflate competition_row.
        return (position % 2);
    }
    @Override
    public CompetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.competition_row, parent, false);
        } else if (viewType == 1) {
            LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.competition_row, parent, false);
        }

        return new CompetitionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CompetitionViewHolder held, final int position) {
        final Competition competition =  competitions.get(position);
        held.lblcompetition.setText(competition.getCompetitionName());
        held.lbloverallrank.setText(competition.getOverAllRank());

       held.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The position is read at click time instead of using the bound one, so a row
               // shifted by inserts or removals still opens the right entry; NO_POSITION, reported
               // while a row is being removed or the data awaits a layout pass, is ignored.
               int adapterPosition = held.getAdapterPosition();
               if(adapterPosition != RecyclerView.NO_POSITION){
                   // Set before startActivity so the value is in place when the new activity is
                   // created.
                   Common.currentCompetition = competitions.get(adapterPosition);
                   Intent intent = new Intent(mContext, CompetitionDetailActivity.class);
                   mContext.startActivity(intent);
               }
           }
       });

    }

    @Override
    public int getItemCount() {
        return competitions.size();
    }

}
