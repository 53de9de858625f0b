/*
 * Shows an admin's view of one student taken from Common.adminStudent: the name, a photo
 * downloaded with Volley, and six tiles. Profile, messages and homework start their screens with a
 * "Type" extra of "Student"; attendance, fees and report card start theirs with no extras.
 * Touching the photo opens a small dialog with the same picture. Touching that picture closes the
 * dialog and opens LargeProfileActivity with the photo URL and the student's name. When the screen
 * is destroyed and Common.IsFetchFromAdmin is set, Common.AdminToken is written back under the
 * stored token preference.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

public class AdminStudentDetailActivity extends AppCompatActivity  {
  TextView user_profile_name;
    RoundedImageView user_profile_photo;
    /**
     * The most recent photo dialog, kept so the large-image touch handler and onDestroy can
     * dismiss it; each LargeImage call replaces it.
     */
    Dialog builder;
    Student student;
 School school;
  View viewProfile,viewMessages,viewAttendance,viewHomework,viewFees,viewReportCard;
  /**
   * Sent as the "Type" extra by showProfile, showMessage and showHomeWork.
   */
  String UserLoginType="Student";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_student_detail);
        // init reads Common.adminStudent, and initActionBar reads it again for the title.
        init();
        initActionBar();
    }
    private void init() {
        student = Common.adminStudent;
        school = School.RestoreSchool(this);
        user_profile_name = findViewById(R.id.user_profile_name);
        user_profile_photo = findViewById(R.id.user_profile_photo);
        user_profile_name.setText(student.getName());
       user_profile_photo.setOnTouchListener(mTouchListener);
        // The photo URL is the ERP address, then "/AllPic/", the school code, "/studentPic/" and
        // the photo name passed through RemoveNull.RemoveSpaceFromString. Both touch listeners
        // build the same string, so a change here must be made there too.
        String url = Config.getErpURL(AdminStudentDetailActivity.this) + "/AllPic/"
                + school.getSchoolCode() + "/studentPic/"
                + RemoveNull.RemoveSpaceFromString(student.getPhoto());
        Log.e("ImageUrl-" + url);
        // A max width and height of 0 let Volley decode the bitmap at full size; with no error
        // listener, a failed download leaves the view unchanged.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                user_profile_photo.setMaxHeight(120);
                user_profile_photo.setMaxWidth(120);
                user_profile_photo.setImageBitmap(bitmap);
            }
        }, 0, 0, null, null);
        VolleySingleton.getsInstance().getResquestQueue().add(request);

        //  ***************** Attendance , homework etc ****************
        viewProfile = findViewById(R.id.viewProfile);
        viewMessages = findViewById(R.id.viewMessages);
        viewAttendance = findViewById(R.id.viewAttendance);
        viewHomework = findViewById(R.id.viewHomework);
        viewFees = findViewById(R.id.viewFees);
        viewReportCard= findViewById(R.id.viewReportCard);

        viewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfile();
            }
        });

        viewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage();
            }
        });

        viewAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attendance, fees and report card pass no extras, unlike the tiles that go
                // through the show methods below.
                Intent intent = new Intent(AdminStudentDetailActivity.this, AttendanceCalenderActivity.class);

                startActivity(intent);
            }
        });

        viewHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeWork();
            }
        });

        viewFees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminStudentDetailActivity.this, FeesActivity.class);

                startActivity(intent);
            }
        });
        viewReportCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminStudentDetailActivity.this, ReportCardListActivity.class);

                startActivity(intent);
            }
        });
    }


    void showProfile() {
        Intent intent = new Intent(AdminStudentDetailActivity.this, NewProfileActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showMessage() {
        Intent intent = new Intent(AdminStudentDetailActivity.this, MessageActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showHomeWork() {
        Intent intent = new Intent(AdminStudentDetailActivity.this, Home_Work_Activity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String profile_photo_path = Config.getErpURL(AdminStudentDetailActivity.this) + "/AllPic/"
                    + school.getSchoolCode() + "/studentPic/"
                    + RemoveNull.RemoveSpaceFromString(student.getPhoto());
            LargeImage(profile_photo_path);

            // Returning false leaves the event to the view's own handling.
            return false;
        }
    };
    private View.OnTouchListener LargeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String profile_photo_path = Config.getErpURL(AdminStudentDetailActivity.this) + "/AllPic/"
                    + school.getSchoolCode() + "/studentPic/"
                    + RemoveNull.RemoveSpaceFromString(student.getPhoto());
            // Closes the small dialog before moving on to the full-screen image, so it isn't left
            // behind.
            if (builder != null) {
                builder.dismiss();
            }
            showLargeProfile(profile_photo_path, user_profile_name.getText().toString());


            return false;
        }
    };

    void LargeImage(String URL) {

        builder = new Dialog(this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the image shows.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //nothing;
            }
        });
        final ImageView imageView = new ImageView(this);
        // Touching the enlarged image leads on to LargeProfileActivity through LargeTouchListener.
        imageView.setOnTouchListener(LargeTouchListener);


        Log.e("ImageUrl-" + URL);
        // The image is fetched again here rather than reused from the header view.
        ImageRequest request = new ImageRequest(URL, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, null, null);
        VolleySingleton.getsInstance().getResquestQueue().add(request);
        Display display = getWindowManager().getDefaultDisplay();
        display.getWidth();
        display.getHeight();
        LinearLayout.LayoutParams lp;
        // The image view is fixed at 300 by 300 pixels inside the dialog.
        lp = new LinearLayout.LayoutParams(300, 300);
        builder.addContentView(imageView, lp);
        builder.show();

    }

    void showLargeProfile(String path, String name) {
        Intent Imgintent = new Intent(this, LargeProfileActivity.class);
        Imgintent.putExtra("Path", path);
        Imgintent.putExtra("Name", name);
        startActivity(Imgintent);
    }


    public void initActionBar() {
        getSupportActionBar().setTitle(Common.adminStudent.getName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
           finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it doesn't outlive the activity's
        // window.
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
        }
        super.onDestroy();
        if(Common.IsFetchFromAdmin){
            Utils.writePreference(AdminStudentDetailActivity.this, Config.VAR_TOKEN,Common.AdminToken);
        }
    }
}
