/*
 * Runs the home dashboard for a staff login: a grid of tiles, a navigation drawer and an options
 * menu, each of which opens another screen. onCreate reads the stored token and login type and
 * starts the school and user info fetches. It then restores the stored Staff, wires the tiles in
 * init, and sends an auto-login request that refreshes that Staff. After that it adds count badges
 * to the tiles that AppSetting enables and sets up the toolbar and drawer. Every tile tap goes
 * through onClick, which matches the view id and calls a small helper that starts the target
 * activity, many with a "Type" extra of "Staff". The Staff must be restored before init and
 * AutoLogin, and init must run before AutoLogin, because the login reply writes into the name view
 * that init looks up.
 */
package in.melrabex.kdpublicschool.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import in.melrabex.kdpublicschool.LoginActivity;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.AppSetting;
import in.melrabex.kdpublicschool.model.BadgeView;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Staff;
import in.melrabex.kdpublicschool.model.User;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.GetSchoolInfo;
import in.melrabex.kdpublicschool.utils.GetStudentStaffInfo;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so one onClick method can serve every tile registered in
 * init, instead of one anonymous listener per tile.
 */
public class TeachersActivity extends AppCompatActivity implements View.OnClickListener {
    NavigationView navigationView;
    /**
     * Tile views filled from the layout in init; those registered there with this activity as
     * listener are told apart by view id in onClick.
     */
    View viewProfile, viewCircular, viewToppers, viewAchievement, viewHomework,viewTimeTablle, viewSyllabus, viewAttendance, viewMessages,viewSocialMedia, viewdueslist, viewNotice,viewSendMessage, viewThought, viewgallery, viewwebsite, viewLogout, viewaccal,viewtakeAttendance,viewgivehomework,viewgivevideolink,viewgivetestlink,viewapplyforleave,viewfeedbacklist,viewhomeworklist,viewworksheet,viewdaycare,viewAttendanclist,viewNewAttendanclist,viewBusAttendanclist,viewStaffLeave,viewsendmultisms,viewstudentmessagelist,viewuploadedhomeworklist,viewZoomActivity,viewSubmitTestMarksActivity,viewStudentList,viewStaffLogout,submitStaffSelfAttendance;

    View headerLayout;
    RoundedImageView user_profile_photo;
    TextView user_profile_name, lbl_current_session;
    private static int getExifRotation(Context context, Uri photoUri) {
        return 0;
    }
    School school;
    String token;
    String strUsersJson;
    ArrayList<User> usersList;
    Staff stf;
    /**
     * Login type sent with every badge counter request and passed as the "Type" extra to many
     * target screens; nothing in this class changes it from "Staff".
     */
    String UserLoginType = "Staff";

