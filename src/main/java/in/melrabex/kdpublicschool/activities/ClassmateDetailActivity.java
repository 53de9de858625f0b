/*
 * Shows one classmate's name, date of birth, admission number and photo, all taken from the Intent
 * extras that ClassmateActivity sets. The photo URL is loaded into a Volley NetworkImageView
 * through the shared ImageLoader from CustomVolleyRequestQueue.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import in.melrabex.kdpublicschool.CustomVolleyRequestQueue;
import in.melrabex.kdpublicschool.R;

public class ClassmateDetailActivity extends AppCompatActivity {

    String imageSrc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmate_detail);
        // getStringExtra returns null for a key that is absent, and a TextView given null shows
        // empty text.
        String name =  getIntent().getStringExtra("Name");
        imageSrc = getIntent().getStringExtra("Photo");
        String dob = getIntent().getStringExtra("DOB");
        String adm = getIntent().getStringExtra("ADM");

        TextView txtname =(TextView)findViewById(R.id.lblName);
        txtname.setText(name);
        TextView lblDOB=(TextView)findViewById(R.id.lblDOB);
        lblDOB.setText(dob);
        TextView lblAdmissionNo=(TextView)findViewById(R.id.lblAdmissionNo);
        lblAdmissionNo.setText(adm);



        NetworkImageView network = (NetworkImageView)findViewById(R.id.imgUser);

        ImageLoader imageLoader = CustomVolleyRequestQueue.getInstance(this).getImageLoader();

        // NetworkImageView fetches the photo asynchronously through the loader's request queue and
        // cache.
        network.setImageUrl(imageSrc, imageLoader);
    }
}
