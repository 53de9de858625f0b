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
 * Home screen for the "Principal" login. It opens one tile per feature, shows unread-count badges
 * on some tiles, and holds a side drawer and an options menu.
 */
public class PrincipalActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Each badge field stays null unless its AppSetting flag is on.
     */
    BadgeView CirrcularBadge;
    HashMap<String, BadgeView> CurrentBadge;
    BadgeView FeedBackListBadge;
    BadgeView GalleryBadge;
    BadgeView NoticeBadge;
    BadgeView StaffLeaveListBadge;
    BadgeView StudentLeaveListBadge;
    BadgeView ThoughtBadge;
    BadgeView WorksheetBadge;
    Gson gson;
    View headerLayout;

    TextView lbl_current_session;
    NavigationView navigationView;
    ProgressDialog progressDialog;
    String strUsersJson;
    String token;
    ArrayList<User> usersList;
    View viewAchievement, viewAttendance, viewCircular, viewevent,
            viewFeeDayBook, viewHomework, viewNotice, viewPhotoGallery,
            viewSocialMedia, viewStaffDetail, viewStaffLeave,
            viewstudentLeave, viewSubmitHomeWork,
            viewSubmitPhotoGallery, viewThought, viewToppers,
            viewTotalCollection, viewWebsite, viewdueslist, viewfeedback,
            viewmultisms, viewworksheet, viewstaffsms,viewfeereciept,viewDayBook,
            viewvisitorlist,viewStudentDetail;
    Integer NoticeCounter = 0;

    Integer HomeWorkCounter = 0;
    Integer MessageCounter = 0;
    /**
     * This value goes out as the "Type" extra to most screens and as the user type in every badge
     * counter request.
     */
    String UserLoginType = "Principal";

    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Principal panel");
        setSupportActionBar(toolbar);
        AppSetting appSetting = AppSetting.RestoreAppSetting(this);
        // init() runs before the badge blocks, and it reads the School already stored on the
        // device. So the session label shows the stored session, whatever the GetSchoolInfo call
        // below later returns.
        init();

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("Loading Data");
        new GetSchoolInfo(this).execute(new String[0]);
        // The token is read before any badge is built, because every counter request below sends
        // it.
        this.token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // The map exists even when no badge is enabled. In that case an empty map is handed to
        // Badge.
        this.CurrentBadge = new HashMap<>();
        // Each enabled badge is attached to its tile and stored under the same name that its
        // counter request uses. The tile ids here must match those found in init().
        if (appSetting.isGalleryBadge()) {
            this.GalleryBadge = new BadgeView(this, findViewById(R.id.viewPhotoGallery));
            this.CurrentBadge.put("Gallery", this.GalleryBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, this.GalleryBadge, this.token, this.UserLoginType, "Gallery", this);
        }

        if (appSetting.isStaffLeaveListBadge()) {
            this.StaffLeaveListBadge = new BadgeView(this, findViewById(R.id.viewStaffLeave));
            this.CurrentBadge.put("StaffLeaveList", this.StaffLeaveListBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, this.StaffLeaveListBadge, this.token, this.UserLoginType, "StaffLeaveList", this);
        }
        if (appSetting.isThoughtBadge()) {
            this.ThoughtBadge = new BadgeView(this, findViewById(R.id.viewThought));
            this.CurrentBadge.put("Thought", this.ThoughtBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, this.ThoughtBadge, this.token, this.UserLoginType, "Thought", this);
        }
        if (appSetting.isNoticeBadge()) {
            this.NoticeBadge = new BadgeView(this, findViewById(R.id.viewNotice));
            this.CurrentBadge.put("Notice", this.NoticeBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, this.NoticeBadge, this.token, this.UserLoginType, "Notice", this);
        }
        if (appSetting.isCirrcularBadge()) {
            this.CirrcularBadge = new BadgeView(this, findViewById(R.id.viewCircular));
            this.CurrentBadge.put("Circular", this.CirrcularBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, this.CirrcularBadge, this.token, this.UserLoginType, "Circular", this);
        }
        if (appSetting.isStudentLeaveListBadge()) {
            this.StudentLeaveListBadge = new BadgeView(this, findViewById(R.id.viewstudentLeave));
            this.CurrentBadge.put("StudentLeaveList", this.StudentLeaveListBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, this.StudentLeaveListBadge, this.token, this.UserLoginType, "StudentLeaveList", this);
        }
        if (appSetting.isFeedBackListBadge()) {
            this.FeedBackListBadge = new BadgeView(this, findViewById(R.id.viewfeedback));
            this.CurrentBadge.put("FeedBackList", this.FeedBackListBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, this.FeedBackListBadge, this.token, this.UserLoginType, "FeedBackList", this);
        }
        if (appSetting.isWorksheetBadge()) {
            this.WorksheetBadge = new BadgeView(this, findViewById(R.id.viewworksheet));
            this.CurrentBadge.put("Worksheet", this.WorksheetBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, this.WorksheetBadge, this.token, this.UserLoginType, "Worksheet", this);
        }
        // This is called only after all puts, so Badge receives every badge enabled for this
        // screen.
        Badge.setBadgeView(this.CurrentBadge);
        // The toggle needs the toolbar already set as the action bar. syncState() then draws the
        // drawer icon for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        SetDrawer();
    }

    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, not only when the activity is first created.
        Common.getCurrentVersion(this);
    }

    /**
     * Wires the drawer's footer items. Each item runs its action first and then closes the drawer.
     */
    private void SetDrawer() {
        DrawerLayout mLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        LinearLayout Llyaboutapp = (LinearLayout) mLayout.findViewById(R.id.Llyaboutapp);
        LinearLayout Llaboutschool = (LinearLayout) mLayout.findViewById(R.id.Llyaboutschool);
        LinearLayout Llysetting = (LinearLayout) mLayout.findViewById(R.id.Llysetting);
        Llyaboutapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PrincipalActivity.this.AboutApp();
                PrincipalActivity.this.CloseDrawer();
            }
        });
        Llaboutschool.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PrincipalActivity.this.AboutSchool();
                PrincipalActivity.this.CloseDrawer();
            }
        });
        Llysetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PrincipalActivity.this.shoeSetting();
                PrincipalActivity.this.CloseDrawer();
            }
        });
    }

    /**
     * Opens the system "App info" page for this app's own package.
     */
    void shoeSetting() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    /**
     * The drawer is closed only when it is open, so calling this with the drawer shut does
     * nothing.
     */
    void CloseDrawer() {
        DrawerLayout mLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mLayout.isDrawerOpen(GravityCompat.START)) {
            mLayout.closeDrawer(GravityCompat.START);
        }
    }

    private void initNavigation() {
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        this.headerLayout = this.navigationView.inflateHeaderView(R.layout.nav_header_teachers);
        ImageView imageView = (ImageView) this.headerLayout.findViewById(R.id.imageView);
        TextView txtName = (TextView) this.headerLayout.findViewById(R.id.txtName);
        TextView textView = (TextView) this.headerLayout.findViewById(R.id.txtDepartment);
        txtName.setText(R.string.app_name);
        textView.setVisibility(View.INVISIBLE);
        imageView.setImageResource(R.mipmap.ezone);
    }

    /**
     * Every id looked up here must exist in activity_principal_screen. A missing one returns null,
     * and the setOnClickListener call that follows then throws.
     */
    private void init() {
        this.viewHomework = findViewById(R.id.viewHomeWork);
        this.viewAttendance = findViewById(R.id.viewAttendance);
        this.viewStaffLeave = findViewById(R.id.viewStaffLeave);
        this.viewTotalCollection = findViewById(R.id.viewTotalCollection);
        this.viewStaffDetail = findViewById(R.id.viewStaffDetail);
        this.viewStudentDetail = findViewById(R.id.viewStudentDetail);
        this.viewToppers = findViewById(R.id.viewToppers);
        this.viewAchievement = findViewById(R.id.viewAchievement);
        this.viewSocialMedia = findViewById(R.id.viewSocialMedia);
        this.viewThought = findViewById(R.id.viewThought);
        this.viewCircular = findViewById(R.id.viewCircular);
        this.viewNotice = findViewById(R.id.viewNotice);
        this.viewPhotoGallery = findViewById(R.id.viewPhotoGallery);
        this.viewstudentLeave = findViewById(R.id.viewstudentLeave);
        this.viewfeedback = findViewById(R.id.viewfeedback);
        this.viewworksheet = findViewById(R.id.viewworksheet);
        this.viewmultisms = findViewById(R.id.viewmultisms);
        this.viewevent = findViewById(R.id.viewevent);
        this.viewstaffsms = findViewById(R.id.viewstaffsms);
        this.viewvisitorlist = findViewById(R.id.viewvisitorlist);
        this.viewfeereciept = findViewById(R.id.viewfeereciept);
        this.viewDayBook = findViewById(R.id.viewDayBook);
        this.viewFeeDayBook = findViewById(R.id.viewFeeDayBook);
        this.viewdueslist = findViewById(R.id.viewdueslist);
        this.viewSubmitPhotoGallery = findViewById(R.id.viewSubmitPhotoGallery);
        this.viewSubmitHomeWork = findViewById(R.id.viewSubmitHomeWork);
        this.viewWebsite = findViewById(R.id.viewWebsite);
        this.lbl_current_session = (TextView) findViewById(R.id.lbl_current_session);
        this.viewHomework.setOnClickListener(this);
        this.viewAttendance.setOnClickListener(this);
        this.viewStaffLeave.setOnClickListener(this);
        this.viewTotalCollection.setOnClickListener(this);
        this.viewStaffDetail.setOnClickListener(this);
        this.viewStudentDetail.setOnClickListener(this);
        this.viewToppers.setOnClickListener(this);
        this.viewAchievement.setOnClickListener(this);
        this.viewSocialMedia.setOnClickListener(this);
        this.viewThought.setOnClickListener(this);
        this.viewCircular.setOnClickListener(this);
        this.viewNotice.setOnClickListener(this);
        this.viewPhotoGallery.setOnClickListener(this);
        this.viewstudentLeave.setOnClickListener(this);
        this.viewfeedback.setOnClickListener(this);
        this.viewworksheet.setOnClickListener(this);
        this.viewmultisms.setOnClickListener(this);
        this.viewevent.setOnClickListener(this);
        this.viewstaffsms.setOnClickListener(this);
        this.viewvisitorlist.setOnClickListener(this);
        this.viewfeereciept.setOnClickListener(this);
        this.viewDayBook.setOnClickListener(this);
        this.viewFeeDayBook.setOnClickListener(this);
        this.viewdueslist.setOnClickListener(this);
        this.viewSubmitPhotoGallery.setOnClickListener(this);
        this.viewSubmitHomeWork.setOnClickListener(this);
        this.viewWebsite.setOnClickListener(this);
        School school = School.RestoreSchool(this);
        TextView textView = this.lbl_current_session;
        StringBuilder sb = new StringBuilder();
        sb.append("Current Session ");
        sb.append(school.getSesstionStart());
        sb.append("-");
        // Only characters at index 2 and 3 of the session end are kept, so a four-digit year
        // becomes its last two digits. An end value shorter than four characters throws
        // StringIndexOutOfBoundsException.
        sb.append(school.getSessionEnd().toString().substring(2, 4));
        textView.setText(sb.toString());
    }

    /**
     * Back first closes an open drawer. Only a second press leaves the screen.
     */
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A handled item returns true so the framework does not process it further.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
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

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin, menu);
        return true;
    }

    /**
     * The checks are separate ifs, not else-ifs. Because the view ids differ, at most one branch
     * runs per click.
     */
    public void onClick(View v) {
        Log.e("Loading........");
        if (v.getId() == R.id.viewHomeWork) {
            Intent i = new Intent(this, HomeWorkListActivity.class);
            i.putExtra("Type", this.UserLoginType);
            startActivity(i);
        }
        if (v.getId() == R.id.viewAttendance) {
            Intent i2 = new Intent(this, AdminAttendenceActivity.class);
            i2.putExtra("Type", this.UserLoginType);
            startActivity(i2);
        }
        if (v.getId() == R.id.viewStaffLeave) {
            Intent i3 = new Intent(this, Admin_Staff_Leave_Activity.class);
            i3.putExtra("Type", this.UserLoginType);
            startActivity(i3);
        }
        if (v.getId() == R.id.viewTotalCollection) {
            Intent i4 = new Intent(this, CollectionActivity.class);
            i4.putExtra("Type", this.UserLoginType);
            startActivity(i4);
        }
        if (v.getId() == R.id.viewStaffDetail) {
            Intent i5 = new Intent(this, StaffRecordActivity.class);
            i5.putExtra("Type", this.UserLoginType);
            startActivity(i5);
        }
        if (v.getId() == R.id.viewStudentDetail) {
            Intent i6 = new Intent(this, StudentRecordActivity.class);
            i6.putExtra("Type", this.UserLoginType);
            startActivity(i6);
        }
        if (v.getId() == R.id.viewAchievement) {
            showAcheivement();
        }
        // Toppers, social media and the dues list open without the "Type" extra. Every other tile
        // passes it.
        if (v.getId() == R.id.viewToppers) {
            startActivity(new Intent(this, TopperActivity.class));
        }
        if (v.getId() == R.id.viewSocialMedia) {
            showSocialMedia();
        }
        if (v.getId() == R.id.viewThought) {
            Intent i7 = new Intent(this, ThoughtActivity.class);
            i7.putExtra("Type", this.UserLoginType);
            startActivity(i7);
        }
        if (v.getId() == R.id.viewCircular) {
            Intent i8 = new Intent(this, CircularActivity.class);
            i8.putExtra("Type", this.UserLoginType);
            startActivity(i8);
        }
        if (v.getId() == R.id.viewNotice) {
            Intent i9 = new Intent(this, NoticeActivity.class);
            i9.putExtra("Type", this.UserLoginType);
            startActivity(i9);
        }
        if (v.getId() == R.id.viewPhotoGallery) {
            Intent i10 = new Intent(this, GalleryAlbumActivity.class);
            i10.putExtra("Type", this.UserLoginType);
            startActivity(i10);
        }
        if (v.getId() == R.id.viewstudentLeave) {
            Intent i11 = new Intent(this, StudentLeaveListActivity.class);
            i11.putExtra("Type", this.UserLoginType);
            startActivity(i11);
        }
        if (v.getId() == R.id.viewfeedback) {
            Intent i12 = new Intent(this, StaffFeedbackListActivity.class);
            i12.putExtra("Type", this.UserLoginType);
            startActivity(i12);
        }
        if (v.getId() == R.id.viewworksheet) {
            Intent i13 = new Intent(this, WorksheetListActivity.class);
            i13.putExtra("Type", this.UserLoginType);
            startActivity(i13);
        }
        if (v.getId() == R.id.viewmultisms) {
            Intent i14 = new Intent(this, SendmultimessageActivity.class);
            i14.putExtra("Type", this.UserLoginType);
            startActivity(i14);
        }
        if (v.getId() == R.id.viewevent) {
            Intent i15 = new Intent(this, MonthWiseAcademicCalenderActivity.class);
            i15.putExtra("Type", this.UserLoginType);
            startActivity(i15);
        }
        if (v.getId() == R.id.viewstaffsms) {
            Intent i16 = new Intent(this, SendstaffmultimessageActivity.class);
            i16.putExtra("Type", this.UserLoginType);
            startActivity(i16);
        }
        if (v.getId() == R.id.viewvisitorlist) {
            Intent i17 = new Intent(this, VisitorListActivity.class);
            i17.putExtra("Type", this.UserLoginType);
            startActivity(i17);
        }
        if (v.getId() == R.id.viewfeereciept) {
            Intent i18 = new Intent(this, AdminFeeDayBookActivity.class);
            i18.putExtra("Type", this.UserLoginType);
            startActivity(i18);
        }
        if (v.getId() == R.id.viewDayBook) {
            Intent i19 = new Intent(this, AdminDayBookActivity.class);
            i19.putExtra("Type", this.UserLoginType);
            startActivity(i19);
        }
        if (v.getId() == R.id.viewFeeDayBook) {
            Intent i20 = new Intent(this, AdminFeeDayBookActivity.class);
            i20.putExtra("Type", this.UserLoginType);
            startActivity(i20);
        }
        if (v.getId() == R.id.viewdueslist) {
            startActivity(new Intent(this, AdminDuesListActivity.class));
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
    }

    private void GotoList(String Url) {
        School instance = School.RestoreSchool(this);
        Uri uri = Uri.parse(Config.getErpURL(this) + Config.URL_Auto_Login);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Login details go to the browser as extra request headers
        Bundle headers = new Bundle();
        headers.putString("schoolCode", instance.getSchoolCode());
        headers.putString("loginUsername", instance.getLoginUserName());
        // Unlike the on-screen label, this sends the full session end without trimming it to two
        // characters.
        headers.putString("sessionStartDate", instance.getSesstionStart() + "-" + instance.getSessionEnd());
        headers.putString("pagename", Url);
        intent.putExtra(Browser.EXTRA_HEADERS, headers);
        startActivity(intent);
    }

    void showSwitchAccount() {
        startActivity(new Intent(this, SwitchAccountActivity.class));
    }

    void ChangePassword() {
        startActivity(new Intent(this, AdminChangePasswordActivity.class));
    }

    /**
     * The logged flag, token, stored user list and "is_user_logged" are all cleared before the
     * login screen opens, so no saved login remains.
     */
    void Logout() {
        Utils.setLogged(getApplicationContext(), false);
        Utils.writePreference(getApplicationContext(), Config.VAR_TOKEN, "");
        Utils.writePreference(getApplicationContext(), "strUsersJson", "");
        Utils.writePreference(getApplicationContext(), "is_user_logged", "0");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("source", "splash");
        // Removes activities above an existing LoginActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing means Back from the login screen cannot return to this panel.
        finish();
    }

    void AboutSchool() {
        Intent i = new Intent(this, AboutSchoolActivity.class);
        i.putExtra("Type", this.UserLoginType);
        startActivity(i);
    }

    void AboutApp() {
        Intent i = new Intent(this, AboutAppActivity.class);
        i.putExtra("Type", this.UserLoginType);
        startActivity(i);
    }

    void showSetting() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    void showAcheivement() {
        Intent i = new Intent(this, AcheivementActivity.class);
        i.putExtra("Type", this.UserLoginType);
        startActivity(i);
    }

    void showSocialMedia() {
        startActivity(new Intent(this, SocialMediaActivity.class));
    }

    void submitPhotoGallery() {
        Intent i = new Intent(this, AdminUploadPhotoGalleryActivity.class);
        i.putExtra("Type", this.UserLoginType);
        startActivity(i);
    }

    void submitHomeWork() {
        Intent i = new Intent(this, GiveHomeWorkActivity.class);
        i.putExtra("Type", this.UserLoginType);
        startActivity(i);
    }

    void goToWebsite() {
        // If no installed app can view this URL, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.getWebsiteURL(this))));
    }
}
