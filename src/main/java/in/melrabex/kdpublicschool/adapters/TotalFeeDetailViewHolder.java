/*
 * Fills one installment row under a fee head: the installment name, the amount with the currency
 * prefix from resources, the due date, and a color swatch keyed on the fund name.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Totalfees;

public class TotalFeeDetailViewHolder extends ChildViewHolder {
    private final ImageView img;
    private Context mcontext;
    private TextView txtinstall, txtamount;
    private TextView lbldueson;

    public TotalFeeDetailViewHolder(View itemView, Context context) {
        super(itemView);
        mcontext = context;
        txtinstall = (TextView) itemView.findViewById(R.id.txtinstall);
        txtamount = (TextView) itemView.findViewById(R.id.txtamount);
        img = (ImageView) itemView.findViewById(R.id.img);
        lbldueson = (TextView) itemView.findViewById(R.id.lbldueson);
    }

    public void bind(Totalfees totalfees) {
        txtinstall.setText(totalfees.getInstall());
        txtamount.setText(mcontext.getString(R.string.Rs) + totalfees.getFundAmount());
        lbldueson.setText("Due  : " + totalfees.getDuesOn());
        ColorGenerator generator = ColorGenerator.MATERIAL;
        // Only the first letter of the fund name picks the color, so funds starting with the same
        // letter share a swatch. An empty fund name makes charAt(0) throw.
        int colora = generator.getColor(String.valueOf(totalfees.getFundname().charAt(0)));
        TextDrawable mTextDrawable = TextDrawable.builder()
                .buildRoundRect("", colora, 0);
        img.setImageDrawable(mTextDrawable);
    }
}
