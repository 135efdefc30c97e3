/*
 * Binds the views of the button_check_panel layout to typed fields. inflate builds the layout
 * detached, adds it to a parent only on request, and hands the root to bind. bind looks up four
 * child ids in a fixed order and builds the object only when all four are found; otherwise it
 * throws a NullPointerException naming the first id not found. Every field is final and is set
 * once in the private constructor.
 */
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
import com.sylavo.tfam.R;

public final class ButtonCheckPanelBinding implements ViewBinding {
    /**
     * Holds the view found under the aiCheckButton id; container holds the checkButton id and
     * captionText the sectionText id.
     */
    public final AppCompatButton actionButton;
    public final FrameLayout container;
    public final TextView captionText;
    public final CheckBox enableCheckBox;
    private final LinearLayout rootView;
    private ButtonCheckPanelBinding(LinearLayout rootView, AppCompatButton actionButton, CheckBox enableCheckBox, FrameLayout container, TextView captionText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.enableCheckBox = enableCheckBox;
        this.container = container;
        this.captionText = captionText;
    }
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    public static ButtonCheckPanelBinding bind(View view) {
        // id tracks the lookup in progress, so the final message names the first absent id; if
        // checkBox is missing, id is checkBox when the throw runs.
        int id = R.id.aiCheckButton;
        AppCompatButton actionButton = ViewBindings.findChildViewById(view, R.id.aiCheckButton);
        if (actionButton != null) {
            id = R.id.checkBox;
            CheckBox enableCheckBox = ViewBindings.findChildViewById(view, R.id.checkBox);
            if (enableCheckBox != null) {
                id = R.id.checkButton;
                FrameLayout container = ViewBindings.findChildViewById(view, R.id.checkButton);
                if (container != null) {
                    id = R.id.sectionText;
                    TextView captionText = ViewBindings.findChildViewById(view, R.id.sectionText);
                    if (captionText != null) {
                        // The cast runs only after all four lookups succeed; a root that is not a
                        // LinearLayout throws ClassCastException here.
                        return new ButtonCheckPanelBinding((LinearLayout) view, actionButton, enableCheckBox, container, captionText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    /**
     * Only the three-argument inflate exists, so callers always give a parent (or null) and say
     * whether to attach. attachToParent true with a null parent throws NullPointerException.
     */
    public static ButtonCheckPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, a given parent only lets the inflater build layout params. The
        // attach is done by hand below, so bind always receives the inflated root itself.
        View root = layoutInflater.inflate(R.layout.button_check_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
