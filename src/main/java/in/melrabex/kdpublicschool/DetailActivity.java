package in.melrabex.kdpublicschool;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Shows one grid item of TopperActivity or AcheivementActivity large, with its title. Reads the
 * extras "title", "image" (a Bitmap, may be null) and "imagesrc" (the photo URL).
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        String title = getIntent().getStringExtra("title");
        Bitmap bitmap = getIntent().getParcelableExtra("image");
        String imageSrc = getIntent().getStringExtra("imagesrc");

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView lbltitle = (TextView) findViewById(R.id.lbltitle);
        lbltitle.setText(title);

        NetworkImageView image = (NetworkImageView) findViewById(R.id.image);
        image.setImageBitmap(bitmap);
        ImageLoader imageLoader = CustomVolleyRequestQueue.getInstance(this).getImageLoader();
        image.setImageUrl(imageSrc, imageLoader);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opened from two screens, so up simply returns to the one that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
