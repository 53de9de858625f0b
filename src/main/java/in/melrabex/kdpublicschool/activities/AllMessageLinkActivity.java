/*
 * Shows the message link screen: onCreate sets the layout, then init sets the action bar title and
 * up button, then a progress dialog is built.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.R;

public class AllMessageLinkActivity extends AppCompatActivity
{

    Button StudentSmsList;
    Button StaffSmsList;
    Button SendMessageToClass;
    Button SendMessageClassWise;
    ProgressDialog progressDialog;


    //  ------------------ LifeCycle Methods Start ----------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_link);
        init();

        // The dialog is only configured here; setCancelable(false) means the back key will not
        // dismiss it once it is shown.
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
    }


    /**
     * Sets up the action bar.
     */
    public void init()
    {
        getSupportActionBar().setTitle("Message Link");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
