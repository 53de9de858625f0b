/*
 * Builds a list of subject rows from the shared Common.studentSubjectList when the view is
 * created. Each row shows the subject name beside a rounded square holding its first letter.
 * Nothing is drawn if the list is null, and the list is read only here, so later changes to it
 * appear only when the view is rebuilt.
 */
package in.melrabex.kdpublicschool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Common;

public class SubjectDetail extends Fragment {
    View view;
    LinearLayout lytSubjectLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subject_detail, container, false);
        lytSubjectLayout = view.findViewById(R.id.lytSubjectLayout);

        // Clears any child views the layout file declares, so only the generated rows remain.
        lytSubjectLayout.removeAllViews();

        if (Common.studentSubjectList != null) {
            for (int i = 0; i < Common.studentSubjectList.size(); i++) {
                // Inflated with a null parent, so the layout_ attributes on the row's root are not
                // applied when addView places it.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_subject_detail_row, null);
                TextView txtTitle = v.findViewById(R.id.lbltitle);
                ImageView lbltitleimg = v.findViewById(R.id.imgsubject);
                txtTitle.setText(Common.studentSubjectList.get(i).getSubjectName());
                ColorGenerator generator = ColorGenerator.MATERIAL;

                // Colour is picked from the subject's first letter
                int color = generator.getColor(String.valueOf(Common.studentSubjectList.get(i).getSubjectName().charAt(0)));

                // Each subject name must be non-empty, because its first character is both the
                // colour key and the letter drawn; a corner radius of 0 gives square corners.
                TextDrawable drawable = TextDrawable.builder().buildRoundRect(String.valueOf(Common.studentSubjectList.get(i).getSubjectName().charAt(0)), color, 0);
                lbltitleimg.setImageDrawable(drawable);
                lytSubjectLayout.addView(v);
            }
        }
        return view;
    }
}
