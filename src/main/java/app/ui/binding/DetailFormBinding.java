/*
 * Exposes the 27 child views of the detail_form layout, whose root is a RelativeLayout, as public
 * final fields. inflate produces the root, optionally adds it to a parent, and calls bind. bind
 * checks each id in a nested chain of null tests, so it returns only when every view exists;
 * otherwise it throws a NullPointerException naming the first id found missing. The one-argument
 * inflate neither uses nor attaches to a parent. Once built, the object only hands out the views
 * and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * Every field is final and non-null once constructed, because bind calls the constructor only
 * after all lookups pass.
 */
public final class DetailFormBinding implements ViewBinding {
    /**
     * Bound to the addAddressButton id, the first lookup in bind.
     */
    public final Button addAddressButton;
    /**
     * Holds the TextView found under the chargeTitle id.
     */
    public final TextView amountText;
    /**
     * Holds the LinearLayout found under the pointLayout id.
     */
    public final LinearLayout bottomLayout;
    /**
     * Holds the TextView found under the pointTitle id.
     */
    public final TextView pointText;
    /**
     * Holds the LinearLayout found under the addressesLayout id.
     */
    public final LinearLayout addressContainer;
    /**
     * A LinearLayout rather than a Button, found under the couponLayout id.
     */
    public final LinearLayout couponButton;
    /**
     * A TextView bound to the orderButton id.
     */
    public final TextView orderButton;

    /**
     * Holds the LinearLayout found under the priceLayout id.
     */
    public final LinearLayout extraLayout;

    /**
     * Holds the TextView found under the reward id.
     */
    public final TextView extraTitleText;

    /**
     * Holds the TextView found under the rewardCaption id.
     */
    public final TextView noticeText;
    /**
     * A TextView found under the sctlButton id.
     */
    public final TextView privacyPolicyButton;
    /**
     * A LinearLayout found under the paymentLayout id.
     */
    public final LinearLayout paymentMethodButton;
    /**
     * Holds the TextView found under the paymentMethodText id.
     */
    public final TextView paymentMethodText;
    /**
     * Holds the TextView found under the paymentTitle id.
     */
    public final TextView footerValueText;
    /**
     * Holds the LinearLayout found under the planLayout id.
     */
    public final LinearLayout summaryLayout;
    /**
     * Holds the TextView found under the planText id.
     */
    public final TextView summaryText;
    /**
     * A TextView found under the itemsAndAddresses id.
     */
    public final TextView orderDetailButton;
    /**
     * Set from the view passed to bind after the RelativeLayout cast; getRoot returns it.
     */
    private final RelativeLayout rootView;
    /**
     * Bound to the termsButton id, the last lookup in bind.
     */
    public final TextView termsButton;
    /**
     * A TextView found under the cancelButton id.
     */
    public final TextView dateText;
    /**
     * Holds the TextView found under the orderCount id.
     */
    public final TextView countText;
    /**
     * Holds the TextView found under the couponText id.
     */
    public final TextView couponText;
    /**
     * Holds the TableLayout found under the addressesTable id.
     */
    public final TableLayout addressTable;
    /**
     * Holds the TextView found under the chargeNextMonth id.
     */
    public final TextView nextMonthChargeText;
    /**
     * Holds the TextView found under the albumTitle id.
     */
    public final TextView titleText;

    /**
     * Holds the TextView found under the chargeThisMonth id.
     */
    public final TextView thisMonthChargeText;
    /**
     * Holds the TextView found under the calendarTitle id.
     */
    public final TextView subtitleText;
    /**
     * Holds the Button found under the pointButton id.
     */
    public final Button pointHelpButton;

