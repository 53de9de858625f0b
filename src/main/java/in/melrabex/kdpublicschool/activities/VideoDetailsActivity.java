/*
 * Shows one message passed in as JSON under the "Message" extra: its body becomes the action bar
 * title and a label, and its attachment name, if any, goes to a download row with an icon chosen
 * from the file extension. onCreate parses the message and then calls initActionBar, which also
 * looks up the views, so that call must come before any view is filled. Tapping the row builds the
 * attachment URL from the stored school and hands it to DownloadTask.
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

public class VideoDetailsActivity extends AppCompatActivity {

    TextView lblmessage, lblfilename;
    String strNotice;
    RelativeLayout RelDOwnload;
    Message notice;
    School school;
    ImageView imgext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        strNotice = getIntent().getStringExtra("Message");

        Gson gson = new Gson();
        // notice is kept for the whole activity, because the click listener reads its file name
        // again at tap time.
        notice = gson.fromJson(strNotice,Message.class);
        initActionBar();
        Log.e("Recovered Notice - "+notice.getFile());
        lblmessage.setText(notice.getBody());
        lblfilename.setText(notice.getFile());
        // An empty file name hides the download row; any other name shows it.
        if(notice.getFile().equalsIgnoreCase("")){
            RelDOwnload.setVisibility(View.GONE);
        }else{
            RelDOwnload.setVisibility(View.VISIBLE);
            // Takes the text from the last dot on and lowercases it, so "Report.PDF" gives ".pdf"
            // and the pdf icon. A name with no dot gives "", and that or any unlisted extension
            // matches no case, so the icon stays as the layout sets it.
            String Extention = notice.getFile().lastIndexOf(".") < 0 ? "" : notice.getFile().substring(notice.getFile().lastIndexOf(".")).toLowerCase();
            switch (Extention) {
                case ".pdf":
                    imgext.setImageResource(R.drawable.pdf);
                    break;
                case ".xlsx":
                    imgext.setImageResource(R.drawable.excel);
                    break;
                case ".xls":
                    imgext.setImageResource(R.drawable.excel);
                    break;
                case ".doc":
                    imgext.setImageResource(R.drawable.word);
                    break;
                case ".docx":
                    imgext.setImageResource(R.drawable.word);
                    break;
                case ".jpg":
                    imgext.setImageResource(R.drawable.jpg);
                    break;
                case ".jpeg":
                    imgext.setImageResource(R.drawable.jpg);
                    break;
                case ".png":
                    imgext.setImageResource(R.drawable.png);
                    break;
            }
        }

        // The listener is set in both branches; while the row is GONE it cannot be tapped.
        RelDOwnload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                school = School.RestoreSchool(VideoDetailsActivity.this);
                // For school code S and file "a b.pdf" the URL ends in "AllPic/S/smsAttachment/"
                // plus the name after RemoveSpaceFromString; the same cleaned name is
                // DownloadTask's second argument.
                String DownloadUrl = Config.getErpURL(VideoDetailsActivity.this)+"AllPic/"+school.getSchoolCode()+"/smsAttachment/"+ RemoveNull.RemoveSpaceFromString(notice.getFile());
                new DownloadTask(VideoDetailsActivity.this).execute(DownloadUrl,RemoveNull.RemoveSpaceFromString(notice.getFile()));
            }
        });
    }

    /**
     * Besides setting up the action bar, it binds the four views, so onCreate must call it before
     * setting any text or visibility.
     */
    public void initActionBar() {
        getSupportActionBar().setTitle(notice.getBody());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblmessage = findViewById(R.id.lblMessage);
        RelDOwnload = findViewById(R.id.RelDOwnload);
        lblfilename = findViewById(R.id.lblfilename);
        imgext = findViewById(R.id.imgext);
    }
}
