/*
 * Shows one message passed in as JSON under the "Message" extra: its body becomes the text and the
 * title, and a download row appears when it has a file. Gson turns the extra back into a Message.
 * initActionBar then sets the title and binds the views. The file's extension selects an icon, and
 * tapping the row starts a DownloadTask for the attachment.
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

public class MessageDetailsActivity extends AppCompatActivity {


    Message notice;
    String strNotice;

    TextView lblmessage;
    TextView lblfilename;

    RelativeLayout RelDOwnload;

    School school;
    ImageView imgext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        strNotice = getIntent().getStringExtra("Message");
        notice = new Gson().fromJson(strNotice, Message.class);
        // Must come before the setText calls below: the view fields are assigned inside
        // initActionBar and stay null until it runs.
        initActionBar();
        Log.e("Recovered Notice - " + notice.getFile());
        lblmessage.setText(notice.getBody());


        lblfilename.setText(notice.getFile());

        if (notice.getFile().equalsIgnoreCase("")) {
            RelDOwnload.setVisibility(View.GONE);
        } else {
            RelDOwnload.setVisibility(View.VISIBLE);
            String strextension = notice.getFile();
            int dotIndex = strextension.lastIndexOf(".");
            // Takes the text from the last dot on, lower-cased, so "Fee Notice.PDF" gives ".pdf".
            // A name with no dot gives "", which matches no case and leaves the icon unchanged, as
            // does any extension not listed.
            strextension = dotIndex >= 0 ? strextension.substring(dotIndex).toLowerCase() : "";
            switch (strextension) {
                case ".pdf":
                    imgext.setImageResource(R.drawable.pdf);
                    break;
                case ".doc":
                case ".docx":
                    imgext.setImageResource(R.drawable.word);
                    break;
                case ".xlsx":
                case ".xls":
                    imgext.setImageResource(R.drawable.excel);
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
                school = School.RestoreSchool(MessageDetailsActivity.this);
                DownloadTask downloadTask = new DownloadTask(MessageDetailsActivity.this);
                // DownloadTask gets two strings. The first is the attachment URL: ERP base +
                // "AllPic/" + school code + "/smsAttachment/" + file name. The second is the file
                // name itself, and both use RemoveSpaceFromString on the name. The School is
                // restored at tap time.
                downloadTask.execute(new String[]{Config.getErpURL(MessageDetailsActivity.this) + "AllPic/" + school.getSchoolCode() + "/smsAttachment/" + RemoveNull.RemoveSpaceFromString(notice.getFile()), RemoveNull.RemoveSpaceFromString(notice.getFile())});
            }
        });

    }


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
