/*
 * Lists monthly academic calendar entries with their title and date, alternating two background
 * colours. Tapping an entry either shows a dialog with its title and detail or, when its type is
 * "File" in any case, downloads the attached file through DownloadTask.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.MonthWiseAcademicCalenderActivity;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.MonthlyAcedemicCalender;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.DownloadTask;

import java.util.List;

public class MonthlyAcademicCalenderAdapter  extends RecyclerView.Adapter<MonthlyAcademicCalenderAdapterViewHolder>{
    private List<MonthlyAcedemicCalender> Acalenders;
    private Context mContext;

    /**
     * The context must be a MonthWiseAcademicCalenderActivity, because the click handler casts it
     * to that type to get its layout inflater.
     */
    public MonthlyAcademicCalenderAdapter(Context context, List<MonthlyAcedemicCalender> acalenderList) {
        this.Acalenders = acalenderList;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Both view types inflate the same layout; splitting by parity only keeps even and odd
        // rows in separate recycle pools.
        return position % 2;
    }

    @Override
    public MonthlyAcademicCalenderAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.monthlyacadem_calender_row, parent, false);
        return new MonthlyAcademicCalenderAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MonthlyAcademicCalenderAdapterViewHolder holder, int position) {
        final MonthlyAcedemicCalender Acalender=Acalenders.get(position);
        holder.lblTitle.setText(Acalender.getTitle());
        holder.lblDate.setText(Acalender.getDate());
        // Even positions (0, 2, 4…) get colorBox2 and odd ones get colorBox6. Both branches set a
        // colour, so a recycled row never keeps the old one.
        if (position % 2 == 0) {
            holder.layoutmonthlyacadmiccal.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.colorBox2));
        } else {
            holder.layoutmonthlyacadmiccal.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.colorBox6));
        }

        holder.layoutmonthlyacadmiccal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getType() must not be null here, since equalsIgnoreCase is called on it.
                if(!Acalender.getType().equalsIgnoreCase("File")) {
                    final Dialog dialog = new Dialog(mContext);
                    LayoutInflater inflater = ((MonthWiseAcademicCalenderActivity)mContext).getLayoutInflater();
                    // Inflated without a parent because the dialog attaches the view through
                    // setContentView below.
                    View view = inflater.inflate(R.layout.layout_monthly_academic_dialog, null);
                    // Android requires window features to be requested before setContentView, so
                    // this call must stay above it.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(view);
                    // Widens the dialog window to full width after its content is set.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);


                    TextView lblTitle=(TextView) view.findViewById(R.id.lblTitle);
                    lblTitle.setText(Acalender.getTitle());

                    TextView lblMessage =(TextView) view.findViewById(R.id.lblMessage);
                    lblMessage.setText(Acalender.getDetail());


                    Button btnOk = (Button) view.findViewById(R.id.cmdOk);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    dialog.show();
                }else{
                    // The school code is read from stored school data on each tap, not cached in
                    // the adapter.
                    School school = School.RestoreSchool(mContext);
                    DownloadTask downloadTask = new DownloadTask(mContext);
                    // For school code S1 and file a.pdf, the URL is {ERP
                    // base}/AllPic/S1/smsAttachment/a.pdf. The file name is passed as the second
                    // argument.
                    downloadTask.execute( Config.getErpURL(mContext) +"/AllPic/"+school.getSchoolCode()+"/smsAttachment/"+Acalender.getFile(),Acalender.getFile());
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return Acalenders.size();
    }
}
