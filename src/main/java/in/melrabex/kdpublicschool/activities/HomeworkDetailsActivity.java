/*
 * Shows one homework message passed in as JSON in the "Message" intent extra and decoded with
 * Gson. initActionBar sets the title from the body and binds the views, so it must run before any
 * text is set. A non-empty file name reveals a download row whose icon depends on the extension.
 * Tapping that row starts a DownloadTask on a URL built from the ERP base, the school code and the
 * file name.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Message;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;

public class HomeworkDetailsActivity extends AppCompatActivity {
    TextView lblmessage, lblfilename;
    Message notice;
    RelativeLayout RelDOwnload;
    School school;
    ImageView imgext;
    String strNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_details);
        strNotice = getIntent().getStringExtra("Message");
        notice = new Gson().fromJson(strNotice, Message.class);

        // Must precede the setText calls below: besides the title it binds lblmessage,
        // lblfilename, RelDOwnload and imgext.
        initActionBar();
        Log.e("Recovered Notice - " + notice.getFile());
        lblmessage.setText(notice.getBody());
        lblfilename.setText(notice.getFile());

        // An empty file name hides the download row; the click listener below is still attached.
        if (notice.getFile().equalsIgnoreCase("")) {
            RelDOwnload.setVisibility(View.GONE);
        } else {
            RelDOwnload.setVisibility(View.VISIBLE);
            String str = notice.getFile();
            int dot = str.lastIndexOf(".");
            // The extension is taken from the last dot and lower-cased, so "Notes.PDF" gives
            // ".pdf"; a name without a dot gives "", which matches no case.
            String strExt = dot >= 0 ? str.substring(dot).toLowerCase() : "";

            // Extensions not listed leave imgext showing whatever the layout gives it.
            switch (strExt) {
                case ".jpg":
                    imgext.setImageResource(R.drawable.jpg);
                    break;
                case ".jpeg":
                    imgext.setImageResource(R.drawable.jpg);
                    break;
                case ".xlsx":
                    imgext.setImageResource(R.drawable.excel);
                    break;
                case ".xls":
                    imgext.setImageResource(R.drawable.excel);
                    break;
                case ".png":
                    imgext.setImageResource(R.drawable.png);
                    break;
                case ".docx":
                    imgext.setImageResource(R.drawable.word);
                    break;
                case ".doc":
                    imgext.setImageResource(R.drawable.word);
                    break;
                case ".pdf":
                    imgext.setImageResource(R.drawable.pdf);
                    break;
            }

        }
        RelDOwnload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                school = School.RestoreSchool(HomeworkDetailsActivity.this);
                DownloadTask downloadTask;
                downloadTask = new DownloadTask(HomeworkDetailsActivity.this);

                // The first argument is the URL (ERP base + "AllPic/" + school code +
                // "/uploadHomework/" + file name) and the second the file name, each passed
                // through RemoveNull.RemoveSpaceFromString. The school is restored at tap time,
                // not at creation.
                downloadTask.execute(Config.getErpURL(HomeworkDetailsActivity.this) + "AllPic/" + school.getSchoolCode() + "/uploadHomework/" + RemoveNull.RemoveSpaceFromString(notice.getFile()), RemoveNull.RemoveSpaceFromString(notice.getFile()));

            }
        });

    }

    public void initActionBar() {

        getSupportActionBar().setTitle(notice.getBody());

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lblmessage = (TextView) findViewById(R.id.lblMessage);
        RelDOwnload = (RelativeLayout) findViewById(R.id.RelDOwnload);
        lblfilename = (TextView) findViewById(R.id.lblfilename);
        imgext = (ImageView) findViewById(R.id.imgext);
    }
}
