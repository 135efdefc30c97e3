/*
 * Builds a card that shows this month's and next month's totals above an expandable list of
 * contract price lines. The constructor inflates the layout and reads a title and a row height
 * from the PrintDetailView attributes. It also wires the expand button and adds a fixed-height,
 * non-selectable header and footer to the list. setDataList sets both totals, installs a new
 * adapter over the detail list, and sizes the expand container to the row height times the list
 * count, so every row is laid out at full height. Clicking the expand button shows or hides that
 * container and sets the checkbox to match.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.ContractPriceDetail;
import com.sylavo.tfam.api.structure.MonthlyContractPrice;

import java.util.List;

public class PrintMonthlyPaymentDetailView extends CardView {

    ListView listView;

    TextView monthTotalView;

    TextView nextMonthTotalView;

    ViewGroup expandView;
    ListView priceList;
    TextView titleView, priceView, everyMonthPriceView;
    View titleLayout;
    CheckBox viewOpen;

    /**
     * Row height in pixels, taken from attribute index 1 and 0 when absent. The header, the footer
     * and every row use it, and so does the container height.
     */
    private int itemHeight;

    public PrintMonthlyPaymentDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintMonthlyPaymentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View contentView = View.inflate(context, R.layout.view_print_monthly_payment_detail, this);

        listView = contentView.findViewById(R.id.list_view);
        TextView titleTextView = contentView.findViewById(R.id.title);
        monthTotalView = contentView.findViewById(R.id.price);
        nextMonthTotalView = contentView.findViewById(R.id.next_month_total);
        View expandButton = contentView.findViewById(R.id.expand_button);
        expandView = contentView.findViewById(R.id.expand_container);

        CheckBox expandCheckBox = contentView.findViewById(R.id.expand_checkbox);

        // Attributes are read by index: index 0 holds the title and index 1 the row height.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrintDetailView, defStyleAttr, 0);
        String titleText = typedArray.getString(0);
        // A missing or empty title keeps whatever text the layout already gives the title view.
        if (!TextUtils.isEmpty(titleText)) {
            titleTextView.setText(titleText);
        }
        itemHeight = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

        // The lambda captures the local checkbox, because the click handler needs it and no field
        // holds it.
        expandButton.setOnClickListener(view -> toggleExpand(expandCheckBox, view));

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.print_payment_detail_header, listView, false);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.print_payment_detail_footer, listView, false);

        // The header and footer get the same height as the data rows, because getCount counts them
        // and the container height formula assumes every entry is itemHeight tall.
        headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, itemHeight));
        footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, itemHeight));

        // Passing false for isSelectable makes the header and footer unclickable, matching the
        // adapter, which disables every data row too.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
    }

    private String formatYen(int price) {
        // Totals below zero display as zero; for example, -500 is shown through price_yen as 0.
        if (price < 0) {
            price = 0;
        }

        return getContext().getString(R.string.price_yen, price);
    }

    /**
     * The branch is chosen by the container's visibility, not by the checkbox, and both are
     * updated. VISIBLE becomes GONE with the box unchecked; any other state becomes VISIBLE with
     * the box checked.
     */
    private void toggleExpand(CheckBox checkBox, View expandButton) {
        if (expandView.getVisibility() == View.VISIBLE) {
            checkBox.setChecked(false);
            expandView.setVisibility(View.GONE);
        }
        else {
            checkBox.setChecked(true);
            expandView.setVisibility(View.VISIBLE);
        }
    }

    private void setExpandViewHeightBasedOnItems(ViewGroup expandViewGroup) {
        // getCount includes the header and footer. With 3 detail items and an itemHeight of 40px,
        // the height is (3 + 2) × 40 = 200px.
        int height = itemHeight * listView.getCount();

        ViewGroup.LayoutParams params = expandViewGroup.getLayoutParams();
        params.height = height;
        expandViewGroup.setLayoutParams(params);
        expandViewGroup.requestLayout();
    }

    public void setDataList(MonthlyContractPrice monthlyContractPrice) {
        monthTotalView.setText(formatYen(monthlyContractPrice.getMonthTotalPrice()));
        nextMonthTotalView.setText(formatYen(monthlyContractPrice.getNextMonthTotalPrice()));

        // Each call builds a new adapter, so the rows are replaced, not appended.
        ContractPriceDetailAdapter adapter = new ContractPriceDetailAdapter(getContext(), monthlyContractPrice.getContractPriceDetailList(), itemHeight);
        listView.setAdapter(adapter);

        // This must run after setAdapter, because before that getCount sees no detail items.
        setExpandViewHeightBasedOnItems(expandView);
    }

    private static final class ContractPriceDetailAdapter extends ArrayAdapter<ContractPriceDetail> {

        private int itemHeight;

        ContractPriceDetailAdapter(Context context, List<ContractPriceDetail> contractPriceDetailList, int itemHeight) {
            super(context, 0, contractPriceDetailList);
            this.itemHeight = itemHeight;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position means no detail row responds to taps or shows a
            // pressed state.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            MonthlyDetailViewHolder holder;

            // A new row is inflated and given its holder only when there is no view to recycle; a
            // recycled row reuses the holder stored in its tag, which skips the findViewById
            // lookups.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.print_payment_detail_row, parent, false);
                view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, itemHeight));
                holder = new MonthlyDetailViewHolder(view);
                view.setTag(holder);
            }
            else {
                holder = (MonthlyDetailViewHolder) view.getTag();
            }

            ContractPriceDetail contractPriceDetail = getItem(position);

            // A null item leaves the row as it was, so a recycled row would keep its earlier text.
            if (contractPriceDetail != null) {
                String name = contractPriceDetail.getName();
                int price = contractPriceDetail.getPrice();
                int count = contractPriceDetail.getCount();

                // A negative price sets the activated state on the name and price views, which a
                // state-list style can use, and hides the count. For example, a price of -300
                // gives activated true and the count GONE.
                boolean activated = price < 0;
                holder.nameView.setActivated(activated);
                holder.countView.setVisibility(activated ? View.GONE : View.VISIBLE);
                holder.priceView.setActivated(activated);
                holder.nameView.setText(name);
                // Negative counts display as 0.
                holder.countView.setText(String.valueOf(count >= 0 ? count : 0));
                // Row prices are not clamped as the totals are, so -300 is shown as a negative
                // amount.
                holder.priceView.setText(formatPrice(price));
            }
            return view;
        }

        private String formatPrice(int price) {
            return getContext().getString(R.string.price_yen, price);
        }
    }

    /**
     * Caches the three text views of one row so that a recycled row needs no new lookups.
     */
    static final class MonthlyDetailViewHolder {

        TextView nameView;

        TextView countView;

        TextView priceView;

        MonthlyDetailViewHolder(View root) {
            nameView = root.findViewById(R.id.title);
            countView = root.findViewById(R.id.count);
            priceView = root.findViewById(R.id.price);
        }
    }
}
