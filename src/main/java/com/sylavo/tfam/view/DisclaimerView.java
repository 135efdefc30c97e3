/*
 * Shows a vertical list of disclaimer paragraphs, one styled TextView per string. The strings come
 * either from a string-array resource named in XML or from setDescriptions. setDescriptions
 * replaces all children with fresh text views built by createDescriptionView.
 */
package com.sylavo.tfam.view;

import app.network.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavo.tfam.R;

public class DisclaimerView extends LinearLayout {
    private String[] descriptions;

    /**
     * This one static params object is shared by every child text view across all instances.
     */
    private static final  LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    public DisclaimerView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    public DisclaimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void addDescriptionViews(){
        if(descriptions == null) return;

        for(String description : descriptions){
            TextView descriptionTextView = createDescriptionView();
            descriptionTextView.setText(description);
            addView(descriptionTextView);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DisclaimerView);

        // Index 0 of the styleable is the array resource, with -1 meaning absent. Only positive
        // ids are loaded; otherwise descriptions stays null and no children are added.
        int descriptionResId = a.getResourceId(0, -1);
        if(descriptionResId > 0) {
            descriptions = getResources().getStringArray(descriptionResId);
        }

        a.recycle();

        setOrientation(VERTICAL);

        addDescriptionViews();
    }

    private TextView createDescriptionView(){
        TextView descriptionTextView = new TextView(getContext());
        Logger.setTextStyle(descriptionTextView, R.style.TextAppearance_TFAMClient_Disclaimer);
        descriptionTextView.setLineSpacing(0f, 1.200f);
        descriptionTextView.setLayoutParams(childLayoutParams);
        // The bottom padding of 8 is in raw pixels, so the gap between paragraphs varies with
        // screen density.
        descriptionTextView.setPadding(0, 0, 0, 8);

        return descriptionTextView;
    }

    /**
     * Replaces the whole content of the view. A null array leaves the view empty, because
     * addDescriptionViews returns early on null.
     */
    public void setDescriptions(String[] descriptions) {
        // Clear views.
        removeAllViews();

        // Add new views.
        this.descriptions = descriptions;
        addDescriptionViews();
    }

    public void setDescriptions(int descriptionResId) {
        setDescriptions(getResources().getStringArray(descriptionResId));
    }

}
