/*
 * Displays the school's name, address, contact number and session range from the School restored
 * for this context. The action bar is set up before the views are bound and filled in init.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.School;

public class AboutSchoolActivity extends AppCompatActivity {

    TextView txtschoolname,txtaddress,txtcontact,txtsession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_school);
        initActionBar();
        init();

    }

    public void initActionBar() {
        getSupportActionBar().setTitle(R.string.title_School);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    public void init()
    {
        txtschoolname=findViewById(R.id.txtschoolname);
        txtaddress=findViewById(R.id.txtaddress);
        txtcontact=findViewById(R.id.txtcontact);
        txtsession=findViewById(R.id.txtsession);

        School school=School.RestoreSchool(this);

        txtschoolname.setText(school.getSchoolName());
        txtaddress.setText(school.getSchoolAddress());
        txtcontact.setText(school.getSchoolMobile());
        // The session shows the start value, a hyphen, then characters 2 to 3 of the end value's
        // string form. For example, start 2023 and end 2024 give "2023-24". The end's string must
        // be at least four characters long, or substring throws.
        txtsession.setText(school.getSesstionStart()+"-"+school.getSessionEnd().toString().substring(2,4));

    }
}
