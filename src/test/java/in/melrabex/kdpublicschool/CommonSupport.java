package in.melrabex.kdpublicschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

/** Steps the tests of the common jobs share: menu items, typing, list rows, seeded values. */
final class CommonSupport {
    private CommonSupport() {}

    /** Picks an options-menu item of the screen and returns the screen it opens. */
    static Activity menu(Activity from, int itemId) throws Exception {
        shadowOf(from).clickMenuItem(itemId);
        return TestSupport.awaitNext(from);
    }

    static void type(Activity screen, int viewId, String text) {
        ((EditText) screen.findViewById(viewId)).setText(text);
    }

    /** Signs in on a LoginActivity and returns the dashboard that opens. */
    static Activity signIn(Activity login, String user, String password) throws Exception {
        type(login, R.id.txtuserid, user);
        type(login, R.id.txtpassword, password);
        return TestSupport.open(login, R.id.btnlogin);
    }

    /** Lays the list out and returns the row at the adapter position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The server's users record of a user id (its password is changed back after a test changes it). */
    static JsonObject user(String userId) {
        return TestSupport.server().store.find("users", "UserId", userId);
    }
}
