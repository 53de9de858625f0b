/*
 * Shows one circular passed as JSON under the "Circular" intent extra: the event title goes in the
 * action bar, and the description and attached file name go in the body. A non-empty file name
 * reveals a download row whose icon follows the file extension, and a tap downloads the file from
 * the school's attachment folder through DownloadTask. initActionBar both sets the title and binds
 * the views, so it runs after the circular is parsed and before anything is shown.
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
import in.melrabex.kdpublicschool.model.Circular;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.Log;

public class CircularDetailsActivity extends AppCompatActivity {
    TextView lblmessage,lblfilename;
    String strNotice;
    Circular circular;
    School school;
    ImageView imgext;
    RelativeLayout RelDOwnload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular_details);
        strNotice = getIntent().getStringExtra("Circular");
        circular =  new Gson().fromJson(strNotice, Circular.class);
        initActionBar();
        Log.e("Recovered Notice - "+circular.getEventTitle());
        lblmessage.setText(circular.getDescription());
        lblfilename.setText(circular.getPhoto());
        // An empty photo name hides the download row, so it cannot be tapped.
        if (circular.getPhoto().equalsIgnoreCase("")){
            RelDOwnload.setVisibility(View.GONE);
        }else {
            RelDOwnload.setVisibility(View.VISIBLE);

            // Takes everything from the last dot, lowercased: "Notice.JPEG" becomes ".jpeg" and
            // picks the jpg icon, while a name with no dot gives "", matching no case and leaving
            // the layout's icon.
            String extension = circular.getPhoto().lastIndexOf(".") < 0 ? "" : circular.getPhoto().substring(circular.getPhoto().lastIndexOf(".")).toLowerCase();
            switch (extension) {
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
                case ".pdf":
                    imgext.setImageResource(R.drawable.pdf);
                    break;
                case ".xls":
                case ".xlsx":
                    imgext.setImageResource(R.drawable.excel);
                    break;
            }
        }

        RelDOwnload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                school  = School.RestoreSchool(CircularDetailsActivity.this);
                // The URL is the ERP base, "AllPic/", the school code, "/smsAttachment/" and the
                // file name; the school is restored at tap time, and here DownloadTask gets no
                // second constructor argument.
                new DownloadTask(CircularDetailsActivity.this).execute(Config.getErpURL(CircularDetailsActivity.this) + "AllPic/"+school.getSchoolCode()+"/smsAttachment/"+circular.getPhoto(), circular.getPhoto());
            }
        });
    }
    public void initActionBar(){
        getSupportActionBar().setTitle(circular.getEventTitle());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblmessage = (TextView) findViewById(R.id.lblMessage);
        RelDOwnload = (RelativeLayout) findViewById(R.id.RelDOwnload);
        lblfilename = (TextView) findViewById(R.id.lblfilename);
        imgext = (ImageView) findViewById(R.id.imgext);
    }
}
