package in.melrabex.kdpublicschool;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Screen that shows the activity_grid_item_layout layout and installs its toolbar as the action
 * bar; it has no other behaviour.
 */
public class grid_item_layout extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstateState)
    {
        super.onCreate(savedInstateState);

        setContentView(R.layout.activity_grid_item_layout);


        Toolbar toolbar =(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



    }


}
