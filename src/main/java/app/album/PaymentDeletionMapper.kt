/*
 * Reduces a payment deletion response to a status: SUCCESS when result is true,
 * FAILED_UNDER_CONTRACT for error code 310003, otherwise FAILED, including for null.
 */
package app.album

import com.sylavo.tfam.api.structure.PaymentDeletion

class PaymentDeletionMapper {

    fun toDeletionStatus(result: PaymentDeletion?): PaymentDeletion.Status {
        return if (result != null && result.result) {
            PaymentDeletion.Status.SUCCESS
        } else if (result?.error != null && result.error.code == 310003) {
            PaymentDeletion.Status.FAILED_UNDER_CONTRACT
        } else {
            PaymentDeletion.Status.FAILED
        }
    }
}
