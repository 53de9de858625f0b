package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.api.AutoConfigListApi;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.GetSchoolInfo;
import in.melrabex.kdpublicschool.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The school refresh that SplashActivity starts: master config, then the school record. */
@RunWith(RobolectricTestRunner.class)
public class SchoolRefreshTest {

    @Test
    public void storesBasesAndSchoolOfAKnownCode() throws Exception {
        String base = TestSupport.server().base();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Utils.writePreference(activity, Config.VAR_SCHOOL, "{\"SchoolCode\":\"KDPS\"}");

        new AutoConfigListApi(activity, "KDPS").execute();
        assertTrue(TestSupport.waitFor(() -> !Config.getServerURL(activity).isEmpty()));
        assertEquals(base, Config.getServerURL(activity));
        assertEquals(base, Config.getErpURL(activity));
        assertEquals(base, Config.getWebsiteURL(activity));

        new GetSchoolInfo(activity).execute();
        assertTrue(TestSupport.waitFor(() -> School.RestoreSchool(activity).getSchoolName() != null));
        School school = School.RestoreSchool(activity);
        assertEquals("KDPS", school.getSchoolCode());
        assertEquals("2027", school.getSessionEnd());
    }

    @Test
    public void refusesAnUnknownCodeWithTheServersMessage() throws Exception {
        TestSupport.server();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new AutoConfigListApi(activity, "KDPS").execute();
        assertTrue(TestSupport.waitFor(() -> !Config.getServerURL(activity).isEmpty()));
        Utils.writePreference(activity, Config.VAR_SCHOOL, "{\"SchoolCode\":\"NOSUCH\"}");
        new GetSchoolInfo(activity).execute();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid School Code", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("NOSUCH", School.RestoreSchool(activity).getSchoolCode());
    }
}
