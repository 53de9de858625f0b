/*
 * Lists tests by name and opens TestMarksActivity for the tapped one. The test name is the only
 * extra sent along, under the key "Test Name".
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.TestMarksActivity;
import in.melrabex.kdpublicschool.model.Test;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestViewHolder> {

    public static final int progress_bar_type = 0;
    private List<Test> tests;
    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;
    private Context mContext;


    public TestAdapter(Context context, List<Test> tests) {
        this.tests = tests;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 for even and 1 for odd positions; the same layout is inflated for both, so this
        // only splits the recycle pools.
        return (position % 2);
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(R.layout.test_row, viewGroup, false);
        return new TestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TestViewHolder viewHolder, int i) {

        final Test test = tests.get(i);
        viewHolder.lbltest.setText(test.getTestname());
        viewHolder.layoutTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TestMarksActivity.class);
                // The key contains a space and must match the reading side exactly.
                intent.putExtra("Test Name", test.getTestname());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return tests.size();
    }
}
