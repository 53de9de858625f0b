/*
 * Shows the current student's profile header and three tabs. onCreate fills in the name, class
 * with section and admission number from Student.RestoreUser, starts a Volley image request for
 * the photo, adds the three tabs and then requests the class subjects. The subject reply, or its
 * failure, fills the shared Common.studentSubjectList and only then calls bindData, which creates
 * ProfilePagerAdapter and links pager and tabs both ways. Until that request finishes the pager
 * has no pages.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.fragment.BasicDetail;
import in.melrabex.kdpublicschool.fragment.SubjectDetail;
import in.melrabex.kdpublicschool.fragment.Transport;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The student's profile: a header with photo, name and class, and the tabs Basic Detail, Subjects
 * and Transport. Student.RestoreUser gives the student an admin is viewing while
 * Common.IsFetchFromAdmin is set. The subjects tab reads Common.studentSubjectList, filled here
 * before the tabs are built.
 */
public class NewProfileActivity extends AppCompatActivity {
    ImageView imgUser;
    TextView lblName, lblClass, lblAdmissionNo;
    TabLayout tabLayout;
    ViewPager viewPager;
    Student student;
    School school;
    String token;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        student = Student.RestoreUser(this);
        school = School.RestoreSchool(this);
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        imgUser = findViewById(R.id.imgUser);
        lblName = findViewById(R.id.lblName);
        lblClass = findViewById(R.id.lblClass);
        lblAdmissionNo = findViewById(R.id.lblAdmissionNo);
        lblName.setText(student.getName());
        // Class and section are joined with a single space between them.
        lblClass.setText(student.getmClass() + " " + student.getSection());
        lblAdmissionNo.setText(student.getAdmissionNo());
        // The photo path is the ERP host, then "/AllPic/", the school code, "/studentPic/" and the
        // photo name after RemoveNull.RemoveSpaceFromString.
        String url = Config.getErpURL(this) + "/AllPic/" + school.getSchoolCode() + "/studentPic/" + RemoveNull.RemoveSpaceFromString(student.getPhoto());
        Log.e("ImageUrl-" + url);
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imgUser.setImageBitmap(bitmap);
            }
        }, 0, 0, null, null);
        VolleySingleton.getsInstance().getResquestQueue().add(request);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Basic Detail"));
        tabLayout.addTab(tabLayout.newTab().setText("Subjects"));
        tabLayout.addTab(tabLayout.newTab().setText("Transport"));
        // GRAVITY_FILL spreads the three tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        // A fresh list is made for each profile opened, so subjects from an earlier visit never
        // reach SubjectDetail; it must exist before bindData builds the tabs.
        Common.studentSubjectList = new ArrayList<>();
        fetchSubjects();
    }

    private void fetchSubjects() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The token comes first, then school code, session start and session end, matching the
        // placeholders of Config.URL_CLASSSUBJECT.
        String Url = String.format(Config.getServerURL(this) + Config.URL_CLASSSUBJECT, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On any other code, or on a JSON error partway through, the list keeps
                    // whatever entries were already added and the tabs are still built.
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("subjectData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry wraps only the "SubjectName" value.
                            Common.studentSubjectList.add(new Common.Subject(jsonArray.getJSONObject(i).getString("SubjectName")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Called outside the try so the tabs appear even when parsing fails.
                bindData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(NewProfileActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The tabs are built after a network failure too, with an empty subject list.
                bindData();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the tabs once the subject list is known, since SubjectDetail reads it when its view is
     * created.
     */
    private void bindData() {
        // getTabCount is 3 here because onCreate added the tabs before sending the request.
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // Swiping the pager moves the tab highlight, and the tab listener below moves the pager on
        // a tap; together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Tab 0 BasicDetail, 1 SubjectDetail, 2 Transport.
     */
    static class ProfilePagerAdapter extends FragmentPagerAdapter {
        int totalTabs;

        ProfilePagerAdapter(FragmentManager fm, int totalTabs) {
            super(fm);
            this.totalTabs = totalTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position past 1 gives Transport, so with three tabs position 2 is Transport.
            switch (position) {
                case 0:
                    return new BasicDetail();
                case 1:
                    return new SubjectDetail();
                default:
                    return new Transport();
            }
        }

        @Override
        public int getCount() {
            // Matches the three tabs added in onCreate, so the pager never asks for a fourth page.
            return totalTabs;
        }
    }
}
