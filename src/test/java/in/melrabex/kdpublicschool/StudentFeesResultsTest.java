/*
 * Checks the fee, payment, bank account and result screens against one seeded student's records,
 * and the empty answers for a student with no fees or report cards. The fee test ties each summary
 * figure to the detail screen behind its tile by adding up that screen's rows. The browser cases
 * read the started VIEW intent and fetch the page it names from the stub server, so the server
 * must recognise what the app sent.
 */
package in.melrabex.kdpublicschool;

import static in.melrabex.kdpublicschool.StudentScreens.row;
import static in.melrabex.kdpublicschool.StudentScreens.rows;
import static in.melrabex.kdpublicschool.StudentScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Fees, pay online, bank account, test marks, report cards. */
@RunWith(RobolectricTestRunner.class)
public class StudentFeesResultsTest {

    /**
     * Keeps only the digits, so "₹ 8400" gives 8400; any sign or decimal point is dropped too,
     * which suits whole positive amounts only.
     */
    private static int amount(String text) {
        return Integer.parseInt(text.replaceAll("[^0-9]", ""));
    }

    /** Opens a fee screen from the summary and adds up its fund heads. */
    private static int heads(Activity fees, int tile) throws Exception {
        // rows waits for at least one row; the loop then adds up every row the adapter holds.
        RecyclerView list = rows(TestSupport.open(fees, tile), R.id.recyclertotalfees, 1);
        int sum = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            sum += amount(text(list, i, R.id.txttotalfundamount));
        return sum;
    }

    @Test
    public void feeSummaryAddsUpFromTheFeeScreens() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity fees = TestSupport.open(home, R.id.viewFees);
        // Polled because the summary fills from a server reply; the other labels come with the
        // same reply. 16800 total less 8100 paid less 300 discount leaves the 8400 balance.
        assertTrue(TestSupport.waitFor(() -> text(fees, R.id.lbltotalfee).equals("\u20B9 16800")));
        assertEquals("2026-27", text(fees, R.id.lblsession));
        assertEquals("\u20B9 8100", text(fees, R.id.lblpaidfee));
        assertEquals("Discount \u20B9 300", text(fees, R.id.lbldiscountfee));
        assertEquals("\u20B9 8400", text(fees, R.id.lblbalancefee));

        assertEquals(16800, heads(fees, R.id.viewTotal));
        assertEquals(8100, heads(fees, R.id.viewPaid));
        // The dues figure is not fixed by the test, so the label is compared with the sum on its
        // own detail screen.
        assertEquals(amount(text(fees, R.id.lblduesfee)), heads(fees, R.id.viewDues));
        assertEquals(8400, heads(fees, R.id.viewBalance));
    }

    @Test
    public void payOnlineOpensTheWebsitesPayPageWithTokenAndSchool() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        home.findViewById(R.id.viewpayFeesonline).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The address is the stub server's base plus the token issued at login and the school
        // code.
        assertEquals(TestSupport.server().base() + "payfees?token=stu-101-token&schoolcode=KDPS", browser.getDataString());
        String page = StudentScreens.page(browser.getDataString());
        // Fetching the page checks that the server accepts that token and school; on failure the
        // page text is the message.
        assertTrue(page, page.contains("Pay fees: Aarav Sharma (I-A)") && page.contains("balance Rs 8400"));
    }

    @Test
    public void bankAccountShowsTheDetailsAndTheQrCode() throws Exception {
        Activity home = TestSupport.login("par101", "par@101");
        Activity screen = TestSupport.open(home, R.id.viewAccount);
        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.txtaccountnumber).equals("001234567890")));
        assertEquals("KD Public School Fee Account", text(screen, R.id.txtaccountname));
        assertEquals("KDBK0000123", text(screen, R.id.txtifsccode));
        ImageView qr = screen.findViewById(R.id.imgqrcode);
        // Polls until the view holds a bitmap drawable 25 pixels wide; any other drawable keeps
        // the wait going.
        assertTrue(TestSupport.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 25));
    }

    @Test
    public void testMarksOfOneTest() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity tests = TestSupport.open(home, R.id.viewtestmarks);
        RecyclerView list = rows(tests, R.id.recyclerTest, 2);
        assertEquals("Unit Test 1", text(list, 0, R.id.lbltest));
        assertEquals("Unit Test 2", text(list, 1, R.id.lbltest));

        row(list, 0).findViewById(R.id.layoutTest).performClick();
        // The marks screen reuses the recyclerTest id; its second row is checked.
        RecyclerView marks = rows(TestSupport.awaitNext(tests), R.id.recyclerTest, 2);
        assertEquals("Subject : Mathematics", text(marks, 1, R.id.lblsubject));
        assertEquals("Obtain Marks : 17", text(marks, 1, R.id.lblobtainmarks));
        assertEquals("Total Marks : 20", text(marks, 1, R.id.lbltotalmarks));
        assertEquals("Dated : 21-07-2026", text(marks, 1, R.id.lblDate));
    }

    @Test
    public void reportCardOpensTheWebPanelPageOfTheStudent() throws Exception {
        Activity home = TestSupport.login("stu101", "stu@101");
        Activity screen = TestSupport.open(home, R.id.viewReportCard);
        RecyclerView list = rows(screen, R.id.recyclerReportCard, 2);
        assertEquals("Term 1-Half Yearly", text(list, 0, R.id.lblTitle));

        row(list, 1).findViewById(R.id.layoutdetail).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri address = browser.getData();
        String base = TestSupport.server().base();
        // The web panel address carries the school and session, with the real target
        // Base64-encoded in the redirect parameter.
        assertTrue(address.toString().startsWith(base + "webpanel/autologinfromapp?schoolcode=KDPS&sessionstart=2026&sessionend=2027&redirect="));
        String card = new String(Base64.decode(address.getQueryParameter("redirect"), Base64.DEFAULT), "UTF-8");
        assertEquals(base + "webpanel/reportcard?studentid=101&file=term2-report.pdf", card);
        // The auto-login page must embed the decoded target as url=..., and the target page itself
        // must name the student.
        assertTrue(StudentScreens.page(address.toString()).contains("url=" + card));
        assertTrue(StudentScreens.page(card).contains("Report card of Aarav Sharma"));
    }

    @Test
    public void studentWithoutFeesOrReportCardsGetsTheServersAnswer() throws Exception {
        Activity home = TestSupport.login("stu103", "stu@103");
        Activity fees = TestSupport.open(home, R.id.viewFees);
        // A zero amount is shown without the space, "₹0", unlike the "₹ 16800" form above, so the
        // exact strings differ.
        assertTrue(TestSupport.waitFor(() -> text(fees, R.id.lbltotalfee).equals("\u20B90")));
        assertEquals("\u20B90", text(fees, R.id.lblbalancefee));

        TestSupport.open(home, R.id.viewReportCard);
        // The result here is only the toast with the server's answer; no list state is checked.
        assertTrue(TestSupport.waitFor(() -> "No Report Card Found".equals(ShadowToast.getTextOfLatestToast())));
    }
}
