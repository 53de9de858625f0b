package in.melrabex.kdpublicschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the admin job tests: let frames and replies run, read what a screen shows, pick a date, a spinner item or a file. */
final class AdminSteps {
    private AdminSteps() {}

    /** Advances the main looper's clock in 50 ms frames (layout passes, posted work, Volley replies) until cond holds, 10 s at most. */
    static boolean until(Callable<Boolean> cond) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.call())
                return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** Every text of the TextViews under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Waits until a text under the screen's view id shows, e.g. a list row (a list is laid out tall enough for all its rows). */
    static boolean shows(Activity screen, int id, String text) throws Exception {
        View view = screen.findViewById(id);
        return until(() -> {
            if (view instanceof RecyclerView) {
                view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 1080, 20000);
            }
            return texts(view).contains(text);
        });
    }

    /** Once the screen's first load is done (its progress dialog gone), clicks the date field and sets the date (month 1-12) in the picker. */
    static void pickDate(Activity screen, int id, int year, int month, int day) throws Exception {
        until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the item once the spinner lists it, again if a late reply refills the spinner, until it stays for 10 frames. */
    static void select(Activity screen, int id, String item) throws Exception {
        Spinner spinner = screen.findViewById(id);
        int[] steady = {0};
        until(() -> {
            int p = position(spinner, item);
            if (p >= 0 && spinner.getSelectedItemPosition() != p) {
                spinner.setSelection(p);
                steady[0] = 0;
            }
            return p >= 0 && ++steady[0] > 10;
        });
    }

    private static int position(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i))))
                return i;
        return -1;
    }

    /** A file in the app's cache with the given content. */
    static File file(Activity screen, String name, String content) throws Exception {
        File f = new File(screen.getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Answers the picker the screen started last (a chooser for a document or a picture) with the data uri. */
    static void answerPicker(Activity screen, Uri data) {
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(data));
    }

    /** Clicks the file button, then the bottom sheet's "document" choice, and returns the file as picked. */
    static void attachDocument(Activity screen, File f) {
        screen.findViewById(R.id.btnfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.lydocument).performClick();
        answerPicker(screen, Uri.fromFile(f));
    }

    /** A gallery's content uri whose MediaStore DATA column is the file's path. */
    static Uri galleryPicture(File f) {
        Robolectric.setupContentProvider(Gallery.class, "admin.test.gallery");
        return Uri.parse("content://admin.test.gallery/" + Uri.encode(f.getAbsolutePath()));
    }

    /** Stands in for the phone's picture gallery: one row, DATA = the path in the uri. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {uri.getLastPathSegment()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
