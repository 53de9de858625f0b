/*
 * Shows the saved student's profile: it restores the stored student and school, fills each label
 * from the student's getters, then builds the photo address from the ERP base URL, school code and
 * photo name. Volley fetches that image in the background and puts it in the image view when it
 * arrives.
 */
package in.melrabex.kdpublicschool.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Log;

public class ProfileActivity extends AppCompatActivity {
    ImageView imgStudent;
    TextView lblAdmissionNo;
    TextView lblAdsress;
    TextView lblClass;
    TextView lblDOB;
    TextView lblFather;
    TextView lblMother;
    TextView lblName;
    TextView lblPhone;
    TextView lblSection;
    School school;
    Student student;
    /**
     * Stays empty until onCreate builds the photo address; the image request reads it.
     */
    String url = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Both records must be restored before the labels are filled, because the lines below call
        // their getters without a null check.
        this.student = Student.RestoreUser(this);
        this.school = School.RestoreSchool(this);
        this.imgStudent = (ImageView) findViewById(R.id.imgUser);
        this.lblName = (TextView) findViewById(R.id.lblName);
        this.lblClass = (TextView) findViewById(R.id.lblClass);
        this.lblDOB = (TextView) findViewById(R.id.lblDOB);
        this.lblSection = (TextView) findViewById(R.id.lblSection);
        this.lblAdmissionNo = (TextView) findViewById(R.id.lblAdmissionNo);
        this.lblFather = (TextView) findViewById(R.id.lblFather);
        this.lblMother = (TextView) findViewById(R.id.lblMother);
        this.lblPhone = (TextView) findViewById(R.id.lblPhone);
        this.lblAdsress = (TextView) findViewById(R.id.lblAddress);
        this.lblAdsress.setText(this.student.getAddress());
        this.lblSection.setText(this.student.getSection());
        this.lblDOB.setText(this.student.getDOB());
        this.lblClass.setText(this.student.getmClass());
        this.lblPhone.setText(this.student.getMobile());
        this.lblAdmissionNo.setText(this.student.getAdmissionNo());
        this.lblFather.setText(this.student.getFather());
        this.lblMother.setText(this.student.getMother());
        this.lblName.setText(this.student.getName());
        // Example: with school code S1 and photo 12.jpg this gives the ERP base followed by
        // /AllPic/S1/studentPic/12.jpg.
        this.url = Config.getErpURL(this) + "/AllPic/" + this.school.getSchoolCode() + "/studentPic/" + this.student.getPhoto();
        Log.e("ImageUrl-" + this.url);
        // A maximum width and height of 0 ask Volley not to scale the image down. The two nulls
        // leave the decode config unset and give no error listener, so a failed load changes
        // nothing on screen.
        VolleySingleton.getsInstance().getResquestQueue().add(new ImageRequest(this.url, new Response.Listener<Bitmap>() {
            public void onResponse(Bitmap bitmap) {
                // Volley calls this listener on the main thread, so the view can be changed here
                // directly.
                ProfileActivity.this.imgStudent.setMaxHeight(100);
                ProfileActivity.this.imgStudent.setMaxWidth(100);
                ProfileActivity.this.imgStudent.setImageBitmap(bitmap);
            }
        }, 0, 0, null, null));
    }
}
