/*
 * Lists report cards as "term-assessment" rows and opens a tapped card through an app that handles
 * its URL. On a tap it builds the card's web-panel URL from the stored student id and the card
 * name. That URL is Base64-encoded and placed in an auto-login URL with the school code and
 * session years. Student and School are restored from the Context on every bind.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.ReportCard;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;

import java.util.List;

public class ReportCardAdapter extends RecyclerView.Adapter<ReportCardViewHolder>{
    public static final int progress_bar_type = 0;
    private Context mContext;
    private List<ReportCard> reportCards;
    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;


    public ReportCardAdapter(Context context, List<ReportCard> notices) {
        this.reportCards = notices;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1 by row. onCreateViewHolder ignores the type and inflates the same
        // layout for both.
        return position % 2;

    }

    @Override
    public ReportCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Get LayoutInflater object.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Use an inflater to inflate a RecyclerView item layout.

        View userView = layoutInflater.inflate(R.layout.reportcard_row, viewGroup, /* attachToRoot */ false);

        ReportCardViewHolder resultpdfViewHolder = new ReportCardViewHolder(userView);

        return resultpdfViewHolder;
    }

    @Override
    public void onBindViewHolder(ReportCardViewHolder itemViewHolder, int position) {
        // Restored on each bind and captured by the click listener, so a tap uses the values read
        // when the row was bound.
        final Student student = Student.RestoreUser(mContext);
        final School school = School.RestoreSchool(mContext);


        itemViewHolder.lblTitle.setText(reportCards.get(position).getTermName() +"-"+ reportCards.get(position).getAssesmentName());

        itemViewHolder.layoutdetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String reportcardName = reportCards.get(position).getReportCardName();
                // "[||]" is a regex character class that matches a single '|', so
                // "card.pdf||extra" yields "card.pdf" as the first part. A name with no '|' stays
                // whole.
                String[] reportcardFile =  reportcardName.split("[||]");
                reportcardName=reportcardFile[0];
                String rawURL = String.format(Config.getErpURL(mContext)+Config.URL_Webpanel_ReportCard,student.getId(),reportcardName);
                // NO_WRAP keeps the Base64 text on one line. Uri.encode then escapes its '+', '/'
                // and '=' so it can go into the formatted URL.
                String URL = android.util.Base64.encodeToString(rawURL.getBytes() , android.util.Base64.NO_WRAP);
                Uri uri = Uri.parse(String.format(Config.getErpURL(mContext)+Config.URL_Webpanelautologinfromapp,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),Uri.encode(URL)));
                // ACTION_VIEW passes the URI to an app that can handle it.
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
               mContext.startActivity(launchBrowser);

            }
        });
    }



    @Override
    public int getItemCount() {
        return reportCards.size();
    }
}
