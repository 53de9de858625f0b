package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.R;

/**
 * Shows the coming-soon layout with an action bar titled "Coming Soon" and an up arrow enabled,
 * and loads no data.
 */
public class CommingSoonActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comming_soon);
        getSupportActionBar().setTitle("Coming Soon");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
