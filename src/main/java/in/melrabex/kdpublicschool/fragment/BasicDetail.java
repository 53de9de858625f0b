/*
 * Shows one student's stored personal details in a grid of tinted cards. onCreateView inflates the
 * layout, binds ten labels to fields and paints each card's background a fixed colour.
 * onActivityCreated runs after onCreateView in the fragment lifecycle; it loads the saved Student
 * through Student.RestoreUser and copies its values into those labels. The bound labels are the
 * only state the two callbacks share, so the order matters: setting text before binding would hit
 * null fields.
 */
package in.melrabex.kdpublicschool.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Student;

public class BasicDetail extends Fragment {
    View view;

    TextView lblcontact, lbldob, lblfathername, lblfathercontact;
    TextView lbl_mother_name, lbl_mother_contact, lbl_address, lbl_caste, lbl_rollno, lbl_class_incharge;
    /**
     * Student read back in onActivityCreated; it is held as a field but used only inside that
     * method.
     */
    Student Studetail;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every label field is already bound; the student is restored
        // again each time the activity is created, so the screen shows whatever RestoreUser
        // returns at that moment.
        Studetail=Student.RestoreUser(getContext());
        lbldob.setText(Studetail.getDOB());
        lblfathername.setText(Studetail.getFather());
        lblcontact.setText(Studetail.getMobile());
        lblfathercontact.setText(Studetail.get_Father_Mobile());
        lbl_mother_name.setText(Studetail.getMother());
        lbl_mother_contact.setText(Studetail.get_Mother_Mobile());
        lbl_address.setText(Studetail.getAddress());
        lbl_rollno.setText(Studetail.getRollNo());
        // Joins the class incharge name and phone with one space, so "A" and "B" show as "A B"; a
        // null part appears as the word null because string concatenation converts it.
        lbl_class_incharge.setText(Studetail.getClassIncharge() + " " + Studetail.getClassInchargePhone());
        lbl_caste.setText(Studetail.getCaste());

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        view= inflater.inflate(R.layout.fragment_basic_detail, container, false);

        lbldob = view.findViewById(R.id.lbldob);
        lblfathername = view.findViewById(R.id.lblfathername);
        lblcontact = view.findViewById(R.id.lblcontact);
        lblfathercontact = view.findViewById(R.id.lblfathercontact);
        lbl_mother_name = view.findViewById(R.id.lbl_mother_name);
        lbl_mother_contact = view.findViewById(R.id.lbl_mother_contact);
        lbl_address = view.findViewById(R.id.lbl_address);
        lbl_rollno = view.findViewById(R.id.lbl_rollno);
        lbl_class_incharge = view.findViewById(R.id.lbl_class_incharge);
        lbl_caste = view.findViewById(R.id.lbl_caste);


        // Each card layout's background must be a GradientDrawable, as the casts below assume, or
        // a ClassCastException is thrown. The ten cards get colorBox1 to colorBox10 in this order:
        // date of birth, contact, father, father contact, mother, mother contact, address, roll
        // number, class incharge, category.
        LinearLayout lyt_dob       = view.findViewById(R.id.layout_dob);
        LinearLayout lyt_contact    = view.findViewById(R.id.layout_contact);
        LinearLayout lyt_fname      = view.findViewById(R.id.layout_father_name);
        LinearLayout lyt_fcontact   = view.findViewById(R.id.layout_father_contact);
        LinearLayout lyt_mname      = view.findViewById(R.id.layout_mother_name);
        LinearLayout lyt_mcontact   = view.findViewById(R.id.layout_mother_contact);
        LinearLayout lyt_address    = view.findViewById(R.id.layout_Address);
        LinearLayout lyt_rollno    = view.findViewById(R.id.layout_Rollno);
        LinearLayout lyt_class_incharge    = view.findViewById(R.id.layout_Class_incharge);
        LinearLayout lyt_caste    = view.findViewById(R.id.layout_Category);

        ((GradientDrawable)lyt_dob.getBackground()).setColor(getResources().getColor(R.color.colorBox1));
        ((GradientDrawable)lyt_contact.getBackground()).setColor(getResources().getColor(R.color.colorBox2));
        ((GradientDrawable)lyt_fname.getBackground()).setColor(getResources().getColor(R.color.colorBox3));
        ((GradientDrawable)lyt_fcontact.getBackground()).setColor(getResources().getColor(R.color.colorBox4));
        ((GradientDrawable)lyt_mname.getBackground()).setColor(getResources().getColor(R.color.colorBox5));
        ((GradientDrawable)lyt_mcontact.getBackground()).setColor(getResources().getColor(R.color.colorBox6));
        ((GradientDrawable)lyt_address.getBackground()).setColor(getResources().getColor(R.color.colorBox7));
        ((GradientDrawable)lyt_rollno.getBackground()).setColor(getResources().getColor(R.color.colorBox8));
        ((GradientDrawable)lyt_class_incharge.getBackground()).setColor(getResources().getColor(R.color.colorBox9));
        ((GradientDrawable)lyt_caste.getBackground()).setColor(getResources().getColor(R.color.colorBox10));
        return view;
    }




}
