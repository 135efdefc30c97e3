/*
 * Backs the subscription menu list with one row per slot: address rows for existing addresses and
 * add rows for empty slots. Each row is either kept (selectedState 0) or marked for deletion (1).
 * getView recycles row views through an ItemHolder tag, and bindView styles each row by its state
 * and fills its price from the estimate list set by the activity. countEnabled counts kept rows of
 * both kinds, and the activity sends that number for pricing and payment. Rows are Parcelable so
 * the activity can save and restore them.
 */
package com.sylavo.tfam.print;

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
import com.sylavo.tfam.api.structure.EstimatedPriceList;
import com.sylavo.tfam.api.structure.PrintAddress;

import java.util.ArrayList;
import java.util.List;

class PrintSubscriptionMenuAdapter extends ArrayAdapter<PrintSubscriptionMenuAdapter.LimitItem> {
    private EstimatedPriceList estimatedPriceList;
    private final LayoutInflater inflater;

    /**
     * kind 0 is an address row holding its PrintAddress; kind 1 is an add row with a null address.
     * selectedState starts at 0 for both, and the activity toggles only address rows.
     */
    static final class LimitItem implements Parcelable {
        public static final Creator<LimitItem> CREATOR = new Creator<LimitItem>() {
            @Override
            public LimitItem createFromParcel(Parcel source) {
                return new LimitItem(source);
            }

            @Override
            public LimitItem[] newArray(int size) {
                return new LimitItem[size];
            }
        };
        PrintAddress address;
        int kind;
        public String name;
        int selectedState = 0;

        /**
         * A null address makes an add row named with the add label. Otherwise the row takes the
         * address name, or an empty string when that name is null or empty.
         */
        LimitItem(Context context, PrintAddress address) {
            if (address != null) {
                this.name = !TextUtils.isEmpty(address.getName()) ? address.getName() : "";
                this.kind = 0;
                this.address = address;
                return;
            }
            this.name = context.getString(R.string.add_label);
            this.kind = 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match LimitItem(Parcel). Add rows write a null address, which
         * reads back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.kind);
            dest.writeInt(this.selectedState);
            dest.writeParcelable(this.address, flags);
        }

        LimitItem(Parcel in) {
            this.name = in.readString();
            this.kind = in.readInt();
            this.selectedState = in.readInt();
            this.address = ParcelCompat.readParcelable(in, PrintAddress.class.getClassLoader(), PrintAddress.class);
        }
    }

    /**
     * Caches the three child views of a row so recycled rows skip findViewById.
     */
    static final class ItemHolder {
        AppCompatCheckBox checkBox;
        TextView priceView;
        TextView titleView;

        public ItemHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.print_subscription_menu_list_item_title);
            this.priceView = (TextView) view.findViewById(R.id.print_subscription_menu_list_item_price);
            this.checkBox = (AppCompatCheckBox) view.findViewById(R.id.print_subscription_menu_list_item_checkbox);
        }
    }

    PrintSubscriptionMenuAdapter(Context context) {
        // Resource id 0 is never used for inflation, because getView inflates its own layout.
        super(context, 0);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only states 0 and 1 set the style; the price and title are bound for any state.
     */
    private void bindView(int position, ItemHolder holder) {
        LimitItem limitItem = (LimitItem) getItem(position);
        if (limitItem == null) {
            return;
        }
        switch (limitItem.selectedState) {
            case 0:
                updateRowStyle(limitItem, holder, true);
                break;
            case 1:
                updateRowStyle(limitItem, holder, false);
                break;
        }
        bindPriceText(holder, position);
        holder.titleView.setText(limitItem.name);
    }

    /**
     * Counts the rows before position that are marked for deletion. Example: rows [deleted, kept,
     * deleted, kept] at position 3 give 2.
     */
    private int countRemovedBefore(int position) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            LimitItem limitItem = (LimitItem) getItem(i);
            if (limitItem != null) {
                switch (limitItem.selectedState) {
                    case 1:
                        count++;
                        break;
                    default:
                        break;
                }
            }
        }
        return count;
    }

    /**
     * Deleted rows hide the price with INVISIBLE, so the row keeps its height, and both texts get
     * the deleted colour. Kept add rows use their own title colour. The checkbox always mirrors
     * selected.
     */
    private void updateRowStyle(LimitItem limitItem, ItemHolder holder, boolean selected) {
        if (selected) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.printSubscriptionEnabledText));
            switch (limitItem.kind) {
                case 0:
                    holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.printSubscriptionEnabledText));
                    break;
                default:
                    holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.printSubscriptionAddLabelText));
                    break;
            }
        } else {
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.printSubscriptionDeletedText));
            holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.printSubscriptionDeletedText));
        }
        holder.checkBox.setChecked(selected);
    }

    /**
     * The estimate list holds entries for kept rows only, in row order, so a row's index is
     * reduced by the deleted rows above it. Example: with rows A deleted, B kept and add kept, B
     * at 1 maps to entry 0 and the add row at 2 maps to entry 1. An index past the end of the list
     * leaves the price text as it was.
     */
    private void bindPriceText(ItemHolder holder, int position) {
        if (this.estimatedPriceList != null) {
            List<EstimatedPriceList.Item> estimateList = this.estimatedPriceList.getItemList();
            if (estimateList != null) {
                int estimateLimit = estimateList.size();
                // Rows marked for deletion have no estimate entry, so shift the index past them
                int removedBeforeCount = countRemovedBefore(position);
                if (removedBeforeCount > 0) {
                    position -= removedBeforeCount;
                }
                if (estimateLimit > position) {
                    EstimatedPriceList.Item item = (EstimatedPriceList.Item) this.estimatedPriceList.getItemList().get(position);
                    if (item != null) {
                        holder.priceView.setText(getContext().getString(R.string.print_subscription_menu_price_label, item.getPrice(), item.getShippingPrice()));
                    }
                }
            }
        }
    }

    void addAddress(PrintAddress address) {
        super.add(new LimitItem(getContext(), address));
    }

    /**
     * Returns a new list in row order holding the same LimitItem objects; it is used for state
     * saving.
     */
    ArrayList<LimitItem> getLimitItems() {
        ArrayList<LimitItem> result = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            result.add((LimitItem) getItem(i));
        }
        return result;
    }

    /**
     * Kept add rows count too, so the result is the number of slots to bill, not the number of
     * addresses.
     */
    int countEnabled() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            LimitItem limitItem = (LimitItem) getItem(i);
            if (limitItem != null) {
                switch (limitItem.selectedState) {
                    case 0:
                        count++;
                        break;
                    default:
                        break;
                }
            }
        }
        return count;
    }

    void setEstimatedPriceList(EstimatedPriceList list) {
        this.estimatedPriceList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // Inflates only when there is no view to reuse, and stores the holder in the tag so
            // later calls skip the lookups.
            convertView = this.inflater.inflate(R.layout.item_print_subscription_menu, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }
}
