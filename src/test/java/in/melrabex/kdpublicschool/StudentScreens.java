package in.melrabex.kdpublicschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the student and parent job tests of attendance, homework, lessons, fees and results: list rows, the date picker, a page fetch. */
final class StudentScreens {
    private StudentScreens() {}

    /** The recycler's rows once its adapter holds at least min items (laid out so rows exist). */
    static RecyclerView rows(Activity screen, int recyclerId, int min) throws Exception {
        RecyclerView list = screen.findViewById(recyclerId);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= min);
        layout(list);
        return list;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 10000);
    }

    /** The text of the view viewId in the row at position. */
    static String text(RecyclerView list, int position, int viewId) {
        return ((TextView) row(list, position).findViewById(viewId)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    /** Sets the date picker dialog that is showing (month 1-12) and presses its OK button. */
    static void pickDate(int year, int month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for DownloadTask to save the seeded attachment name under the app's files dir (path below it). */
    static boolean downloaded(Activity screen, String path, String name) throws Exception {
        File file = new File(screen.getExternalFilesDir("KDPublicSchool"), path);
        byte[] served = Files.readAllBytes(TestSupport.server().seedFiles.resolve("AllPic/KDPS/smsAttachment/" + name));
        return TestSupport.waitFor(() -> file.length() == served.length) && Arrays.equals(served, Files.readAllBytes(file.toPath()));
    }

    /** The body of a page the stub server answers (what the browser would show). */
    static String page(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
