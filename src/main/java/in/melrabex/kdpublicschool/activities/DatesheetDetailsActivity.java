/*
 * Shows one datesheet that arrives as a JSON string in the "Datesheet" extra. Gson rebuilds the
 * Datesheet object, initActionBar binds the views and sets the title, and onCreate then fills the
 * message and the file name. When the datesheet names an attachment, a download row is shown with
 * an icon chosen from the extension. Tapping that row hands the attachment URL and file name to
 * DownloadTask.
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
import in.melrabex.kdpublicschool.model.Datesheet;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.Log;

public class DatesheetDetailsActivity extends AppCompatActivity {
    Datesheet datesheet;
    String strNotice;
    TextView lblmessage,lblfilename;
    RelativeLayout RelDOwnload;
    ImageView imgext;
    School school;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datesheet_details);
        strNotice=getIntent().getStringExtra("Datesheet");
        datesheet=new Gson().fromJson(strNotice,Datesheet.class);
        // Must run before the setText calls below, because it looks up the views they write to and
        // reads the datesheet for the title.
        initActionBar();
        Log.e("Recovered Datesheet - "+datesheet.getTitle() );
        lblmessage.setText(datesheet.getDetail());
        lblfilename.setText(datesheet.getDsheet());
        // An empty attachment name hides the download row together with its icon.
        if (datesheet.getDsheet().equalsIgnoreCase("")) {
            RelDOwnload.setVisibility(View.GONE);
        } else {
            RelDOwnload.setVisibility(View.VISIBLE);
            // Takes the text from the last dot and lowercases it, so "Exam.PDF" gives ".pdf". A
            // name with no dot gives "", which matches no case below and leaves the icon as the
            // layout defines it.
            String ext = datesheet.getDsheet().lastIndexOf(".") < 0 ? "" : datesheet.getDsheet().substring(datesheet.getDsheet().lastIndexOf(".")).toLowerCase();
            // Pick the file type icon from the attachment's extension
            switch (ext) {

                case ".pdf":
                    imgext.setImageResource(R.drawable.pdf);
                    break;
                case ".xls":
                case ".xlsx":
                    imgext.setImageResource(R.drawable.excel);
                    break;
                case ".doc":
                case ".docx":
                    imgext.setImageResource(R.drawable.word);
                    break;
                case ".jpg":
                case ".jpeg":
                    imgext.setImageResource(R.drawable.jpg);
                    break;
                case ".png":
                    imgext.setImageResource(R.drawable.png);
                    break;
            }
        }
        RelDOwnload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The school is read when the row is tapped, and its code becomes part of the
                // download path.
                school = School.RestoreSchool(DatesheetDetailsActivity.this);
                DownloadTask downloadTask = new DownloadTask(DatesheetDetailsActivity.this,"Datesheet");
                // The first argument is the full URL: the ERP base, then "AllPic/", the school
                // code, "/smsAttachment/" and the file name. The second argument is the bare file
                // name.
                downloadTask.execute(new String[]{Config.getErpURL(DatesheetDetailsActivity.this)+ "AllPic" + "/" + school.getSchoolCode() + "/smsAttachment/"+datesheet.getDsheet(),
                        datesheet.getDsheet()});
            }
        });

    }

    public void initActionBar() {
        getSupportActionBar().setTitle(datesheet.getTitle());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblmessage=(TextView)findViewById(R.id.lblMessage);
        RelDOwnload=(RelativeLayout)findViewById(R.id.RelDOwnload);
        lblfilename=(TextView)findViewById(R.id.lblfilename);
        imgext=(ImageView)findViewById(R.id.imgext);
    }

}
