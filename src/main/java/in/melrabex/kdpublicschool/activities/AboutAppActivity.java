/*
 * Shows the installed app's version code and name, plus a help number and email taken from the
 * restored AppInfo. onCreate sets the action bar first and then fills the four text views from
 * init, so every field is written once per creation.
 */
package in.melrabex.kdpublicschool.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.AppInfo;

public class AboutAppActivity extends AppCompatActivity {

    TextView txtversioncode,txtversionname,txthelpno,txtmailid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        initActionBar();
        init();
    }

    public void init()
    {
        txtversioncode=findViewById(R.id.txtversioncode);
        txtversionname=findViewById(R.id.txtversionname);
        txthelpno=findViewById(R.id.txthelpno);
        txtmailid=findViewById(R.id.txtmailid);

        // The version is read through the PackageManager for this app's own package name, with
        // flags 0 because only the version fields are needed.
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        String versionCode=null;
        int versionCode1=0;
        try {

            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionCode1=info.versionCode;
            versionCode=String.valueOf(versionCode1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode="";
        }
        txtversioncode.setText(versionCode);
        // The version name field shows the app_name string resource, not PackageInfo.versionName.
        txtversionname.setText(R.string.app_name);

        // The help number and email come from whatever AppInfo.Restore returns for this context;
        // nothing here checks them before display.
        AppInfo appInfo=AppInfo.Restore(this);
        txthelpno.setText(appInfo.getHelpNo());
        txtmailid.setText(appInfo.getEmailId());

    }
    public void initActionBar() {
        getSupportActionBar().setTitle(R.string.title_app);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
