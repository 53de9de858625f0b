/*
 * Runs the administrator dashboard, a grid of tiles plus a navigation drawer and an options menu,
 * each of which starts another screen or a system intent. onCreate builds the layout and calls
 * init, which finds every tile and routes all of their taps to the single onClick dispatcher.
 * onCreate then starts the school-info task and reads the saved token. It attaches counter badges
 * only to the tiles that the stored app settings switch on and registers those badges with Badge
 * under string keys. The drawer rows and menu items call small helpers that each build one Intent,
 * and most pass the caller's role under the extra key "Type". Logging out clears the stored
 * session values, returns to the login screen and finishes this activity.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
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
 * Implements View.OnClickListener itself so that one onClick method can serve every dashboard
 * tile, because init registers this instance on each tile instead of creating separate listeners.
 */
public class AdminActivity extends AppCompatActivity implements View.OnClickListener {

    NavigationView navigationView;
    /**
     * Tile views that init fills from the inflated layout. They stay null until init runs, so no
     * code may use them before setContentView and init have run in onCreate.
     */
    View
            headerLayout,
            viewHomework,
            viewAttendance,
            viewStaffLeave,
            viewTotalCollection,
            viewStudentDetail,
            viewStaffDetail,
            viewToppers,
            viewAchievement,
            viewSocialMedia,
            viewGatepass,
            viewThought,
            viewCircular,
            viewNotice,
            viewPhotoGallery,
            viewstudentLeave,
            viewfeedback,
            viewworksheet, viewmultisms,
            viewevent, viewstaffsms,
            viewvisitorlist, viewfeereciept,
    viewDayBook,viewSingleEntryDayBook,viewFeeDayBook,viewdueslist,viewSubmitPhotoGallery, viewSubmitHomeWork, viewWebsite, viewStudentList,viewStaffList, viewLogout;
    Gson gson;
    String strUsersJson;
    ArrayList<User> usersList;
    String token;

    /**
     * One badge per tile that can show a count. Each stays null when its setting is off, because
     * onCreate only builds the badges that the restored AppSetting enables.
     */
    BadgeView CirrcularBadge;
    BadgeView NoticeBadge;
    BadgeView GalleryBadge;
    BadgeView ThoughtBadge;
    BadgeView StaffLeaveListBadge;
    BadgeView StudentLeaveListBadge;
    BadgeView FeedBackListBadge;
    BadgeView WorksheetBadge;
    /**
     * Maps a fixed key such as "Notice" to its badge. onCreate fills it with the same string it
     * passes to Counter as the counter name, then hands the whole map to Badge.setBadgeView.
     */
    HashMap<String, BadgeView> CurrentBadge;

    ProgressDialog progressDialog;
    Integer NoticeCounter=0;
    Integer HomeWorkCounter=0;
    Integer MessageCounter=0;
    /**
     * Role text sent to started screens under the extra "Type" and to Counter for the first two
     * badges. The other badge requests pass the literal "Admin", so changing this field would
     * alter only part of the requests.
     */
    String UserLoginType="Admin";
    TextView lbl_current_session;
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;


