/*
 * Shows a user's picture and name, both passed as intent extras: "Path" holds the image URL and
 * "Name" the text. The name is set at once, while the image is fetched through the shared Volley
 * queue and placed in the view when it arrives.
 */
package in.melrabex.kdpublicschool.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;

public class LargeProfileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_profile);
        initActionBar();

        ImageView imaguser = (ImageView) findViewById(R.id.imguser);
        TextView txtusername = (TextView) findViewById(R.id.txtusername);

        String imgUrl = getIntent().getStringExtra("Path");
        String username = getIntent().getStringExtra("Name");


        // A max width and height of 0 keep the bitmap at its decoded size. With a null error
        // listener, a failed load leaves the image view as the layout set it.
        ImageRequest imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imaguser.setImageBitmap(response);
            }
        }, 0, 0, null, null);

        txtusername.setText(username);
        VolleySingleton.getsInstance().getResquestQueue().add(imageRequest);


    }

    public void initActionBar() {

        getSupportActionBar().setTitle("Profile");

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
