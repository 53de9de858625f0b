/*
 * Lists the exams open to a student and starts one when its button is tapped within the exam's
 * time window. Each row shows subject, assessment, and start and end times reformatted for
 * display. The tap parses those display strings back, compares them with the current time and,
 * only inside the window, requests the questions and exam details. On a 200 response the results
 * go into shared fields on Common and the exam screen opens, finishing the current screen, so the
 * context must be an Activity. Every other outcome restores the button and shows a toast.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.Interface.VolleyCallback;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.ExamTakeActivity;
import in.melrabex.kdpublicschool.api.ExamDetailApi;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.model.ExamInstructionModel;
import in.melrabex.kdpublicschool.model.ExamListModel;
import in.melrabex.kdpublicschool.model.ExamTakeModel;
import in.melrabex.kdpublicschool.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamListAdapter extends RecyclerView.Adapter<ExamListViewHolder> {

    private List<ExamListModel> list;
    private Context mContext;

    public ExamListAdapter(Context mContext, List<ExamListModel> list)
    {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ExamListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;
        itemView= LayoutInflater.from(mContext).inflate(R.layout.exam_list_item_layout,parent,false);
        return new ExamListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExamListViewHolder holder, int position) {

        final ExamListModel current=list.get(position);
        holder.txtsubject.setText("Subject : "+current.getSubjectName());
        holder.txtassessment.setText("Assessment : "+current.getAssesmentName());
        // Both times are turned from the stored "yyyy-MM-dd HH:mm:ss" pattern into "dd MMM yyyy
        // HH:mm:ss". The tap handler parses them back with that same display pattern.
        final String startdate= Common.date_time_convert(current.getPublishDateTime(),"yyyy-MM-dd HH:mm:ss","dd MMM yyyy HH:mm:ss");
        final  String enddate= Common.date_time_convert(current.getOverDateTime(),"yyyy-MM-dd HH:mm:ss","dd MMM yyyy HH:mm:ss");
        holder.txtstartdate.setText("Start On : "+startdate);
        holder.txtendtime.setText("Over Time : "+enddate);

        holder.btnstartexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The current time is formatted and parsed with the same pattern as the two
                // bounds, so all three Dates have second precision and compare consistently.
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                String currentDate = sdf.format(cal.getTime());

                Date startdateObj=null, currentdateObj=null,enddateObj=null;
                try {
                    startdateObj = sdf.parse(startdate);
                    enddateObj = sdf.parse(enddate);
                    currentdateObj=sdf.parse(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext,"something went wrong",Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.d("start_date",startdateObj.toString());
                Log.d("current_date",currentdateObj.toString());
                Log.d("end_date",enddateObj.toString());


                // compareTo gives a negative, zero or positive result, so the window is inclusive:
                // a start equal to now gives 0 and passes, as does an end equal to now.
                int compareresult=startdateObj.compareTo(currentdateObj);
                int compareresult2=enddateObj.compareTo(currentdateObj);

                if (compareresult<=0 && compareresult2>=0)
                {
                    // The chosen exam is stored on Common before the request, so it stays set even
                    // if the request later fails.
                    Common.current_exam=list.get(holder.getAdapterPosition());
                    Getlist(holder.btnstartexam,holder.progress_bar,list.get(holder.getAdapterPosition()).getClassID(),
                            list.get(holder.getAdapterPosition()).getSectionID(),list.get(holder.getAdapterPosition()).getSubjectID(),
                            list.get(holder.getAdapterPosition()).getAssesmentID(),list.get(holder.getAdapterPosition()).getActivityID(),
                            list.get(holder.getAdapterPosition()).getSubmitterID());

                }
                else{
                    Toast.makeText(mContext,"You can start Exam only in Given Time Period",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Hides the start button and shows the progress bar, so the request cannot be started twice,
     * then fetches the exam. Every callback path below restores both views.
     */
    void Getlist(final Button btnstartexm, final ProgressBar progress_bar, String ClassID, String SectionID, String SubjectID, String AssesmentID, String ActivityID, String SubmitterID)
    {
            progress_bar.setVisibility(View.VISIBLE);
            btnstartexm.setVisibility(View.GONE);
            // The six ids are passed to execute in this fixed order, which must match the order
            // ExamDetailApi reads them.
            new ExamDetailApi(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mainsubjectobj = new JSONObject(result);
                    // The status code is compared as text, so the response must carry "200" under
                    // responsecode for the exam to open.
                    if (mainsubjectobj.getString("responsecode").equalsIgnoreCase("200") == true) {
                        Common.current_exam_detail=ExamTakeModel.ParseJSONArray(mainsubjectobj.getJSONArray("questionList"));
                        // Only the first examDetails entry is used, so a successful response must
                        // carry at least one.
                        Common.examinstruction=ExamInstructionModel.ParseJSONArray(mainsubjectobj.getJSONArray("examDetails")).get(0);
                        Intent intent=new Intent(mContext,ExamTakeActivity.class);
                        // The list screen is finished after the exam screen starts, so going back
                        // does not return to it. The cast is why an Activity context is required.
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();
                    } else {
                        String message = mainsubjectobj.getString("message");

                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();

                    }
                    // Reached after both a success and a server message, so the row is usable
                    // again either way.
                    progress_bar.setVisibility(View.GONE);
                    btnstartexm.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress_bar.setVisibility(View.GONE);
                    btnstartexm.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext,"something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String result) {
                progress_bar.setVisibility(View.GONE);
                btnstartexm.setVisibility(View.VISIBLE);
                Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
            }
        },mContext).execute(ClassID,SectionID,SubjectID,AssesmentID,ActivityID,SubmitterID);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