    /**
     * Order matters here. setContentView must run before init and before any findViewById, and
     * init must run before the badges so the tile views exist. The token is read before any badge
     * is built because every Counter request is given it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Admin panel");
        setSupportActionBar(toolbar);
        // Settings are restored once and decide which of the badge blocks below run.
        AppSetting appSetting= AppSetting.RestoreAppSetting(this);

        init();
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        // The session label was already set by init from the stored School, and nothing in this
        // activity sets that label again, so whatever this task produces does not change the label
        // during this onCreate.
        new GetSchoolInfo(this).execute();
        // The token is read once here and reused unchanged for every Counter request below.
        token= Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // The map is created before any badge block so each enabled block can add its entry.
        CurrentBadge=new HashMap<>();
        // Attach a counter badge to each dashboard tile enabled in the app settings
        if (appSetting.isGalleryBadge())

        {

            // The badge is anchored to the gallery tile found by id, and the key "Gallery" serves
            // both as the map key and as the counter name given to Counter.
            GalleryBadge=new BadgeView(this, findViewById(R.id.viewPhotoGallery));
            CurrentBadge.put("Gallery",GalleryBadge);

            Counter.GetCounter(Counter.GetCounterFrom.API,GalleryBadge,token,UserLoginType,"Gallery",this);
        }
        if (appSetting.isThoughtBadge())

        {

            ThoughtBadge=new BadgeView(this, findViewById(R.id.viewThought));
            CurrentBadge.put("Thought",ThoughtBadge);

            Counter.GetCounter(Counter.GetCounterFrom.API,ThoughtBadge,token,UserLoginType,"Thought",this);
        }
        if (appSetting.isNoticeBadge())

        {

            NoticeBadge=new BadgeView(this, findViewById(R.id.viewNotice));
            CurrentBadge.put("Notice",NoticeBadge);

            // From this block on, the role argument is the literal "Admin" rather than
            // UserLoginType. Both hold the same text as initialised.
            Counter.GetCounter(Counter.GetCounterFrom.API,NoticeBadge,token,"Admin","Notice",this);
        }
        if (appSetting.isCirrcularBadge())

        {

            CirrcularBadge=new BadgeView(this, findViewById(R.id.viewCircular));
            CurrentBadge.put("Circular",CirrcularBadge);

            Counter.GetCounter(Counter.GetCounterFrom.API,CirrcularBadge,token,"Admin","Circular",this);
        }
        if (appSetting.isStaffLeaveListBadge())

        {

            StaffLeaveListBadge=new BadgeView(this, findViewById(R.id.viewStaffLeave));
            CurrentBadge.put("StaffLeaveList",StaffLeaveListBadge);

            Counter.GetCounter(Counter.GetCounterFrom.API,StaffLeaveListBadge,token,"Admin","StaffLeaveList",this);
        }
        if (appSetting.isStudentLeaveListBadge())

        {

            StudentLeaveListBadge=new BadgeView(this, findViewById(R.id.viewstudentLeave));
            CurrentBadge.put("StudentLeaveList",StudentLeaveListBadge);

            Counter.GetCounter(Counter.GetCounterFrom.API,StudentLeaveListBadge,token,"Admin","StudentLeaveList",this);
        }
        if (appSetting.isFeedBackListBadge())

        {

            FeedBackListBadge=new BadgeView(this, findViewById(R.id.viewfeedback));
            CurrentBadge.put("FeedBackList",FeedBackListBadge);

            Counter.GetCounter(Counter.GetCounterFrom.API,FeedBackListBadge,token,"Admin","FeedBackList",this);
        }
        if (appSetting.isWorksheetBadge())

        {

            WorksheetBadge=new BadgeView(this, findViewById(R.id.viewworksheet));
            CurrentBadge.put("Worksheet",WorksheetBadge);

            Counter.GetCounter(Counter.GetCounterFrom.API,WorksheetBadge,token,"Admin","Worksheet",this);
        }

        // The map is registered even when no setting is on, in which case it is empty.
        Badge.setBadgeView(CurrentBadge);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation button to the drawer so tapping it opens and closes the
        // drawer. The two string resources are the accessibility descriptions for the open and
        // close actions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer indicator match the drawer's current open or closed
        // state.
        toggle.syncState();

        // Drawer rows are wired last, once the drawer and its toggle are set up.
        SetDrawer();
    }

    /**
     * Runs on every return to the foreground, not only after creation, so Common.getCurrentVersion
     * is called each time the dashboard becomes visible again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Common.getCurrentVersion(this);
    }
    /**
     * Wires the three fixed rows inside the drawer. Each row starts its screen first and then
     * closes the drawer, so the drawer is already shut when the user comes back. Each row id must
     * exist inside drawer_layout, because a missing one yields null and the setOnClickListener
     * call on it would throw.
     */
    private  void SetDrawer()

