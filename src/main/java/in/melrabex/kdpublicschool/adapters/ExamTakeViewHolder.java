/*
 * Caches the child views of one exam-question row so an adapter can fill a question without
 * searching the view tree again on each bind. The constructor looks up every widget once by id
 * from the row view it is given. These cover the instruction block, question text and image, four
 * radio options, previous/save/next buttons, the objective and subjective sections, mark labels,
 * and a file-attachment area with its progress bar.
 */
package in.melrabex.kdpublicschool.adapters;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.R;

import java.io.File;

class ExamTakeViewHolder extends RecyclerView.ViewHolder {
    protected TextView txtinstruction;
    LinearLayout lytexaminstruction;
    protected TextView txtquestion;
    RadioButton rdoption1;
    RadioButton rdoption2;
    RadioButton rdoption3;
    RadioButton rdoption4;
    ImageView imgquestion;
    Button btnprevious;
    Button btnsave;
    Button btnnext;
    LinearLayout lytobjective;
    LinearLayout lytsubjective;
    protected TextView txtcorrectmark;
    protected TextView txtnegativemarks;
    Button btnfile;
    RelativeLayout Relfile;
    protected TextView lblfilename;
    ImageView imgext;
    ImageView imgremovefile;
    ProgressBar progress_bar;
    String mCurrentPhotoPath;

    /**
     * These attachment-state fields are per holder and start empty: PathHolder as an empty string
     * and ISfile as false, until some other code assigns them.
     */
    String PathHolder = "";
    Boolean ISfile = false;
    File PathFile,source,destination;
    /**
     * ImageFile and file are static, so a single value is shared by every holder instance and is
     * kept when a holder is recycled, unlike the instance fields around them.
     */
    public static File ImageFile;
    public static Uri file;
    Uri uri;
    String src;

    /**
     * The row view must come from a layout containing every id looked up here; findViewById
     * returns null for an id it does not find, and that field then stays null.
     */
    public ExamTakeViewHolder(View v) {
        super(v);
        txtinstruction=(TextView)v.findViewById(R.id.txtinstruction);
        lytexaminstruction=(LinearLayout)v.findViewById(R.id.lytexaminstruction);
        txtquestion=(TextView)v.findViewById(R.id.txtquestion);
        rdoption1=(RadioButton)v.findViewById(R.id.rdoption1);
        rdoption2=(RadioButton)v.findViewById(R.id.rdoption2);
        rdoption3=(RadioButton)v.findViewById(R.id.rdoption3);
        rdoption4=(RadioButton)v.findViewById(R.id.rdoption4);
        imgquestion=(ImageView)v.findViewById(R.id.imgquestion);
        btnprevious=(Button)v.findViewById(R.id.btnprevious);
        btnsave=(Button)v.findViewById(R.id.btnsave);
        btnnext=(Button)v.findViewById(R.id.btnnext);
        lytobjective=(LinearLayout)v.findViewById(R.id.lytobjective);
        lytsubjective=(LinearLayout)v.findViewById(R.id.lytsubjective);
        txtcorrectmark= (TextView) v.findViewById(R.id.txtcorrectmark);
        txtnegativemarks= (TextView) v.findViewById(R.id.txtnegativemarks);
        btnfile= (Button) v.findViewById(R.id.btnfile);
        Relfile= (RelativeLayout) v.findViewById(R.id.Relfile);
        lblfilename= (TextView) v.findViewById(R.id.lblfilename);
        imgext= (ImageView) v.findViewById(R.id.imgext);
        imgremovefile= (ImageView) v.findViewById(R.id.imgremovefile);
        progress_bar= (ProgressBar) v.findViewById(R.id.progress_bar);
    }
}
