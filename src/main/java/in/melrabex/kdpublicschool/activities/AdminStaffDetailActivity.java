/*
 * Shows the staff member held in Common.currentstaff: name, father, in-charge, mobile, type,
 * email, experience and qualification, each in its own label, with the name also used as the
 * title. No network call is made, because everything comes from that shared object, and the up
 * button just closes the screen.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Common;

public class AdminStaffDetailActivity extends AppCompatActivity {
    /**
     * Each label shows one getter of Common.currentstaff, set once in onCreate and never
     * refreshed.
     */
    TextView lblname,lblfather,lblincharge,lblmobile,lblemptype,lblemail,lblExperience,lblQualification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentstaff is null after a process restart; only the screen that opens this one sets it
        if (Common.currentstaff == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_admin_staff_detail);
        // initActionBar reads Common.currentstaff, so it must stay after the null check above.
        initActionBar();
        lblname=findViewById(R.id.lblname);
        lblfather=findViewById(R.id.lblfather);
        lblincharge=findViewById(R.id.lblincharge);
        lblmobile=findViewById(R.id.lblmobile);
        lblemptype=findViewById(R.id.lblemptype);
        lblemail=findViewById(R.id.lblemail);
        lblExperience=findViewById(R.id.lblExperience);
        lblQualification=findViewById(R.id.lblQualification);

        lblname.setText(Common.currentstaff.getName());
        lblfather.setText(Common.currentstaff.getFather());
        lblincharge.setText(Common.currentstaff.getIncharge());
        lblmobile.setText(Common.currentstaff.getMobile());
        lblemptype.setText(Common.currentstaff.getType());
        lblemail.setText(Common.currentstaff.getEmail());
        lblExperience.setText(Common.currentstaff.getExperience());
        lblQualification.setText(Common.currentstaff.getQualification());
    }

    public void initActionBar() {
        getSupportActionBar().setTitle(Common.currentstaff.getName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // finish returns to whichever screen started this one.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