    /**
     * Badge overlays; each one is created in onCreate only when its AppSetting flag is on, so any
     * of them can stay null for the life of the screen.
     */
    BadgeView MessageBadge, NoticeBadge, CirrcularBadge, ThoughtBadge, TimeTableBadge, GalleryBadge, EventBadge,StudentleavelistBadge,FeedbacklistBadge,HomeWorkBadge;
    /**
     * Maps a counter key such as "Message" or "Notice" to the badge on its tile; it is filled in
     * onCreate and then handed to Badge.setBadgeView, so it holds only the badges enabled when the
     * screen was created.
     */
    HashMap<String, BadgeView> CurrentBadge;
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    Gson gson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers);

        // Starts the school info fetch; the code below does not wait for it and reads whatever
        // School and Staff are already stored.
        new GetSchoolInfo(this).execute();

        // The token and login type come from stored preferences; the token goes with every badge
        // counter request below and with the user info fetch.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        String Login = Utils.readStrPreference(getApplicationContext(), Config.VAR_LOGIN_TYPE);
        CurrentBadge = new HashMap<>();


        // Starts fetching the student or staff info for this token and login type; its result is
        // not awaited here either.
        new GetStudentStaffInfo(this, token, Login).execute();

        // Must come before init, which builds the photo URL and name from stf, and before
        // AutoLogin, which needs the staff id.
        stf = Staff.RestoreStaff(this);

        // The flags in these stored settings decide which tiles get a badge below.
        AppSetting appSetting= AppSetting.RestoreAppSetting(this);
        // init looks up user_profile_name, which the AutoLogin reply later updates, so it has to
        // run before AutoLogin.
        init();
        AutoLogin(stf.getId());

        // Each enabled badge follows the same three steps: create a BadgeView anchored on its
        // tile, store it in CurrentBadge under its counter key, and ask Counter to load the count
        // from the API with the token and login type. The same key string is used for the map
        // entry and for the counter request, here "Message".
        if (appSetting.isMessageBadge()) {
            MessageBadge = new BadgeView(this, findViewById(R.id.viewMessages));
            CurrentBadge.put("Message", MessageBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, MessageBadge, token, UserLoginType, "Message", this);

        }

        if (appSetting.isNoticeBadge()) {
            NoticeBadge = new BadgeView(this, findViewById(R.id.viewNotice));
            CurrentBadge.put("Notice", NoticeBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, NoticeBadge, token, UserLoginType, "Notice", this);
        }

        if (appSetting.isCirrcularBadge()) {
            CirrcularBadge = new BadgeView(this, findViewById(R.id.viewCircular));
            CurrentBadge.put("Circular", CirrcularBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, CirrcularBadge, token, UserLoginType, "Circular", this);
        }
        if (appSetting.isThoughtBadge()) {
            ThoughtBadge = new BadgeView(this, findViewById(R.id.viewThought));
            CurrentBadge.put("Thought", ThoughtBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, ThoughtBadge, token, UserLoginType, "Thought", this);
        }
        if (appSetting.isTimeTableBadge()) {
            TimeTableBadge = new BadgeView(this, findViewById(R.id.viewTimetable));
            CurrentBadge.put("Timetable", TimeTableBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, TimeTableBadge, token, UserLoginType, "Timetable", this);
        }
        if (appSetting.isGalleryBadge()) {
            GalleryBadge = new BadgeView(this, findViewById(R.id.viewGallery));
            CurrentBadge.put("Gallery", GalleryBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, GalleryBadge, token, UserLoginType, "Gallery", this);
        }
        if (appSetting.isEventBadge()) {
            EventBadge = new BadgeView(this, findViewById(R.id.viewAcCal));
            CurrentBadge.put("Event", EventBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, EventBadge, token, UserLoginType, "Event", this);
        }

        if (appSetting.isStudentLeaveListBadge()) {
            StudentleavelistBadge = new BadgeView(this, findViewById(R.id.viewapplyforleave));
            CurrentBadge.put("StudentLeaveList", StudentleavelistBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, StudentleavelistBadge, token, UserLoginType, "StudentLeaveList", this);
        }
        if (appSetting.isFeedBackListBadge()) {
            FeedbacklistBadge = new BadgeView(this, findViewById(R.id.viewfeedbacklist));
            CurrentBadge.put("FeedBackList", FeedbacklistBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, FeedbacklistBadge, token, UserLoginType, "FeedBackList", this);
        }
        if (appSetting.isHomeWorkBadge()) {
            HomeWorkBadge = new BadgeView(this, findViewById(R.id.viewhomeworklist));
            CurrentBadge.put("Homework", HomeWorkBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, HomeWorkBadge, token, UserLoginType, "Homework", this);
        }


        // Runs only after every enabled badge is in the map; a badge created after this line would
        // not be part of the map given to Badge.
        Badge.setBadgeView(CurrentBadge);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar, so the toolbar shows the name from the
        // Staff restored above.
        toolbar.setTitle(stf.getname());
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button; the two strings describe
        // the open and close actions for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Brings the toolbar indicator in line with the drawer's current state once the toggle is
        // attached.
        toggle.syncState();

        // Runs last, once stf and the layout are ready, to fill the drawer header and wire its
        // items.
        SetDrawer();
    }

    /**
     * Asks the server for the current record of this staff member and, on success, replaces the
     * stored Staff with it. The request goes through the shared Volley queue, and the listener
     * runs later on the main thread. onCreate therefore goes on without waiting, and the refreshed
     * name reaches user_profile_name only when the reply arrives.
     */
    public void AutoLogin(String StaffId) {
        // The school is restored here for its code and session start and end, which go into the
        // request URL.
        School school = School.RestoreSchool(this);

        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // Config.URL_StaffAutoLogin is a format pattern filled in order with the school code,
        // session start, session end and staff id. A pattern with more placeholders than these
        // four arguments makes String.format throw.
        String api_url = String.format(Config.getServerURL(this)+ Config.URL_StaffAutoLogin, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), StaffId);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, api_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);

                            // getString throws when "responsecode" is missing; the catch below
                            // prints that, and the stored Staff stays as it was.
                            String code = jObj.getString("responsecode");

                            // Only the code "200", compared without regard to case, counts as
                            // success; any other code leaves the stored Staff untouched.
                            if (code.equalsIgnoreCase("200")) {
                                // The "staff" value is saved as text under Config.VAR_STAFF and
                                // then read back through Staff.RestoreStaff, so the field and the
                                // name view both reflect what was just stored.
                                Utils.writePreference(getApplicationContext(), Config.VAR_STAFF, jObj.getString("staff"));
                                stf = Staff.RestoreStaff(TeachersActivity.this);
                                user_profile_name.setText(stf.getname());
                            }
                        } catch (Exception ex) {
                            // Parse and lookup failures are printed and ignored, so a malformed
                            // reply leaves the screen and the stored data unchanged.
                            ex.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only printed; the dashboard keeps the
                        // Staff restored in onCreate.
                        error.printStackTrace();
                    }
                });

        // Uses the configured socket timeout together with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, not only the first start, so this version
        // check is repeated each time the dashboard comes back to the front.
        Common.getCurrentVersion(this);


    }


    /**
     * Fills the drawer header with the staff name, department and photo, and wires the five drawer
     * items; each item opens its screen and then closes the drawer.
     */
    private void SetDrawer() {

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        LinearLayout islSetting = drawerLayout.findViewById(R.id.Llysetting);
        LinearLayout mAboutApp = drawerLayout.findViewById(R.id.Llyaboutapp);
        LinearLayout mAboutSchool = drawerLayout.findViewById(R.id.Llyaboutschool);
        LinearLayout mSendMultiSms = drawerLayout.findViewById(R.id.Llymultisms);
        LinearLayout mLeaveApplication = drawerLayout.findViewById(R.id.Llyleaveapplication);


        // The name and department come from this freshly restored local Staff, while the photo URL
        // below reads the stf field set in onCreate or by AutoLogin.
        Staff stf = Staff.RestoreStaff(this);

        final ImageView imgUser = (ImageView) drawerLayout.findViewById(R.id.imageView);
        TextView txtName = drawerLayout.findViewById(R.id.txtName);
        TextView txtDepartment = drawerLayout.findViewById(R.id.txtDepartment);
        txtName.setText(stf.getname());
        txtDepartment.setText(stf.getDepartment());


        school = School.RestoreSchool(this);
        String erpUrl = Config.getErpURL(this);
        // The photo URL joins the ERP base URL, "AllPic/", the school code, "/employeePic/" and
        // the photo name after it passes through RemoveNull.RemoveSpaceFromString.
        String ImgUrl = erpUrl + "AllPic/" + school.getSchoolCode() + "/employeePic/" + RemoveNull.RemoveSpaceFromString(this.stf.getphoto());

        // Max width and height of 0 ask Volley to keep the decoded bitmap at full size; with no
        // error listener given, a failed download leaves the header image as it was.
        ImageRequest request = new ImageRequest(ImgUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        imgUser.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                null);

        // Sent on the shared queue; the bitmap is applied later on the main thread when the
        // response is delivered.
        VolleySingleton.getsInstance().getResquestQueue().add(request);

        // Each drawer item calls its helper and then CloseDrawer, so the drawer is already shut
        // when the user comes back from the opened screen.
        mAboutApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutApp();
                CloseDrawer();
            }
        });
        mAboutSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutSchool();
                CloseDrawer();
            }
        });

        mSendMultiSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendMultiSms();
                CloseDrawer();
            }
        });
        mLeaveApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveApplication();
                CloseDrawer();
            }
        });

        // The settings item opens the system app details page rather than an in-app screen.
        islSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoeSetting();
                CloseDrawer();
            }
        });


    }

    /**
     * Closes the drawer only when it is open at the start edge; calling it while the drawer is
     * closed does nothing.
     */
    void CloseDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Looks up every tile, gives the tiles this activity as click listener, and fills the profile
     * card with photo, name and current session.
     */
    private void init() {

        submitStaffSelfAttendance = findViewById(R.id.submitStaffSelfAttendance);
        viewAttendance = findViewById(R.id.viewAttendance);
        viewdueslist = findViewById(R.id.viewdueslist);
        viewCircular = findViewById(R.id.viewCircular);
        viewNotice = findViewById(R.id.viewNotice);
        viewToppers = findViewById(R.id.viewToppers);
        viewAchievement = findViewById(R.id.viewAchievement);
        viewSocialMedia = findViewById(R.id.viewSocialMedia);
        viewuploadedhomeworklist = findViewById(R.id.viewuploadedhomeworklist);
        viewMessages = findViewById(R.id.viewMessages);
        viewProfile = findViewById(R.id.viewProfile);
        viewTimeTablle = findViewById(R.id.viewTimetable);
        viewSyllabus = findViewById(R.id.viewSyllabus);
        viewHomework = findViewById(R.id.viewHomework);
        viewThought = findViewById(R.id.viewThought);
        viewgallery = findViewById(R.id.viewGallery);
        viewwebsite = findViewById(R.id.viewWebsite);
        viewSendMessage = findViewById(R.id.viewSendMessage);
        viewaccal = findViewById(R.id.viewAcCal);
        viewLogout = findViewById(R.id.viewLogout);
        viewtakeAttendance = findViewById(R.id.viewtakeAttendance);
        viewgivehomework = findViewById(R.id.viewgivehomework);
        viewgivevideolink = findViewById(R.id.viewgivevideolink);
        viewgivetestlink = findViewById(R.id.viewgivetestlink);
        viewapplyforleave = findViewById(R.id.viewapplyforleave);
        viewfeedbacklist = findViewById(R.id.viewfeedbacklist);
        viewhomeworklist = findViewById(R.id.viewhomeworklist);
        viewworksheet = findViewById(R.id.viewworksheet);
        viewdaycare = findViewById(R.id.viewdaycare);
        viewAttendanclist = findViewById(R.id.viewAttendanclist);
        viewNewAttendanclist = findViewById(R.id.viewNewAttendanclist);
        viewBusAttendanclist = findViewById(R.id.viewBusAttendanclist);
        viewStaffLeave = findViewById(R.id.viewStaffLeave);
        viewsendmultisms = findViewById(R.id.viewsendmultisms);
        viewstudentmessagelist = findViewById(R.id.viewstudentmessagelist);
        viewZoomActivity = findViewById(R.id.viewZoomActivity);
        viewSubmitTestMarksActivity = findViewById(R.id.viewSubmitTestMarksActivity);
        viewStudentList = findViewById(R.id.viewStudentList);

        // Registering this activity means taps on these tiles land in onClick, which tells them
        // apart by view id.
        viewProfile.setOnClickListener(this);
        submitStaffSelfAttendance.setOnClickListener(this);
        viewMessages.setOnClickListener(this);
        viewdueslist.setOnClickListener(this);
        viewToppers.setOnClickListener(this);
        viewAchievement.setOnClickListener(this);
        viewSocialMedia.setOnClickListener(this);
        viewuploadedhomeworklist.setOnClickListener(this);
        viewCircular.setOnClickListener(this);
        viewNotice.setOnClickListener(this);
        viewTimeTablle.setOnClickListener(this);
        viewgallery.setOnClickListener(this);
        viewThought.setOnClickListener(this);
        viewwebsite.setOnClickListener(this);
        viewSendMessage.setOnClickListener(this);
        viewaccal.setOnClickListener(this);
        viewLogout.setOnClickListener(this);
        viewtakeAttendance.setOnClickListener(this);
        viewgivehomework.setOnClickListener(this);
        viewgivevideolink.setOnClickListener(this);
        viewgivetestlink.setOnClickListener(this);
        viewapplyforleave.setOnClickListener(this);
        viewfeedbacklist.setOnClickListener(this);
        viewhomeworklist.setOnClickListener(this);
        viewworksheet.setOnClickListener(this);
        viewdaycare.setOnClickListener(this);
        viewAttendanclist.setOnClickListener(this);
        viewNewAttendanclist.setOnClickListener(this);
        viewBusAttendanclist.setOnClickListener(this);
        viewStaffLeave.setOnClickListener(this);
        viewsendmultisms.setOnClickListener(this);
        viewstudentmessagelist.setOnClickListener(this);
        viewZoomActivity.setOnClickListener(this);
        viewSubmitTestMarksActivity.setOnClickListener(this);
        viewStudentList.setOnClickListener(this);

        // Profile card views; user_profile_name is kept as a field because the AutoLogin reply
        // writes to it later.
        user_profile_photo = (RoundedImageView) findViewById(R.id.user_profile_photo);
        user_profile_name = (TextView) findViewById(R.id.user_profile_name);
        lbl_current_session = (TextView) findViewById(R.id.lbl_current_session);
        school = School.RestoreSchool(this);

        String erpUrl = Config.getErpURL(this);
        // Same photo URL shape as the drawer header, built from the stf field restored in
        // onCreate, which is why stf has to be set before init runs.
        String ImgUrl = erpUrl + "AllPic/" + school.getSchoolCode() + "/employeePic/" + RemoveNull.RemoveSpaceFromString(stf.getphoto());
        // Writes the full photo URL through the project's Log helper.
        Log.e("ImageUrl-" + ImgUrl);

        ImageRequest request = new ImageRequest(ImgUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // Sets 120-pixel maximums on the view before the downloaded bitmap is
                        // applied.
                        user_profile_photo.setMaxHeight(120);
                        user_profile_photo.setMaxWidth(120);
                        user_profile_photo.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                null);

        VolleySingleton.getsInstance().getResquestQueue().add(request);

        // Shows the restored name at once; a successful AutoLogin reply may replace it.
        user_profile_name.setText(stf.getname());


        // The session label is the session start, a hyphen, and the characters at indexes 2 and 3
        // of the session end. For example, start S and end "ABCD" give "S-CD". The end value needs
        // at least four characters, or substring throws StringIndexOutOfBoundsException.
        lbl_current_session.setText(school.getSesstionStart() + "-" + school.getSessionEnd().toString().substring(2, 4));

    }

    private static Bitmap fixOrientation(Context context, Uri photoUri, Bitmap photo) {
        Integer result = getExifRotation(context, photoUri);

        if (result.equals(0))
            return photo;
        if (result % 360 == 0)
            return photo;
        Matrix matrix = new Matrix();
        matrix.postRotate(result);
        return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
                photo.getHeight(), matrix, true);
    }


    private void initNavigation() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        Staff stf = Staff.RestoreStaff(this);
        headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_teachers);
        final ImageView imgUser = (ImageView) headerLayout.findViewById(R.id.imageView);
        TextView txtName = headerLayout.findViewById(R.id.txtName);
        TextView txtDepartment = headerLayout.findViewById(R.id.txtDepartment);
        txtName.setText(stf.getname());
        txtDepartment.setText(stf.getDepartment());



        school = School.RestoreSchool(this);

        String erpUrl = Config.getErpURL(this);
        String ImgUrl = erpUrl + "AllPic/" + school.getSchoolCode() + "/employeePic/" + RemoveNull.RemoveSpaceFromString(this.stf.getphoto());

        ImageRequest request = new ImageRequest(ImgUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        imgUser.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                null);

        VolleySingleton.getsInstance().getResquestQueue().add(request);
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.teachers, menu);
        return true;
    }

    /**
     * Menu items reuse the same helpers as the tiles; each handled case returns true so the event
     * is not passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up navigation relies on a parent activity declared for this activity; NavUtils
            // throws IllegalArgumentException when none is found.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_profile:
                showProfile();
                return true;
            case R.id.action_changepassword:
                showChangePassword();
                return true;
            case R.id.action_logout:
                showLogout();
                return true;
            case R.id.action_switchaccount:
                showSwitchAccount();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each if compares the tapped view's id with one tile id. The checks are separate rather than
     * chained, but because the ids differ, only one branch runs for any tap. A view whose id
     * matches none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.viewCircular) {
            showCircular();
        }
        if (v.getId() == R.id.viewAchievement) {
            showAcheivement();
        }
        // The toppers and uploaded homework tiles start their activities inline instead of through
        // a helper method.
        if (v.getId() == R.id.viewToppers) {
            Intent intent = new Intent(TeachersActivity.this, TopperActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.viewuploadedhomeworklist) {
            Intent intent = new Intent(TeachersActivity.this, StudentHomeworkActivity.class);
            startActivity(intent);
        }

        if (v.getId() == R.id.viewSocialMedia) {
            showSocialMedia();
        }
        if (v.getId() == R.id.viewdueslist) {
            showDueslist();
        }
        if (v.getId() == R.id.viewMessages) {
            showStaffMessage();
        }
        if (v.getId() == R.id.submitStaffSelfAttendance) {
            showSubmitStaffAttendance();
        }

        if (v.getId() == R.id.viewNotice) {
            showNotice();
        }
        if (v.getId() == R.id.viewProfile) {
            showProfile();
        }
        if (v.getId() == R.id.viewTimetable) {
            showTimeTable();
        }
        if (v.getId() == R.id.viewThought) {
            showThought();
        }
        if (v.getId() == R.id.viewGallery) {
            showGallery();
        }

        if (v.getId() == R.id.viewWebsite) {
            showWebsite();
        }
        if (v.getId() == R.id.viewSendMessage) {
            showSendSms();
        }
        if (v.getId() == R.id.viewAcCal) {
            showAcademicCalenderList();
        }
        if (v.getId() == R.id.viewLogout) {
            showLogout();
        }
        if (v.getId() == R.id.viewtakeAttendance) {
            showTakeAttendence();

        }
        if (v.getId() == R.id.viewgivehomework) {
            showGiveHomeWork();
        }
        if (v.getId() == R.id.viewgivevideolink) {
            showGiveVideoLink();

        }
        if (v.getId() == R.id.viewgivetestlink) {
            showGiveTestLink();
        }
        if (v.getId() == R.id.viewapplyforleave) {
            showStudentLeaveList();
        }
        if (v.getId() == R.id.viewfeedbacklist) {
            showFeedbackList();
        }
        if (v.getId() == R.id.viewhomeworklist) {
            showHomeworkList();
        }
        if (v.getId() == R.id.viewworksheet) {
            showWorksheet();

        }
        if (v.getId() == R.id.viewdaycare) {
            showDayCare();
        }
        if (v.getId() == R.id.viewAttendanclist) {
            showAttendenceList();
        }
        if (v.getId() == R.id.viewNewAttendanclist) {
            showNewAttendenceList();
        }
        if (v.getId() == R.id.viewBusAttendanclist) {
            showBusAttendenceList();
        }
        if (v.getId() == R.id.viewStaffLeave) {
            // This tile opens staff leave through StaffLeave, without the "Type" extra that the
            // drawer's leave item adds.
            StaffLeave();

        }
        if (v.getId() == R.id.viewsendmultisms) {
            showSendMultiSms();
        }
        if (v.getId() == R.id.viewstudentmessagelist) {
            showStudetnMessageList();
        }
        if (v.getId() == R.id.viewSubmitTestMarksActivity) {
            showSubmitTestMarksList();
        }
        if (v.getId() == R.id.viewStudentList) {
            showStudentList();
        }
        if (v.getId() == R.id.viewZoomActivity) {
            ZoomListActivity();
        }
    }

    /**
     * Each helper below builds an explicit Intent for one screen and starts it; this activity
     * stays on the back stack under the new screen.
     */
    void showSocialMedia() {
        Intent intent = new Intent(TeachersActivity.this, SocialMediaActivity.class);
        startActivity(intent);
    }
    /**
     * Opens the staff self-attendance screen with no extras.
     */
    void showSubmitStaffAttendance(){
        Intent intent =new Intent(TeachersActivity.this,SubmitStaffSelfAttendanceActivity.class);
        startActivity(intent);
    }
    void ZoomListActivity() {
        Intent intent = new Intent(TeachersActivity.this, StaffZoomMeetingListActivity.class);
        startActivity(intent);
    }

    /**
     * Screens that can serve more than one login type get the "Type" extra set to UserLoginType.
     */
    void showAcheivement() {
        Intent intent = new Intent(TeachersActivity.this, AcheivementActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showDueslist() {
        Intent intent = new Intent(TeachersActivity.this, DuesListActivity.class);
        startActivity(intent);
    }

    /**
     * Drawer entry that passes "Type"; showSendMultiSms opens the same activity from a tile
     * without that extra.
     */
    void SendMultiSms() {
        Intent intent = new Intent(TeachersActivity.this, SendmultimessageActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    /**
     * Drawer entry for staff leave with "Type"; the tile helper StaffLeave starts the same
     * activity with no extra.
     */
    void showLeaveApplication() {
        Intent intent = new Intent(TeachersActivity.this, StaffLeaveActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    /**
     * Builds a package URI from getPackageName(), so the settings page opened is this app's own
     * details page.
     */
    void shoeSetting() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)));
    }

    void AboutSchool() {
        Intent intent = new Intent(TeachersActivity.this, AboutSchoolActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);

    }

    void AboutApp() {
        Intent intent = new Intent(TeachersActivity.this, AboutAppActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showSetting() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)));
    }

    void showSendMultiSms() {
        Intent intent = new Intent(TeachersActivity.this, SendmultimessageActivity.class);
        startActivity(intent);
    }

    void StaffLeave() {
        Intent intent = new Intent(TeachersActivity.this, StaffLeaveActivity.class);
        startActivity(intent);
    }

    /**
     * The old attendance list, the class-wise list and bus attendance each open their own activity
     * with no extras.
     */
    void showAttendenceList() {
        Intent intent = new Intent(TeachersActivity.this, StudentAttendenceListActivity.class);
        startActivity(intent);
    }

    void showNewAttendenceList() {
        Intent intent = new Intent(TeachersActivity.this, AttendenceClassesListActivity.class);
        startActivity(intent);
    }

    void showBusAttendenceList() {
        Intent intent = new Intent(TeachersActivity.this, TakeBusAttendanceActivity.class);
        startActivity(intent);
    }

    void showDayCare() {
        Intent intent = new Intent(TeachersActivity.this, SubmitDayCareActivity.class);
        startActivity(intent);
    }

    void showWorksheet() {
        Intent intent = new Intent(TeachersActivity.this, WorksheetActivity.class);
        startActivity(intent);
    }

    /**
     * Homework list, feedback list and student leave list receive "Type", and each of their tiles
     * carries a badge when its AppSetting flag is on.
     */
    void showHomeworkList() {
        Intent intent = new Intent(TeachersActivity.this, HomeWorkListActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showFeedbackList() {
        Intent intent = new Intent(TeachersActivity.this, StaffFeedbackListActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showStudentLeaveList() {
        Intent intent = new Intent(TeachersActivity.this, StudentLeaveListActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showGiveHomeWork() {
        Intent intent = new Intent(TeachersActivity.this, GiveHomeWorkActivity.class);
        startActivity(intent);
    }

    void showGiveVideoLink() {
        Intent intent = new Intent(TeachersActivity.this, GiveVideoLinkActivity.class);
        startActivity(intent);
    }

    void showGiveTestLink() {
        Intent intent = new Intent(TeachersActivity.this, GiveTestLinkActivity.class);
        startActivity(intent);
    }

    /**
     * Take attendance is the only attendance screen here that receives the "Type" extra.
     */
    void showTakeAttendence() {
        Intent intent = new Intent(TeachersActivity.this, TakeAttendanceActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    /**
     * Switch account and change password are reached only from the options menu.
     */
    void showSwitchAccount() {
        Intent intent = new Intent(TeachersActivity.this, SwitchAccountActivity.class);
        startActivity(intent);
    }

    void showChangePassword() {
        Intent intent = new Intent(TeachersActivity.this, StaffChangePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Clears the stored session before leaving: the logged flag, the token, the stored users JSON
     * and is_user_logged are all reset, so nothing read from them later still shows a logged-in
     * staff member.
     */
    void showLogout() {
        Utils.setLogged(getApplicationContext(), false);
        Utils.writePreference(getApplicationContext(), Config.VAR_TOKEN, "");
        Utils.writePreference(getApplicationContext(), "strUsersJson", "");
        Utils.writePreference(getApplicationContext(), "is_user_logged", "0");
        // LoginActivity receives "source" set to "splash".
        Intent intent = new Intent(TeachersActivity.this, LoginActivity.class);
        intent.putExtra("source", "splash");
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing LoginActivity in this
        // task, and finish removes the dashboard, so Back from the login screen does not return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    void showAcademicCalenderList() {
        Intent intent = new Intent(TeachersActivity.this, MonthWiseAcademicCalenderActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showSendSms() {
        Intent intent = new Intent(TeachersActivity.this, SendmessageActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the configured website URL in whichever app handles ACTION_VIEW; if none can,
     * startActivity throws ActivityNotFoundException.
     */
    void showWebsite() {
        Uri uri = Uri.parse(Config.getWebsiteURL(this));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Gallery, thought, timetable, notice, message and circular screens all get "Type", and their
     * tiles are the ones that can show badges.
     */
    void showGallery() {
        Intent intent = new Intent(TeachersActivity.this, GalleryAlbumActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showThought() {
        Intent intent = new Intent(TeachersActivity.this, ThoughtActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showTimeTable() {
        Intent intent = new Intent(TeachersActivity.this, DayWiseTimeTableActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    /**
     * Reached both from the profile tile and from the options menu.
     */
    void showProfile() {
        Intent intent = new Intent(TeachersActivity.this, NewTeacherProfileActivity.class);
        startActivity(intent);
    }

    void showNotice() {
        Intent intent = new Intent(TeachersActivity.this, NoticeActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showStaffMessage() {
        Intent intent = new Intent(TeachersActivity.this, StaffMessageActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showCircular() {
        Intent intent = new Intent(TeachersActivity.this, CircularActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    /**
     * Lists student messages for staff and passes "Type" like the other message screens.
     */
    void showStudetnMessageList() {
        Intent intent = new Intent(TeachersActivity.this, TeacherStudentMessageListActivity.class);
        intent.putExtra("Type", UserLoginType);
        startActivity(intent);
    }

    void showSubmitTestMarksList() {
        Intent intent = new Intent(TeachersActivity.this, SubmitTestMarksActivity.class);
        startActivity(intent);
    }

    /**
     * Last tile helper; the student list opens with no extras.
     */
    void showStudentList() {
        Intent intent = new Intent(TeachersActivity.this, StudentListActivity.class);
        startActivity(intent);
    }
}
