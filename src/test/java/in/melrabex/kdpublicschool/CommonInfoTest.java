/*
 * Robolectric tests of the informational screens reached from a dashboard: about the app, about
 * the school, app settings, the school website and social media links. Each test logs in as some
 * role and clicks a tile. It then checks either the text of the opened screen or the intent it
 * started, without following that intent. The social media test edits the stub server's school
 * record first, so that the screen loads a blank link.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.melrabex.kdpublicschool.activities.AboutAppActivity;
import in.melrabex.kdpublicschool.activities.AboutSchoolActivity;
import in.melrabex.kdpublicschool.activities.SocialMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About the app, about the school, app settings, school website, social media. */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoTest {

    /**
     * Reads a TextView's current text as a String; an id that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    @Test
    public void aboutTheAppShowsTheHelpContacts() throws Exception {
        Activity about = TestSupport.open(TestSupport.login("tch1", "tch@1"), R.id.Llyaboutapp);
        assertTrue(about instanceof AboutAppActivity);
        assertEquals("1", text(about, R.id.txtversioncode));
        assertEquals("9876500010", text(about, R.id.txthelpno));
        assertEquals("help@kdps.example", text(about, R.id.txtmailid));
    }

    @Test
    public void aboutTheSchoolShowsTheStoredSchool() throws Exception {
        Activity about = TestSupport.open(TestSupport.login("admin", "admin@123"), R.id.Llyaboutschool);
        assertTrue(about instanceof AboutSchoolActivity);
        assertEquals("KD Public School", text(about, R.id.txtschoolname));
        assertEquals("12 Station Road, Rampur", text(about, R.id.txtaddress));
        assertEquals("2026-27", text(about, R.id.txtsession));
    }

    @Test
    public void settingOpensTheAppInfoPage() throws Exception {
        Activity principal = TestSupport.login("principal", "prin@123");
        principal.findViewById(R.id.Llysetting).performClick();
        Intent settings = shadowOf(principal).getNextStartedActivity();
        // The settings tile starts the system app-details page for this app rather than an in-app
        // screen, with the package: scheme that this action expects.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + principal.getPackageName(), settings.getDataString());
    }

    @Test
    public void websiteTileOpensTheSchoolWebsiteInTheBrowser() throws Exception {
        Activity coordinator = TestSupport.login("coord", "coord@123");
        coordinator.findViewById(R.id.viewWebsite).performClick();
        Intent browser = shadowOf(coordinator).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The website opens in a browser with the stub server's base address as its data.
        assertEquals(TestSupport.server().base(), browser.getDataString());
    }

    @Test
    public void socialMediaOpensTheSetLinksAndRefusesAMissingOne() throws Exception {
        JsonObject school = TestSupport.server().store.find("schools", "SchoolCode", "KDPS");
        // The YouTube link is blanked before the social media screen opens and loads the record;
        // clicking that tile then shows the not-set alert while the Facebook tile still opens its
        // link.
        school.addProperty("Youtube", "");
        Activity social = TestSupport.open(TestSupport.login("stu101", "stu@101"), R.id.viewSocialMedia);
        assertTrue(social instanceof SocialMediaActivity);
        social.findViewById(R.id.viewfacebbok).performClick();
        Intent browser = shadowOf(social).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/kdps/facebook", browser.getDataString());
        social.findViewById(R.id.viewyoutube).performClick();
        assertEquals("You Tube Link not set", TestSupport.alertMessage());
    }
}
