/*
 * Robolectric tests that log in as the coordinator and as the principal, click dashboard tiles and
 * check which screen each tile starts. Tile ids and their expected activity classes are kept as
 * flat arrays of pairs and walked by opens. offersTheAdminJobs adds two more checks: the homework
 * overview shows rows for a picked day, and the notice, circular and thought lists hide their post
 * button. The coordinator test then checks three directory tiles that the principal test leaves
 * out.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import in.melrabex.kdpublicschool.activities.AdminAttendenceActivity;
import in.melrabex.kdpublicschool.activities.AdminDayBookActivity;
import in.melrabex.kdpublicschool.activities.AdminDuesListActivity;
import in.melrabex.kdpublicschool.activities.AdminFeeDayBookActivity;
import in.melrabex.kdpublicschool.activities.AdminStaffListActivity;
import in.melrabex.kdpublicschool.activities.AdminStudentListActivity;
import in.melrabex.kdpublicschool.activities.AdminUploadPhotoGalleryActivity;
import in.melrabex.kdpublicschool.activities.Admin_Staff_Leave_Activity;
import in.melrabex.kdpublicschool.activities.CollectionActivity;
import in.melrabex.kdpublicschool.activities.HomeWorkListActivity;
import in.melrabex.kdpublicschool.activities.SendstaffmultimessageActivity;
import in.melrabex.kdpublicschool.activities.StaffRecordActivity;
import in.melrabex.kdpublicschool.activities.StudentGatepassListActivity;
import in.melrabex.kdpublicschool.activities.StudentRecordActivity;
import in.melrabex.kdpublicschool.activities.TopperActivity;
import in.melrabex.kdpublicschool.activities.VisitorListActivity;
import in.melrabex.kdpublicschool.activities.WorksheetListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coordinator's and the principal's dashboards offer the admin jobs, read-only where posting is the admin's. */
@RunWith(RobolectricTestRunner.class)
public class AdminDashboardsTest {

    /**
     * Alternating pairs: an Integer view id at each even index and the Class it must start at the
     * next odd index, so the length must stay even. Two tiles, the fee receipt and the fee day
     * book, both expect AdminFeeDayBookActivity.
     */
    private static final Object[] SHARED = {
        R.id.viewHomeWork, HomeWorkListActivity.class, R.id.viewAttendance, AdminAttendenceActivity.class,
        R.id.viewStaffLeave, Admin_Staff_Leave_Activity.class, R.id.viewTotalCollection, CollectionActivity.class,
        R.id.viewStaffDetail, StaffRecordActivity.class, R.id.viewStudentDetail, StudentRecordActivity.class,
        R.id.viewworksheet, WorksheetListActivity.class, R.id.viewstaffsms, SendstaffmultimessageActivity.class,
        R.id.viewvisitorlist, VisitorListActivity.class, R.id.viewfeereciept, AdminFeeDayBookActivity.class,
        R.id.viewDayBook, AdminDayBookActivity.class, R.id.viewFeeDayBook, AdminFeeDayBookActivity.class,
        R.id.viewdueslist, AdminDuesListActivity.class, R.id.viewSubmitPhotoGallery, AdminUploadPhotoGalleryActivity.class,
        R.id.viewToppers, TopperActivity.class,
    };

    /** Each tile starts its screen. */
    private static void opens(Activity home, Object[] tiles) {
        // Steps by two, so tiles[i] is the id and tiles[i + 1] is its class; the casts throw
        // ClassCastException if a pair is written in the wrong order.
        for (int i = 0; i < tiles.length; i += 2) {
            home.findViewById((Integer) tiles[i]).performClick();
            // getNextStartedActivity removes and returns the oldest started intent, so each click
            // is checked against its own intent; if a tile starts nothing it returns null and the
            // next line fails with a NullPointerException.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tiles[i + 1]).getName(), started.getComponent().getClassName());
        }
    }

    /** The shared tiles open their screens; the homework overview shows every teacher's homework; notices, circulars and thoughts have no post button. */
    private static void offersTheAdminJobs(Activity home) throws Exception {
        opens(home, SHARED);
        // The homework tile is opened again, here through TestSupport.open, so that a day can be
        // picked and a seeded homework row expected for it.
        Activity homework = TestSupport.open(home, R.id.viewHomeWork);
        AdminSteps.pickDate(homework, R.id.txtdate, 2026, 7, 15);
        assertTrue(AdminSteps.shows(homework, R.id.recyclerhomework, "Draw the parts of a plant"));
        // For notices, circulars and thoughts the add button is GONE for these users, whereas
        // AdminPostTest.form expects it VISIBLE for the admin.
        for (int tile : new int[] {R.id.viewNotice, R.id.viewCircular, R.id.viewThought})
            assertEquals(View.GONE, TestSupport.open(home, tile).findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void coordinatorDashboardOffersTheAdminJobsAndTheDirectories() throws Exception {
        Activity home = TestSupport.login("coord", "coord@123");
        offersTheAdminJobs(home);
        // The gate pass, student list and staff list tiles are checked for the coordinator only.
        opens(home, new Object[] {R.id.viewGatepass, StudentGatepassListActivity.class,
            R.id.viewStudentList, AdminStudentListActivity.class, R.id.viewStaffList, AdminStaffListActivity.class});
    }

    @Test
    public void principalDashboardOffersTheAdminJobs() throws Exception {
        offersTheAdminJobs(TestSupport.login("principal", "prin@123"));
    }
}
