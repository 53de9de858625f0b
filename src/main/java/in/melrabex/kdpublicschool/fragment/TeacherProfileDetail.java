/*
 * Shows the stored profile of a staff member. onCreateView inflates the layout, binds six labels
 * and tints five card backgrounds. onActivityCreated runs later in the fragment lifecycle; it
 * restores the Staff record with Staff.RestoreStaff and writes the designation, department,
 * qualification, experience, email and class-incharge values into the labels.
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
import in.melrabex.kdpublicschool.model.Staff;

public class TeacherProfileDetail extends Fragment {
    View view;

    TextView lbldesignation, lbldepartment, lblquallification, lblexperience, lblemail, lblClassIncharge;
    Staff Staffetail;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having already bound every label; the record is restored again
        // whenever the activity is created.
        Staffetail=Staff.RestoreStaff(getContext());
        lbldesignation.setText(Staffetail.getdesignation());
        lbldepartment.setText(Staffetail.getDepartment());
        lblquallification.setText(Staffetail.getqualification());
        lblexperience.setText(Staffetail.getexperience());
        lblemail.setText(Staffetail.getemail());
        lblClassIncharge.setText(Staffetail.getClassIncharge());

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching because the fragment manager adds the returned view to the
        // container.
        view= inflater.inflate(R.layout.fragment_teacher_basic_detail, container, false);

        lbldesignation = view.findViewById(R.id.lblDesignation);
        lbldepartment = view.findViewById(R.id.lblDepartment);
        lblquallification = view.findViewById(R.id.lblQualification);
        lblexperience = view.findViewById(R.id.lblExperience);
        lblemail = view.findViewById(R.id.lblEmail);
        lblClassIncharge = view.findViewById(R.id.lblClassIncharge);



        // Only five card layouts are looked up, so the class-incharge card keeps the colour from
        // its layout file. Each looked-up background must be a GradientDrawable for the casts
        // below, which apply colorBox1 to colorBox5 in order.
        LinearLayout lyt_designation = view.findViewById(R.id.layout_designation);
        LinearLayout lyt_department = view.findViewById(R.id.layout_department);
        LinearLayout lyt_quallification = view.findViewById(R.id.layout_quallification);
        LinearLayout lyt_experience = view.findViewById(R.id.layout_experience);
        LinearLayout lyt_email = view.findViewById(R.id.layout_email);


        ((GradientDrawable)lyt_designation.getBackground()).setColor(getResources().getColor(R.color.colorBox1));
        ((GradientDrawable)lyt_department.getBackground()).setColor(getResources().getColor(R.color.colorBox2));
        ((GradientDrawable)lyt_quallification.getBackground()).setColor(getResources().getColor(R.color.colorBox3));
        ((GradientDrawable)lyt_experience.getBackground()).setColor(getResources().getColor(R.color.colorBox4));
               ((GradientDrawable)lyt_email.getBackground()).setColor(getResources().getColor(R.color.colorBox5));

        return view;
    }




}
