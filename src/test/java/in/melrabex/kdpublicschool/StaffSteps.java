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

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

import schoolserver.Store;

/** Steps the staff job tests share: picking a date, a spinner item, a file; laying out a list; the store. */
final class StaffSteps {
    /** The collections the staff jobs write. */
    private static final String[] WRITTEN = {"selfattendance", "attendance", "busattendance", "homework", "videolinks",
            "testlinks", "testmarks", "zoomclasses", "messages"};

    private StaffSteps() {}

    static Store store() {
        return TestSupport.server().store;
    }

    /** How many records of a collection match (seeds of other areas may add students and the like). */
    static int count(String coll, String... kv) {
        return store().list(coll, kv).size();
    }

    /** The written collections as they are now: one server serves the whole test run. */
    static Map<String, List<JsonObject>> snapshot() {
        Map<String, List<JsonObject>> copy = new LinkedHashMap<>();
        for (String coll : WRITTEN)
            copy.put(coll, store().list(coll));
        return copy;
    }

    /** Puts the written collections back as the snapshot had them, for the tests that run later. */
    static void restore(Map<String, List<JsonObject>> snapshot) {
        for (Map.Entry<String, List<JsonObject>> e : snapshot.entrySet()) {
            for (JsonObject rec : store().list(e.getKey()))
                if (!e.getValue().contains(rec))
                    store().remove(e.getKey(), rec);
            List<JsonObject> now = store().list(e.getKey());
            for (JsonObject rec : e.getValue())
                if (!now.contains(rec))
                    store().add(e.getKey(), rec);
        }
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