    {

        DrawerLayout drawlayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        LinearLayout Llyaboutapp = (LinearLayout) drawlayout.findViewById(R.id.Llyaboutapp);
        LinearLayout Llyaboutschool = (LinearLayout) drawlayout.findViewById(R.id.Llyaboutschool);
        LinearLayout Llysetting = (LinearLayout) drawlayout.findViewById(R.id.Llysetting);


        Llyaboutapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutApp();
                CloseDrawer();
            }
        });

        Llyaboutschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutSchool();
                CloseDrawer();
            }
        });
        Llysetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoeSetting();
                CloseDrawer();
            }
        });


    }
    /**
     * Opens the system app-details settings page. The package URI built from getPackageName
     * selects this app's own page.
     */
    void shoeSetting()
    {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
    /**
     * Closes only the start-side drawer, and only when it is open. GravityCompat.START follows the
     * layout direction, so it is the left side in left-to-right layouts and the right side in
     * right-to-left ones.
     */
    void CloseDrawer(){
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    private void initNavigation() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_teachers);
        ImageView imageView = (ImageView) headerLayout.findViewById(R.id.imageView);
        TextView lblName = (TextView) headerLayout.findViewById(R.id.txtName);
        TextView lblDepartment = (TextView) headerLayout.findViewById(R.id.txtDepartment);
        lblName.setText(R.string.app_name);
        lblDepartment.setVisibility(View.INVISIBLE);
        imageView.setImageResource(R.mipmap.ezone);
    }


    /**
     * Looks up every tile, registers this activity as their shared click listener and sets the
     * session label. Every id must exist in activity_admin_screen, because findViewById returns
     * null for a missing id and the following setOnClickListener call would then throw.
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
        viewstudentLeave=findViewById(R.id.viewstudentLeave);
        viewfeedback=findViewById(R.id.viewfeedback);
        viewworksheet=findViewById(R.id.viewworksheet);
        viewmultisms=findViewById(R.id.viewmultisms);
        viewevent=findViewById(R.id.viewevent);
        viewstaffsms=findViewById(R.id.viewstaffsms);
        viewvisitorlist=findViewById(R.id.viewvisitorlist);
        viewfeereciept=findViewById(R.id.viewfeereciept);
        viewDayBook=findViewById(R.id.viewDayBook);
        viewSingleEntryDayBook=findViewById(R.id.viewSingleEntryDayBook);
        viewFeeDayBook=findViewById(R.id.viewFeeDayBook);
        viewdueslist=findViewById(R.id.viewdueslist);
        viewSubmitPhotoGallery = findViewById(R.id.viewSubmitPhotoGallery);
        viewSubmitHomeWork = findViewById(R.id.viewSubmitHomeWork);
        viewWebsite = findViewById(R.id.viewWebsite);
        viewStudentList = findViewById(R.id.viewStudentList);
        viewStaffList = findViewById(R.id.viewStaffList);
        viewLogout = findViewById(R.id.viewLogout);
        lbl_current_session = (TextView) findViewById(R.id.lbl_current_session);

        // Registering the same instance sends all tile taps to onClick, which tells them apart
        // only by view id.
        viewHomework.setOnClickListener(this);
        viewAttendance.setOnClickListener(this);
        viewStaffLeave.setOnClickListener(this);
        viewTotalCollection.setOnClickListener(this);
        viewStaffDetail.setOnClickListener(this);
        viewStudentDetail.setOnClickListener(this);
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
        viewSingleEntryDayBook.setOnClickListener(this);
        viewFeeDayBook.setOnClickListener(this);
        viewdueslist.setOnClickListener(this);
        viewSubmitPhotoGallery.setOnClickListener(this);
        viewSubmitHomeWork.setOnClickListener(this);
        viewWebsite.setOnClickListener(this);
        viewStudentList.setOnClickListener(this);
        viewStaffList.setOnClickListener(this);
        viewToppers.setOnClickListener(this);
        viewAchievement.setOnClickListener(this);
        viewSocialMedia.setOnClickListener(this);
        viewLogout.setOnClickListener(this);

        // The label joins the session start with the characters at indexes 2 and 3 of the session
        // end's string form, so a four-digit end value ABCD contributes only CD. An end value
        // shorter than four characters makes substring throw StringIndexOutOfBoundsException.
        School school = School.RestoreSchool(this);
        lbl_current_session.setText("Current Session " + school.getSesstionStart() + "-" + school.getSessionEnd().toString().substring(2, 4));

    }

    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * shut.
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
     * Returning true marks an item as handled, and unmatched ids fall through to the superclass.
     * The home case uses NavUtils.navigateUpFromSameTask, which needs a parent activity declared
     * for this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_logout:
                Logout();
                return true;
            case R.id.action_changepassword:
                ChangePassword();
                return true;
            case R.id.action_switchaccount:
                showSwitchAccount();
                return true;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the admin menu whose item ids onOptionsItemSelected handles. Returning true makes
     * the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin, menu);
        return true;
    }

    /**
     * Compares the clicked id against each tile with separate if statements rather than else-if.
     * Because view ids are distinct, at most one branch runs, but every comparison is still made.
     * Most branches pass UserLoginType under "Type". The toppers and dues-list tiles, and the
     * social-media, gatepass, student-list and staff-list helpers, start their screens without it.
     */
    @Override
    public void onClick(View view) {
        // Logged at error level on every tile tap, whichever tile it is.
        Log.e("Loading........");

        if (view.getId() == R.id.viewHomeWork) {
            Intent intent = new Intent(this, HomeWorkListActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }

        if (view.getId() == R.id.viewAttendance) {
            Intent intent = new Intent(this, AdminAttendenceActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }

        if (view.getId() == R.id.viewStaffLeave) {
            Intent intent = new Intent(this, Admin_Staff_Leave_Activity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }

        if (view.getId() == R.id.viewTotalCollection) {
            Intent intent = new Intent(this, CollectionActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewStaffDetail) {
            Intent intent = new Intent(this, StaffRecordActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewStudentDetail) {
            Intent intent = new Intent(this, StudentRecordActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        // Achievement goes through a helper that still passes the role, unlike the toppers tile
        // just below.
        if (view.getId() == R.id.viewAchievement) {
            showAcheivement();
        }
        if (view.getId() == R.id.viewToppers) {
            Intent intent = new Intent(this, TopperActivity.class);
            startActivity(intent);
        }
        if (view.getId() == R.id.viewSocialMedia) {
            showSocialMedia();
        }

        if (view.getId() == R.id.viewGatepass) {
            showGatepass();
        }

        if (view.getId() == R.id.viewThought) {
            Intent intent = new Intent(this, ThoughtActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }


        if (view.getId() == R.id.viewCircular) {
            Intent intent = new Intent(this, CircularActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewNotice) {
            Intent intent = new Intent(this, NoticeActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewPhotoGallery) {
            Intent intent = new Intent(this, GalleryAlbumActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewstudentLeave) {
            Intent intent = new Intent(this, StudentLeaveListActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewfeedback) {
            Intent intent = new Intent(this, StaffFeedbackListActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewworksheet) {
            Intent intent = new Intent(this, WorksheetListActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewmultisms) {
            Intent intent = new Intent(this, SendmultimessageActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewevent) {
            Intent intent = new Intent(this, MonthWiseAcademicCalenderActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }

        if (view.getId() == R.id.viewstaffsms) {
            Intent intent = new Intent(this, SendstaffmultimessageActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewvisitorlist) {
            Intent intent = new Intent(this, VisitorListActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        // The fee-receipt tile and the fee day book tile further down both open
        // AdminFeeDayBookActivity with the same extra, so the started screen receives identical
        // intents from either.
        if (view.getId() == R.id.viewfeereciept) {
            Intent intent = new Intent(this, AdminFeeDayBookActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewDayBook) {
            Intent intent = new Intent(this, AdminDayBookActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewSingleEntryDayBook) {
            Intent intent = new Intent(this, AdminSingleEntryDayBookActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        if (view.getId() == R.id.viewFeeDayBook) {
            Intent intent = new Intent(this, AdminFeeDayBookActivity.class);
            intent.putExtra("Type", (UserLoginType));
            startActivity(intent);
        }
        // The dues list is started without the "Type" extra.
        if (view.getId() == R.id.viewdueslist) {
            Intent intent = new Intent(this, AdminDuesListActivity.class);
            startActivity(intent);
        }

        // The last tiles delegate to helper methods, which also keeps the drawer, menu and tile
        // paths sharing one implementation where they overlap.
        if (view.getId() == R.id.viewSubmitPhotoGallery) {
            submitPhotoGallery();
        }

        if (view.getId() == R.id.viewSubmitHomeWork) {
            submitHomeWork();
        }

        if (view.getId() == R.id.viewWebsite) {
            goToWebsite();
        }

        if (view.getId() == R.id.viewStudentList) {
            studentlist();
        }

        if (view.getId() == R.id.viewStaffList) {
            stafflist();
        }

        // The logout tile and the menu's logout item run the same Logout method.
        if (view.getId() == R.id.viewLogout) {
            Logout();
        }



    }

    /**
     * Starts the admin student list with no extras.
     */
    private void studentlist() {
        Intent intent = new Intent(this, AdminStudentListActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the admin staff list with no extras.
     */
    private void stafflist() {
        Intent intent = new Intent(this, AdminStaffListActivity.class);
        startActivity(intent);
    }

    private void GotoList(String pageName) {

        School school = School.RestoreSchool(this);
        String url = Config.getErpURL(this) + Config.URL_Auto_Login;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle headers = new Bundle();
        headers.putString("schoolCode", school.getSchoolCode());
        headers.putString("loginUsername", school.getLoginUserName());
        headers.putString("sessionStartDate", school.getSesstionStart() + "-" + school.getSessionEnd());
        headers.putString("pagename", pageName);
        intent.putExtra(Browser.EXTRA_HEADERS, headers);
        startActivity(intent);
    }

    /**
     * Reached only from the options menu's switch-account item.
     */
    void showSwitchAccount()
    {
        Intent intent = new Intent(this, SwitchAccountActivity.class);
        startActivity(intent);
    }
    /**
     * Reached only from the options menu's change-password item.
     */
    void ChangePassword() {
        Intent intent = new Intent(this, AdminChangePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Clears the session before leaving: the logged flag, the token, the stored users JSON and the
     * "is_user_logged" flag, which is written as "0". FLAG_ACTIVITY_CLEAR_TOP removes any
     * activities above an existing LoginActivity in the task, and finish removes this dashboard so
     * Back cannot return to it.
     */
    void Logout() {
        Utils.setLogged(getApplicationContext(), false);
        Utils.writePreference(getApplicationContext(), Config.VAR_TOKEN, "");
        Utils.writePreference(getApplicationContext(), "strUsersJson", "");
        Utils.writePreference(getApplicationContext(),"is_user_logged","0");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("source", "splash");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Drawer helper. Like AboutApp below, it passes the role under "Type" so the started screen
     * receives the same extra as the tiles send.
     */
    void AboutSchool()
    {
        Intent intent = new Intent(this, AboutSchoolActivity.class);
        intent.putExtra("Type", (UserLoginType));
        startActivity(intent);

    }
    void AboutApp() {
        Intent intent = new Intent(this, AboutAppActivity.class);
        intent.putExtra("Type", (UserLoginType));
        startActivity(intent);

    }
    void showSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Opens the achievement screen with the role extra.
     */
    void showAcheivement() {
        Intent intent = new Intent(this, AcheivementActivity.class);
        intent.putExtra("Type", (UserLoginType));
        startActivity(intent);
    }
    /**
     * Opens the social media screen without any extras.
     */
    void showSocialMedia() {
        Intent intent = new Intent(this, SocialMediaActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the student gatepass list without any extras.
     */
    void showGatepass()
    {
        Intent intent = new Intent(this, StudentGatepassListActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the photo upload screen with the role extra.
     */
    void submitPhotoGallery() {
        Intent intent = new Intent(this, AdminUploadPhotoGalleryActivity.class);
        intent.putExtra("Type", (UserLoginType));
        startActivity(intent);
    }

    /**
     * Opens the homework assignment screen with the role extra.
     */
    void submitHomeWork() {
        Intent intent = new Intent(this, GiveHomeWorkActivity.class);
        intent.putExtra("Type", (UserLoginType));
        startActivity(intent);
    }

    /**
     * Opens the website address from Config in whatever app handles ACTION_VIEW for that URI. If
     * no installed app can handle it, startActivity throws ActivityNotFoundException.
     */
    void goToWebsite() {
        String websiteURL=Config.getWebsiteURL(this);
        Uri uri = Uri.parse(websiteURL);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }



}
