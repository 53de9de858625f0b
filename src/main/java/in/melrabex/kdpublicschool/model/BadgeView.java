/*
 * Builds a red, rounded, white-text label and places it over a target view. The constructor swaps
 * the target out of its parent for a FrameLayout at the same index with the same layout params,
 * then adds the target and the badge inside that frame. show and hide only toggle visibility; the
 * count is set through the inherited TextView methods.
 */
package in.melrabex.kdpublicschool.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small counter badge drawn over the top-right corner of a target view. The target is moved into a
 * FrameLayout that takes its place (and its layout params) in the parent; the badge starts hidden.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        // Sizes are in dp scaled by density: at density 2.0 the corner radius is 20 px and the
        // padding is (int)(4 * 2.0) = 8 px; at 1.5 the padding is 6 px.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(10 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setTypeface(Typeface.DEFAULT_BOLD);
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);

        ViewParent parent = target.getParent();
        // A target without a ViewGroup parent is left alone and the badge is attached nowhere, so
        // show then has no visible effect.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target must be removed first, because a view that already has a parent cannot be
            // added to another.
            group.removeView(target);
            FrameLayout container = new FrameLayout(context);
            group.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
