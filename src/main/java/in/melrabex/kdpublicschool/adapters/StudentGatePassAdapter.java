/*
 * Binds gate pass records into list rows and loads each receiver photo over the network with
 * Volley. onBindViewHolder fills the text fields, builds the photo URL from the ERP base URL, the
 * stored school code and the photo name, and queues an ImageRequest on the shared VolleySingleton
 * queue. The view's tag holds the URL it currently wants, so a photo that arrives for an earlier
 * binding is dropped.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.StudentGatepass;
import in.melrabex.kdpublicschool.utils.RemoveNull;

import java.util.List;

public class StudentGatePassAdapter extends RecyclerView.Adapter<StudentGatePassViewHolder> {


    private Context mContext;
    private List<StudentGatepass> gatepasses;
    private DownloadManager dm;
    private long enqueue;
    private ProgressDialog pDialog;

    public static final int progress_bar_type = 0;


    public StudentGatePassAdapter(Context context, List<StudentGatepass> gatepasses) {

        this.gatepasses = gatepasses;
        this.mContext = context;
    }

    /**
     * Gives 0 for even rows and 1 for odd ones; the same layout is inflated for both.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public StudentGatePassViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.student_gate_pass_row, viewGroup, false);

        StudentGatePassViewHolder studentGatePassViewHolder = new StudentGatePassViewHolder(view);
        return studentGatePassViewHolder;
    }

    @Override
    public void onBindViewHolder(StudentGatePassViewHolder studentGatePassViewHolder, final int position) {
        StudentGatepass gatepass = gatepasses.get(position);
        studentGatePassViewHolder.lblName.setText(gatepass.getReceiverName());
        studentGatePassViewHolder.lblStudentName.setText(gatepass.getmStudentName());
        studentGatePassViewHolder.lblreason.setText(gatepass.getReason());
        studentGatePassViewHolder.lblContact.setText(gatepass.getContact());
        studentGatePassViewHolder.lbldatetime.setText(gatepass.getReceiveDate()+" "+gatepass.getReceiveTime());

        School school = School.RestoreSchool(mContext);
        final ImageView imguser = studentGatePassViewHolder.imgReceiver;

        // For school code ABC and photo name p1.jpg the URL is the ERP base URL followed by
        // /Allpic/ABC/studentGatePass/p1.jpg, with the name first passed through
        // RemoveNull.RemoveSpaceFromString.
        final String url = Config.getErpURL(mContext)+"/Allpic/" + school.getSchoolCode() + "/studentGatePass/" + RemoveNull.RemoveSpaceFromString(gatepass.getPhoto()) ;
        // Clearing the image and tagging the view with the new URL happen before the request is
        // queued, so a recycled row shows no old photo while the new one loads.
        imguser.setImageDrawable(null);
        imguser.setTag(url);

        // Max width and height of 0 let Volley decode the image at full size, and with no error
        // listener a failed load just leaves the image cleared.
        ImageRequest request = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // Rows are recycled, so by the time the response arrives this view may be
                        // bound to another pass; the tag check keeps a late bitmap out of the
                        // wrong row.
                        if (url.equals(imguser.getTag())) {
                            imguser.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0,
                null,
                null);

        VolleySingleton.getsInstance().getResquestQueue().add(request);


    }

    @Override
    public int getItemCount() {
        return gatepasses.size();
    }
}
