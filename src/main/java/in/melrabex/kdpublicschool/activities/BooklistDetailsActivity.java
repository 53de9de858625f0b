/*
 * Shows one booklist entry passed in as JSON under the "Booklist" intent extra: its title goes in
 * the action bar, and its detail text and attachment name go in the body. When the attachment name
 * is non-empty, a download row appears with an icon chosen from the file extension. Tapping the
 * row builds a server URL from the stored school and hands it to DownloadTask.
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
import in.melrabex.kdpublicschool.model.Booklist;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.Log;

public class BooklistDetailsActivity extends AppCompatActivity {
    TextView lblmessage,lblfilename;
    RelativeLayout RelDOwnload;
    Booklist booklist;
    String strNotice;
    School school;
    ImageView imgext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booklist_details);
        strNotice = getIntent().getStringExtra("Booklist");
        booklist =  new Gson().fromJson(strNotice, Booklist.class);
        initActionBar();
        Log.e("Recovered Booklist - "+booklist.getTitle());
        lblmessage.setText(booklist.getDetail());
        lblfilename.setText(booklist.getDsheet());
        // An empty file name hides the row, so nothing can be tapped and no download starts with
        // an empty path.
        if (booklist.getDsheet().equalsIgnoreCase("")){
            RelDOwnload.setVisibility(View.GONE);
        }else {
            RelDOwnload.setVisibility(View.VISIBLE);

            // Takes the text from the last dot on, lowercased, so "List.PDF" gives ".pdf"; a name
            // with no dot gives "", which matches no case below.
            String extension = booklist.getDsheet().lastIndexOf(".") < 0 ? "" : booklist.getDsheet().substring(booklist.getDsheet().lastIndexOf(".")).toLowerCase();
            // Extensions not listed here leave the image view with whatever icon the layout set.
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
                school  = School.RestoreSchool(BooklistDetailsActivity.this);
                new DownloadTask(BooklistDetailsActivity.this,"Booklist").execute(Config.getErpURL(BooklistDetailsActivity.this) + "AllPic/"+school.getSchoolCode()+"/smsAttachment/"+booklist.getDsheet(), booklist.getDsheet());
            }
        });
    }
    /**
     * Besides setting up the action bar, this binds every view field, so it must run after
     * booklist is set and before any of those fields are used.
     */
    public void initActionBar() {
        getSupportActionBar().setTitle(booklist.getTitle());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblmessage = (TextView) findViewById(R.id.lblMessage);
        RelDOwnload = (RelativeLayout) findViewById(R.id.RelDOwnload);
        lblfilename = (TextView) findViewById(R.id.lblfilename);
        imgext = (ImageView) findViewById(R.id.imgext);
    }
}
