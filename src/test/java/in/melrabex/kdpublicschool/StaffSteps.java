package in.melrabex.kdpublicschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowDialog;

import schoolserver.Store;

/** Steps the staff job tests share: picking a date, a spinner item, a file; laying out a list; the store. */
final class StaffSteps {
    private StaffSteps() {}

    static Store store() {
        return TestSupport.server().store;
    }

    /** How many records of a collection match (seeds of other areas may add students and the like). */
    static int count(String coll, String... kv) {
        return store().list(coll, kv).size();
    }

    /** Clicks the view that opens a DatePickerDialog and sets the date there (month 1-12). */
    static void pickDate(Activity screen, int viewId, int year, int month, int day) {
        screen.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the spinner (or list) has items; returns whether it did. */
    static boolean filled(AdapterView<?> view) throws Exception {
        return TestSupport.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
    }

    /** Selects a position and lets the selection listener run. */
    static void select(AdapterView<?> view, int position) {
        view.setSelection(position);
        layout(view);
    }

    /** Measures and lays the view out so that lists create their rows and spinners report selections. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at a position of a laid-out list. */
    static View row(ViewGroup list, int position) {
        layout(list);
        return list.getChildAt(position);
    }

    /** Picks a document through the screen's file button: the bottom sheet, then the chooser's result. */
    static File attach(Activity screen, String name, String content) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        screen.findViewById(R.id.btnfile).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.lydocument).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }
}
