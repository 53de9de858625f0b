/*
 * Hosts two tabs, each running its own embedded activity through a LocalActivityManager: one for
 * taking attendance and one for the attendance list. The "Type" extra this screen receives is
 * forwarded to the list tab's intent. The lifecycle overrides pass resume, pause and destroy on to
 * the manager, so the embedded activities follow this one. The selected tab is marked by giving
 * its indicator the colorBox2 background, while the others are set to white.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.R;

public class StaffAttendencelsiActivity extends AppCompatActivity {
    LocalActivityManager mLocalActivityManager;
    TabHost tabHost;
    String Type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_attendence_list);
        this.Type = getIntent().getStringExtra("Type");
        initActionBar();
        this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // dispatchCreate is called before tabHost.setup, so the manager is already in the created
        // state when the tabs start their activities from intents.
        this.mLocalActivityManager = new LocalActivityManager(this, false);
        this.mLocalActivityManager.dispatchCreate(savedInstanceState);
        this.tabHost.setup(this.mLocalActivityManager);
        // The tag strings given to newTabSpec are the values onTabChanged later receives as tabId.
        TabHost.TabSpec tab1 = this.tabHost.newTabSpec("Take Attendence");
        TabHost.TabSpec tab2 = this.tabHost.newTabSpec("Attendence List");

        tab1.setIndicator("Take Attendence");
        tab1.setContent(new Intent(this, TakeAttendanceActivity.class));
        tab2.setIndicator("Attendence List");
        Intent intent = new Intent(this, StudentAttendenceListActivity.class);
        // Only the list tab gets the Type extra; the take-attendance intent carries no extras.
        intent.putExtra("Type",Type);
        tab2.setContent(intent);

        this.tabHost.addTab(tab1);
        this.tabHost.addTab(tab2);
        this.tabHost.setCurrentTab(0);
        // The first tab is highlighted here by hand, because the change listener is attached
        // afterwards and is not called for the initial selection.
        this.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(getResources().getColor(R.color.colorBox2));
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                tabId.equals("Attendence List");
                // Every indicator is reset to white before the current one is highlighted, so only
                // one tab stays coloured.
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
                }
                tabHost.getCurrentTabView().setBackgroundColor(getResources().getColor(R.color.colorBox2));
            }
        });
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Attendence");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mLocalActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing() tells the manager whether the embedded activities are being finished for
        // good.
        this.mLocalActivityManager.dispatchDestroy(isFinishing());
    }
}
