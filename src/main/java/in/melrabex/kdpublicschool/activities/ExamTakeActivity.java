package in.melrabex.kdpublicschool.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.adapters.ExamDetailAdapter;
import in.melrabex.kdpublicschool.adapters.ExamTakeAdapter;
import in.melrabex.kdpublicschool.config.Common;

/**
 * Takes the exam ExamListAdapter loaded into Common.current_exam, current_exam_detail and
 * examinstruction: one question per page (a horizontal list that ExamTakeAdapter scrolls). The
 * question list button opens Common.ExamalertDialog, the palette of question numbers
 * (ExamDetailAdapter), which dismisses it on a tap.
 */
public class ExamTakeActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ExamTakeAdapter examTakeAdapter;
    Button btnquestionlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // current_exam is null after a process restart; only the screen that opens this one sets it
        if (Common.current_exam == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_exam_take);
        getSupportActionBar().setTitle(Common.current_exam.getSubjectName() + " - " + Common.current_exam.getAssesmentName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerexam);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps a swipe on whole pages, so exactly one question is completely visible, which is
        // what the adapter's previous/next/save steps count from.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        examTakeAdapter = new ExamTakeAdapter(this, Common.current_exam_detail, Common.examinstruction, layoutManager);
        recyclerView.setAdapter(examTakeAdapter);

        btnquestionlist = (Button) findViewById(R.id.btnquestionlist);
        btnquestionlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestionList();
            }
        });
    }

    private void showQuestionList() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_exam_detail_dialog, null);
        Common.ExamalertDialog = new Dialog(this);
        Common.ExamalertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Common.ExamalertDialog.setContentView(dialogView);
        Common.ExamalertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerquestion = (RecyclerView) dialogView.findViewById(R.id.recyclerquestion);
        recyclerquestion.setLayoutManager(new GridLayoutManager(this, 5));
        // Built anew on each opening so the attempted colours are current.
        recyclerquestion.setAdapter(new ExamDetailAdapter(this, Common.current_exam_detail, layoutManager));
        Common.ExamalertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker of the adapter is started on this activity; the result belongs to it.
        examTakeAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
