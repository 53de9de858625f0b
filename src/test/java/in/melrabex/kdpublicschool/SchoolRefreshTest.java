/*
 * Drives the school refresh that SplashActivity runs against the test server, and checks what it
 * leaves in the app's preferences. A stored school code is written first, and one launcher start
 * fills the server, ERP and website bases. A later start then restores the full school record, or
 * shows the server's refusal for a code it does not know. Each start reads the preferences that
 * the previous one wrote, through Config and School.RestoreSchool.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The school refresh that SplashActivity starts: master config (AutoConfigListApi), then the school record (GetSchoolInfo). */
@RunWith(RobolectricTestRunner.class)
public class SchoolRefreshTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void startApp() {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** A school chosen before: the first start stores its server's bases. */
    private void startWithSchool(String code) throws Exception {
        // Only the school code is stored here; the rest of the school record is expected to come
        // from the refresh.
        Utils.writePreference(app, Config.VAR_SCHOOL, "{\"SchoolCode\":\"" + code + "\"}");
        startApp();
        // Waiting for a non-empty server URL marks the end of the config step, so later reads
        // don't run before the background refresh has written.
        assertTrue(TestSupport.waitFor(() -> !Config.getServerURL(app).isEmpty()));
    }

    @Test
    public void storesBasesAndSchoolOfAKnownCode() throws Exception {
        String base = TestSupport.server().base();
        startWithSchool("KDPS");
        assertEquals(base, Config.getServerURL(app));
        assertEquals(base, Config.getErpURL(app));
        assertEquals(base, Config.getWebsiteURL(app));

        // The school record is checked only after a second launcher start, so the assertions cover
        // a start where the bases are already stored.
        startApp();
        assertTrue(TestSupport.waitFor(() -> School.RestoreSchool(app).getSchoolName() != null));
        School school = School.RestoreSchool(app);
        assertEquals("KDPS", school.getSchoolCode());
        assertEquals("2027", school.getSessionEnd());
    }

    @Test
    public void refusesAnUnknownCodeWithTheServersMessage() throws Exception {
        TestSupport.server();
        startWithSchool("KDPS");
        // Swaps in an unknown code once valid bases exist, so the refresh reaches the server and
        // gets its refusal message.
        Utils.writePreference(app, Config.VAR_SCHOOL, "{\"SchoolCode\":\"NOSUCH\"}");
        startApp();
        assertTrue(TestSupport.waitFor(() -> "Invalid School Code".equals(TestSupport.alertMessage())));
        // The stored code stays as it was written even though the server refused it.
        assertEquals("NOSUCH", School.RestoreSchool(app).getSchoolCode());
    }
}
