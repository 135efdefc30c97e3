package util;

import android.text.TextUtils;
import android.widget.EditText;

/** Checks on the text of the form fields. */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /** True when the field holds no text. */
    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText());
    }
}
