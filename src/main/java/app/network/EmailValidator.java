/*
 * Checks email input loosely: a value counts as valid when it is non-empty and contains both a '.'
 * and an '@' anywhere. For example "a.b@c" passes. The EditText variants return false for a null
 * view or null text, so both the valid and the invalid check say false for null.
 */
package app.network;

import android.text.TextUtils;
import android.widget.EditText;

public class EmailValidator {

    /** メールアドレスの入力が無効かどうかをチェックします。 */
    public static boolean isEmailInvalidView(EditText emailEditText) {
        return emailEditText != null
                && emailEditText.getText() != null
                && isEmailInvalid(emailEditText.getText().toString());
    }

    /** メールアドレスの入力が無効かどうかをチェックします。 */
    public static boolean isEmailInvalid(final String text) {
        return !isEmailValid(text);
    }

    /** メールアドレスの入力が有効かどうかをチェックします。 */
    public static boolean isEmailValidView(final EditText emailEditText) {
        return emailEditText != null
                && emailEditText.getText() != null
                && isEmailValid(emailEditText.getText().toString());
    }

    /** メールアドレスの入力が有効かどうかをチェックします。 */
    public static boolean isEmailValid(final String text) {
        return !TextUtils.isEmpty(text) && text.contains(".") && text.contains("@");
    }
}
