/*
 * Records a visitor gate pass after confirming the visitor's mobile number with a Firebase phone
 * OTP. The submit button validates the five detail fields and starts phone verification;
 * onCodeSent stores the verification id and swaps the details panel for the OTP panel. The second
 * button builds a credential from that id and the typed OTP, and SigninWithPhone, on success,
 * calls saveGatePass, which sends the details to the school server as an encoded GET request.
 * onCreate runs StartFirebaseLogin before the listeners are attached, because the submit handler
 * passes mCallback.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GatePassEntryActivity extends AppCompatActivity {

    Button btnsubmit,btnsignup;
    EditText txtname,txtmobile,txtaddress,txtpurpuse,txtmeetto,txtotp;
    ProgressDialog progressDialog;
    /**
     * Verification id from onCodeSent; combined with the typed OTP to build the credential.
     */
    private String verificationCode;
    String phoneNumber;
    LinearLayout lnrdetail,lnrsubmit;
    /**
     * Callbacks passed to verifyPhoneNumber; created in StartFirebaseLogin.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;
    FirebaseAuth auth;
    String otp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_pass_entry);
        initActionBar();
        findViews();
        StartFirebaseLogin();
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in screen order and only the first empty one is reported;
                // whitespace-only input passes these checks.
                if(txtname.getText().toString().equals(""))
                {
                    Utils.showAlert(GatePassEntryActivity.this,"Please Enter Name");
                    return;
                }
                else if(txtmobile.getText().toString().equals(""))
                {
                    Utils.showAlert(GatePassEntryActivity.this,"Please Enter Mobile");
                    return;
                }
                else if(txtaddress.getText().toString().equals(""))
                {
                    Utils.showAlert(GatePassEntryActivity.this,"Please Enter Address");
                    return;
                }
                else if(txtpurpuse.getText().toString().equals(""))
                {
                    Utils.showAlert(GatePassEntryActivity.this,"Please Enter Purpuse");
                    return;
                }
                else if(txtmeetto.getText().toString().equals(""))
                {
                    Utils.showAlert(GatePassEntryActivity.this,"Please Enter Meet To");
                    return;
                }
                // Prefixes the Indian country code, so ten typed digits become +91 followed by
                // those digits.
                phoneNumber = "+91"+txtmobile.getText().toString();
                // Times out after 60 seconds; results arrive through mCallback, bound to this
                // activity.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        phoneNumber,                     // Phone number to verify
                        60,                           // Timeout duration
                        TimeUnit.SECONDS,                // Unit of timeout
                        GatePassEntryActivity.this,               // Activity (for callback binding)
                        mCallback);
            }
        });
        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(txtotp.getText().toString().equals("")){
                    Utils.showAlert(GatePassEntryActivity.this,"Please Enter OTP");
                    return;
                }
                else if(btnsignup.getText().equals("Submit")) {
                    btnsignup.setText("Verifying..");
                    otp=txtotp.getText().toString();
                    // Uses the id saved by onCodeSent, so this path needs the code to have been
                    // sent first.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationCode, otp);
                    SigninWithPhone(credential);
                }
            }
        });
    }
    private void saveGatePass(){
        School school= School.RestoreSchool(GatePassEntryActivity.this);
        // Each value passes through RemoveNull.RemoveSpaceFromString and then Uri.encode, so
        // spaces or & are percent-encoded and cannot split the query.
        String name= Uri.encode(RemoveNull.RemoveSpaceFromString(txtname.getText().toString()));
        String Address= Uri.encode(RemoveNull.RemoveSpaceFromString(txtaddress.getText().toString()));
        // The mobile is sent as typed, without the +91 prefix used for verification.
        String Mobile= Uri.encode(RemoveNull.RemoveSpaceFromString(txtmobile.getText().toString()));
        String Purpuse= Uri.encode(RemoveNull.RemoveSpaceFromString(txtpurpuse.getText().toString()));
        String MeetTo= Uri.encode(RemoveNull.RemoveSpaceFromString(txtmeetto.getText().toString()));
        final RequestQueue requestQueue= VolleySingleton.getsInstance().getResquestQueue();
        // Arguments must match the URL_ADDVISITOR placeholders in order: school code, session
        // start, session end, name, address, mobile, purpose, meet-to.
        String PublicSchoolUrl= String.format(Config.getServerURL(this)+ Config.URL_ADDVISITOR,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),name,Address,Mobile,Purpuse,MeetTo);
        Log.e("My Home Work"+PublicSchoolUrl);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Submit your Data");
        progressDialog.show();
        final StringRequest strObjRequest=new StringRequest(Request.Method.GET, PublicSchoolUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {

                    JSONObject object=new JSONObject(response);
                    String Responsecode=object.getString("responsecode");
                    Log.e(Responsecode);
                    // Only a 200 code clears the form, including the OTP, and returns to the
                    // details panel; other codes just close the dialog with no message.
                    if(Responsecode.equalsIgnoreCase("200")) {
                        txtotp.setText("");
                        txtname.setText("");
                        txtmobile.setText("");
                        txtaddress.setText("");
                        txtpurpuse.setText("");
                        txtmeetto.setText("");
                        lnrsubmit.setVisibility(View.GONE);
                        lnrdetail.setVisibility(View.VISIBLE);
                        Utils.showAlert(GatePassEntryActivity.this,"Your Data Submit Sucessfully");
                    }

                } catch (Exception e) {
                    // A reply that is not valid JSON, or lacks responsecode, lands here and asks
                    // the user to retry.
                    e.printStackTrace();
                    Utils.showAlert(GatePassEntryActivity.this,"Unable to submit your data. Please try again");
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(GatePassEntryActivity.this, error.getMessage());
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        requestQueue.add(strObjRequest);

    }
    private void findViews() {
        btnsubmit=findViewById(R.id.btnsubmit);
        btnsignup=findViewById(R.id.btnsignup);
        txtname=findViewById(R.id.txtname);
        txtmobile=findViewById(R.id.txtmobile);
        txtaddress=findViewById(R.id.txtaddress);
        txtpurpuse=findViewById(R.id.txtpurpuse);
        txtmeetto=findViewById(R.id.txtmeetto);
        txtotp=findViewById(R.id.txtotp);
        lnrdetail=findViewById(R.id.lnrdetail);
        lnrsubmit=findViewById(R.id.lnrsubmit);
        // Created here with a placeholder title; saveGatePass sets the title and message before
        // showing it.
        progressDialog=new ProgressDialog(GatePassEntryActivity.this);
        progressDialog.setTitle("Loading Data");
    }
    /**
     * Signs in with a typed-OTP credential or one from automatic verification; success goes
     * straight to saveGatePass, failure shows Incorrect OTP, and the button text is reset to
     * Submit in both cases.
     */
    private void SigninWithPhone(PhoneAuthCredential credential) {
        auth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if(task.isSuccessful()){
                    btnsignup.setText("Submit");
                    saveGatePass();
                }
                else{
                    Utils.showAlert(GatePassEntryActivity.this,"Incorrect OTP");
                    btnsignup.setText("Submit");
                }
            }
        });
    }
    private void StartFirebaseLogin() {
        auth = FirebaseAuth.getInstance();
        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Called when Firebase verifies the number without a typed code; it signs in at once
            // and never shows the OTP panel.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

                Toast.makeText(GatePassEntryActivity.this, "verification completed", Toast.LENGTH_SHORT).show();
                SigninWithPhone(phoneAuthCredential);
            }

            // On failure the details panel returns so the user can correct the number and submit
            // again.
            @Override
            public void onVerificationFailed(FirebaseException e) {

                Toast.makeText(GatePassEntryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                lnrdetail.setVisibility(View.VISIBLE);
                lnrsubmit.setVisibility(View.GONE);

            }

            @Override
            public void onCodeSent(String verifyId,PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(verifyId, token);
                verificationCode=verifyId;
                Toast.makeText(GatePassEntryActivity.this, "Code sent", Toast.LENGTH_SHORT).show();
                lnrdetail.setVisibility(View.GONE);
                lnrsubmit.setVisibility(View.VISIBLE);
            }
        };
    }
    public void initActionBar() {
        School school= School.RestoreSchool(GatePassEntryActivity.this);
        // substring(2,4) keeps the characters at indexes 2 and 3, so a four-character session end
        // such as ABCD adds CD; a value shorter than four characters throws
        // StringIndexOutOfBoundsException.
        getSupportActionBar().setTitle("Gate Pass Entry "+school.getSesstionStart()+ "-"+school.getSessionEnd().toString().substring(2,4));
    }
}
