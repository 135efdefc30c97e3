/*
 * Gives typed access to a table row that holds two check boxes and a label, read from the
 * checkable_row layout. inflate creates the row without attaching it, adds it to the parent only
 * on request, and passes the row to bind. bind finds the three children by id and casts the root
 * to TableRow; if a child is missing, it throws a NullPointerException with that id's resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class CheckableRowBinding implements ViewBinding {
    /**
     * Bound to the albumOrdered id; calendarCheckBox is bound to calendarOrdered and nameText to
     * name.
     */
    public final CheckBox albumCheckBox;
    public final TextView nameText;
    public final CheckBox calendarCheckBox;
    private final TableRow rootView;
    private CheckableRowBinding(TableRow rootView, CheckBox albumCheckBox, CheckBox calendarCheckBox, TextView nameText) {
        this.rootView = rootView;
        this.albumCheckBox = albumCheckBox;
        this.calendarCheckBox = calendarCheckBox;
        this.nameText = nameText;
    }
    @Override
    public TableRow getRoot() {
        return this.rootView;
    }
    public static CheckableRowBinding bind(View view) {
        // Ids are checked in the order first box, second box, label; id carries the id reported
        // when one is missing.
        int id = R.id.albumOrdered;
        CheckBox albumCheckBox = ViewBindings.findChildViewById(view, R.id.albumOrdered);
        if (albumCheckBox != null) {
            id = R.id.calendarOrdered;
            CheckBox calendarCheckBox = ViewBindings.findChildViewById(view, R.id.calendarOrdered);
            if (calendarCheckBox != null) {
                id = R.id.name;
                TextView nameText = ViewBindings.findChildViewById(view, R.id.name);
                if (nameText != null) {
                    // Reached only when all three lookups are non-null; the root must be a
                    // TableRow or the cast throws ClassCastException.
                    return new CheckableRowBinding((TableRow) view, albumCheckBox, calendarCheckBox, nameText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    /**
     * Only this three-argument form exists. With attachToParent false the row is returned detached; with attachToParent true
     * the parent must be non-null.
     */
    public static CheckableRowBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it supplies layout params for the row even though attachToRoot
        // is false.
        View root = layoutInflater.inflate(R.layout.checkable_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
