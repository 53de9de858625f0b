/*
 * Shows four tappable rows that open the school's social media pages in another app. onCreate sets
 * up the action bar through init and then wires the rows in Initialize, with the activity itself
 * as the one click listener for all four. Each click loads the School record through
 * School.RestoreSchool and reads the link that matches the tapped row. A non-empty link is parsed
 * into a Uri and sent out as an ACTION_VIEW intent, while an empty one produces an alert instead.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Fees;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

public class SocialMediaActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout viewfacebbok,viewtwitter,viewinstagram,viewyoutube;
    ArrayList<Fees> fees;
    ProgressDialog progressDialog;
    School school;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        init();
        Initialize();
    }

    public void Initialize(){
        viewfacebbok = findViewById(R.id.viewfacebbok);
        viewtwitter = findViewById(R.id.viewtwitter);
        viewinstagram = findViewById(R.id.viewinstagram);
        viewyoutube = findViewById(R.id.viewyoutube);

        // All four rows share this activity as their listener, so onClick must tell them apart by
        // view id.
        viewfacebbok.setOnClickListener(this);
        viewtwitter.setOnClickListener(this);
        viewinstagram.setOnClickListener(this);
        viewyoutube.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The School record is fetched again on every click and kept in the field, and each branch
        // below reads its link from it.
        school = School.RestoreSchool(this);
        // These are separate ifs rather than else-ifs, but a view has only one id, so at most one
        // branch runs per click.
        if(v.getId()==R.id.viewfacebbok){
            String fcbook = school.getFacebook();
            // Only a non-empty link is launched, and an empty one falls through to the alert
            // below.
            if(!fcbook.equalsIgnoreCase("")) {
                Uri uriUrl = Uri.parse(fcbook);
                // ACTION_VIEW lets the system pick an app that can handle the URI, such as a
                // browser.
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }else{
                Utils.showAlert(this,"Facebook Link not set");
            }
        }

        if(v.getId()==R.id.viewtwitter){
            String twittor = school.getTwittor();
            if(!twittor.equalsIgnoreCase("")) {
                Uri uriUrl = Uri.parse(twittor);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }else{
                Utils.showAlert(this,"Twittor Link not set");
            }
        }

        if(v.getId()==R.id.viewinstagram){
            String insta = school.getInstagram();
            if(!insta.equalsIgnoreCase("")) {
                Uri uriUrl = Uri.parse(insta);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }else{
                Utils.showAlert(this,"Instagram Link not set");
            }
        }

        if(v.getId()==R.id.viewyoutube){
            String utube = school.getYoutube();
            if(!utube.equalsIgnoreCase("")) {
                Uri uriUrl = Uri.parse(utube);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }else{
                Utils.showAlert(this,"You Tube Link not set");
            }
        }
    }

    public void init(){
        // This assumes the activity's theme provides an action bar, because the result of
        // getSupportActionBar() is used directly.
        getSupportActionBar().setTitle(R.string.title_socialmedia);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
