/*
 * Walks the visitor gate-pass form as the admin, opened by deep link. The test submits the form
 * once for each empty field and checks the refusal for that field. The filled form then reveals
 * the code step. The test reads the one-time code that the test server wrote to a file for the
 * visitor's number. It tries an empty code, then a wrong one, then the right one. Last, it checks
 * the stored visitor record and finds the visitor in the admin's visitor register for today.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Visitor gate-pass entry, the visitor's phone checked by a one-time code. */
@RunWith(RobolectricTestRunner.class)
public class OtherGatePassTest {

    @Test
    public void visitorIsRegisteredAfterTheRightCode() throws Exception {
        Activity screen = OtherSupport.deepLink("admin", "admin@123", "GatePassEntryActivity");
        int[] fields = {R.id.txtname, R.id.txtmobile, R.id.txtaddress, R.id.txtpurpuse, R.id.txtmeetto};
        String[] values = {"Ravi Kumar", "9876500999", "7 Lake View, Rampur", "Parent meeting", "Neha Verma"};
        String[] refusals = {"Please Enter Name", "Please Enter Mobile", "Please Enter Address", "Please Enter Purpuse", "Please Enter Meet To"};
        // Each click stops at the first empty field, so the refusals must come in the order name,
        // mobile, address, purpose, meet-to, and each field is filled only after its refusal is
        // seen.
        for (int i = 0; i < fields.length; i++) {
            screen.findViewById(R.id.btnsubmit).performClick();
            assertEquals(refusals[i], TestSupport.alertMessage());
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        screen.findViewById(R.id.btnsubmit).performClick();
        // The code is requested asynchronously, so the test polls until the code section becomes
        // visible.
        assertTrue(TestSupport.waitFor(() -> screen.findViewById(R.id.lnrsubmit).getVisibility() == View.VISIBLE));
        // The code file is named after the number with the +91 prefix added to the ten-digit
        // mobile.
        String code = new String(Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"), "phone-auth/+919876500999.txt").toPath()), "UTF-8");

        EditText otp = screen.findViewById(R.id.txtotp);
        screen.findViewById(R.id.btnsignup).performClick();
        assertEquals("Please Enter OTP", TestSupport.alertMessage());
        // The wrong code is picked so it can never equal the real one: 111111 when the real code
        // is 000000, otherwise 000000.
        otp.setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btnsignup).performClick();
        assertTrue(TestSupport.waitFor(() -> "Incorrect OTP".equals(TestSupport.alertMessage())));
        otp.setText(code);
        screen.findViewById(R.id.btnsignup).performClick();
        assertTrue(TestSupport.waitFor(() -> "Your Data Submit Sucessfully".equals(TestSupport.alertMessage())));
        // The detail section becomes visible only after the right code is accepted.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnrdetail).getVisibility());

        // stored as the admin's visitor register reads it, under today's date as that screen asks for it
        JsonObject visitor = TestSupport.server().store.find("visitors", "Mobile", "9876500999");
        // The stored date is today in day-month-year form with two-digit day and month, the same
        // form the register's date field uses.
        assertEquals("Ravi Kumar|7 Lake View, Rampur|Parent meeting|Neha Verma|" + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                String.join("|", visitor.get("Name").getAsString(), visitor.get("Address").getAsString(),
                        visitor.get("Purpose").getAsString(), visitor.get("MeetTo").getAsString(), visitor.get("Date").getAsString()));
        // the admin's visitor register of today lists the visitor
        Activity register = TestSupport.open(TestSupport.switchUser("admin", "admin@123"), R.id.viewvisitorlist);
        LocalDate today = LocalDate.now();
        // The register is filtered by picking today's date in its date field.
        AdminSteps.pickDate(register, R.id.txtdate, today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        // A register row reads as the record's VisitorNo, a dash, then the name.
        assertTrue(AdminSteps.shows(register, R.id.recyclervisitor, visitor.get("VisitorNo").getAsString() + " - Ravi Kumar"));
    }
}
