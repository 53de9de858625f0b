/*
 * Shows a student's bus stop, bus number, driver and conductor, loads both staff photos over the
 * network and lets the user phone either person. onCreateView binds the labels and images.
 * onActivityCreated then restores the Student and School records, fills the labels, queues two
 * Volley image requests and wires the two call buttons. A call is placed at once when CALL_PHONE
 * is held. Otherwise the permission is requested, and onRequestPermissionsResult tells the driver
 * from the conductor by request code and dials the matching number.
 */
package in.melrabex.kdpublicschool.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.RemoveNull;

public class Transport extends Fragment {
    View view;
    TextView lblfromstopage,lbltostopage,lblbusnofrom,lblbusnoto;
    TextView lblDriverName, lblDriverPhone, lblConductorName, lblConductorPhone;
    ImageView imgDriver, imgcall, imgConductor, imgConductorcall;
    /**
     * Request codes that tell the two permission prompts apart: 1 for the driver button and 2 for
     * the conductor button.
     */
    private static final int CALL_PERMISSION=1;
    private static final int CCALL_PERMISSION=2;
    School school;
    Student Studetail;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Studetail= Student.RestoreUser(getContext());
        school= School.RestoreSchool(getContext());
        lblfromstopage.setText("From : "+Studetail.getStopage());
        lbltostopage.setText("To : "+Studetail.getStopage());
        lblbusnofrom.setText(Studetail.getBusNo());
        lblbusnoto.setText(Studetail.getBusNo());


        lblDriverName.setText(Studetail.getDriverName());
        lblDriverPhone.setText(Studetail.getDriverPhone());

        lblConductorName.setText(Studetail.getConductorName());
        lblConductorPhone.setText(Studetail.getConductorPhone());

        // The photo address is the ERP base URL, then /AllPic/, the school code, /employeePic/ and
        // the photo name passed through RemoveNull.RemoveSpaceFromString; with school code S1 and
        // photo d.jpg it ends in /AllPic/S1/employeePic/d.jpg.
        String driver_photo_url = Config.getErpURL(getContext())+"/AllPic/"+school.getSchoolCode()+"/employeePic/"+ RemoveNull.RemoveSpaceFromString(Studetail.getDriverPhoto());
        // A max width and height of zero make Volley decode the bitmap at full size. With no error
        // listener, a failed load is dropped and the image view keeps what the layout set. Volley
        // runs the listener on the main thread, so it may touch the view directly.
        ImageRequest request = new ImageRequest(driver_photo_url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        imgDriver.setMaxHeight(100);
                        imgDriver.setMaxWidth(100);
                        imgDriver.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                null);

        // Both requests go on the shared queue and may finish in either order; each writes only
        // its own image view.
        VolleySingleton.getsInstance().getResquestQueue().add(request);

        String conductor_photo_url = Config.getErpURL(getContext())+"/AllPic/"+school.getSchoolCode()+"/employeePic/"+ RemoveNull.RemoveSpaceFromString(Studetail.getConductorPhoto());

        ImageRequest request1= new ImageRequest(conductor_photo_url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        imgConductor.setMaxHeight(100);
                        imgConductor.setMaxWidth(100);
                        imgConductor.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                null);

        VolleySingleton.getsInstance().getResquestQueue().add(request1);


        imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read when the button is tapped and read again from Studetail after
                // a grant, so both paths dial the same stored driver number.
                String number = Studetail.getDriverPhone();
                if (ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    // A fragment's requestPermissions sends the answer to this fragment's
                    // onRequestPermissionsResult. The tap itself does not dial; the grant callback
                    // does.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION);



               } else {
                    makecall(number);
                }
            }
        });


        imgConductorcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String conductor_number = Studetail.getConductorPhone();
                if (ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {


                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CCALL_PERMISSION);



                } else {
                    makecall(conductor_number);
                }
            }
        });
    }


    /**
     * Dials the given number at once with ACTION_CALL. Callers must already hold CALL_PHONE, which
     * both click paths and the grant callback check first. A null number gives the URI tel:null.
     */
    public void makecall(String s) {


        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + s));
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // The arrays are empty when the permission request is cancelled
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        if (requestCode == CALL_PERMISSION) {
            // Only the first entry is checked because each request asks for CALL_PHONE alone; a
            // denial ends here without a call.
            if(permissions[0].equals(Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    makecall(Studetail.getDriverPhone());
            }
        }

        else if (requestCode == CCALL_PERMISSION) {
            if(permissions[0].equals(Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                makecall(Studetail.getConductorPhone());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_transport, container, false);
        lblfromstopage=view.findViewById(R.id.lblfromstopage);
        lbltostopage=view.findViewById(R.id.lbltostopage);
        lblbusnofrom=view.findViewById(R.id.lblbusnofrom);
        lblbusnoto=view.findViewById(R.id.lblbusnoto);

        imgDriver=view.findViewById(R.id.imgDriver);
        imgcall=view.findViewById(R.id.imgcall);
        imgConductor=view.findViewById(R.id.imgConductor);
        imgConductorcall=view.findViewById(R.id.imgConductorcall);

        lblDriverName=view.findViewById(R.id.lblDriverName);
        lblDriverPhone=view.findViewById(R.id.lblDriverPhone);
        lblConductorName=view.findViewById(R.id.lblConductorName);
        lblConductorPhone=view.findViewById(R.id.lblConductorPhone);



        return view;
    }
}
