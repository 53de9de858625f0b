/*
 * Serves as the student's home dashboard. onCreate restores the saved Student and School, sends
 * several background requests through the shared Volley queue, attaches optional count badges to
 * feature tiles and wires up a navigation drawer. The requests are the login record, an optional
 * popup and an optional birthday carousel. Tile, drawer-row and menu clicks arrive in onClick,
 * SetDrawer's listeners or onOptionsItemSelected, and most of them start another activity with the
 * "Type" extra set to UserLoginType. The photo touch listeners share the builder dialog field, and
 * the birthday carousel shares swipeTimer with onDestroy. onCreate must restore student and school
 * before init and SetDrawer, because both use those fields to build labels and photo URLs.
 */
package in.melrabex.kdpublicschool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.viewpagerindicator.CirclePageIndicator;

import in.melrabex.kdpublicschool.activities.AboutAppActivity;
import in.melrabex.kdpublicschool.activities.AboutSchoolActivity;
import in.melrabex.kdpublicschool.activities.AccountActivity;
import in.melrabex.kdpublicschool.activities.AcheivementActivity;
import in.melrabex.kdpublicschool.activities.AttendanceCalenderActivity;
import in.melrabex.kdpublicschool.activities.BooklistActivity;
import in.melrabex.kdpublicschool.activities.CircularActivity;
import in.melrabex.kdpublicschool.activities.ClassmateActivity;
import in.melrabex.kdpublicschool.activities.CompetitionActivity;
import in.melrabex.kdpublicschool.activities.DatesheetActivity;
import in.melrabex.kdpublicschool.activities.DayCareActivity;
import in.melrabex.kdpublicschool.activities.DayWiseTimeTableActivity;
import in.melrabex.kdpublicschool.activities.ExamListActivity;
import in.melrabex.kdpublicschool.activities.FeesActivity;
import in.melrabex.kdpublicschool.activities.FoodmenuActivity;
import in.melrabex.kdpublicschool.activities.GPSActivity;
import in.melrabex.kdpublicschool.activities.GalleryAlbumActivity;
import in.melrabex.kdpublicschool.activities.HolidayHomeworkActivity;
import in.melrabex.kdpublicschool.activities.Home_Work_Activity;
import in.melrabex.kdpublicschool.activities.LargeProfileActivity;
import in.melrabex.kdpublicschool.activities.LeaveActivity;
import in.melrabex.kdpublicschool.activities.MediaGalleryAlbumActivity;
import in.melrabex.kdpublicschool.activities.MessageActivity;
import in.melrabex.kdpublicschool.activities.MonthWiseAcademicCalenderActivity;
import in.melrabex.kdpublicschool.activities.NewProfileActivity;
import in.melrabex.kdpublicschool.activities.NoticeActivity;
import in.melrabex.kdpublicschool.activities.ReportCardListActivity;
import in.melrabex.kdpublicschool.activities.SocialMediaActivity;
import in.melrabex.kdpublicschool.activities.StudentChangePasswordActivity;
import in.melrabex.kdpublicschool.activities.StudentFeedbackListActivity;
import in.melrabex.kdpublicschool.activities.StudentGatepassListActivity;
import in.melrabex.kdpublicschool.activities.SubmitSelfAttendanceActivity;
import in.melrabex.kdpublicschool.activities.SwitchAccountActivity;
import in.melrabex.kdpublicschool.activities.SyllabusActivity;
import in.melrabex.kdpublicschool.activities.TestActivity;
import in.melrabex.kdpublicschool.activities.ThoughtActivity;
import in.melrabex.kdpublicschool.activities.TopperActivity;
import in.melrabex.kdpublicschool.activities.UploadHomeworkActivity;
import in.melrabex.kdpublicschool.activities.ZoomLIstActivity;
import in.melrabex.kdpublicschool.adapters.BirthdayAdapter;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.AppSetting;
import in.melrabex.kdpublicschool.model.BadgeView;
import in.melrabex.kdpublicschool.model.Birthday;
import in.melrabex.kdpublicschool.model.Popup;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.model.User;
import in.melrabex.kdpublicschool.utils.Badge;
import in.melrabex.kdpublicschool.utils.Counter;
import in.melrabex.kdpublicschool.utils.GetSchoolInfo;
import in.melrabex.kdpublicschool.utils.GetStudentStaffInfo;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.TestLinkActivity;
import in.melrabex.kdpublicschool.utils.Utils;
import in.melrabex.kdpublicschool.utils.VideoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that init can register this activity as the one click handler
 * for every dashboard tile, with onClick choosing the action by view id.
 */
