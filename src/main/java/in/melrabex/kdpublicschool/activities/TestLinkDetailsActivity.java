/*
 * Shows one message and its optional attachment. The message arrives as a JSON string in the
 * "Message" extra and is turned into a Message object with Gson. Its body fills the label and the
 * action bar title. When the message names a file, a download row shows an icon chosen by file
 * extension. Tapping that row starts a DownloadTask for a URL built from the ERP base address, the
 * school code and the file name.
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

public class TestLinkDetailsActivity extends AppCompatActivity {
    String strNotice;
    TextView lblmessage,lblfilename;
    Message notice;
    RelativeLayout RelDOwnload;
    ImageView imgext ;
    School school;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testlink_details);
        strNotice= getIntent().getStringExtra("Message");
        notice=new Gson().fromJson(strNotice,Message.class);
        // initActionBar both sets the title from notice and looks up the views, so it must run
        // after notice is parsed and before any label is filled.
        initActionBar();
        Log.e("Recovered Notice - "+notice.getFile());
        lblmessage.setText(notice.getBody());
        lblfilename.setText(notice.getFile());
        // Only an empty file name hides the download row. The click listener below is still
        // attached, but the row is not shown.
        if(notice.getFile().equalsIgnoreCase("")){
            RelDOwnload.setVisibility(View.GONE);
        }else{
            RelDOwnload.setVisibility(View.VISIBLE);
            // The extension is taken from the last dot, inclusive. For example, "report.final.PDF"
            // gives ".PDF", which is lowercased to ".pdf" and selects the pdf icon. A name with no
            // dot gives "", which matches no case.
            String ext = notice.getFile().lastIndexOf(".") < 0 ? "" : notice.getFile().substring(notice.getFile().lastIndexOf("."));
            // An extension with no case here leaves imgext showing whatever image the layout gave
            // it.
            switch (ext.toLowerCase()){
                case ".jpg":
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
                case ".jpeg":
                    imgext.setImageResource(R.drawable.jpg);
                    break;
            }
        }
        RelDOwnload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The school is restored at click time, so the URL uses the school stored when the
                // row is tapped.
                school = School.RestoreSchool(TestLinkDetailsActivity.this);
                DownloadTask downloadTask = new DownloadTask(TestLinkDetailsActivity.this);
                // The same RemoveNull.RemoveSpaceFromString result forms the end of the URL (after
                // "AllPic/<school code>/smsAttachment/") and is also passed as the second argument
                // to DownloadTask.
                downloadTask.execute(Config.getErpURL(TestLinkDetailsActivity.this) + "AllPic/"+school.getSchoolCode()+"/smsAttachment/" + RemoveNull.RemoveSpaceFromString(notice.getFile()), RemoveNull.RemoveSpaceFromString(notice.getFile()));

            }
        });
    }


    public void initActionBar(){
        getSupportActionBar().setTitle(notice.getBody());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblmessage = (TextView)findViewById(R.id.lblMessage);
        RelDOwnload = (RelativeLayout)findViewById(R.id.RelDOwnload);
        lblfilename = (TextView)findViewById(R.id.lblfilename);
        imgext = (ImageView)findViewById(R.id.imgext);
    }
}
