/*
 * Renders one payment under a fund heading in the expandable paid-fees list: installment, amount,
 * receipt number and receipt date. It also shows a coloured square keyed by the fund's first
 * letter. The context passed in supplies the currency prefix string.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.model.Paidfees;

public class PaidFeeDetailViewHolder extends ChildViewHolder {

    private TextView txtamount;
    private TextView txtinstall;
    private TextView lblRecNo;
    private  TextView lblrecdate;
    private final ImageView img;
    private Context mcontext;
    public PaidFeeDetailViewHolder(View itemView,Context context) {
        super(itemView);
        mcontext = context;
        txtinstall = (TextView) itemView.findViewById(R.id.txtinstall);
        txtamount = (TextView) itemView.findViewById(R.id.txtamount);
        img = (ImageView) itemView.findViewById(R.id.img);
        lblRecNo = (TextView) itemView.findViewById(R.id.lblRecNo);
        lblrecdate = (TextView) itemView.findViewById(R.id.lblrecdate);
    }

    public void bind(Paidfees paidfees) {
        txtinstall.setText(paidfees.getInstall());
        // The amount is the Rs string resource followed directly by the fund amount, with no
        // separator added.
        txtamount.setText(mcontext.getString(R.string.Rs)+ paidfees.getFundAmount());
        lblRecNo.setText("Rec No: "+paidfees.getRecNo());
        lblrecdate.setText(paidfees.getRecDate());

        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        // The colour comes from only the first character of the fund name, so funds sharing an
        // initial get the same colour. The fund name must be non-empty, or charAt(0) throws.
        int color = generator.getColor(String.valueOf(paidfees.getFundname().charAt(0)));
        // With empty text and a radius of 0, the drawable is a plain square filled with the chosen
        // colour.
        TextDrawable drawable = TextDrawable.builder().buildRoundRect(
                "",
                color,
                0); // radius
        img.setImageDrawable(drawable);
    }
}