public class HomeScreenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Restored from saved preferences in onCreate and then read by init, SetDrawer, both photo
     * touch listeners and the pay-fees branch of onClick, so none of those may run before onCreate
     * assigns them.
     */
    School school;
    Student student;
    Gson gson;
    String strUsersJson;
    ArrayList<User> usersList;
    /**
     * Attached to the small profile photo in init. On each touch it rebuilds the photo URL from
     * the ERP base URL, the school code and the cleaned photo name, then opens the LargeImage
     * preview dialog. Returning false leaves the touch event unconsumed.
     */
    private View.OnTouchListener mTouchListener;
    /**
     * Attached to the image inside the LargeImage dialog. It closes that dialog through the shared
     * builder field and opens LargeProfileActivity with the same photo URL and the name shown on
     * the dashboard. A tap on the small photo therefore leads to a preview, and a tap on the
     * preview leads to the full profile screen.
     */
    private View.OnTouchListener LargeTouchListener;

    NavigationView navigationView;
    View headerLayout;

    TextView user_profile_name;
    TextView lbl_current_session;
    RoundedImageView user_profile_photo;
    ImageView img;

    /**
     * Dashboard tiles, looked up in init by resource id. Each tile given a click listener there
     * sends its clicks to onClick, which compares view ids to decide what to open.
     */
    View viewAttendance;
    View submitSelfAttendance;
    View viewCalendar;
    View viewCircular;
    View viewNotice;
    View viewLogout;
    View viewTimeTablle;
    View viewMessages;
    View viewFees;
    View viewProfile;
    View viewAccount;
    View viewSyllabus;
    View viewToppers;
    View viewTopper;
    View viewpayFeesonline;
    View viewAchievement;
    View viewHolidayHomework;
    View viewUploadHomework;
    View viewHomework;
    View viewLiveclass;
    View viewPhotoGallery;
    View viewMediaGallery;
    View viewVideoGallery;
    View viewWebcam;
    View viewFoodMenu;
    View viewSocialMedia;
    View viewGatepass;
    View viewTestLink;
    View viewwebsite;
    View viewfeedback;
    View ViewThought;
    View ViewHealth;
    View viewDatesheet;
    View viewBooklist;
    View viewDaycare;
    View viewBusLocation;
    View viewExampaper;
    View viewReportCard;
    View viewtestmarks;
    View viewcompetitionmarks;




    //Badge
    BadgeView NoticeBadge;
    /**
     * Badge views exist only for features whose AppSetting flag is on; a disabled feature leaves
     * its field null and keeps it out of CurrentBadge.
     */
    BadgeView MessageBadge;
    BadgeView EventBadge;
    BadgeView CirrcularBadge;
    BadgeView TimeTableBadge;
    BadgeView SyllabusBadge;
    BadgeView HomeWorkBadge;
    BadgeView ThoughtBadge;
    BadgeView DatesheetBadge;
    BadgeView BooklistBadge;
    BadgeView GalleryBadge;
    BadgeView VideoBadge;

    /**
     * Maps a counter key such as "Notice" or "VideoLink" to the badge drawn on that feature's
     * tile. onCreate fills it with the enabled badges and then hands the whole map to
     * Badge.setBadgeView.
     */
    HashMap<String, BadgeView> CurrentBadge;

    Integer NoticeCounter = 0;
    Integer HomeWorkCounter = 0;
    Integer MessageCounter = 0;

    /**
     * Sent as the "Type" extra to most launched screens and as the user type in every
     * Counter.GetCounter call. It is assigned only here in this class, so it stays "Student".
     */
    String UserLoginType="Student";
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    /**
     * Login token read from preferences in onCreate. saveLoginDetail, GetStudentStaffInfo, the
     * badge counters, the pay-fees URL and GetBirthday all put it into their requests.
     */
    String token;
    ArrayList<Popup> popups;
    /**
     * Timer that advances the birthday carousel. GetBirthday creates it on the main thread, and it
     * is cancelled when the birthday dialog is dismissed or in onDestroy; a second cancel on a
     * java.util.Timer has no effect.
     */
    Timer swipeTimer;
    /**
     * Builds both touch listeners before onCreate runs. They read school, student and
     * user_profile_name only when a touch arrives, and by then onCreate has assigned all three.
     */
    public HomeScreenActivity() {
       mTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String ImageUrl = Config.getErpURL(HomeScreenActivity.this) + "/AllPic/" + school.getSchoolCode() + "/studentPic/" +
                        RemoveNull.RemoveSpaceFromString(student.getPhoto());
                LargeImage(ImageUrl);
                return false;
            }
        };
        LargeTouchListener=new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String ImageUrl = Config.getErpURL(HomeScreenActivity.this)+"/AllPic/" + school.getSchoolCode()+"/studentPic/"+
                        RemoveNull.RemoveSpaceFromString( student.getPhoto());
                // Closes the preview dialog before starting the full profile screen, so the dialog
                // is not still on screen when the user comes back.
                if (builder != null) {
                    builder.dismiss();
                }
                showLargeProfile(ImageUrl, user_profile_name.getText().toString());
                return false;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // The AppSetting flags decide which optional work runs: the popup request here, each badge
        // block below and the birthday carousel at the end of onCreate.
        AppSetting appSetting = AppSetting.RestoreAppSetting(this);
        if(appSetting.isPopUp()) {
            fetchPopup();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The token has to be read at this point, because saveLoginDetail on the next lines,
        // GetStudentStaffInfo and all the Counter calls below pass it on.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        // The map must exist before any badge block below tries to put into it.
        CurrentBadge =new HashMap<String,BadgeView>();
        new GetSchoolInfo(this).execute();
        saveLoginDetail();

        // GetStudentStaffInfo receives the login type stored in preferences, while the badge
        // counters below use the fixed UserLoginType field.
        String userType=Utils.readStrPreference(getApplicationContext(),Config.VAR_LOGIN_TYPE);
        new GetStudentStaffInfo(this, token, userType).execute();

        // Restored before init and SetDrawer run, because both read student and school. The
        // toolbar title joins the name, class and section, so class 5 section A ends the title
        // with "(5-A)".
        student = Student.RestoreUser(this);
        school = School.RestoreSchool(this);
        toolbar.setTitle(student.getName() + " (" + student.getmClass() + "-" + student.getSection() + ")");
        setSupportActionBar(toolbar);

        // init looks up and wires the tiles, so it must run before the badge blocks below, which
        // also look up tile views by id.
        init();
        // Each enabled badge follows the same three steps. It wraps its tile view in a BadgeView,
        // stores it in CurrentBadge under a key, and calls Counter.GetCounter with the API source
        // and that same string as the counter type.
        if(appSetting.isNoticeBadge()) {
            NoticeBadge = new BadgeView(this, findViewById(R.id.viewNotice));
            CurrentBadge.put("Notice", NoticeBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, NoticeBadge, token, UserLoginType, "Notice", this);
        }
        if(appSetting.isMessageBadge()) {
            MessageBadge = new BadgeView(this, findViewById(R.id.viewMessages));
            CurrentBadge.put("Message", MessageBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, MessageBadge, token, UserLoginType, "Message", this);
        }
        if(appSetting.isEventBadge()) {
            EventBadge = new BadgeView(this, findViewById(R.id.viewCalendar));
            CurrentBadge.put("Event", EventBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, EventBadge, token, UserLoginType, "Event", this);
        }
        if(appSetting.isCirrcularBadge()) {
            CirrcularBadge = new BadgeView(this, findViewById(R.id.viewCircular));
            CurrentBadge.put("Circular", CirrcularBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, CirrcularBadge, token, UserLoginType, "Circular", this);
        }
        if(appSetting.isTimeTableBadge()) {
            TimeTableBadge = new BadgeView(this, findViewById(R.id.viewTimetable));
            CurrentBadge.put("Timetable", TimeTableBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, TimeTableBadge, token, UserLoginType, "Timetable", this);
        }
        if(appSetting.isSyllabusBadge()) {
            SyllabusBadge = new BadgeView(this, findViewById(R.id.viewSyllabus));
            CurrentBadge.put("Syllabus", SyllabusBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, SyllabusBadge, token, UserLoginType, "Syllabus", this);
        }
        if(appSetting.isHomeWorkBadge()) {
            HomeWorkBadge = new BadgeView(this, findViewById(R.id.viewHomework));
            CurrentBadge.put("Homework", HomeWorkBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, HomeWorkBadge, token, UserLoginType, "Homework", this);
        }
        if(appSetting.isThoughtBadge()) {
            ThoughtBadge = new BadgeView(this, findViewById(R.id.viewThought));
            CurrentBadge.put("Thought", ThoughtBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, ThoughtBadge, token, UserLoginType, "Thought", this);
        }
        if(appSetting.isGalleryBadge()) {
            GalleryBadge = new BadgeView(this, findViewById(R.id.viewPhotoGallery));
            CurrentBadge.put("Gallery", GalleryBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, GalleryBadge, token, UserLoginType, "Gallery", this);
        }
        if(appSetting.isVideoBadge()) {
            VideoBadge = new BadgeView(this, findViewById(R.id.viewVideoGallery));
            // The video badge is keyed "VideoLink" rather than by its tile's name, and the same
            // string is passed as its counter type.
            CurrentBadge.put("VideoLink", VideoBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, VideoBadge, token, UserLoginType, "VideoLink", this);
        }
        if(appSetting.isDatesheetBadge()) {
            DatesheetBadge = new BadgeView(this, findViewById(R.id.viewDatesheet));
            CurrentBadge.put("Datesheet", DatesheetBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, DatesheetBadge, token, UserLoginType, "Datesheet", this);
        }
        if(appSetting.isBooklistBadge()) {
            BooklistBadge = new BadgeView(this, findViewById(R.id.viewBooklist));
            CurrentBadge.put("Booklist", BooklistBadge);
            Counter.GetCounter(Counter.GetCounterFrom.API, BooklistBadge, token, UserLoginType, "Booklist", this);
        }
        // Called only after every badge block, so the map it receives holds every badge enabled in
        // AppSetting.
        Badge.setBadgeView(CurrentBadge);




        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // SetDrawer builds the drawer photo URL from the school field, so it has to run after the
        // restore above.
        SetDrawer();
        if(appSetting.isBirthdayPopUp()) {
            // The task only queues a network request. The birthday dialog, if any, appears later
            // from the response callback.
            GetBirthday GetBirthday = new GetBirthday(this);
            GetBirthday.execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, not only when it is first
        // created.
        Common.getCurrentVersion(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the carousel timer when the birthday dialog created one and was never dismissed,
        // so no page changes keep being posted after the activity is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Requests the school's popups for the current session. When the response code is "200" and
     * the list is not empty, it shows the first popup as a dialog with its title and an image from
     * the ERP popup picture folder. Any other code, an empty list or unparsable JSON shows
     * nothing, and parse errors are caught and printed.
     */
    private void fetchPopup() {
        School school = School.RestoreSchool(HomeScreenActivity.this);
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // The school code, session start and session end are filled into Config.URL_POPUP in that
        // order, so they must match that template's placeholders.
        String URL = String.format(Config.getServerURL(this) + Config.URL_POPUP, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        Log.e(URL);
        StringRequest sr = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String respCode = jsonObj.getString("responsecode");
                    if (respCode.equalsIgnoreCase("200")) {
                        JSONArray receipt = jsonObj.getJSONArray("popups");
                        popups = Popup.ParseJSONArray(receipt);
                        if(popups.size()>0) {
                            Integer current = 0;
                            // Only the popup at index 0 is shown; any further entries in the list
                            // are not displayed.
                            Popup data = popups.get(current);
                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            // This first inflated layout is set on the builder, but
                            // setView(layout) below replaces it. The image is therefore loaded
                            // into the ImageView of the second inflated layout, the one that is
                            // actually shown.
                            final View dialoglayout = inflater.inflate(R.layout.welcome_popup_android, null);
                            builder.setView(dialoglayout);

                            View layout = inflater.inflate(R.layout.welcome_popup_android, (ViewGroup) findViewById(R.id.welcome_message_layout));
                            final ImageView img = (ImageView) layout.findViewById(R.id.welcome_messgae);
                            School school = School.RestoreSchool(HomeScreenActivity.this);
                            String URL = Config.getErpURL(HomeScreenActivity.this) + "/AllPic/" + school.getSchoolCode() + "/popup/" + data.getPhoto();
                            Log.e("dana" + URL);

                            // Maximum sizes of 0 tell Volley not to scale the bitmap. With no
                            // error listener, a failed download leaves the image empty while the
                            // dialog still appears.
                            ImageRequest imgReq = new ImageRequest(URL, new com.android.volley.Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    img.setImageBitmap(response);
                                }
                            }, 0, 0, null, null);
                            VolleySingleton.getsInstance().getResquestQueue().add(imgReq);
                            img.setScaleType(ImageView.ScaleType.FIT_XY);

                            final AlertDialog alert = builder.create();
                            alert.setTitle(data.gettitle());
                            alert.setView(layout);

                            // The empty handler still gives the dialog a Cancel button, and
                            // pressing it closes the dialog.
                            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface di, int i) {
                                }
                            });


                            alert.show();
                        }

                    }

                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }

        } , new com.android.volley.Response.ErrorListener()

        {
            @Override
            public void onErrorResponse (VolleyError error){

                error.printStackTrace();
            }
        });


        queue.add(sr);

    }

    /**
     * Reports this login to the server with a GET request carrying the token, school code, session
     * start and session end, in that order. The response is only logged, and parse or network
     * errors are printed without affecting the screen.
     */
    private void saveLoginDetail() {
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();

        School school = School.RestoreSchool(this);
        String URL = String.format(Config.getServerURL(this) + Config.URL_SAVELOGIN, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        Log.e("My login" + URL);
        StringRequest sr = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObj = new JSONObject(response);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        queue.add(sr);

    }

    /**
     * Fills the drawer's own header views with the student's name, class, section and photo. It
     * then gives each drawer row a listener that opens that row's screen and closes the drawer. It
     * restores its own copy of the student but uses the school field for the photo URL.
     */
    private void SetDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        LinearLayout Llyaboutapp = drawer.findViewById(R.id.Llyaboutapp);
        LinearLayout Llyaboutschool=drawer.findViewById(R.id.Llyaboutschool);
        LinearLayout Llyacheivement=drawer.findViewById(R.id.Llyacheivement);
        LinearLayout Llytestmarks=drawer.findViewById(R.id.Llytestmarks);
        LinearLayout Llyleaveapplication=drawer.findViewById(R.id.Llyleaveapplication);
        LinearLayout Llysetting=drawer.findViewById(R.id.Llysetting);

        Student objStudent = Student.RestoreUser(this);
        TextView txtName = drawer.findViewById(R.id.txtName);
        ImageView imgUser = drawer.findViewById(R.id.imageView);
        TextView txtClass = drawer.findViewById(R.id.txtClass);

        txtName.setText(objStudent.getName() );
        // Class and section are joined with a space, so class 5 section A reads "5 A".
        txtClass.setText(objStudent.getmClass() + " " + objStudent.getSection() );
        // The photo name is passed through RemoveNull.RemoveSpaceFromString before being appended.
        // init, initNavigation and both touch listeners build the same URL shape, so a change to
        // the picture path has to be made in each of them.
        String URL = Config.getErpURL(this) + "/AllPic/" + school.getSchoolCode() + "/studentPic/" +
                RemoveNull.RemoveSpaceFromString(objStudent.getPhoto());
        ImageRequest imgReq = new ImageRequest(URL, new com.android.volley.Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imgUser.setImageBitmap(response);

            }
        }, 0, 0, null, null);
        VolleySingleton.getsInstance().getResquestQueue().add(imgReq);

        Llyaboutapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutApp();
                // The screen is started before the drawer is closed, so the drawer is already shut
                // when the user comes back.
                CloseDrawer();
            }
        });
        Llyaboutschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutSchool();
                CloseDrawer();
            }
        });
        Llyacheivement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAcheivement();
                CloseDrawer();
            }
        });
        Llytestmarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTestMarks();
                CloseDrawer();
            }
        });
        Llyleaveapplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveApplication();
                CloseDrawer();
            }
        });
        Llysetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system's app-details settings page for this app instead of an in-app
                // screen.
                shoeSetting();
                CloseDrawer();
            }
        });

    }

    /**
     * Closes the start-side drawer only when it is open, so calling it while the drawer is shut
     * does nothing.
     */
    void CloseDrawer(){
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

    }


    /**
     * Looks up every dashboard tile, registers this activity as their shared click handler, and
     * fills the header with the student's photo, name and session label. It reads student and
     * school, so onCreate must restore them first. A tile id missing from the layout would make
     * its setOnClickListener call throw a NullPointerException.
     */
    private void init() {
        viewAttendance = findViewById(R.id.viewAttendance);
        submitSelfAttendance = findViewById(R.id.submitSelfAttendance);
        viewpayFeesonline = findViewById(R.id.viewpayFeesonline);
        viewCalendar = findViewById(R.id.viewCalendar);
        viewCircular = findViewById(R.id.viewCircular);
        viewNotice = findViewById(R.id.viewNotice);
        viewLogout = findViewById(R.id.viewLogout);
        viewMessages = findViewById(R.id.viewMessages);
        viewProfile = findViewById(R.id.viewProfile);
        viewAccount= findViewById(R.id.viewAccount);
        viewToppers=findViewById(R.id.viewToppers);
        viewAchievement=findViewById((R.id.viewAchievement));
        viewHolidayHomework=findViewById(R.id.viewHolidayHomework);
        viewUploadHomework=findViewById(R.id.viewUploadHomework);
        // Field names and layout ids differ in a few places, such as viewTimeTablle for
        // R.id.viewTimetable, so onClick compares ids rather than fields.
        viewTimeTablle=findViewById(R.id.viewTimetable);
        viewSyllabus=findViewById(R.id.viewSyllabus);
        viewHomework=findViewById(R.id.viewHomework);
        viewPhotoGallery=findViewById(R.id.viewPhotoGallery);
        viewMediaGallery=findViewById(R.id.viewMediaGallery);
        viewVideoGallery=findViewById(R.id.viewVideoGallery);
        viewTestLink=findViewById(R.id.viewTestLink);
        viewFees=findViewById(R.id.viewFees);
        ViewThought=findViewById(R.id.viewThought);
        viewwebsite=findViewById(R.id.viewWebsite);
        viewWebcam=findViewById(R.id.viewWebcam);
        viewfeedback=findViewById(R.id.viewfeedback);
        viewDatesheet=findViewById(R.id.viewDatesheet);
        viewBooklist=findViewById(R.id.viewBooklist);
        viewBusLocation=findViewById(R.id.viewBusLocation);
        viewDaycare=findViewById(R.id.viewDaycare);
        viewFoodMenu=findViewById(R.id.viewFoodMenu);
        viewSocialMedia=findViewById(R.id.viewSocialMedia);
        viewGatepass=findViewById(R.id.viewGatepass);
        viewLiveclass=findViewById(R.id.viewLiveclass);
        viewExampaper=findViewById(R.id.viewExampaper);
        viewReportCard=findViewById(R.id.viewReportCard);
        viewtestmarks=findViewById(R.id.viewtestmarks);
        viewcompetitionmarks=findViewById(R.id.viewcompetitionmarks);




        user_profile_name = (TextView) findViewById(R.id.user_profile_name);
        lbl_current_session = (TextView) findViewById(R.id.lbl_current_session);


        viewToppers.setOnClickListener(this);
        viewAchievement.setOnClickListener(this);
        viewHolidayHomework.setOnClickListener(this);
        viewUploadHomework.setOnClickListener(this);
        viewAttendance.setOnClickListener(this);
        submitSelfAttendance.setOnClickListener(this);
        viewpayFeesonline.setOnClickListener(this);
        viewProfile.setOnClickListener(this);
        viewAccount.setOnClickListener(this);

        viewMessages.setOnClickListener(this);
        viewLogout.setOnClickListener(this);
        viewCalendar.setOnClickListener(this);
        viewCircular.setOnClickListener(this);

        viewNotice.setOnClickListener(this);
        viewTimeTablle.setOnClickListener(this);
        viewSyllabus.setOnClickListener(this);
        viewHomework.setOnClickListener(this);
        viewLiveclass.setOnClickListener(this);
        viewfeedback.setOnClickListener(this);
        ViewThought.setOnClickListener(this);
        viewwebsite.setOnClickListener(this);
        viewWebcam.setOnClickListener(this);

        viewPhotoGallery.setOnClickListener(this);
        viewMediaGallery.setOnClickListener(this);
        viewVideoGallery.setOnClickListener(this);
        viewTestLink.setOnClickListener(this);
        viewDatesheet.setOnClickListener(this);
        viewBooklist.setOnClickListener(this);

        viewFees.setOnClickListener(this);
        viewBusLocation.setOnClickListener(this);
        viewDaycare.setOnClickListener(this);
        viewFoodMenu.setOnClickListener(this);
        viewSocialMedia.setOnClickListener(this);
        viewGatepass.setOnClickListener(this);

        viewExampaper.setOnClickListener(this);
        viewReportCard.setOnClickListener(this);
        viewtestmarks.setOnClickListener(this);
        viewcompetitionmarks.setOnClickListener(this);


        user_profile_photo = (RoundedImageView)findViewById(R.id.user_profile_photo);
        // Touching the small photo opens the preview dialog through mTouchListener.
        user_profile_photo.setOnTouchListener(mTouchListener);
        String URL = Config.getErpURL(this) + "/AllPic/" + school.getSchoolCode() + "/studentPic/" +
                RemoveNull.RemoveSpaceFromString(student.getPhoto());
        Log.e("ImageUrl-" + URL);
        // The bitmap arrives asynchronously on Volley's callback. The maximum height and width of
        // 120 are set just before the image is shown.
        ImageRequest imgReq = new ImageRequest(URL, new com.android.volley.Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                user_profile_photo.setMaxHeight(120);
                user_profile_photo.setMaxWidth(120);

                user_profile_photo.setImageBitmap(response);

            }
        }, 0, 0, null, null);
        VolleySingleton.getsInstance().getResquestQueue().add(imgReq);


        user_profile_name.setText(student.getName());
        // The label is the session start, a dash, then characters 2 and 3 of the session end. A
        // start of "1234" with an end of "1235" shows "1234-35". An end value shorter than four
        // characters would throw StringIndexOutOfBoundsException here.
        lbl_current_session.setText(school.getSesstionStart() + "-" + school.getSessionEnd().toString().substring(2, 4));

    }
    /**
     * Holds the latest preview dialog created by LargeImage so that LargeTouchListener can close
     * it. Each call to LargeImage replaces it with a new dialog.
     */
    Dialog builder ;
    /**
     * Shows the photo in an untitled dialog with a transparent background and a fixed 300 by 300
     * pixel image area. The bitmap loads asynchronously, so the dialog can appear empty until the
     * download finishes. Touching the image moves on to the full profile screen through
     * LargeTouchListener.
     */
    void LargeImage(String imageUrl) {
        builder = new Dialog(this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        final ImageView imageView = new ImageView(this);
        imageView.setOnTouchListener(LargeTouchListener);

        Log.e("ImageUrl-" + imageUrl);
        ImageRequest imgReq = new ImageRequest(imageUrl, new com.android.volley.Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imageView.setImageBitmap(response);

            }
        }, 0, 0, null, null);
        VolleySingleton.getsInstance().getResquestQueue().add(imgReq);


        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(300, 300);
        builder.addContentView(imageView, Params);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is already shut does it fall
        // through to the default behaviour, which leaves this screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item handled here returns true to mark the selection as consumed; any other item is
        // passed to the superclass.
        switch (item.getItemId()) {

            case R.id.action_profile:
                showProfile();
                return true;

            case R.id.action_changepassword:
                showchangepassword();
                return true;

            case R.id.action_switchaccount:
                showSwitchAccount();
                return true;

            // The up button returns to the parent activity declared for this screen, using
            // NavUtils.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_logout:
                Logout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu whose profile, change password, switch account and logout
        // items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.home_screen, menu);
        return true;
    }

    /**
     * Deletes the Firebase instance ID on a background thread and, without waiting for that,
     * clears the logged flag, token and saved user data. It then starts LoginActivity with a
     * "source" extra of "splash" and finishes this screen. Because the deletion runs at the same
     * time, the login screen can appear before it completes.
     */
    void Logout() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();

                    Utils.showAlert(HomeScreenActivity.this,e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

            }
        }.execute();
        Utils.setLogged(getApplicationContext(), false);
        // The token and user data are overwritten with empty strings and "is_user_logged" is set
        // to "0", instead of being removed.
        Utils.writePreference(getApplicationContext(), Config.VAR_TOKEN, "");
        Utils.writePreference(getApplicationContext(), "strUsersJson",  "");
        Utils.writePreference(getApplicationContext(), "is_user_logged",  "0");
        Intent home = new Intent(this, LoginActivity.class);
        home.putExtra("source","splash");
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing LoginActivity in the
        // task, and finish then removes this screen as well.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }
    /**
     * Inflates a header into the NavigationView and fills it with the student's name, class,
     * section and photo, building the photo URL the same way SetDrawer does.
     */
    private void initNavigation()
    {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        Student objStudent = Student.RestoreUser(this);
        headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_home_screen);
        ImageView imgUser = headerLayout.findViewById(R.id.imageView);
        TextView txtName = headerLayout.findViewById(R.id.txtName);
        TextView txtClass = headerLayout.findViewById(R.id.txtClass);

            txtName.setText(objStudent.getName() );
            txtClass.setText(objStudent.getmClass() + " " + objStudent.getSection());

        String URL = Config.getErpURL(this) + "/AllPic/" + school.getSchoolCode() + "/studentPic/" +
                RemoveNull.RemoveSpaceFromString(objStudent.getPhoto());
        ImageRequest imgReq = new ImageRequest(URL, new com.android.volley.Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imgUser.setImageBitmap(response);

            }
        }, 0, 0, null, null);
        VolleySingleton.getsInstance().getResquestQueue().add(imgReq);

    }

    @Override
    public void onClick(View v) {
        Log.e("Loading........");
        if(v.getId()==R.id.viewAttendance)
        {
            Intent Attendance=new Intent(this,AttendanceCalenderActivity.class);
            startActivity(Attendance);
        }
         if(v.getId()==R.id.viewAchievement)
        {

            showAcheivement();
        }
        if(v.getId()==R.id.viewToppers){
           Intent topper=new Intent(this,TopperActivity.class);
            startActivity(topper);
        }
            if(v.getId()==R.id.viewHolidayHomework) {

        Intent holiday_homework=new Intent(this,HolidayHomeworkActivity.class);
        startActivity(holiday_homework);
        }
             if (v.getId()==R.id.viewUploadHomework){
            Intent upload=new Intent(this, UploadHomeworkActivity.class);
             startActivity(upload);
        }

        if(v.getId()==R.id.submitSelfAttendance)
        {
            startActivity(new Intent(this,SubmitSelfAttendanceActivity.class));
        }
        // Opens the payment page in an external browser. The token and the school code fill
        // Config.PayUrl's placeholders in that order, after the website base URL.
        if(v.getId()==R.id.viewpayFeesonline)
        {
            Uri uri = Uri.parse(String.format(Config.getWebsiteURL(this) + Config.PayUrl, token, school.getSchoolCode()));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        if (v.getId() == R.id.viewCalendar)
            showEvents();
        if (v.getId() == R.id.viewCircular)
            showCircular();
        if (v.getId() == R.id.viewMessages)
            showMessage();
        if (v.getId() == R.id.viewNotice)
            showNotice();
        if (v.getId() == R.id.viewProfile)
            showProfile();
        if(v.getId()==R.id.viewAccount)
            showAccount();
        if (v.getId() == R.id.viewThought)
            showThought();
        if (v.getId() == R.id.viewfeedback)
        {
            Intent intent = new Intent(this, StudentFeedbackListActivity.class);
            // The feedback list also receives UserLoginType as its "Type" extra, like the show
            // helpers.
            intent.putExtra("Type",UserLoginType);
            startActivity(intent);

        }
        if (v.getId() == R.id.viewTimetable)
            showTimeTable();
        if (v.getId() == R.id.viewHomework)
            showHomeWork();
        if (v.getId() == R.id.viewSyllabus)
            showSyllabus();
        if(v.getId()==R.id.viewExampaper){
            startActivity(new Intent(this,ExamListActivity.class));
        }

        // The logout tile goes through the same Logout method as the toolbar menu item.
        if (v.getId() == R.id.viewLogout)
             Logout();
       // The website tile and the webcam tile below both open the website base URL in a browser.
       if(v.getId()==R.id.viewWebsite){
           Uri uri = Uri.parse(Config.getWebsiteURL(HomeScreenActivity.this));
           startActivity(new Intent(Intent.ACTION_VIEW, uri));
       }
       if (v.getId() == R.id.viewWebcam){
           Uri uri = Uri.parse(Config.getWebsiteURL(HomeScreenActivity.this));
           startActivity(new Intent(Intent.ACTION_VIEW, uri));
       }
       if(v.getId()==R.id.viewLiveclass){
            startActivity(new Intent(this,ZoomLIstActivity.class));
       }
       if (v.getId()==R.id.viewPhotoGallery){
            showGallery();
        }
        if (v.getId()==R.id.viewMediaGallery){
            showMediaGallery();
        }
       if (v.getId()==R.id.viewVideoGallery){
           showVideoGallery();
       }
       if (v.getId()==R.id.viewTestLink){
           showTestLink();
       }
       if(v.getId()==R.id.viewDatesheet){
            showDatesheet();
       }
       if(v.getId()==R.id.viewBooklist)
            showBooklist();
       if(v.getId()==R.id.viewFees){
        Intent FeeIntent=new Intent(this,FeesActivity.class);
        startActivity(FeeIntent);
        }
      if(v.getId()==R.id.viewBusLocation)
        {
            startActivity(new Intent(this, GPSActivity.class));
        }
        if(v.getId()==R.id.viewDaycare){
            startActivity(new Intent(this,DayCareActivity.class));
        }
        if(v.getId()==R.id.viewFoodMenu)
            startActivity(new Intent(this,FoodmenuActivity.class));
        if(v.getId()==R.id.viewSocialMedia)
            showSocialMedia();

        if(v.getId()==R.id.viewGatepass)
            showGatepass();

        if(v.getId()==R.id.viewReportCard)
        {
            startActivity(new Intent(this,ReportCardListActivity.class));
        }
        // Test marks can be reached from this tile and from the drawer row; both go through
        // showTestMarks.
        if(v.getId()==R.id.viewtestmarks){
            showTestMarks();
        }
        if(v.getId()==R.id.viewcompetitionmarks)
            showCompetition();

    }
    /**
     * Passes the photo URL as "Path" and the displayed name as "Name" to LargeProfileActivity.
     */
    void showLargeProfile(String imageUrl,String Name) {
        Intent schooldetail = new Intent(HomeScreenActivity.this, LargeProfileActivity.class);
        schooldetail.putExtra("Path", imageUrl);
        schooldetail.putExtra("Name", Name);
        startActivity(schooldetail);
    }
    /**
     * From here on, each helper starts one screen. All of them except showClassmate, shoeSetting,
     * showSocialMedia and showGatepass add UserLoginType as the "Type" extra.
     */
    void showProfile() {
        Intent MyProfile = new Intent(HomeScreenActivity.this, NewProfileActivity.class);
        MyProfile.putExtra("Type",UserLoginType);
        startActivity(MyProfile);
    }
    void showAccount(){
        Intent Account = new Intent(HomeScreenActivity.this, AccountActivity.class);
        Account.putExtra("Type",UserLoginType);
        startActivity(Account);

    }
    void showSwitchAccount(){
        Intent switchaccount = new Intent(HomeScreenActivity.this, SwitchAccountActivity.class);
        switchaccount.putExtra("Type",UserLoginType);
        startActivity(switchaccount);
    }

    void showchangepassword(){
        Intent changepassword=new Intent(HomeScreenActivity.this, StudentChangePasswordActivity.class);
        changepassword.putExtra("Type",UserLoginType);
        startActivity(changepassword);
    }
    /**
     * Called both from the achievement tile and from the drawer's achievement row.
     */
    void showAcheivement(){
        Intent Acheivement=new Intent(HomeScreenActivity.this, AcheivementActivity.class);
        Acheivement.putExtra("Type",UserLoginType);
        startActivity(Acheivement);
    }
    void showTestMarks(){
        Intent TestMarks=new Intent(HomeScreenActivity.this, TestActivity.class);
        TestMarks.putExtra("Type",UserLoginType);
        startActivity(TestMarks);
    }
    void showCompetition(){
        Intent Competition=new Intent(HomeScreenActivity.this,CompetitionActivity.class);
        Competition.putExtra("Type",UserLoginType);
        startActivity(Competition);
    }

    void showLeaveApplication(){
        Intent Leaveapplication=new Intent(HomeScreenActivity.this, LeaveActivity.class);
        Leaveapplication.putExtra("Type",UserLoginType);
        startActivity(Leaveapplication);

    }
    void shoeSetting(){
        // The "package" scheme with this app's package name points the settings screen at this
        // app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);

    }

    void AboutSchool(){
        Intent AboutSchool=new Intent(HomeScreenActivity.this, AboutSchoolActivity.class);
        AboutSchool.putExtra("Type",UserLoginType);
        startActivity(AboutSchool);
    }
    void AboutApp(){
        Intent AboutApp=new Intent(HomeScreenActivity.this, AboutAppActivity.class);
        AboutApp.putExtra("Type",UserLoginType);
        startActivity(AboutApp);
    }

    void showClassmate() {
        Intent classmate = new Intent(HomeScreenActivity.this, ClassmateActivity.class);
        startActivity(classmate);
    }

    void showNotice() {
        Intent notice = new Intent(HomeScreenActivity.this, NoticeActivity.class);
        notice.putExtra("Type",UserLoginType);
        startActivity(notice);
    }

    void showMessage() {
        Intent msg = new Intent(HomeScreenActivity.this, MessageActivity.class);
        msg.putExtra("Type",UserLoginType);
        startActivity(msg);
    }


    /**
     * The calendar tile opens the month-wise academic calendar, not a plain event list.
     */
    void showEvents() {
        Intent Event = new Intent(HomeScreenActivity.this, MonthWiseAcademicCalenderActivity.class);
        Event.putExtra("Type",UserLoginType);
        startActivity(Event);
    }

    void showCircular() {
        Intent Event = new Intent(HomeScreenActivity.this, CircularActivity.class);
        Event.putExtra("Type",UserLoginType);
        startActivity(Event);
    }

    void showTimeTable() {
        Intent tt = new Intent(HomeScreenActivity.this, DayWiseTimeTableActivity.class);
        tt.putExtra("Type",UserLoginType);
        startActivity(tt);
    }

    void showSyllabus() {
        Intent syllabus = new Intent(HomeScreenActivity.this, SyllabusActivity.class);
        syllabus.putExtra("Type",UserLoginType);
        startActivity(syllabus);
    }

    void showHomeWork() {
        Intent hom = new Intent(HomeScreenActivity.this, Home_Work_Activity.class);
        hom.putExtra("Type",UserLoginType);
        startActivity(hom);
    }
    void showThought() {
        Intent thought = new Intent(HomeScreenActivity.this, ThoughtActivity.class);
        thought.putExtra("Type",UserLoginType);
        startActivity(thought);
    }

    void showDatesheet(){
        Intent datesheet=new Intent(HomeScreenActivity.this,DatesheetActivity.class);
        datesheet.putExtra("Type",UserLoginType);
        startActivity(datesheet);
    }

    void showBooklist(){
        Intent booklist=new Intent(HomeScreenActivity.this, BooklistActivity.class);
        booklist.putExtra("Type",UserLoginType);
        startActivity(booklist);
    }

    void showGallery(){
        Intent gallery=new Intent(HomeScreenActivity.this, GalleryAlbumActivity.class);
        gallery.putExtra("Type",UserLoginType);
        startActivity(gallery);
    }

    void showMediaGallery(){
        Intent mediaGallery=new Intent(HomeScreenActivity.this, MediaGalleryAlbumActivity.class);
        mediaGallery.putExtra("Type",UserLoginType);
        startActivity(mediaGallery);
    }
    void showVideoGallery(){
        Intent videogallery=new Intent(HomeScreenActivity.this,VideoActivity.class);
        videogallery.putExtra("Type",UserLoginType);
        startActivity(videogallery);
    }

    void showTestLink(){
        Intent testlink=new Intent(HomeScreenActivity.this, TestLinkActivity.class);
        testlink.putExtra("Type",UserLoginType);
        startActivity(testlink);
    }
    void showSocialMedia()
    {
        Intent social=new Intent(HomeScreenActivity.this, SocialMediaActivity.class);
        startActivity(social);
    }
    void showGatepass(){
        Intent gatepass=new Intent(HomeScreenActivity.this,StudentGatepassListActivity.class);
        startActivity(gatepass);
    }

    /**
     * Fetches the birthday list for the current session and, if it is not empty, shows it as an
     * auto-advancing carousel inside a dialog. doInBackground only builds and queues the Volley
     * request and then returns. The actual work happens later in the Volley response callback on
     * the main thread, and onPostExecute always receives an empty string.
     */
    public class GetBirthday extends AsyncTask<String, String, String> {
        private Context mContext;
        Activity ac;
        ArrayList<Birthday> birthdays;
        String ResponseCode = "";
        private ArrayList<Birthday> imageModelArrayList;
        /**
         * mPager, currentPage and NUM_PAGES are shared by the response handler, the auto-advance
         * Runnable and the page listener.
         */
        private ViewPager mPager;
        private int currentPage = 0;
        private int NUM_PAGES = 0;
        public GetBirthday(Context context) {
            mContext = context;
            // The context is cast to Activity, so passing any other kind of Context makes
            // construction throw ClassCastException.
            ac = (Activity) context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            School school = School.RestoreSchool(this.mContext);

            RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();

            // The token, school code, session start and session end are filled into
            // Config.URL_BIRTHDAY in that order.
            String URL = String.format(Config.getServerURL(HomeScreenActivity.this) + Config.URL_BIRTHDAY, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

            StringRequest sr = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {
                        JSONObject jsonObj = new JSONObject(response);

                        String respCode = jsonObj.getString("responsecode");
                        // Any other response code shows nothing. A missing "responsecode" or
                        // "birthdays" key throws a JSONException, which the catch below prints.
                        if (respCode.equalsIgnoreCase("200")) {
                            JSONArray receipt = jsonObj.getJSONArray("birthdays");
                            imageModelArrayList = Birthday.ParseJSONArray(receipt);
                            if (imageModelArrayList.size() > 0){
                                LinearLayoutManager layoutManager= new LinearLayoutManager(mContext);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(HomeScreenActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            final View dialoglayout = inflater.inflate(R.layout.welcome_message_android, null);
                            builder.setView(dialoglayout);

                                // As in fetchPopup, the dialog ends up showing this second
                                // inflated layout, so the pager and indicator are taken from it.
                                View layout = inflater.inflate(R.layout.welcome_message_android, (ViewGroup) findViewById(R.id.rlbirthday));
                                mPager = (ViewPager)layout.findViewById(R.id.pager);
                                mPager.setAdapter(new BirthdayAdapter(mContext,imageModelArrayList));

                                CirclePageIndicator indicator = (CirclePageIndicator)layout.findViewById(R.id.indicator);

                                // The indicator follows the pager and forwards page changes to the
                                // listener set further down.
                                indicator.setViewPager(mPager);

                                // density converts dp to pixels, so on a screen with density 2.0
                                // the indicator dots get a radius of 10 pixels.
                                final float density = getResources().getDisplayMetrics().density;

                                //Set circle indicator radius
                                indicator.setRadius(5 * density);

                                // NUM_PAGES is where the carousel wraps back to the first page.
                                NUM_PAGES =imageModelArrayList.size();

                                // Auto start of viewpager
                                final Runnable Update = new Runnable() {
                                    // Whenever currentPage reaches NUM_PAGES it is reset to 0
                                    // before use. With three birthdays, setCurrentItem is
                                    // therefore only ever given 0, 1 or 2.
                                    public void run() {
                                        if (currentPage == NUM_PAGES) {
                                            currentPage = 0;
                                        }
                                        mPager.setCurrentItem(currentPage++, true);
                                    }
                                };
                                // The Timer and Handler are created inside runOnUiThread so that
                                // the Handler is bound to the main looper. The timer's own thread
                                // then posts Update there, which keeps setCurrentItem on the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeTimer = new Timer();
                                        final Handler handler = new Handler();
                                        // The first tick comes after 3000 ms and then every 3000
                                        // ms, until the timer is cancelled on dismiss or in
                                        // onDestroy.
                                        swipeTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {

                                                handler.post(Update);

                                            }
                                        }, 3000, 3000);
                                    }



                                });

                                // Pager listener over indicator
                                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                // Keeps currentPage in step with the page shown, including pages
                                // the user swipes to by hand, so the timer carries on from there.
                                public void onPageSelected(int position) {
                                    currentPage = position;

                                }

                                @Override
                                public void onPageScrolled(int pos, float arg1, int arg2) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int pos) {

                                }
                                    });
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                            // The dialog is built and shown inside runOnUiThread, after the timer
                            // has been scheduled.
                            androidx.appcompat.app.AlertDialog alert = builder.create();
                            alert.setTitle("Happy Birthday");
                            alert.setView(layout);
                            // Dismissing the dialog cancels the timer so the carousel stops with
                            // it. onDestroy covers the case where the activity ends while the
                            // dialog is still open.
                            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    if (swipeTimer != null) {
                                        swipeTimer.cancel();
                                    }
                                }
                            });

                            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface di, int i) {
                                }
                            });
                            alert.show();
                                        }
                                    });


                            }

                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
                    , new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            // The request uses Config.socketTimeout as its initial timeout, together with Volley's
            // default retry count and backoff multiplier.
            int socketTimeout = Config.socketTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);

            queue.add(sr);

            // Returns as soon as the request is queued, before any response has arrived.
            return "";
        }

        @Override
        protected void onPostExecute(final String response) {
            // response is always the empty string returned by doInBackground, so this only logs
            // that.
            Log.d("data", response.toString());


        }
    }
}
