/*
 * Fills one row of a paid-fees list from a PaidFeesHead and turns the row's expand arrow. The
 * constructor finds the row's views once and keeps the Context for string lookups. bind writes the
 * fund name, the amount, an optional discount and a letter icon. setExpanded sets the arrow's
 * angle at once, while onExpansionToggled animates it; both first call ParentViewHolder.
 */
package in.melrabex.kdpublicschool.adapters;

import android.content.Context;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.melrabex.kdpublicschool.R;

public class PaidfeesViewHolder extends ParentViewHolder {
    private TextView txtdiscountfundamount;
    private TextView txttotalfundamount;
    private TextView txttotalfeeshead;
    private Context mcontext;

    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    private final ImageView mArrowExpandImageView;
    private final ImageView img;

    /**
     * The context supplies the currency string that bind uses. The lookups expect the inflated
     * layout to hold all five ids.
     */
    public PaidfeesViewHolder(View itemView, Context context) {
        super(itemView);
        txttotalfeeshead =  itemView.findViewById(R.id.txttotalfeeshead);
        txttotalfundamount =  itemView.findViewById(R.id.txttotalfundamount);
        txtdiscountfundamount =  itemView.findViewById(R.id.txtdiscountfundamount);
        mArrowExpandImageView =  itemView.findViewById(R.id.iv_arrow_expand);
        img= itemView.findViewById(R.id.img);
        mcontext = context;
    }

    public void bind(PaidFeesHead feesHead) {
        txttotalfeeshead.setText(feesHead.getFundName());
        txttotalfundamount.setText(mcontext.getString(R.string.Rs)+" "+feesHead.getFundAmount());
        // The discount must be a plain integer string, or parseInt throws. Text is set in both
        // branches, so a recycled row never keeps an earlier head's value. "150" gives the Rs
        // string followed directly by 150, with no space as the total has, and shows the view; "0"
        // hides it.
        if(Integer.parseInt(feesHead.getDiscountAmount()) > 0){
            txtdiscountfundamount.setText(mcontext.getString(R.string.Rs)+feesHead.getDiscountAmount());
            txtdiscountfundamount.setVisibility(View.VISIBLE);
        }else{
            txtdiscountfundamount.setText(mcontext.getString(R.string.Rs)+feesHead.getDiscountAmount());
            txtdiscountfundamount.setVisibility(View.GONE);
        }
        // Letter icon from the first character of the fund name
        ColorGenerator generator = ColorGenerator.MATERIAL;
        // Expects a non-empty fund name. The first character is both the icon text and the key for
        // ColorGenerator, so heads that start with the same character get the same color.
        String str = String.valueOf(feesHead.getFundName().charAt(0));
        int color1 = generator.getColor(str);
        // A corner radius of 0 gives square corners.
        TextDrawable drawable = TextDrawable.builder()
                .buildRoundRect(str,color1, 0);
        img.setImageDrawable(drawable);
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        // No animation here: 180 degrees when expanded, 0 otherwise.
        if (expanded) {
            mArrowExpandImageView.setRotation(ROTATED_POSITION);
        } else {
            mArrowExpandImageView.setRotation(INITIAL_POSITION);
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        RotateAnimation rotateAnimation;
        // Both animations end at 0 and pivot on the arrow's centre. One starts at 180 and the
        // other at -180, so the arrow turns in opposite directions.
        if (expanded) {
            rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(200);
        // Keeps the last frame after the 200 ms run instead of snapping back.
        rotateAnimation.setFillAfter(true);
        mArrowExpandImageView.startAnimation(rotateAnimation);
    }
}
