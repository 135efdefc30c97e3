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

/**
 * Binds 27 required child views of one layout under a RelativeLayout root; bind throws if any one
 * of them is absent.
 */
public final class DetailFormBinding implements ViewBinding {
    public final Button addAddressButton;
    public final TextView amountText;
    public final LinearLayout bottomLayout;
    public final TextView pointText;
    public final LinearLayout addressContainer;
    public final LinearLayout couponButton;
    public final TextView orderButton;

    public final LinearLayout extraLayout;

    public final TextView extraTitleText;

    public final TextView noticeText;
    public final TextView privacyPolicyButton;
    public final LinearLayout paymentMethodButton;
    public final TextView paymentMethodText;
    public final TextView footerValueText;
    public final LinearLayout summaryLayout;
    public final TextView summaryText;
    public final TextView orderDetailButton;
    private final RelativeLayout rootView;
    public final TextView termsButton;
    public final TextView dateText;
    public final TextView countText;
    public final TextView couponText;
    public final TableLayout addressTable;
    public final TextView nextMonthChargeText;
    public final TextView titleText;

    public final TextView thisMonthChargeText;
    public final TextView subtitleText;
    public final Button pointHelpButton;

    /**
     * Arguments are assigned by position, and their order differs from the field declarations.
     * bind must pass them in exactly this order: swapping two views of the same type still
     * compiles but binds the wrong widget.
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
        int id = 2131361890;
        Button addAddressButton = ViewBindings.findChildViewById(view, 2131361890);
        if (addAddressButton != null) {
            id = 2131361913;
            LinearLayout addressContainer = ViewBindings.findChildViewById(view, 2131361913);
            if (addressContainer != null) {
                id = 2131361914;
                TableLayout addressTable = ViewBindings.findChildViewById(view, 2131361914);
                if (addressTable != null) {
                    id = 2131361931;
                    TextView titleText = ViewBindings.findChildViewById(view, 2131361931);
                    if (titleText != null) {
                        id = 2131362046;
                        TextView subtitleText = ViewBindings.findChildViewById(view, 2131362046);
                        if (subtitleText != null) {
                            id = 2131362065;
                            TextView dateText = ViewBindings.findChildViewById(view, 2131362065);
                            if (dateText != null) {
                                id = 2131362088;
                                TextView nextMonthChargeText = ViewBindings.findChildViewById(view, 2131362088);
                                if (nextMonthChargeText != null) {
                                    id = 2131362089;
                                    TextView thisMonthChargeText = ViewBindings.findChildViewById(view, 2131362089);
                                    if (thisMonthChargeText != null) {
                                        id = 2131362090;
                                        TextView amountText = ViewBindings.findChildViewById(view, 2131362090);
                                        if (amountText != null) {
                                            id = 2131362178;
                                            LinearLayout couponButton = ViewBindings.findChildViewById(view, 2131362178);
                                            if (couponButton != null) {
                                                id = 2131362180;
                                                TextView couponText = ViewBindings.findChildViewById(view, 2131362180);
                                                if (couponText != null) {
                                                    id = 2131362611;
                                                    TextView orderDetailButton = ViewBindings.findChildViewById(view, 2131362611);
                                                    if (orderDetailButton != null) {
                                                        id = 2131362846;
                                                        TextView orderButton = ViewBindings.findChildViewById(view, 2131362846);
                                                        if (orderButton != null) {
                                                            id = 2131362847;
                                                            TextView countText = ViewBindings.findChildViewById(view, 2131362847);
                                                            if (countText != null) {
                                                                id = 2131362887;
                                                                LinearLayout paymentMethodButton = ViewBindings.findChildViewById(view, 2131362887);
                                                                if (paymentMethodButton != null) {
                                                                    id = 2131362889;
                                                                    TextView paymentMethodText = ViewBindings.findChildViewById(view, 2131362889);
                                                                    if (paymentMethodText != null) {
                                                                        id = 2131362893;
                                                                        TextView footerValueText = ViewBindings.findChildViewById(view, 2131362893);
                                                                        if (footerValueText != null) {
                                                                            id = 2131362946;
                                                                            LinearLayout summaryLayout = ViewBindings.findChildViewById(view, 2131362946);
                                                                            if (summaryLayout != null) {
                                                                                id = 2131362947;
                                                                                TextView summaryText = ViewBindings.findChildViewById(view, 2131362947);
                                                                                if (summaryText != null) {
                                                                                    id = 2131362952;
                                                                                    Button pointHelpButton = ViewBindings.findChildViewById(view, 2131362952);
                                                                                    if (pointHelpButton != null) {
                                                                                        id = 2131362958;
                                                                                        LinearLayout bottomLayout = ViewBindings.findChildViewById(view, 2131362958);
                                                                                        if (bottomLayout != null) {
                                                                                            id = 2131362960;
                                                                                            TextView pointText = ViewBindings.findChildViewById(view, 2131362960);
                                                                                            if (pointText != null) {
                                                                                                id = 2131362979;
                                                                                                LinearLayout extraLayout = ViewBindings.findChildViewById(view, 2131362979);
                                                                                                if (extraLayout != null) {
                                                                                                    id = 2131363039;
                                                                                                    TextView extraTitleText = ViewBindings.findChildViewById(view, 2131363039);
                                                                                                    if (extraTitleText != null) {
                                                                                                        id = 2131363040;
                                                                                                        TextView noticeText = ViewBindings.findChildViewById(view, 2131363040);
                                                                                                        if (noticeText != null) {
                                                                                                            id = 2131363089;
                                                                                                            TextView privacyPolicyButton = ViewBindings.findChildViewById(view, 2131363089);
                                                                                                            if (privacyPolicyButton != null) {
                                                                                                                id = 2131363266;
                                                                                                                TextView termsButton = ViewBindings.findChildViewById(view, 2131363266);
                                                                                                                if (termsButton != null) {
                                                                                                                    // The root is cast only after all 27 children are
                                                                                                                    // found, so a root that is not a RelativeLayout
                                                                                                                    // shows up as ClassCastException only when no child
                                                                                                                    // is missing.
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
     * With a null parent the inflated root gets no layout params from a parent, so they must be
     * supplied when the view is added somewhere later.
     */
    public static DetailFormBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DetailFormBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root, which
        // bind casts to RelativeLayout. A non-null parent still supplies layout params, and
        // attaching happens separately below.
        View root = layoutInflater.inflate(2131558532, parent, false);
        // attachToParent true with a null parent throws NullPointerException from addView, after inflation has
        // already happened.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Covariant return type: callers get the RelativeLayout without casting.
     */
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

}
