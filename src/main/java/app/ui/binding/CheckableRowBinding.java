package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds two checkboxes and a label inside a TableRow root. bind casts the root to TableRow, so the
 * view passed must be the row itself, not the table around it.
 */
public final class CheckableRowBinding implements ViewBinding {
    public final CheckBox albumCheckBox;
    public final TextView nameText;
    public final CheckBox calendarCheckBox;
    private final TableRow rootView;
    private CheckableRowBinding(TableRow tableRow, CheckBox checkBox, CheckBox checkBox2, TextView textView) {
        this.rootView = tableRow;
        this.albumCheckBox = checkBox;
        this.calendarCheckBox = checkBox2;
        this.nameText = textView;
    }
    @Override
    public TableRow getRoot() {
        return this.rootView;
    }
    public static CheckableRowBinding bind(View view) {
        // Ids are checked in the order first box, second box, label; i carries the id reported
        // when one is missing.
        int i = 2131361924;
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, 2131361924);
        if (checkBox != null) {
            i = 2131362043;
            CheckBox checkBox2 = (CheckBox) ViewBindings.findChildViewById(view, 2131362043);
            if (checkBox2 != null) {
                i = 2131362781;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362781);
                if (textView != null) {
                    return new CheckableRowBinding((TableRow) view, checkBox, checkBox2, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
    /**
     * Only this three-argument form exists. With z false the row is returned detached; with z true
     * the parent must be non-null.
     */
    public static CheckableRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558753, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
