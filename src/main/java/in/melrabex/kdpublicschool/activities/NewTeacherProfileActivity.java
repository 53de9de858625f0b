/*
 * Fills the header from the Staff and School records restored at creation, and loads the photo
 * asynchronously through the shared Volley queue. It then sizes the pager adapter from the tabs
 * added just before it.
 */
package in.melrabex.kdpublicschool.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.material.tabs.TabLayout;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.adapters.TeacherProfileAdapter;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Staff;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;

/**
 * The staff member's profile: a header with photo and name, and one tab (TeacherProfileDetail)
 * through TeacherProfileAdapter.
 */
public class NewTeacherProfileActivity extends AppCompatActivity {
    ImageView imgUser;
    TextView lblName;
    TabLayout tabLayout;
    ViewPager viewPager;
    Staff staff;
    School school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_teacher_profile);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both records are read once here: staff supplies the name and the photo file, and school
        // supplies the code used in the photo path.
        staff = Staff.RestoreStaff(this);
        school = School.RestoreSchool(this);

        imgUser = findViewById(R.id.imgUser);
        lblName = findViewById(R.id.lblName);
        lblName.setText(staff.getname());
        // The photo path is the ERP base URL, then AllPic/<school code>/employeePic/, then the
        // photo name passed through RemoveSpaceFromString. For example, school code A1 and photo
        // x.jpg give <erp>AllPic/A1/employeePic/x.jpg.
        String url = Config.getErpURL(this) + "AllPic/" + school.getSchoolCode() + "/employeePic/" + RemoveNull.RemoveSpaceFromString(staff.getphoto());
        Log.e("ImageUrl-" + url);
        // A max width and height of 0 make Volley decode the bitmap at full size. There is no
        // error listener, so a failed download leaves imgUser as the layout draws it.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imgUser.setImageBitmap(bitmap);
            }
        }, 0, 0, null, null);
        VolleySingleton.getsInstance().getResquestQueue().add(imageRequest);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Basic Detail"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count is read from the tab count, so a tab must be added before this line for
        // the adapter to include it.
        viewPager.setAdapter(new TeacherProfileAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes this screen, which returns to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
