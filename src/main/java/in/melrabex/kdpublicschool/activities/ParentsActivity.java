/*
 * Serves as the home screen for a logged-in student, showing tiles and a navigation drawer that
 * open the other feature screens. onCreate restores the stored Student to title the toolbar, binds
 * every tile to this activity's onClick, fills the drawer header with name, class and a photo
 * downloaded through the shared Volley queue, and wires the drawer toggle. onClick and
 * onNavigationItemSelected map view or menu ids to the activity they start. The options menu
 * offers the profile screen and a logout that clears the stored session and returns to
 * LoginActivity.
 */
package in.melrabex.kdpublicschool.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.material.navigation.NavigationView;

import in.melrabex.kdpublicschool.LoginActivity;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Utils;

public class ParentsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Tile views found in init; each is routed by its layout id in onClick rather than by the
     * field.
     */
    View viewAttendance, viewCalendar, viewCircular, viewNotice, viewMessages, viewProfile, viewTimeTablle
            ,viewSyllabus,viewHomework,viewApplicationleave,Viewthought,viewAcademicCalender,viewPhotoGallery,viewwebsite
            ,viewfeedback;
    /**
     * Restored from stored data at the start of onCreate and used to build the toolbar title.
     */
    Student student;
    View headerLayout;
    NavigationView navigationView;
    /**
     * Read from preferences after the views and drawer header are set up.
     */
    String token;
    Integer NoticeCounter = 0;
    Integer HomeWorkCounter = 0;
    Integer MessageCounter = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title takes the form name followed by class and section in parentheses, for example
        // a class 5, section A student gets "(5-A)" after the name.
        student = Student.RestoreUser(this);
        toolbar.setTitle(student.getName() + " (" + student.getmClass() + "-" + student.getSection() + ")");
        setSupportActionBar(toolbar);
        init();
        initNavigation();

        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer so tapping it opens the drawer and the
        // icon reflects its open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // This local variable shadows the field of the same name; both come from the same nav_view
        // id.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Looks up each tile by id and sets this activity as its click listener; every id must exist
     * in activity_parents or the setOnClickListener call on a null view throws.
     */
    private void init(){
        viewAttendance = findViewById(R.id.viewAttendance);
        viewCalendar = findViewById(R.id.viewCalendar);
        viewCircular = findViewById(R.id.viewCircular);
        viewNotice = findViewById(R.id.viewNotice);
        viewMessages = findViewById(R.id.viewMessages);
        viewProfile = findViewById(R.id.viewProfile);
        viewTimeTablle = findViewById(R.id.viewTimetable);
        viewSyllabus = findViewById(R.id.viewSyllabus);
        viewHomework = findViewById(R.id.viewHomework);
        viewApplicationleave = findViewById(R.id.viewApplicationleave);
        Viewthought =findViewById(R.id.viewThought);
        viewAcademicCalender = findViewById(R.id.viewacademiccalender);
        viewPhotoGallery = findViewById(R.id.viewPhotoGallery);
        viewwebsite = findViewById(R.id.viewWebsite);
        viewfeedback = findViewById(R.id.viewfeedback);

        viewAttendance.setOnClickListener(this);
        viewAttendance.setOnClickListener(this);
        viewProfile.setOnClickListener(this);
        viewMessages.setOnClickListener(this);
        viewCalendar.setOnClickListener(this);
        viewCircular.setOnClickListener(this);
        viewNotice.setOnClickListener(this);
        viewTimeTablle.setOnClickListener(this);
        viewSyllabus.setOnClickListener(this);
        viewHomework.setOnClickListener(this);
        viewAcademicCalender.setOnClickListener(this);
        viewPhotoGallery.setOnClickListener(this);
        viewApplicationleave.setOnClickListener(this);
        Viewthought.setOnClickListener(this);
        viewwebsite.setOnClickListener(this);
        viewfeedback.setOnClickListener(this);
    }

    /**
     * Fills the drawer header from a freshly restored Student and starts an asynchronous download
     * of the student's photo.
     */
    private void initNavigation(){
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        Student student = Student.RestoreUser(this);

        // Each call adds another header view, so this must run only once per activity instance, as
        // onCreate does.
        headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_parents);
        final ImageView imgUser = (ImageView) headerLayout.findViewById(R.id.imageView);
        TextView txtName = (TextView) headerLayout.findViewById(R.id.txtName);
        TextView txtClass = (TextView) headerLayout.findViewById(R.id.txtClass);

        txtName.setText(student.getName());
        txtClass.setText(student.getmClass() + " " + student.getSection());

        // The photo path is the ERP base URL plus /Data/Student/ plus the stored photo file name.
        String url = Config.getErpURL(ParentsActivity.this) + "/Data/Student/" + student.getPhoto();
        // Zero maximum width and height ask Volley not to scale the bitmap; no error listener is
        // given, so a failed download leaves the header image as the layout set it.
        ImageRequest request=new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        imgUser.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                null);

        VolleySingleton.getsInstance().getResquestQueue().add(request);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById( R.id.drawer_layout );
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer( GravityCompat.START );
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.parents, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // Returns to the parent activity declared for this screen within the same task.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_profile:
                Intent profileActivity = new Intent(this, ProfileActivity.class);
                startActivity(profileActivity);
                return true;
            case R.id.action_logout:
                // Logout clears the logged flag, empties the stored token and marks is_user_logged
                // as "0" before leaving.
                Utils.setLogged(getApplicationContext(), false);
                Utils.writePreference(getApplicationContext(), Config.VAR_TOKEN, "");
                Utils.writePreference(getApplicationContext(), "is_user_logged", "0");
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP together with finish removes this screen, so back from the login
                // screen does not return here with the session cleared.
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Ids not listed here start nothing; the drawer is still closed and true is returned so
        // the item counts as handled.
        if (id == R.id.nav_Circular) {
            Intent circularActivity = new Intent(this, CircularActivity.class);
            startActivity(circularActivity);
        } else if (id == R.id.nav_photogallery) {
            Intent galleryAlbumActivity = new Intent(this, GalleryAlbumActivity.class);
            startActivity(galleryAlbumActivity);
        } else if (id == R.id.nav_notices) {
            Intent noticeActivity = new Intent(this, NoticeActivity.class);
            startActivity(noticeActivity);
        } else if (id == R.id.nav_homework) {
            Intent homeworkActivity = new Intent(this, Home_Work_Activity.class);
            startActivity(homeworkActivity);
        } else if (id == R.id.nav_Attendance) {
            Intent attenActivity = new Intent(this, AttendanceActivity.class);
            startActivity(attenActivity);
        } else if (id == R.id.nav_Classmate) {
            Intent mateActivity=new Intent(this, ClassmateActivity.class);
            startActivity(mateActivity);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if rather than else-if; since a view has one id, at most one
        // branch starts an activity per click.
        if (v.getId() == R.id.viewAttendance) {
            Intent attenActivity = new Intent(this, AttendanceActivity.class);
            startActivity(attenActivity);
        }
        if (v.getId() == R.id.viewCalendar) {
            Intent eventActivity = new Intent(this, EventActivity.class);
            startActivity(eventActivity);
        }
        if (v.getId() == R.id.viewCircular){
            Intent circularActivity = new Intent(this, CircularActivity.class);
            startActivity(circularActivity);
        }
        if (v.getId()==R.id.viewMessages){
            Intent messageActivity=new Intent(this, MessageActivity.class);
            startActivity(messageActivity);
        }
        if (v.getId() == R.id.viewNotice) {
            Intent noticeActivity = new Intent(this, NoticeActivity.class);
            startActivity(noticeActivity);
        }
        if (v.getId() == R.id.viewProfile) {
            Intent profileActivity = new Intent(this, ProfileActivity.class);
            startActivity(profileActivity);
        }
        if (v.getId() == R.id.viewToppers){
            Intent attenActivity = new Intent(this, AttendanceActivity.class);
            startActivity(attenActivity);
        }
        if (v.getId()==R.id.viewTimetable){
            Intent timeTableIntent=new Intent(this, TimeTableActivity.class);
            startActivity(timeTableIntent);
        }
        if (v.getId()==R.id.viewHomework){
            Intent homeworkActivity = new Intent(this, Home_Work_Activity.class);
            startActivity(homeworkActivity);
        }
        if (v.getId()==R.id.viewSyllabus){
            Intent syllabusActivity=new Intent(this, SyllabusActivity.class);
            startActivity(syllabusActivity);
        }
        if (v.getId()==R.id.viewApplicationleave){
            Intent leaveActivity=new Intent(this, LeaveActivity.class);
            startActivity(leaveActivity);
        }
        if (v.getId()==R.id.viewThought){
            Intent thoughtActivity=new Intent(this, ThoughtActivity.class);
            startActivity(thoughtActivity);
        }
        if (v.getId()==R.id.viewPhotoGallery){
            Intent galleryActivity=new Intent(this, GalleryAlbumActivity.class);
            startActivity(galleryActivity);
        }
            if (v.getId()==R.id.viewfeedback){
            Intent feedbackActivity=new Intent(this, FeedbackActivity.class);
            startActivity(feedbackActivity);
        }
        if (v.getId()==R.id.viewacademiccalender){
            Intent academiccalenderActivity=new Intent(this, AcademicCalenderActivity.class);
            startActivity(academiccalenderActivity);
        }
        if (v.getId()==R.id.viewWebsite){
            // The website address comes from Config and is opened by whatever app handles
            // ACTION_VIEW for that URI, usually a browser.
            Uri weburl = Uri.parse(Config.getWebsiteURL(this));
            Intent websiteView;
            websiteView = new Intent(Intent.ACTION_VIEW, weburl);
            startActivity(websiteView);
        }

    }

}
