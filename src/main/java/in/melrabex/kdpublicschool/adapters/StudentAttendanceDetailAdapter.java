/*
 * Fills a ListView-style list with one attendance row per student, showing the name, father's
 * name, admission number, a coloured attendance status and a photo loaded through the shared
 * Volley queue. getView reuses the recycled row, binds the text at once and then requests the
 * photo asynchronously. A tag on the image view holds the requested URL, so a response can be
 * dropped if the row has since been rebound to another student. setAttStatus maps the status
 * string to its text and colours.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.StudentAttendanceDetailList;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;

import java.util.ArrayList;

public class StudentAttendanceDetailAdapter extends ArrayAdapter<StudentAttendanceDetailList> {
    private Context context;
    private ProgressDialog pDialog;

    public StudentAttendanceDetailAdapter(Context context, ArrayList<StudentAttendanceDetailList> studentAttendanceDetailLists) {
        // Passes 0 as the layout resource because getView inflates student_attendance_row itself.
        super(context, 0, studentAttendanceDetailLists);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.student_attendance_row, parent, false);
        }
        StudentAttendanceDetailList sdl = getItem(position);
        final RoundedImageView ivStudent = (RoundedImageView) convertView.findViewById(R.id.ivStudent);
        TextView txtStdName = (TextView) convertView.findViewById(R.id.txtStudentName);
        TextView txtFatherName = (TextView) convertView.findViewById(R.id.txtFatherName);
        TextView txtAdmNo = (TextView) convertView.findViewById(R.id.txtAdmNo);
        TextView txtAttStatus = (TextView) convertView.findViewById(R.id.txtattStatus);

        txtStdName.setText(sdl.getName());
        txtFatherName.setText(sdl.getFatherName());
        txtAdmNo.setText("Adm No. " + sdl.getAdmNo());
        setAttStatus(txtAttStatus, sdl.getAttStatus());
        School school = School.RestoreSchool(context);
        // The photo URL is the ERP base URL, then "/AllPic/", the saved school code,
        // "/studentPic/", and the photo name passed through RemoveNull.RemoveSpaceFromString.
        final String imgUrl = Config.getErpURL(context) + "/AllPic/" + school.getSchoolCode() + "/studentPic/" + RemoveNull.RemoveSpaceFromString(sdl.getPhoto());
        Log.e("ImageUrl-" + imgUrl);
        // Clearing the bitmap and tagging the view with the new URL before the request keeps a
        // recycled row from showing the previous student's photo while this one loads.
        ivStudent.setImageBitmap(null);
        ivStudent.setTag(R.id.ivStudent, imgUrl);
        // A width and height of 0 ask Volley to decode the image without downscaling; with no
        // error listener, a failed load leaves the image empty.
        ImageRequest imgRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // A later bind of the same view overwrites the tag, so a response whose URL no
                // longer matches belongs to an older row and is ignored.
                if (!imgUrl.equals(ivStudent.getTag(R.id.ivStudent))) {
                    return;
                }

                ivStudent.setMaxHeight(100);
                ivStudent.setMaxWidth(100);

                ivStudent.setImageBitmap(response);
            }
        }, 0, 0,
                null,
                null);

        VolleySingleton.getsInstance().getResquestQueue().add(imgRequest);
        return convertView;
    }

    /**
     * Matches the status case-insensitively against Present, Absent, Leave and NotMark, setting
     * the shown text with white on green, white on red, black on dark yellow or black on gray; for
     * example, "absent" shows "Absent" on red. Any other value leaves the text view unchanged, so
     * a recycled row keeps its previous status.
     */
    void setAttStatus(TextView txtStatus, String status) {
        if (status.equalsIgnoreCase("Present")) {
            txtStatus.setText("Present");
            txtStatus.setTextColor(context.getResources().getColor(R.color.white));
            txtStatus.setBackgroundColor(context.getResources().getColor(R.color.Green));
        } else if (status.equalsIgnoreCase("Absent")) {
            txtStatus.setText("Absent");
            txtStatus.setTextColor(context.getResources().getColor(R.color.white));
            txtStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else if (status.equalsIgnoreCase("Leave")) {
            txtStatus.setText("Leave");
            txtStatus.setTextColor(context.getResources().getColor(R.color.black));
            txtStatus.setBackgroundColor(context.getResources().getColor(R.color.darkyellow));
        } else if (status.equalsIgnoreCase("NotMark")) {
            txtStatus.setText("Not Marked");
            txtStatus.setTextColor(context.getResources().getColor(R.color.black));
            txtStatus.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }

    }


}
