/*
 * Shows one holiday-homework notice passed in as JSON in the "HolidayHomework" intent extra, which
 * Gson turns into a Circular. The title goes to the action bar and the description to a label. The
 * attachment name decides whether a download row appears and which file-type icon it carries.
 * Tapping the row restores the saved School and hands a DownloadTask the attachment URL, built
 * from the ERP base, the school code and the file name, together with the file name.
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

public class HolidayHomeworkDetailsActivity extends AppCompatActivity {
    String strNotice;
    Circular circular;
    TextView lblmessage,lblfilename;
    RelativeLayout RelDOwnload;
    School school;
    ImageView imgext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular_details);

        strNotice = getIntent().getStringExtra("HolidayHomework");
        Gson gson = new Gson();
        circular=gson.fromJson(strNotice, Circular.class);
        // Must run before the setText calls below, because it binds lblmessage, lblfilename,
        // RelDOwnload and imgext, and those fields are null until then.
        initActionBar();
        Log.e("Recovered Notice - " + circular.getEventTitle());
        lblmessage.setText(circular.getDescription());
        lblfilename.setText(circular.getPhoto());
        if(circular.getPhoto().equalsIgnoreCase(""))
        {
            RelDOwnload.setVisibility(View.GONE);
        }
        else {
            RelDOwnload.setVisibility(View.VISIBLE);
            String ext=circular.getPhoto();
            // Keeps the text from the last dot on, lowercased, so "Plan.PDF" gives ".pdf". With no
            // dot, lastIndexOf returns -1 and Math.max clamps it to 0, so the whole lowercased
            // name is used, which matches no case.
            ext=ext.substring(Math.max(ext.lastIndexOf("."), 0)).toLowerCase();

            // Extensions not listed leave imgext showing whatever image the layout gives it.
            switch (ext)
            {
                case ".doc":
                case ".docx":
                    imgext.setImageResource(R.drawable.word);
                    break;
                case ".pdf":
                    imgext.setImageResource(R.drawable.pdf);
                    break;
                case ".png":
                    imgext.setImageResource(R.drawable.png);
                    break;
                case ".jpg":
                case ".jpeg":
                    imgext.setImageResource(R.drawable.jpg);
                    break;
                case ".xls":
                case ".xlsx":
                    imgext.setImageResource(R.drawable.excel);
                    break;
            }
        }
        RelDOwnload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The School is read when the row is tapped, not in onCreate.
                school = School.RestoreSchool(HolidayHomeworkDetailsActivity.this);
                new DownloadTask(HolidayHomeworkDetailsActivity.this).execute(Config.getErpURL(HolidayHomeworkDetailsActivity.this) + "AllPic/"+  school.getSchoolCode()+"/smsAttachment/"+ circular.getPhoto()
                , circular.getPhoto());
            }
        });

    }
    public void initActionBar()
    {
        getSupportActionBar().setTitle(circular.getEventTitle ());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblmessage=(TextView)findViewById(R.id.lblMessage);
        RelDOwnload=(RelativeLayout)findViewById(R.id.RelDOwnload);
        lblfilename=(TextView)findViewById(R.id.lblfilename);
        imgext=(ImageView)findViewById(R.id.imgext);
    }

}
