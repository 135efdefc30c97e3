/*
 * Shows a plan title and a plan content view as a checkable card. init inflates the layout, reads
 * the title (attribute index 1) and the default checked state (index 0), and applies that state
 * through setChecked. setChecked stores the flag and switches the background colour and the check
 * image to match, and toggle goes through it as well, so the visuals follow the flag.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.tfam.R;

/**
 * A checkable view that shows a plan title and a plan content view.
 */
public class SelectablePlanView extends LinearLayout implements Checkable {

    ImageView checkImage;

    TextView titleView;

    View background;

    RelativeLayout contentContainer;
    View root;
    ImageView checkMarkIcon;
    TextView planTitleView;
    RelativeLayout container;

    /**
     * The checked flag is kept here; isChecked returns this field, not anything read back from the
     * views.
     */
    private boolean checked;

    public SelectablePlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectablePlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View root = View.inflate(context, R.layout.view_selectable_plan, this);
        background = root.findViewById(R.id.background);
        checkImage = root.findViewById(R.id.check_image);
        titleView = root.findViewById(R.id.plan_title);
        contentContainer = root.findViewById(R.id.content_container);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectablePlanView, defStyleAttr, 0);
        // Index 1 holds the title and index 0 the default checked state, which defaults to false
        // when absent.
        String title = typedArray.getString(1);
        boolean isDefaultChecked = typedArray.getBoolean(0, false);
        typedArray.recycle();

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // setChecked runs last because it uses the background and check image views found above.
        setChecked(isDefaultChecked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The checked state picks the orange check and its background colour; unchecked picks the
        // clear check and the plain background.
        background.setBackgroundResource(this.checked ? R.color.selectable_plan_checked_background : R.color.selectable_plan_background);
        checkImage.setImageResource(this.checked ? R.drawable.ic_orange_check : R.drawable.ic_clear_check);
    }

    public void setPlanContentView(View contentView) {
        // Each call appends another child, so calling this twice puts both content views in the
        // container.
        contentContainer.addView(contentView);
    }

    public void setPlanTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void toggle() {
        // Toggling goes through setChecked, so the background and check image change along with
        // the flag.
        setChecked(!isChecked());
    }
}
