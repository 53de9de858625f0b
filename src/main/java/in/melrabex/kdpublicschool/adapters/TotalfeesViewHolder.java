/*
 * Shows one fee head as a parent row of ExpandableRecyclerAdapter, with the fund name, its amount
 * after the R.string.Rs text, and a letter tile. setExpanded snaps the arrow to its resting angle,
 * and onExpansionToggled then animates the arrow into that angle.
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

/**
 * Row holder for one fund head of the fee schedule: name, total and a letter icon. The arrow
 * turns with the expansion state, as in PaidfeesViewHolder.
 */
public class TotalfeesViewHolder extends ParentViewHolder {
    private TextView txttotalfeeshead;
    private TextView txttotalfundamount;
    private Context mcontext;

    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    private final ImageView mArrowExpandImageView;
    private final ImageView img;

    public TotalfeesViewHolder(View itemView, Context context) {
        super(itemView);
        txttotalfeeshead = itemView.findViewById(R.id.txttotalfeeshead);
        txttotalfundamount = itemView.findViewById(R.id.txttotalfundamount);
        mArrowExpandImageView = itemView.findViewById(R.id.iv_arrow_expand);
        img = itemView.findViewById(R.id.img);
        mcontext = context;
    }

    public void bind(TotalFeesHead feesHead) {
        txttotalfeeshead.setText(feesHead.getFundName());
        txttotalfundamount.setText(mcontext.getString(R.string.Rs) + " " + feesHead.getFundAmount());
        ColorGenerator generator = ColorGenerator.MATERIAL;
        // The tile shows the fund name's first letter, and ColorGenerator picks the colour from
        // that letter, so heads starting with the same letter share a colour. An empty fund name
        // makes charAt(0) throw, and the radius of 0 gives square corners.
        String str = String.valueOf(feesHead.getFundName().charAt(0));
        TextDrawable drawable = TextDrawable.builder()
                .buildRoundRect(str, generator.getColor(str), 0);
        img.setImageDrawable(drawable);
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        // This runs on every bind as well as on a tap, so recycled rows show the right arrow
        // without animating.
        mArrowExpandImageView.setRotation(expanded ? ROTATED_POSITION : INITIAL_POSITION);
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
        // The argument is the state before the tap, and the view already holds its new rotation.
        // Expanding sets 180 and animates from -180, which shows 0 turning to 180. Collapsing sets
        // 0 and animates from 180, which shows 180 turning to 0.
        RotateAnimation rotateAnimation = new RotateAnimation(expanded ? ROTATED_POSITION : -1 * ROTATED_POSITION,
                INITIAL_POSITION,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        mArrowExpandImageView.startAnimation(rotateAnimation);
    }
}
