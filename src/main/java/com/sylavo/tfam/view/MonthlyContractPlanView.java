/*
 * Shows a monthly payment plan as a preview image plus a description containing the month count.
 * Only the constructor that takes planMonths inflates the content.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.tfam.R;

public class MonthlyContractPlanView extends RelativeLayout {

    private int planMonths;
    ImageView calendarImageView;
    TextView calendarTitleView;

    private final int[] previewImageIds = {R.drawable.monthly_payment_1, R.drawable.monthly_payment_2,
            R.drawable.monthly_payment_3};

    public MonthlyContractPlanView(Context context) {
        this(context, null);
    }

    public MonthlyContractPlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthlyContractPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The other constructors leave the view empty. This one stores planMonths before initView,
     * because both the image choice and the formatted string read it.
     */
    public MonthlyContractPlanView(Context context, int planMonths) {
        this(context);
        this.planMonths = planMonths;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = inflate(context, R.layout.view_monthly_contract_plan, this);
        ImageView previewImageView = contentView.findViewById(R.id.preview_image);
        TextView planTextView = contentView.findViewById(R.id.plan_text);
        previewImageView.setImageResource(getCalendarPreviewImageRes());
        // The month count fills the placeholder of the formatted string resource.
        planTextView.setText(getResources().getString(R.string.view_print_contact_pay_description_1, planMonths));
    }

    /**
     * Maps the month count to previewImageIds. Counts 1 to 3 pick the matching image and larger
     * counts use the last one, so 12 gives monthly_payment_3. Zero or a negative count returns
     * resource 0, which leaves the image view without a drawable.
     */
    private int getCalendarPreviewImageRes() {
        if (planMonths <= 0){
            return 0;
        }else {
            int itemCount = previewImageIds.length;
            if (itemCount >= planMonths) {
                return previewImageIds[planMonths - 1];
            }else {
                return previewImageIds[itemCount - 1];
            }
        }
    }
}
