/*
 * Adapter for the subscription menu. Each row is either a saved address or an empty add slot, and
 * each row can be active or marked removed. getView recycles row views through a tag holder.
 * Binding styles the row by its removed flag and writes a unit price and postage text taken from
 * the price info and campaign settings stored by setPriceInfo. A row's price tier depends on its
 * rank among active rows, so removing an earlier row can change the prices shown below it. The
 * rows are parcelable so the activity can save and restore them.
 */
package com.sylavo.tfam.print;

import app.network.CurrencyFormatter;

import androidx.core.os.ParcelCompat;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.GlobalPrintPriceInfo;
import com.sylavo.tfam.api.structure.PrintAddress;
import com.sylavo.tfam.api.structure.PrintSubscriptionPriceInfo;

import java.util.ArrayList;
import java.util.List;

class PrintGlobalSubscriptionMenuAdapter extends ArrayAdapter<PrintGlobalSubscriptionMenuAdapter.LimitItem> {

    private final LayoutInflater inflater;
    private PrintSubscriptionPriceInfo priceInfo;
    private boolean isCampaign;
    private int freeCount;

    /**
     * One menu row: its label, the address it stands for (if any), its kind and its removed flag.
     */
    static final class LimitItem implements android.os.Parcelable {

        public static final Creator<LimitItem> CREATOR = new Creator<LimitItem>() {

            public LimitItem createFromParcel(Parcel parcel) {
                return new LimitItem(parcel);
            }

            public LimitItem[] newArray(int size) {
                return new LimitItem[size];
            }
        };

        public String label;
        PrintAddress address;
        /**
         * 0 for a saved address row, 1 for an add row with no address.
         */
        int rowKind;
        /**
         * 0 active, 1 marked removed; only address rows are ever set to 1.
         */
        int deleted;

        LimitItem(Context context, PrintAddress address) {
            deleted = 0;
            if (address != null) {
                // A missing name gives an empty label instead of null.
                String name = "";
                if (!TextUtils.isEmpty(address.getName())) {
                    name = address.getName();
                }
                label = name;
                rowKind = 0;
                this.address = address;
                return;
            }
            label = context.getString(R.string.print_address_add);
            rowKind = 1;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The read constructor must read fields in exactly this order; address is null for add
         * rows.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(label);
            parcel.writeInt(rowKind);
            parcel.writeInt(deleted);
            parcel.writeParcelable(address, flags);
        }

        LimitItem(Parcel parcel) {
            label = parcel.readString();
            rowKind = parcel.readInt();
            deleted = parcel.readInt();
            address = ParcelCompat.readParcelable(parcel, PrintAddress.class.getClassLoader(), PrintAddress.class);
        }
    }

    static final class ViewHolder {

        TextView priceView;
        TextView titleView;
        AppCompatCheckBox checkBox;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.textTitle);
            priceView = (TextView) view.findViewById(R.id.textProductPrice);
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBoxAdd);
        }
    }

    PrintGlobalSubscriptionMenuAdapter(Context context) {
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only states 0 and 1 are styled; the price text and title are set for every row.
     */
    private void bindRow(int position, ViewHolder holder) {
        LimitItem item = (LimitItem) getItem(position);
        if (item == null) {
            return;
        }
        switch (item.deleted) {
            case 0:
                styleRow(item, holder, true);
                break;
            case 1:
                styleRow(item, holder, false);
                break;
        }
        bindPriceText(holder, position);
        holder.titleView.setText(item.label);
    }

    /**
     * Counts removed rows above the given position, so that later rows can be ranked among active
     * ones.
     */
    private int countRemovedBefore(int position) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            LimitItem item = (LimitItem) getItem(i);
            if (item != null && item.deleted == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removed rows keep their price text but hide it, and they grey both labels. An active add row
     * uses the secondary colour for its title, and an active address row uses the primary colour.
     */
    private void styleRow(LimitItem item, ViewHolder holder, boolean active) {
        if (active) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.SDTextItemLabel));
            if (item.rowKind == 0) {
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.SDTextItemLabel));
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.SDTextItemText));
            }
        } else {
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.SDTextItemText));
            holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.SDTextItemText));
        }
        holder.checkBox.setChecked(active);
    }

    /**
     * Stops when no price has arrived, leaving whatever text the view already shows.
     */
    private void bindPriceText(ViewHolder holder, int position) {
        if (priceInfo == null) {
            return;
        }
        Context context = getContext();
        List<GlobalPrintPriceInfo.Detail> details = isCampaign ? priceInfo.getPriceInfo().getCampaignDetails() : priceInfo.getPriceInfo().getDetails();
        String currencyCode = priceInfo.getPriceInfo().getCurrencyCode();
        // Rank among active rows: positions 0 to 3 with row 1 removed give row 3 an index of 2.
        int activeIndex = position - countRemovedBefore(position);
        double unitPrice = 0.0;
        double postage = 0.0;
        if (isCampaign) {
            // In campaign mode the first freeCount active rows show zero unit price and zero
            // postage; later rows show both.
            if (activeIndex < freeCount) {
                postage = 0.0;
            } else {
                unitPrice = priceInfo.getPriceInfo().getUnitPrice();
                postage = priceInfo.getPriceInfo().getUnitShippingPrice();
            }
        } else if (activeIndex >= details.get(0).getQuantity()) {
            unitPrice = priceInfo.getPriceInfo().getUnitPrice();
            postage = priceInfo.getPriceInfo().getUnitShippingPrice();
        } else {
            postage = priceInfo.getPriceInfo().getUnitShippingPrice();
        }
        holder.priceView.setText(context.getString(R.string.print_global_subscription_unit_item, CurrencyFormatter.formatPrice(unitPrice, currencyCode), CurrencyFormatter.formatPrice(postage, currencyCode)));
    }

    void addAddress(PrintAddress address) {
        super.add(new LimitItem(getContext(), address));
    }

    /**
     * A new list holding the same row objects, for saving state.
     */
    ArrayList<LimitItem> getLimitItems() {
        ArrayList<LimitItem> items = new ArrayList();
        for (int i = 0; i < getCount(); i++) {
            items.add((LimitItem) getItem(i));
        }
        return items;
    }

    /**
     * Add rows always count, because they are never marked removed.
     */
    int countActiveItems() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            LimitItem item = (LimitItem) getItem(i);
            if (item != null && item.deleted == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Inflates once per recycled view and keeps the holder in the tag, so later binds skip the
     * view lookups.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_print_global_subscription_limit_menu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindRow(position, holder);
        return convertView;
    }

    /**
     * Only stores the values; the caller must redraw the list before the rows show the new prices.
     */
    void setPriceInfo(PrintSubscriptionPriceInfo info, boolean isFirst, int freeCount) {
        priceInfo = info;
        isCampaign = isFirst;
        this.freeCount = freeCount;
    }
}
