/*
 * Exercises three helpers from com.belrozo.videobox.util under Robolectric, each test standing
 * alone. The zip test builds a small folder tree in a JUnit temporary folder and zips it together
 * with a null entry and a path that does not exist. It then checks the archive's entry names and
 * unpacks it again through the private unzipFile method. The link test marks two URL spans on a
 * TextView and checks that removeMatchingLinks leaves both. The notification test dispatches the
 * show and cancel actions and counts what the shadowed NotificationManager holds after each one.
 */
package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;


import com.belrozo.videobox.PTService;
import com.belrozo.videobox.util.LinkSpanFilter;
import com.belrozo.videobox.util.ServiceHelper;
import com.belrozo.videobox.util.ZipUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library part com.belrozo.videobox.util: ZipUtil, LinkSpanFilter, ServiceHelper. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so files left by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws Exception {
        // The nested log path needs its parent folders created first, because Files.write does not
        // create missing directories.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        // Decodes with the same charset write used, so contents compare as the same strings.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void zipUtilZipsAFolderAndUnzipsItBack() throws Exception {
        File folder = tmp.newFolder("logs");
        write(new File(folder, "app.log"), "started");
        write(new File(folder, "2026/12/meeting.log"), "joined");
        File zip = new File(tmp.getRoot(), "logs.zip");
        // The null and missing entries sit in the array on purpose, and the call must still report
        // success.
        assertTrue(ZipUtil.zipFiles(new File[] {folder, null, new File(tmp.getRoot(), "missing")}, zip.getPath()));
        List<String> entries = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            // The archive's entry order is not relied on, so the names are collected and sorted
            // before they are compared.
            z.stream().forEach(e -> entries.add(e.getName()));
        }
        Collections.sort(entries);
        // Entry names start with the zipped folder's own name, and no entry comes from the null or
        // the missing path.
        assertEquals("[logs/2026/12/meeting.log, logs/app.log]", entries.toString());

        // unzipFile is private and nothing in ZipUtil calls it: no public call reaches it, only reflection does
        Method unzip = ZipUtil.class.getDeclaredMethod("unzipFile", String.class, String.class);
        unzip.setAccessible(true);
        File out = tmp.newFolder("out");
        // The output folder comes first and the zip path second, and null is the receiver because
        // the method is static.
        assertTrue((Boolean) unzip.invoke(null, out.getPath(), zip.getPath()));
        assertEquals("started", read(new File(out, "logs/app.log")));
        assertEquals("joined", read(new File(out, "logs/2026/12/meeting.log")));
    }

    @Test
    public void linkSpanFilterHasNoWordsSoEveryLinkStays() throws Exception {
        SpannableString text = new SpannableString("Join https://meet.example/123 or write to mailto:office@kdps.example");
        // "Join " is 5 characters and the URL is 24, so its span covers 5..29; the mailto span
        // covers 42..68, the end of the text.
        text.setSpan(new URLSpan("https://meet.example/123"), 5, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new URLSpan("mailto:office@kdps.example"), 42, 68, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // SPANNABLE keeps the text editable as a Spannable, so spans can be removed in place and
        // read back afterwards.
        view.setText(text, TextView.BufferType.SPANNABLE);
        // its word list is private, starts empty and nothing sets it
        LinkSpanFilter.removeMatchingLinks(view);
        // All URL spans left anywhere in the text are collected.
        URLSpan[] left = ((Spanned) view.getText()).getSpans(0, view.getText().length(), URLSpan.class);
        assertEquals(2, left.length);
    }

    @Test
    public void serviceHelperShowsAndCancelsTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceHelper.dispatchAction(PTService.ACTION_SHOW_NOTIFICATION);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification's title is the application's label.
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The ongoing flag keeps the notification from being swiped away.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ServiceHelper.dispatchAction(PTService.ACTION_CANCEL_NOTIFICATION);
        assertEquals(0, shadowOf(manager).size());
    }
}
