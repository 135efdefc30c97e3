/*
 * Builds a card that shows one headline price and an expandable list of price details in a given
 * currency, with a coupon label that callers can show or hide. The constructor inflates the layout
 * and reads a title and a row height from the PrintDetailView attributes. It also wires the expand
 * toggle and adds a fixed-height, non-selectable header and footer. setDetailList installs an
 * adapter that formats each row with the currency code, then sizes the expand container to fit
 * every entry. setPriceText and setJpyPrice write the headline amount through formatAmount.
 */
package com.sylavo.tfam.view;

import app.network.CurrencyFormatter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.GlobalPrintPriceInfo;

import java.util.List;

public class PrintPaymentDetailView extends CardView {

    ListView listView;

    TextView priceView;

    ViewGroup expandView;

    View couponLabelView;
    ListView priceList;
    TextView titleView;
    View titleLayout, couponLabel;
    CheckBox viewOpen;

    /**
     * Row height in pixels, taken from attribute index 1 and 0 when absent. The header, the
     * footer, each row and the container height all use it.
     */
    private int itemHeight;

    public PrintPaymentDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintPaymentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View contentView = View.inflate(context, R.layout.view_print_payment_detail, this);

        listView = contentView.findViewById(R.id.list_view);

        TextView titleTextView = contentView.findViewById(R.id.title);
        priceView = contentView.findViewById(R.id.price);
        View expandButton = contentView.findViewById(R.id.expand_button);

        expandView = contentView.findViewById(R.id.expand_container);
        CheckBox expandCheckBox = contentView.findViewById(R.id.expand_checkbox);
        couponLabelView = contentView.findViewById(R.id.coupon_label);

        // Attributes are read by index: index 0 holds the title and index 1 the row height.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrintDetailView, defStyleAttr, 0);

        String titleText = typedArray.getString(0);
        // A missing or empty title keeps the layout's own title text.
        if (!TextUtils.isEmpty(titleText)) {
            titleTextView.setText(titleText);
        }
        itemHeight = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

        expandButton.setOnClickListener(view -> toggleExpand(expandCheckBox, view));

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.print_payment_detail_header, listView, false);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.print_payment_detail_footer, listView, false);

        // The header and footer take the row height, because getCount counts them when the expand
        // container is sized.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));

        // The false isSelectable flag makes the header and footer unclickable, like the disabled
        // data rows.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
    }

    /**
     * The test !(amount >= 0.0) also catches NaN, since every comparison with NaN is false. For
     * example, -1.5 and NaN both become 0.0 before formatting.
     */
    private String formatAmount(double amount, String currency) {
        // Negative amounts and NaN are shown as zero
        if (!(amount >= 0.0)) {
            amount = 0.0;
        }
        return CurrencyFormatter.formatPrice(amount, currency);
    }

    /**
     * The branch is chosen by the container's visibility: VISIBLE becomes GONE with the box
     * unchecked, and any other state becomes VISIBLE with the box checked.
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
        // The count includes the header and footer. For example, 4 details at 50px give (4 + 2) ×
        // 50 = 300px.
        int height = itemHeight * listView.getCount();

        ViewGroup.LayoutParams params = expandViewGroup.getLayoutParams();
        params.height = height;
        expandViewGroup.setLayoutParams(params);
        expandViewGroup.requestLayout();
    }

    public void setDetailList(List<GlobalPrintPriceInfo.Detail> detailList, String currency) {
        // Each call builds a new adapter, which replaces the previous rows; every row is formatted
        // with the currency code passed here.
        GlobalPriceDetailAdapter adapter = new GlobalPriceDetailAdapter(getContext(), detailList, itemHeight, currency);
        listView.setAdapter(adapter);
        // This runs after setAdapter, because getCount only includes the new items from then on.
        setExpandViewHeightBasedOnItems(expandView);
    }

    public void setPriceText(double amount, String currency) {
        priceView.setText(formatAmount(amount, currency));
    }

    /**
     * GONE removes the label from layout entirely instead of leaving an empty gap.
     */
    public void setCouponLabelVisibility(boolean isVisible) {
        couponLabelView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Works like setPriceText with the currency code fixed to "JPY", including the clamping of
     * negative and NaN amounts to zero.
     */
    public void setJpyPrice(double amount) {
        priceView.setText(formatAmount(amount, "JPY"));
    }

    private static final class GlobalPriceDetailAdapter extends ArrayAdapter<GlobalPrintPriceInfo.Detail> {

        private int itemHeight;

        private String currency;

        public GlobalPriceDetailAdapter(Context context, List<GlobalPrintPriceInfo.Detail> objects, int itemHeight, String currency) {
            super(context, 0, objects);
            this.itemHeight = itemHeight;
            this.currency = currency;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every detail row is disabled, so none responds to taps.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            PaymentDetailViewHolder holder;

            // A new row is inflated only when there is no view to recycle; a recycled row reuses
            // the holder from its tag.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.print_payment_detail_row, parent, false);
                view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, itemHeight));
                holder = new PaymentDetailViewHolder(view);
                view.setTag(holder);
            }
            else {
                holder = (PaymentDetailViewHolder) view.getTag();
            }
            GlobalPrintPriceInfo.Detail globalPrintPriceInfo = getItem(position);
            String name = globalPrintPriceInfo.getTitle();
            double price = globalPrintPriceInfo.getPrice();
            int count = globalPrintPriceInfo.getQuantity();

            // A negative price sets the activated state on the name and price views and hides the
            // count column; for example, -2.5 gives activated true.
            boolean activated = price < 0;
            holder.nameView.setActivated(activated);
            holder.countView.setVisibility(activated ? View.GONE : View.VISIBLE);
            holder.priceView.setActivated(activated);
            holder.nameView.setText(name);
            // Negative quantities display as 0; for example, -1 is shown as 0.
            holder.countView.setText(String.valueOf(Math.max(count, 0)));
            // Row prices go straight to CurrencyFormatter, so unlike the headline price they are
            // not clamped at zero.
            holder.priceView.setText(CurrencyFormatter.formatPrice(price, currency));
            return view;
        }
    }

    /**
     * Caches a row's name, count and price views so that recycled rows skip findViewById.
     */
    static final class PaymentDetailViewHolder {
        TextView nameView;

        TextView countView;

        TextView priceView;

        public PaymentDetailViewHolder(View root) {
            nameView = root.findViewById(R.id.title);
            countView = root.findViewById(R.id.count);
            priceView = root.findViewById(R.id.price);
        }
    }
}
