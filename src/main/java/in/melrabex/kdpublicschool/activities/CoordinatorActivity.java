/*
 * Coordinator home screen: onCreate sets the layout, has init find every dashboard tile and
 * register this activity as its click listener, then shows the current session label from the
 * stored School. It reads the saved token and, for each badge type enabled in AppSetting, places a
 * BadgeView over the matching tile and asks Counter to fetch that count from the API; the finished
 * map is handed to Badge. Tile taps go to onClick, which starts a target screen by view id,
 * usually passing "Type" set to the login type. The drawer and options menu lead to about pages,
 * app settings, password change, account switching and logout, which clears the stored login
 * state.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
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

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import in.melrabex.kdpublicschool.LoginActivity;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.AppSetting;
import in.melrabex.kdpublicschool.model.BadgeView;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.User;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.GetSchoolInfo;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One onClick method serves all dashboard tiles because init registers this activity as the
 * listener of each one.
 */
public class CoordinatorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each tile view is looked up and given this activity as its listener in init, so every id
     * referenced here must exist in activity_coordinator_screen.
     */
    View viewHomework, viewAttendance, viewStaffLeave, viewTotalCollection, viewStaffDetail, viewStudentDetail,
            viewToppers, viewAchievement, viewSocialMedia, viewGatepass, viewThought, viewCircular, viewNotice, viewPhotoGallery, viewstudentLeave,
            viewfeedback, viewworksheet, viewmultisms, viewevent, viewstaffsms, viewvisitorlist, viewfeereciept, viewDayBook, viewFeeDayBook, viewdueslist,
            viewSubmitPhotoGallery, viewSubmitHomeWork, viewWebsite, viewStudentList, viewStaffList;
    TextView lbl_current_session;
    /**
     * A badge stays null unless its flag is set in the restored AppSetting, so code that touches
     * one must first check that its section is enabled.
     */
    BadgeView NoticeBadge,WorksheetBadge,CirrcularBadge, ThoughtBadge,GalleryBadge,StudentLeaveListBadge,FeedBackListBadge,StaffLeaveListBadge;
    Integer NoticeCounter = 0,HomeWorkCounter = 0, MessageCounter = 0;
    /**
     * UserLoginType is sent as the "Type" extra to most target screens and as the user-type
     * argument to every Counter request.
     */
    String strUsersJson, UserLoginType = "Coordinator";
    NavigationView navigationView;
    View headerLayout;
    ArrayList<User> usersList;
    Gson gson;
    /**
     * Set from preferences in onCreate and passed to each Counter call; Logout writes an empty
     * string under the same key.
     */
    String token;
    ProgressDialog progressDialog;
    /**
     * Keys are section names and match the section argument given to Counter for the same badge;
     * only enabled badges are put in.
     */
    HashMap<String, BadgeView> CurrentBadge;
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init and the badge blocks, because both look views up
        // with findViewById and would get null without the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Coordinator panel");
        setSupportActionBar(toolbar);
        AppSetting appSettings = AppSetting.RestoreAppSetting(this);
        // init also restores School from storage, so the session label shows whatever was saved
        // before the GetSchoolInfo call below is started.
        init();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        new GetSchoolInfo(this).execute();
        // With no stored login this may read as empty, and every Counter request below receives
        // that value.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // Badges are only created for sections enabled in the app settings
        CurrentBadge = new HashMap<>();
        // Each enabled section follows the same three steps: attach a BadgeView to the tile with
        // that id, record it in CurrentBadge under the section key, and request its count from the
        // API with the token, user type and that same key.
        if (appSettings.isGalleryBadge()) {
            GalleryBadge = new BadgeView(this, findViewById(R.id.viewPhotoGallery));
            CurrentBadge.put("Gallery", GalleryBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, GalleryBadge, token, UserLoginType, "Gallery", this);
        }
        if (appSettings.isStaffLeaveListBadge()) {
            StaffLeaveListBadge = new BadgeView(this, findViewById(R.id.viewStaffLeave));
            CurrentBadge.put("StaffLeaveList", StaffLeaveListBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, StaffLeaveListBadge, token, UserLoginType, "StaffLeaveList", this);
        }
        if (appSettings.isThoughtBadge()) {
            ThoughtBadge = new BadgeView(this, findViewById(R.id.viewThought));
            CurrentBadge.put("Thought", ThoughtBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, ThoughtBadge, token, UserLoginType, "Thought", this);
        }
        if (appSettings.isNoticeBadge()) {
            NoticeBadge = new BadgeView(this, findViewById(R.id.viewNotice));
            CurrentBadge.put("Notice", NoticeBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, NoticeBadge, token, UserLoginType, "Notice", this);
        }
        if (appSettings.isCirrcularBadge()) {
            CirrcularBadge = new BadgeView(this, findViewById(R.id.viewCircular));
            CurrentBadge.put("Circular", CirrcularBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, CirrcularBadge, token, UserLoginType, "Circular", this);
        }
        if (appSettings.isStudentLeaveListBadge()) {
            StudentLeaveListBadge = new BadgeView(this, findViewById(R.id.viewstudentLeave));
            CurrentBadge.put("StudentLeaveList", StudentLeaveListBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, StudentLeaveListBadge, token, UserLoginType, "StudentLeaveList", this);
        }
        if (appSettings.isFeedBackListBadge()) {
            FeedBackListBadge = new BadgeView(this, findViewById(R.id.viewfeedback));
            CurrentBadge.put("FeedBackList", FeedBackListBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, FeedBackListBadge, token, UserLoginType, "FeedBackList", this);
        }
        if (appSettings.isWorksheetBadge()) {
            WorksheetBadge = new BadgeView(this, findViewById(R.id.viewworksheet));
            CurrentBadge.put("Worksheet", WorksheetBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, WorksheetBadge, token, UserLoginType, "Worksheet", this);
        }

        // Runs after all enabled badges are added; when no flag is set, Badge receives an empty
        // map.
        Badge.setBadgeView(CurrentBadge);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Drawer footer entries are wired only after the drawer layout exists, which
        // setContentView already guarantees.
        SetDrawer();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Placed in onResume so the version check repeats each time the screen returns to the
        // foreground, not only when it is first created.
        Common.getCurrentVersion(this);
    }

    /**
     * Looks up three entries inside the drawer layout; each click first starts its screen and then
     * closes the drawer, so the drawer is already shut when the user comes back.
     */
    private void SetDrawer(){
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        LinearLayout Lly_aboutapp = (LinearLayout) drawer.findViewById(R.id.Llyaboutapp);
        LinearLayout Lly_aboutschool = (LinearLayout) drawer.findViewById(R.id.Llyaboutschool);
        LinearLayout Lly_setting = (LinearLayout) drawer.findViewById(R.id.Llysetting);

        Lly_aboutapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutApp();
                CloseDrawer();
            }
        });

        Lly_aboutschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutSchool();
                CloseDrawer();

            }
        });

        Lly_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoeSetting();
                CloseDrawer();
            }
        });

    }

    /**
     * Opens the system app-details page for this package, built from a "package" URI carrying
     * getPackageName().
     */
    void shoeSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", this.getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Closing is attempted only when the start-side drawer is open, so calling this while it is
     * closed does nothing.
     */
    void CloseDrawer(){
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }
    /**
     * Inflates a header into the navigation view, shows the app name, sets the ezone icon and
     * hides the department line with INVISIBLE, which keeps its space in the layout instead of
     * removing it.
     */
    private void initNavigation() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_teachers);
        ImageView imageView = (ImageView) headerLayout.findViewById(R.id.imageView);
        TextView nameView = (TextView) headerLayout.findViewById(R.id.txtName);
        TextView departmentView = (TextView) headerLayout.findViewById(R.id.txtDepartment);
        nameView.setText(R.string.app_name);

        departmentView.setVisibility(View.INVISIBLE);
        imageView.setImageResource(R.mipmap.ezone);

    }

    /**
     * Finds all thirty tile views and registers this activity on each; any id missing from the
     * layout makes findViewById return null and the setOnClickListener call below throws.
     */
    private void init() {
        viewHomework = findViewById(R.id.viewHomeWork);
        viewAttendance = findViewById(R.id.viewAttendance);
        viewStaffLeave = findViewById(R.id.viewStaffLeave);
        viewTotalCollection = findViewById(R.id.viewTotalCollection);
        viewStaffDetail = findViewById(R.id.viewStaffDetail);
        viewStudentDetail = findViewById(R.id.viewStudentDetail);
        viewToppers = findViewById(R.id.viewToppers);
        viewAchievement = findViewById(R.id.viewAchievement);
        viewSocialMedia = findViewById(R.id.viewSocialMedia);
        viewGatepass = findViewById(R.id.viewGatepass);
        viewThought = findViewById(R.id.viewThought);
        viewCircular = findViewById(R.id.viewCircular);
        viewNotice = findViewById(R.id.viewNotice);
        viewPhotoGallery = findViewById(R.id.viewPhotoGallery);
        viewstudentLeave = findViewById(R.id.viewstudentLeave);
        viewfeedback = findViewById(R.id.viewfeedback);
        viewworksheet = findViewById(R.id.viewworksheet);
        viewmultisms = findViewById(R.id.viewmultisms);
        viewevent = findViewById(R.id.viewevent);
        viewstaffsms = findViewById(R.id.viewstaffsms);
        viewvisitorlist = findViewById(R.id.viewvisitorlist);
        viewfeereciept = findViewById(R.id.viewfeereciept);
        viewDayBook = findViewById(R.id.viewDayBook);
        viewFeeDayBook = findViewById(R.id.viewFeeDayBook);
        viewdueslist = findViewById(R.id.viewdueslist);
        viewSubmitPhotoGallery = findViewById(R.id.viewSubmitPhotoGallery);
        viewSubmitHomeWork = findViewById(R.id.viewSubmitHomeWork);
        viewWebsite = findViewById(R.id.viewWebsite);
        viewStudentList = findViewById(R.id.viewStudentList);
        viewStaffList = findViewById(R.id.viewStaffList);
        lbl_current_session = (TextView) findViewById(R.id.lbl_current_session);
        viewHomework.setOnClickListener(this);
        viewAttendance.setOnClickListener(this);
        viewStaffLeave.setOnClickListener(this);
        viewTotalCollection.setOnClickListener(this);
        viewStaffDetail.setOnClickListener(this);
        viewStudentDetail.setOnClickListener(this);
        viewToppers.setOnClickListener(this);
        viewAchievement.setOnClickListener(this);
        viewSocialMedia.setOnClickListener(this);
        viewGatepass.setOnClickListener(this);
        viewThought.setOnClickListener(this);
        viewCircular.setOnClickListener(this);
        viewNotice.setOnClickListener(this);
        viewPhotoGallery.setOnClickListener(this);
        viewstudentLeave.setOnClickListener(this);
        viewfeedback.setOnClickListener(this);
        viewworksheet.setOnClickListener(this);
        viewmultisms.setOnClickListener(this);
        viewevent.setOnClickListener(this);
        viewstaffsms.setOnClickListener(this);
        viewvisitorlist.setOnClickListener(this);
        viewfeereciept.setOnClickListener(this);
        viewDayBook.setOnClickListener(this);
        viewFeeDayBook.setOnClickListener(this);
        viewdueslist.setOnClickListener(this);
        viewSubmitPhotoGallery.setOnClickListener(this);
        viewSubmitHomeWork.setOnClickListener(this);
        viewWebsite.setOnClickListener(this);
        viewStudentList.setOnClickListener(this);
        viewStaffList.setOnClickListener(this);
        // Reads the School saved earlier rather than fresh data, because GetSchoolInfo is started
        // only after init returns.
        School school = School.RestoreSchool(this);
        // The start value is shown in full but only the third and fourth characters of the end
        // value are kept; an end value shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        lbl_current_session.setText("Current Session " + school.getSesstionStart() + "-" + school.getSessionEnd().toString().substring(2, 4));
    }

    /**
     * A back press with the drawer open only closes the drawer; the activity is left through super
     * only once the drawer is closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each handled id returns true to consume the selection; any other id falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // navigateUpFromSameTask depends on a parent activity being declared for this
                // activity.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_changepassword:
                ChangePassword();
                return true;
            case R.id.action_logout:
                Logout();
                return true;
            case R.id.action_switchaccount:
                showSwitchAccount();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * The ids handled in onOptionsItemSelected come from this admin menu resource, so the two must
     * stay in step.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.admin, menu);
        return true;
    }

    /**
     * The checks are separate ifs, not else-ifs, but a view has one id, so at most one branch runs
     * per tap; for example, tapping viewNotice starts NoticeActivity with Type "Coordinator". Each
     * tap is logged first, whatever its id.
     */
    @Override
    public void onClick(View v) {
        Log.e("Loading........");
       if (v.getId() == R.id.viewHomeWork) {
            Intent i = new Intent(this, HomeWorkListActivity.class);
            i.putExtra("Type", UserLoginType);
            startActivity(i);
        }

        if (v.getId() == R.id.viewAttendance) {
            Intent i = new Intent(this, AdminAttendenceActivity.class);
            i.putExtra("Type", UserLoginType);
            startActivity(i);
        }
        if (v.getId() == R.id.viewStaffLeave) {
            Intent i = new Intent(this, Admin_Staff_Leave_Activity.class);
            i.putExtra("Type", UserLoginType);
            startActivity(i);
        }
        if (v.getId() == R.id.viewTotalCollection) {
            Intent i = new Intent(this, CollectionActivity.class);
            i.putExtra("Type", UserLoginType);
            startActivity(i);
        }
        if (v.getId() == R.id.viewStaffDetail) {
            Intent i = new Intent(this, StaffRecordActivity.class);
            i.putExtra("Type", UserLoginType);
            startActivity(i);
        }
        if (v.getId() == R.id.viewStudentDetail) {
            Intent i = new Intent(this, StudentRecordActivity.class);
            i.putExtra("Type", UserLoginType);
            startActivity(i);
        }
        if (v.getId() == R.id.viewAchievement) {
           showAcheivement();
        }
        // Toppers, social media, gatepass, dues list, student list and staff list screens are
        // started without the "Type" extra.
        if (v.getId() == R.id.viewToppers) {
            startActivity(new Intent(this, TopperActivity.class));
        }

        if (v.getId() == R.id.viewSocialMedia) {
            showSocialMedia();
        }
        if (v.getId() == R.id.viewGatepass) {
            showGatepass();
        }
        if (v.getId() == R.id.viewThought) {

            Intent y = new Intent(this, ThoughtActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewCircular) {

            Intent y = new Intent(this, CircularActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewNotice) {

            Intent y = new Intent(this, NoticeActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewPhotoGallery) {

            Intent y = new Intent(this, GalleryAlbumActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewstudentLeave) {

            Intent y = new Intent(this, StudentLeaveListActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewfeedback) {

            Intent y = new Intent(this, StaffFeedbackListActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewworksheet) {

            Intent y = new Intent(this, WorksheetListActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewmultisms) {

            Intent y = new Intent(this, SendmultimessageActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewevent) {

            Intent y = new Intent(this, MonthWiseAcademicCalenderActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewstaffsms) {

            Intent y = new Intent(this, SendstaffmultimessageActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewvisitorlist) {

            Intent y = new Intent(this, VisitorListActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        // The fee receipt tile and the fee day book tile both start AdminFeeDayBookActivity with
        // the same extra.
        if (v.getId() == R.id.viewfeereciept) {

            Intent y = new Intent(this, AdminFeeDayBookActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewDayBook) {

            Intent y = new Intent(this, AdminDayBookActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        if (v.getId() == R.id.viewFeeDayBook) {

            Intent y = new Intent(this, AdminFeeDayBookActivity.class);
            y.putExtra("Type", UserLoginType);
            startActivity(y);
        }
        // Unlike most tiles, the dues list intent carries no extras.
        if (v.getId() == R.id.viewdueslist) {

            Intent y = new Intent(this, AdminDuesListActivity.class);
            startActivity(y);
        }
        if (v.getId() == R.id.viewSubmitPhotoGallery) {

            submitPhotoGallery();
        }
        if (v.getId() == R.id.viewSubmitHomeWork) {

            submitHomeWork();
        }
        if (v.getId() == R.id.viewWebsite) {

            goToWebsite();
        }
        if (v.getId() == R.id.viewStudentList) {

            studentlist();
        }
        if (v.getId() == R.id.viewStaffList) {

            stafflist();
        }

    }

    // Opens the ERP auto-login page in the browser, passing the login data as request headers
    private void GotoList(String Pagename) {
        // Values are read from the stored School; unlike the dashboard label, the session header
        // joins the start and the full end value with a hyphen, and pagename is passed through
        // unchanged.
        School school = School.RestoreSchool(this);
        String targetURL = Config.getErpURL(this) + Config.URL_Auto_Login;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(targetURL));
        Bundle headers = new Bundle();
        headers.putString("schoolCode", school.getSchoolCode());
        headers.putString("loginUsername", school.getLoginUserName());
        headers.putString("sessionStartDate", school.getSesstionStart() + "-" + school.getSessionEnd());
        headers.putString("pagename", Pagename);
        // The Bundle travels under Browser.EXTRA_HEADERS, so the values are sent as request
        // headers only by a browser app that reads that extra.
        i.putExtra(Browser.EXTRA_HEADERS, headers);
        startActivity(i);
    }

    /**
     * Opens the account switching screen with no extras.
     */
    void showSwitchAccount() {
        startActivity(new Intent(this, SwitchAccountActivity.class));
    }

    /**
     * Opens the password change screen with no extras.
     */
    void ChangePassword() {
        startActivity(new Intent(this, AdminChangePasswordActivity.class));
    }

    /**
     * Login state is cleared before LoginActivity starts: the logged flag is set false, the token
     * and stored users JSON are emptied and is_user_logged becomes "0", so the login screen sees a
     * signed-out user.
     */
    void Logout() {
        Utils.setLogged(getApplicationContext(), false);
        Utils.writePreference(getApplicationContext(), Config.VAR_TOKEN, "");
        Utils.writePreference(getApplicationContext(), "strUsersJson", "");
        Utils.writePreference(getApplicationContext(), "is_user_logged", "0");
        Intent mainIntent = new Intent(this, LoginActivity.class);
        // LoginActivity receives source "splash"; FLAG_ACTIVITY_CLEAR_TOP together with finish()
        // keeps back navigation from returning to this screen.
        mainIntent.putExtra("source", "splash");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Passes the login type so the about-school screen knows which panel opened it.
     */
    void AboutSchool() {
        Intent i = new Intent(this, AboutSchoolActivity.class);
        i.putExtra("Type", UserLoginType);
        startActivity(i);
    }

    /**
     * Passes the login type the same way AboutSchool does.
     */
    void AboutApp() {
        Intent i = new Intent(this, AboutAppActivity.class);
        i.putExtra("Type", UserLoginType);
        startActivity(i);
    }

    /**
     * Opens the same system app-details page as shoeSetting, built the same way.
     */
    void showSetting() {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", this.getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Achievement screen receives the login type as "Type".
     */
    void showAcheivement() {
        Intent i = new Intent(this, AcheivementActivity.class);
        i.putExtra("Type", UserLoginType);
        startActivity(i);
    }

    /**
     * Opens the social media screen with no extras.
     */
    void showSocialMedia() {
        startActivity(new Intent(this, SocialMediaActivity.class));
    }

    /**
     * Opens the student gatepass list with no extras.
     */
    void showGatepass() {
        startActivity(new Intent(this, StudentGatepassListActivity.class));
    }

    /**
     * Photo upload screen receives the login type as "Type".
     */
    void submitPhotoGallery() {
        Intent i = new Intent(this, AdminUploadPhotoGalleryActivity.class);
        i.putExtra("Type", UserLoginType);
        startActivity(i);
    }

    /**
     * Homework entry screen receives the login type as "Type".
     */
    void submitHomeWork() {
        Intent i = new Intent(this, GiveHomeWorkActivity.class);
        i.putExtra("Type", UserLoginType);
        startActivity(i);
    }

    /**
     * The URL comes from Config and is viewed with ACTION_VIEW; if no installed app can handle it,
     * startActivity throws ActivityNotFoundException.
     */
    void goToWebsite() {
        Uri uri = Uri.parse(Config.getWebsiteURL(this));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Opens the admin student list with no extras.
     */
    private void studentlist() {

        startActivity(new Intent(this, AdminStudentListActivity.class));
    }

    /**
     * Opens the admin staff list with no extras.
     */
    private void stafflist() {

        startActivity(new Intent(this, AdminStaffListActivity.class));
    }
}