    /**
     * The parameters follow bind's lookup order, not the order the fields are declared in.
     * Swapping two arguments of the same type, such as any two of the TextViews, would compile and
     * silently bind the wrong view.
     */
    private DetailFormBinding(RelativeLayout rootView, Button addAddressButton, LinearLayout addressContainer, TableLayout addressTable, TextView titleText, TextView subtitleText, TextView dateText, TextView nextMonthChargeText, TextView thisMonthChargeText, TextView amountText, LinearLayout couponButton, TextView couponText, TextView orderDetailButton, TextView orderButton, TextView countText,
                              LinearLayout paymentMethodButton, TextView paymentMethodText, TextView footerValueText, LinearLayout summaryLayout, TextView summaryText, Button pointHelpButton, LinearLayout bottomLayout, TextView pointText, LinearLayout extraLayout, TextView extraTitleText, TextView noticeText, TextView privacyPolicyButton, TextView termsButton) {
        this.rootView = rootView;
        this.addAddressButton = addAddressButton;
        this.addressContainer = addressContainer;
        this.addressTable = addressTable;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.nextMonthChargeText = nextMonthChargeText;
        this.thisMonthChargeText = thisMonthChargeText;
        this.amountText = amountText;
        this.couponButton = couponButton;
        this.couponText = couponText;
        this.orderDetailButton = orderDetailButton;
        this.orderButton = orderButton;
        this.countText = countText;
        this.paymentMethodButton = paymentMethodButton;
        this.paymentMethodText = paymentMethodText;
        this.footerValueText = footerValueText;
        this.summaryLayout = summaryLayout;
        this.summaryText = summaryText;
        this.pointHelpButton = pointHelpButton;
        this.bottomLayout = bottomLayout;
        this.pointText = pointText;
        this.extraLayout = extraLayout;
        this.extraTitleText = extraTitleText;
        this.noticeText = noticeText;
        this.privacyPolicyButton = privacyPolicyButton;
        this.termsButton = termsButton;
    }

