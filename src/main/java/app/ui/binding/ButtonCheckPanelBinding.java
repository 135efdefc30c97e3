package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a button, a checkbox, a FrameLayout container and a caption under a LinearLayout root.
 */
public final class ButtonCheckPanelBinding implements ViewBinding {
    public final AppCompatButton actionButton;
    public final FrameLayout container;
    public final TextView captionText;
    public final CheckBox enableCheckBox;
    private final LinearLayout rootView;
    /**
     * Order is button, checkbox, container, caption, following bind's lookups; the fields are
     * declared in a different order, so pass arguments by position with care.
     */
    private ButtonCheckPanelBinding(LinearLayout linearLayout, AppCompatButton appCompatButton, CheckBox checkBox, FrameLayout frameLayout, TextView textView) {
        this.rootView = linearLayout;
        this.actionButton = appCompatButton;
        this.enableCheckBox = checkBox;
        this.container = frameLayout;
        this.captionText = textView;
    }
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    public static ButtonCheckPanelBinding bind(View view) {
        int i = 2131361919;
        // The view at this id must be an AppCompatButton or a subclass. Anything else fails with
        // ClassCastException rather than the missing-view message.
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131361919);
        if (appCompatButton != null) {
            i = 2131362091;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, 2131362091);
            if (checkBox != null) {
                i = 2131362092;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, 2131362092);
                if (frameLayout != null) {
                    i = 2131363111;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131363111);
                    if (textView != null) {
                        return new ButtonCheckPanelBinding((LinearLayout) view, appCompatButton, checkBox, frameLayout, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
    /**
     * Only the three-argument inflate exists, so callers always give a parent (or null) and say
     * whether to attach. z true with a null parent throws NullPointerException.
     */
    public static ButtonCheckPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558760, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
