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
    private DetailFormBinding(RelativeLayout relativeLayout, Button button, LinearLayout linearLayout, TableLayout tableLayout2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, LinearLayout linearLayout2, TextView textView7, TextView textView8, TextView textView9, TextView textView10,
                              LinearLayout linearLayout3, TextView textView11, TextView textView12, LinearLayout linearLayout4, TextView textView13, Button button2, LinearLayout linearLayout5, TextView textView14, LinearLayout linearLayout6, TextView textView15, TextView textView16, TextView textView17, TextView textView18) {
        this.rootView = relativeLayout;
        this.addAddressButton = button;
        this.addressContainer = linearLayout;
        this.addressTable = tableLayout2;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.dateText = textView3;
        this.nextMonthChargeText = textView4;
        this.thisMonthChargeText = textView5;
        this.amountText = textView6;
        this.couponButton = linearLayout2;
        this.couponText = textView7;
        this.orderDetailButton = textView8;
        this.orderButton = textView9;
        this.countText = textView10;
        this.paymentMethodButton = linearLayout3;
        this.paymentMethodText = textView11;
        this.footerValueText = textView12;
        this.summaryLayout = linearLayout4;
        this.summaryText = textView13;
        this.pointHelpButton = button2;
        this.bottomLayout = linearLayout5;
        this.pointText = textView14;
        this.extraLayout = linearLayout6;
        this.extraTitleText = textView15;
        this.noticeText = textView16;
        this.privacyPolicyButton = textView17;
        this.termsButton = textView18;
    }

    /**
     * Looks up each id in a fixed order and stops at the first null result. i always holds the id
     * just checked, so the exception names only the first missing view, not every missing one.
     */
    public static DetailFormBinding bind(View view) {
        // Each lookup first stores its id in i; dropping any of these assignments would make a
        // failure report the previous id instead.
        int i = 2131361890;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131361890);
        if (button != null) {
            i = 2131361913;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131361913);
            if (linearLayout != null) {
                i = 2131361914;
                TableLayout tableLayout2 = (TableLayout) ViewBindings.findChildViewById(view, 2131361914);
                if (tableLayout2 != null) {
                    i = 2131361931;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131361931);
                    if (textView != null) {
                        i = 2131362046;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131362046);
                        if (textView2 != null) {
                            i = 2131362065;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131362065);
                            if (textView3 != null) {
                                i = 2131362088;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, 2131362088);
                                if (textView4 != null) {
                                    i = 2131362089;
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, 2131362089);
                                    if (textView5 != null) {
                                        i = 2131362090;
                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, 2131362090);
                                        if (textView6 != null) {
                                            i = 2131362178;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362178);
                                            if (linearLayout2 != null) {
                                                i = 2131362180;
                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, 2131362180);
                                                if (textView7 != null) {
                                                    i = 2131362611;
                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, 2131362611);
                                                    if (textView8 != null) {
                                                        i = 2131362846;
                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, 2131362846);
                                                        if (textView9 != null) {
                                                            i = 2131362847;
                                                            TextView textView10 = (TextView) ViewBindings.findChildViewById(view, 2131362847);
                                                            if (textView10 != null) {
                                                                i = 2131362887;
                                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362887);
                                                                if (linearLayout3 != null) {
                                                                    i = 2131362889;
                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(view, 2131362889);
                                                                    if (textView11 != null) {
                                                                        i = 2131362893;
                                                                        TextView textView12 = (TextView) ViewBindings.findChildViewById(view, 2131362893);
                                                                        if (textView12 != null) {
                                                                            i = 2131362946;
                                                                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362946);
                                                                            if (linearLayout4 != null) {
                                                                                i = 2131362947;
                                                                                TextView textView13 = (TextView) ViewBindings.findChildViewById(view, 2131362947);
                                                                                if (textView13 != null) {
                                                                                    i = 2131362952;
                                                                                    Button button2 = (Button) ViewBindings.findChildViewById(view, 2131362952);
                                                                                    if (button2 != null) {
                                                                                        i = 2131362958;
                                                                                        LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362958);
                                                                                        if (linearLayout5 != null) {
                                                                                            i = 2131362960;
                                                                                            TextView textView14 = (TextView) ViewBindings.findChildViewById(view, 2131362960);
                                                                                            if (textView14 != null) {
                                                                                                i = 2131362979;
                                                                                                LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362979);
                                                                                                if (linearLayout6 != null) {
                                                                                                    i = 2131363039;
                                                                                                    TextView textView15 = (TextView) ViewBindings.findChildViewById(view, 2131363039);
                                                                                                    if (textView15 != null) {
                                                                                                        i = 2131363040;
                                                                                                        TextView textView16 = (TextView) ViewBindings.findChildViewById(view, 2131363040);
                                                                                                        if (textView16 != null) {
                                                                                                            i = 2131363089;
                                                                                                            TextView textView17 = (TextView) ViewBindings.findChildViewById(view, 2131363089);
                                                                                                            if (textView17 != null) {
                                                                                                                i = 2131363266;
                                                                                                                TextView textView18 = (TextView) ViewBindings.findChildViewById(view, 2131363266);
                                                                                                                if (textView18 != null) {
                                                                                                                    // The root is cast only after all 27 children are
                                                                                                                    // found, so a root that is not a RelativeLayout
                                                                                                                    // shows up as ClassCastException only when no child
                                                                                                                    // is missing.
                                                                                                                    return new DetailFormBinding((RelativeLayout) view, button, linearLayout, tableLayout2, textView, textView2, textView3, textView4, textView5, textView6, linearLayout2, textView7, textView8, textView9, textView10, linearLayout3, textView11, textView12, linearLayout4, textView13, button2, linearLayout5, textView14, linearLayout6, textView15, textView16, textView17, textView18);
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
        // Reached only after a null result; getResourceName turns i into the resource's name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * With a null parent the inflated root gets no layout params from a parent, so they must be
     * supplied when the view is added somewhere later.
     */
    public static DetailFormBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DetailFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here so that inflate returns the layout's own root, which
        // bind casts to RelativeLayout. A non-null parent still supplies layout params, and
        // attaching happens separately below.
        View inflate = layoutInflater.inflate(2131558532, viewGroup, false);
        // z true with a null parent throws NullPointerException from addView, after inflation has
        // already happened.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Covariant return type: callers get the RelativeLayout without casting.
     */
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

}
