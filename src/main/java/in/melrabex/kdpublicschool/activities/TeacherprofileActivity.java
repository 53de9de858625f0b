/*
 * Fills the profile labels from the Staff record returned by Staff.RestoreStaff, then fetches the
 * staff photo over the network. The photo URL joins the ERP base URL, an AllPic path with the
 * school code, and the stored photo name passed through RemoveNull.RemoveSpaceFromString. The
 * decoded bitmap is set on the image view when it arrives.
 */
package in.melrabex.kdpublicschool.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Staff;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;

public class TeacherprofileActivity extends AppCompatActivity {
    Staff staff;
    ImageView imgStaff;
    TextView lblEmail;
    TextView lblExperience;
    TextView lblName;
    TextView lblDepartment;
    TextView lblQualification;
    TextView lblDesignation;
    String url = "";
    School school;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffprofile);
        staff = Staff.RestoreStaff(this);
        imgStaff = (ImageView) findViewById(R.id.imgUser);
        lblName = (TextView) findViewById(R.id.lblName);
        lblDesignation = (TextView) findViewById(R.id.lblDesignation);
        lblDepartment = (TextView) findViewById(R.id.lblDepartment);
        lblQualification = (TextView) findViewById(R.id.lblQualification);
        lblExperience = (TextView) findViewById(R.id.lblExperience);
        lblEmail = (TextView) findViewById(R.id.lblEmail);
        lblDesignation.setText(staff.getdesignation());
        lblDepartment.setText(staff.getDepartment());
        lblQualification.setText(staff.getqualification());
        lblExperience.setText(staff.getexperience());
        lblEmail.setText(staff.getemail());
        lblName.setText(staff.getname());
        school = School.RestoreSchool(this);
        url = Config.getErpURL(this);
        // The resulting form is base URL + "AllPic/" + school code + "/employeePic/" + processed
        // photo name, with no encoding applied to the other parts.
        url = url + "AllPic/" + school.getSchoolCode() + "/employeePic/" + RemoveNull.RemoveSpaceFromString(staff.getphoto());
        Log.e("ImageUrl-" + url);
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imgStaff.setMaxHeight(100);
                imgStaff.setMaxWidth(100);
                imgStaff.setImageBitmap(bitmap);
            }
        }, 0, 0, null, null);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        requestQueue.add(imageRequest);
    }
}
