/*
 * A three-step progress indicator, where each step has a label and an icon and lines connect them.
 * The constructor reads the labels and starting step from XML attributes, inflates the layout, and
 * calls setup, which sets every icon, line color and label style for that step. setStep repeats
 * this later. Earlier steps show a check icon and an accent line, the current step shows an active
 * icon, and later steps show inactive icons and light lines.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavo.tfam.R;

public class FammViewStepper extends LinearLayout {

    private TextView labelOne, labelTwo, labelThree;
    private ImageView iconOne, iconTwo, iconThree;
    private View lineOne, lineTwo;

    public FammViewStepper(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public FammViewStepper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.FammViewStepper,
                defStyleAttr,
                0);
        // Styleable indices 1 to 3 hold the three labels and index 0 holds the step. A missing
        // label gives null, which setText shows as empty text.
        String labelOneString = a.getString(1);
        String labelTwoString = a.getString(2);
        String labelThreeString = a.getString(3);
        // The XML step is clamped to the range 1 to 3, so 0 becomes 1 and 5 becomes 3, and setup
        // always matches one of its cases.
        int step = a.getInteger(0, 1);
        if (step < 1) step = 1;
        if (step > 3) step = 3;
        a.recycle();

        // Inflating with this as the root attaches the layout and returns this view, so the
        // lookups below search the whole stepper.
        View root = LayoutInflater.from(context).inflate(R.layout.view_stepper, this);

        labelOne = root.findViewById(R.id.label_one);
        labelTwo = root.findViewById(R.id.label_two);
        labelThree = root.findViewById(R.id.label_three);
        labelOne.setText(labelOneString);
        labelTwo.setText(labelTwoString);
        labelThree.setText(labelThreeString);

        iconOne = root.findViewById(R.id.icon_one);
        iconTwo = root.findViewById(R.id.icon_two);
        iconThree = root.findViewById(R.id.icon_three);
        lineOne = root.findViewById(R.id.line_one);
        lineTwo = root.findViewById(R.id.line_two);

        setup(step);
    }

    /**
     * Unlike the constructor, setStep does not clamp its argument. A value outside 1 to 3 matches
     * no case in setup and leaves the previous state on screen.
     */
    public void setStep(int step) {
        setup(step);
        invalidate();
    }



    /**
     * Each case sets all three icons, both lines and all three label styles, so the result never
     * depends on which step was shown before.
     */
    private void setup(int step) {
        switch (step){
            case 1:
                iconOne.setImageResource(R.drawable.ic_stepper_1_active);
                iconTwo.setImageResource(R.drawable.ic_stepper_2_inactive);
                iconThree.setImageResource(R.drawable.ic_stepper_3_inactive);
                lineOne.setBackgroundResource(R.color.stepper_line_light);
                lineTwo.setBackgroundResource(R.color.stepper_line_light);
                setLabelStyle(labelOne, R.style.TextAppearance_TFAMClient_Light_Stepper_Text_Normal);
                setLabelStyle(labelTwo, R.style.TextAppearance_TFAMClient_Light_Stepper_Text_Inactive);
                setLabelStyle(labelThree, R.style.TextAppearance_TFAMClient_Light_Stepper_Text_Inactive);
                break;
            case 2:
                iconOne.setImageResource(R.drawable.ic_stepper_checked);
                iconTwo.setImageResource(R.drawable.ic_stepper_2_active);
                iconThree.setImageResource(R.drawable.ic_stepper_3_inactive);
                lineOne.setBackgroundResource(R.color.stepper_line_accent);
                lineTwo.setBackgroundResource(R.color.stepper_line_light);
                setLabelStyle(labelOne, R.style.TextAppearance_TFAMClient_Light_Stepper_Text_Normal);
                setLabelStyle(labelTwo, R.style.TextAppearance_TFAMClient_Light_Stepper_Text_Normal);
                setLabelStyle(labelThree, R.style.TextAppearance_TFAMClient_Light_Stepper_Text_Inactive);
                break;
            case 3:
                iconOne.setImageResource(R.drawable.ic_stepper_checked);
                iconTwo.setImageResource(R.drawable.ic_stepper_checked);
                iconThree.setImageResource(R.drawable.ic_stepper_3_active);
                lineOne.setBackgroundResource(R.color.stepper_line_accent);
                lineTwo.setBackgroundResource(R.color.stepper_line_accent);
                setLabelStyle(labelOne, R.style.TextAppearance_TFAMClient_Light_Stepper_Text_Normal);
                setLabelStyle(labelTwo, R.style.TextAppearance_TFAMClient_Light_Stepper_Text_Normal);
                setLabelStyle(labelThree, R.style.TextAppearance_TFAMClient_Light_Stepper_Text_Normal);
                break;
        }
    }

    private void setLabelStyle(TextView label, int style) {
        // The one-argument setTextAppearance needs API level 23 or later.
        label.setTextAppearance(style);
    }
}