    /**
     * Looks up each id in a fixed order and stops at the first null result. id always holds the id
     * just checked, so the exception names only the first missing view, not every missing one.
     */
    public static DetailFormBinding bind(View view) {
        // Each lookup first stores its id in the local id; dropping any of these assignments would make a
        // failure report the previous id instead.
        int id = R.id.addAddressButton;
        // For example, if addressesTable were absent, the first two checks would pass and id would
        // be set to addressesTable. The null result then skips every inner block and falls to the
        // throw with that id.
        Button addAddressButton = ViewBindings.findChildViewById(view, R.id.addAddressButton);
        if (addAddressButton != null) {
            id = R.id.addressesLayout;
            LinearLayout addressContainer = ViewBindings.findChildViewById(view, R.id.addressesLayout);
            if (addressContainer != null) {
                id = R.id.addressesTable;
                TableLayout addressTable = ViewBindings.findChildViewById(view, R.id.addressesTable);
                if (addressTable != null) {
                    id = R.id.albumTitle;
                    TextView titleText = ViewBindings.findChildViewById(view, R.id.albumTitle);
                    if (titleText != null) {
                        id = R.id.calendarTitle;
                        TextView subtitleText = ViewBindings.findChildViewById(view, R.id.calendarTitle);
                        if (subtitleText != null) {
                            id = R.id.cancelButton;
                            TextView dateText = ViewBindings.findChildViewById(view, R.id.cancelButton);
                            if (dateText != null) {
                                id = R.id.chargeNextMonth;
                                TextView nextMonthChargeText = ViewBindings.findChildViewById(view, R.id.chargeNextMonth);
                                if (nextMonthChargeText != null) {
                                    id = R.id.chargeThisMonth;
                                    TextView thisMonthChargeText = ViewBindings.findChildViewById(view, R.id.chargeThisMonth);
                                    if (thisMonthChargeText != null) {
                                        id = R.id.chargeTitle;
                                        TextView amountText = ViewBindings.findChildViewById(view, R.id.chargeTitle);
                                        if (amountText != null) {
                                            id = R.id.couponLayout;
                                            // The generic lookup takes its type from the
                                            // assignment. A view of another class under
                                            // couponLayout would therefore fail here with
                                            // ClassCastException, not with the missing-view
                                            // message.
                                            LinearLayout couponButton = ViewBindings.findChildViewById(view, R.id.couponLayout);
                                            if (couponButton != null) {
                                                id = R.id.couponText;
                                                TextView couponText = ViewBindings.findChildViewById(view, R.id.couponText);
                                                if (couponText != null) {
                                                    id = R.id.itemsAndAddresses;
                                                    TextView orderDetailButton = ViewBindings.findChildViewById(view, R.id.itemsAndAddresses);
                                                    if (orderDetailButton != null) {
                                                        id = R.id.orderButton;
                                                        TextView orderButton = ViewBindings.findChildViewById(view, R.id.orderButton);
                                                        if (orderButton != null) {
                                                            id = R.id.orderCount;
                                                            TextView countText = ViewBindings.findChildViewById(view, R.id.orderCount);
                                                            if (countText != null) {
                                                                id = R.id.paymentLayout;
                                                                LinearLayout paymentMethodButton = ViewBindings.findChildViewById(view, R.id.paymentLayout);
                                                                if (paymentMethodButton != null) {
                                                                    id = R.id.paymentMethodText;
                                                                    TextView paymentMethodText = ViewBindings.findChildViewById(view, R.id.paymentMethodText);
                                                                    if (paymentMethodText != null) {
                                                                        id = R.id.paymentTitle;
                                                                        TextView footerValueText = ViewBindings.findChildViewById(view, R.id.paymentTitle);
                                                                        if (footerValueText != null) {
                                                                            id = R.id.planLayout;
                                                                            LinearLayout summaryLayout = ViewBindings.findChildViewById(view, R.id.planLayout);
                                                                            if (summaryLayout != null) {
                                                                                id = R.id.planText;
                                                                                TextView summaryText = ViewBindings.findChildViewById(view, R.id.planText);
                                                                                if (summaryText != null) {
                                                                                    id = R.id.pointButton;
                                                                                    Button pointHelpButton = ViewBindings.findChildViewById(view, R.id.pointButton);
                                                                                    if (pointHelpButton != null) {
                                                                                        id = R.id.pointLayout;
                                                                                        // If an id occurs more than once under the root,
                                                                                        // whichever match the search finds first is the one
                                                                                        // bound, so these ids should be unique in the
                                                                                        // layout.
                                                                                        LinearLayout bottomLayout = ViewBindings.findChildViewById(view, R.id.pointLayout);
                                                                                        if (bottomLayout != null) {
                                                                                            id = R.id.pointTitle;
                                                                                            TextView pointText = ViewBindings.findChildViewById(view, R.id.pointTitle);
                                                                                            if (pointText != null) {
                                                                                                id = R.id.priceLayout;
                                                                                                LinearLayout extraLayout = ViewBindings.findChildViewById(view, R.id.priceLayout);
                                                                                                if (extraLayout != null) {
                                                                                                    id = R.id.reward;
                                                                                                    TextView extraTitleText = ViewBindings.findChildViewById(view, R.id.reward);
                                                                                                    if (extraTitleText != null) {
                                                                                                        id = R.id.rewardCaption;
                                                                                                        TextView noticeText = ViewBindings.findChildViewById(view, R.id.rewardCaption);
                                                                                                        if (noticeText != null) {
                                                                                                            id = R.id.sctlButton;
                                                                                                            TextView privacyPolicyButton = ViewBindings.findChildViewById(view, R.id.sctlButton);
                                                                                                            if (privacyPolicyButton != null) {
                                                                                                                id = R.id.termsButton;
                                                                                                                // Last lookup; if termsButton alone is absent, all
                                                                                                                // 26 earlier checks pass and the throw reports
                                                                                                                // termsButton.
                                                                                                                TextView termsButton = ViewBindings.findChildViewById(view, R.id.termsButton);
                                                                                                                if (termsButton != null) {
                                                                                                                    // Only this innermost branch returns. The arguments
                                                                                                                    // follow the constructor's order, and a root that is
                                                                                                                    // not a RelativeLayout throws ClassCastException
                                                                                                                    // here after all 27 lookups have passed.
                                                                                                                    return new DetailFormBinding((RelativeLayout) view, addAddressButton, addressContainer, addressTable, titleText, subtitleText, dateText, nextMonthChargeText, thisMonthChargeText, amountText, couponButton, couponText, orderDetailButton, orderButton, countText, paymentMethodButton, paymentMethodText, footerValueText, summaryLayout, summaryText, pointHelpButton, bottomLayout, pointText, extraLayout, extraTitleText, noticeText, privacyPolicyButton, termsButton);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null result; getResourceName turns that id into the resource's name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Shortcut with no parent, so the root gets no parent-derived layout params and is never
     * attached.
     */
    public static DetailFormBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * An exception from bind leaves this method after any requested attach has already added the
     * root to parent.
     */
    public static DetailFormBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, a given parent only supplies layout params, and the
        // inflater returns the RelativeLayout root itself.
        View root = layoutInflater.inflate(R.layout.detail_form, parent, false);
        // attachToParent true with a null parent throws NullPointerException from addView, after inflation has
        // already happened.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached, so the binding is the same either
        // way.
        return bind(root);
    }

    /**
     * Narrows ViewBinding's return type to RelativeLayout, the type bind cast the root to.
     */
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

}
