package app.payment

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.sylavo.tfam.R

/** The payment methods a user can register, and the dialog that picks one of them. */
class PaymentMethodCatalog {

    enum class PaymentMethod(val titleRes: Int, vararg val codes: Int) {
        CREDIT_CARD(R.string.mod_string20662, 1, 6, 10),
        DOCOMO(R.string.mod_string20664, 3),
        SOFTBANK(R.string.mod_string20665, 4),
        AU(R.string.mod_string20661, 5);

        companion object {
            fun fromCode(code: Int): PaymentMethod? = values().firstOrNull { code in it.codes }
        }
    }

    /** Lists the methods; a choice goes to onSelected, and an empty list to onEmpty. */
    fun show(activity: Activity, onSelected: (PaymentMethod) -> Unit, onEmpty: () -> Unit) {
        val methods = PaymentMethod.values()
        if (methods.isEmpty()) {
            onEmpty()
            return
        }
        AlertDialog.Builder(activity)
            .setItems(methods.map { activity.getString(it.titleRes) }.toTypedArray()) { _, which ->
                onSelected(methods[which])
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
