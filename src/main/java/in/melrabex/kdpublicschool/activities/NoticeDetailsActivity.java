/*
 * Shows one notice passed in as JSON, with its text, attachment name and a file-type icon, and
 * downloads the attachment when its row is tapped. The notice is rebuilt with Gson from the
 * "Notice" extra. initActionBar both sets the title and binds the views, so it must run before any
 * view is filled.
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
import in.melrabex.kdpublicschool.model.Notice;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.Log;

public class NoticeDetailsActivity extends AppCompatActivity {

    String strNotice;
    Notice notice;
    TextView lblmessage,lblfilename;
    RelativeLayout RelDOwnload;
    ImageView imgext;
    School school;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        strNotice=getIntent().getStringExtra("Notice");
        notice= new Gson().fromJson(strNotice, Notice.class);
        initActionBar();

        Log.e("Recovered Notice - "+notice.getTitle());
        lblmessage.setText(notice.getDetail());
        lblfilename.setText(notice.getFile());

        // An empty file name hides the download row; any other name shows it and picks an icon
        // from the lower-cased text after the last dot, so "Fee.XLSX" gives ".xlsx" and the Excel
        // icon, while an extension that is not listed leaves the image unchanged.
        if(notice.getFile().equalsIgnoreCase("")){
            RelDOwnload.setVisibility(View.GONE);
        }else{
            RelDOwnload.setVisibility(View.VISIBLE);
            String file=notice.getFile();
            // files without an extension get no icon
            int dot = file.lastIndexOf(".");
            String ext = dot >= 0 ? file.substring(dot).toLowerCase() : "";
            switch (ext){
                case ".jpg":
                case ".jpeg":
                    imgext.setImageResource(R.drawable.jpg);
                    break;
                case ".png":
                    imgext.setImageResource(R.drawable.png);
                    break;
                case ".doc":
                case ".docx":
                    imgext.setImageResource(R.drawable.word);
                    break;
                case ".pdf":
                    imgext.setImageResource(R.drawable.pdf);
                    break;
                case ".xls":
                case ".xlsx":
                    imgext.setImageResource(R.drawable.excel);
                    break;
                default:
                    break;
            }

        }
        RelDOwnload.setOnClickListener(view -> {
            // The school is read again on each tap; the file name goes into the download URL under
            // the school's smsAttachment folder and is also passed as the second argument to
            // DownloadTask.
            school= School.RestoreSchool(NoticeDetailsActivity.this);
            new DownloadTask(NoticeDetailsActivity.this).execute(Config.getErpURL(NoticeDetailsActivity.this)+"AllPic/"+school.getSchoolCode()+"/smsAttachment/"+notice.getFile(), notice.getFile());
        });
    }


    /**
     * Besides setting up the action bar, this binds the four views used in onCreate, which is why
     * onCreate calls it before setting any text.
     */
    public void initActionBar(){
        getSupportActionBar().setTitle(notice.getTitle());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblmessage=findViewById(R.id.lblMessage);
        RelDOwnload=findViewById(R.id.RelDOwnload);
        lblfilename=findViewById(R.id.lblfilename);
        imgext=findViewById(R.id.imgext);
    }
}
