/*
 * Assembles a javascript: URL that writes stored values into page form fields. Chained setters
 * record nullable values in any order, and buildScript then emits one snippet per non-null value
 * in a fixed order: email, phone number, region, address, user id. The script ends with void 0.
 * Values are escaped for single-quoted string literals before insertion.
 */
package autofill

import java.util.Locale

class AutofillScriptBuilder {
    private var email: String? = null
    private var phoneNumber: String? = null
    private var region: String? = null
    private var address1: String? = null
    private var userId: String? = null

    fun setEmail(email: String?): AutofillScriptBuilder {
        this.email = email
        return this
    }

    fun setPhoneNumber(phoneNumber: String?): AutofillScriptBuilder {
        this.phoneNumber = phoneNumber
        return this
    }

    fun setRegion(region: String?): AutofillScriptBuilder {
        this.region = region
        return this
    }

    fun setAddress1(address1: String?): AutofillScriptBuilder {
        this.address1 = address1
        return this
    }

    fun setUserId(userId: String?): AutofillScriptBuilder {
        this.userId = userId
        return this
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private fun escapeJs(value: String): String =
            value.replace("\\", "\\\\")
                    .replace("'", "\\'")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r")

    /**
     * Finds the element by id, climbs two parent levels and writes into the first input beneath
     * that ancestor. It does nothing if either lookup finds nothing.
     */
    private fun fillInputById(id: String, value: String): String =
            String.format(
                    Locale.US,
                    "var element = document.getElementById('%s'); "
                            + "if (element != null) { "
                            + "var input = element.parentNode.parentNode.getElementsByTagName('input')[0]; "
                            + "if (input != null) { "
                            + "input.value = '%s'; "
                            + "}"
                            + "}",
                    id, escapeJs(value)
            )

    /**
     * Writes into the first element that has the given name attribute, if one exists.
     */
    private fun fillInputByName(name: String, value: String): String =
            String.format(
                    Locale.US,
                    "var element = document.getElementsByName('%s')[0]; "
                            + "if (element != null) { "
                            + "element.value = '%s';"
                            + "}",
                    name, escapeJs(value)
            )

    /**
     * Null fields are skipped, but an empty string still emits a snippet. Each snippet declares
     * var element again, which JavaScript allows. For example, setEmail("a'b") yields input.value
     * = 'a\'b';.
     */
    fun buildScript(): String {
        val sb = StringBuilder();
        sb.append("javascript:")
        email?.let{
            sb.append(fillInputById("famm-autofill-email", it))
        }
        phoneNumber?.let{
            sb.append(fillInputById("famm-autofill-phonenumber", it))
        }
        region?.let{
            sb.append(fillInputById("famm-autofill-region", it))
        }
        address1?.let {
            sb.append(fillInputById("famm-autofill-address1", it))
        }
        userId?.let {
            sb.append(fillInputByName("SQF_USER_ID", it))
        }
        // Makes the URL evaluate to undefined, so the browser keeps the current page instead of
        // showing the script's result.
        sb.append("void 0;")
        return sb.toString();
    }

}
