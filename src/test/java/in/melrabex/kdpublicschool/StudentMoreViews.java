package in.melrabex.kdpublicschool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Test helper of the StudentMore*Test tests: the texts a screen shows. */
final class StudentMoreViews {
    private StudentMoreViews() {}

    /** The texts of every TextView under root (lists and pagers are laid out first so their rows exist). */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ViewPager) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
        }
        if (v instanceof TextView)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Row i of the RecyclerView (laid out first). */
    static View row(RecyclerView list, int i) {
        texts(list);
        return list.getLayoutManager().findViewByPosition(i);
    }
}
