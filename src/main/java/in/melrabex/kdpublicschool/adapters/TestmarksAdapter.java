/*
 * Binds a list of test marks to rows showing subject, obtained marks, total marks and date, each
 * with a fixed text prefix. Every row is inflated from the test_marks_row layout.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Testmarks;

import java.util.List;

public class TestmarksAdapter extends RecyclerView.Adapter<TestmarksViewHolder> {
    public static final int progress_bar_type = 0;
    private List<Testmarks> testmarkss;
    private DownloadManager dm;
    private long enqueue;
    private ProgressDialog pDialog;
    private Context mContext;

    public TestmarksAdapter(Context context, List<Testmarks> testmarkss) {
        this.testmarkss = testmarkss;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1 by position (row 4 gives 0, row 5 gives 1). onCreateViewHolder
        // ignores the type, so both types use the same layout and differ only in their recycling
        // pools.
        return (position % 2);
    }

    @Override
    public TestmarksViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.test_marks_row, viewGroup, false);
        return new TestmarksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TestmarksViewHolder viewHolder, int i) {
        Testmarks testmarks = testmarkss.get(i);
        viewHolder.lblsubject.setText("Subject : " + testmarks.getSubject());
        viewHolder.lblobtainmarks.setText("Obtain Marks : " + testmarks.getObtainmarks());
        viewHolder.lbltotalmarks.setText("Total Marks : " + testmarks.getTotalmarks());
        // A missing date, whether a real null or the text "null" in any letter case such as
        // "NULL", shows "Dated-" instead.
        if (testmarks.getDate() != null && !testmarks.getDate().equalsIgnoreCase("null")) {
            viewHolder.lblDate.setText("Dated : " + testmarks.getDate());
        } else {
            viewHolder.lblDate.setText("Dated-");
        }
    }

    @Override
    public int getItemCount() {
        return testmarkss.size();
    }


}
