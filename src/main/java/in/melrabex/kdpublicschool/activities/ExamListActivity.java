package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.Interface.VolleyCallback;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.adapters.ExamListAdapter;
import in.melrabex.kdpublicschool.api.ExamListApi;
import in.melrabex.kdpublicschool.model.ExamListModel;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the student's online exams (ExamListApi). ExamListAdapter checks each exam's time window,
 * loads its questions, opens ExamTakeActivity and finishes this screen.
 */
public class ExamListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    ArrayList<ExamListModel> examlist;
    ExamListAdapter examListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);
        initActionBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerexamlist);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait");
        fetchExamList();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Online Exam");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchExamList() {
        progressDialog.show();
        new ExamListApi(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                        examlist = ExamListModel.ParseJSONArray(jsonObject.getJSONArray("examList"));
                        if (examlist.size() > 0) bindData();
                        else Utils.showToast(ExamListActivity.this, "No Data Availabe");
                    } else {
                        Utils.showToast(ExamListActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onError(String error) {
                Utils.showToast(ExamListActivity.this, error);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, this).execute();
    }

    private void bindData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        examListAdapter = new ExamListAdapter(this, examlist);
        recyclerView.setAdapter(examListAdapter);
    }
}
