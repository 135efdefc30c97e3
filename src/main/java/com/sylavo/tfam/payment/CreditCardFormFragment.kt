/*
 * Hosts a card-payment entry form and checks each field as the user types. onViewCreated attaches
 * one watcher per field, and each watcher reruns that field's validator. Each validator sets or
 * clears the inline error on its input layout and returns the message, which is empty when valid.
 * validateAll runs every validator together, and public getters expose normalized field values.
 * The binding exists only between onCreateView and onDestroyView, so these methods must run while
 * the view is alive.
 */
package com.sylavo.tfam.payment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import payment.CardBrand
import com.google.android.material.textfield.TextInputEditText
import com.sylavo.tfam.R
import com.sylavo.tfam.util.creditcard.CreditCardNumberEditText
import app.ui.binding.CardFormBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.util.regex.Pattern
import app.screens.CardFormValidator
import watcher.TextWatcherAdapter

class CreditCardFormFragment : Fragment() {

  companion object

  /**
   * Cleared in onDestroyView so the fragment stops holding the view; the binding getter throws if
   * read outside the onCreateView–onDestroyView window.
   */
  private var _binding: CardFormBinding? = null
  private val binding: CardFormBinding
    get() = _binding!!

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = CardFormBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Tied to viewLifecycleOwner and RESUMED, so the menu is added on resume and removed with the
    // view; the verify action runs setupFormatters.
    requireActivity().addMenuProvider(object : MenuProvider {
      override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
      ) {
        menuInflater.inflate(R.menu.card_menu, menu)
      }

      override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_verify) {
          setupFormatters()
        }
        return true
      }
    }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    // Validation runs in afterTextChanged, after the edit is applied, so the validator reads the
    // new text.
    binding.numberEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        validateCardNumber()
      }
    })
    binding.expirationEditText.addTextChangedListener(object : TextWatcherAdapter() {
      override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        validateExpiration()
      }
    })
    binding.cvcEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        validateCvc()
      }
    })
    binding.holderNameEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        validateName()
      }
    })

    binding.emailEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        validateEmail()
      }
    })
  }

  /**
   * Hands the number, expiration and CVC inputs to CardFormValidator; it runs only when the verify
   * menu item is chosen.
   */
  private fun setupFormatters() {
    val cardNumberInput: CreditCardNumberEditText = binding.numberEditText
    val expirationInput: TextInputEditText = binding.expirationEditText
    val cvcInput: EditText = binding.cvcEditText
    CardFormValidator().validate(cardNumberInput, expirationInput, cvcInput)
  }

  private fun validateCvc(): String {
    var rtn = ""
    val brand: CardBrand = binding.numberEditText.brand
    // American Express needs exactly four digits, and every other brand exactly three.
    val maxCvcLen: Int =
      if (brand == CardBrand.AMERICAN_EXPRESS) {
        4
      } else {
        3
      }
    // getCvc returns empty for one or two characters, so such input shows the missing alert; five
    // digits on a non-AmEx card shows the invalid alert.
    if (TextUtils.isEmpty(getCvc())) {
      rtn = getString(R.string.payment_add_card_cvc_missing_alert)
      binding.cvcTextInputLayout.error = rtn
    } else if (getCvc().length != maxCvcLen) {
      rtn = getString(R.string.payment_add_card_cvc_invalid_alert)
      binding.cvcTextInputLayout.error = rtn
    } else {
      binding.cvcTextInputLayout.error = null
    }
    return rtn
  }

  private fun validateEmail(): String {
    var rtn = ""
    val email = binding.emailEditText.text.toString()
    if (TextUtils.isEmpty(email)) {
      rtn = getString(R.string.payment_add_card_email_missing_alert)
      binding.emailTextInputLayout.error = rtn
    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      rtn = getString(R.string.payment_add_card_email_invalid_alert)
      binding.emailTextInputLayout.error = rtn
    } else {
      binding.emailTextInputLayout.error = null
    }
    return rtn
  }

  private fun validateExpiration(): String {
    var rtn = ""
    val expiration = binding.expirationEditText.text.toString()
    if (TextUtils.isEmpty(expiration)) {
      rtn = getString(R.string.payment_add_card_expiration_missing_alert)
      binding.expirationTextInputLayout.error = rtn
    } else if (!Pattern.matches("^(0[1-9]|1[0-2])/([0-9]{2})$", expiration)) {
      rtn = getString(R.string.payment_add_card_expiration_invalid_alert)
      binding.expirationTextInputLayout.error = rtn
    } else {
      binding.expirationTextInputLayout.error = null
    }
    return rtn
  }

  private fun validateName(): String {
    var rtn = ""
    val name = binding.holderNameEditText.text.toString()
    if (TextUtils.isEmpty(name)) {
      rtn = getString(R.string.payment_add_card_cardholder_name_missing_alert)
      binding.holderNameTextInputLayout.error = rtn
    } else if (!name.matches("^[A-Z]+ [A-Z]+$".toRegex())) {
      rtn = getString(R.string.payment_add_card_cardholder_name_invalid_alert)
      binding.holderNameTextInputLayout.error = rtn
    } else {
      binding.holderNameTextInputLayout.error = null
    }
    return rtn
  }

  /**
   * Uses the same pattern as validateExpiration and returns (month, year); any non-matching text
   * yields two empty strings.
   */
  fun getExpirationParts(): Pair<String, String> {
    var month = ""
    var year = ""
    val pattern = Pattern.compile("^(0[1-9]|1[0-2])/([0-9]{2})$")
    val matcher = pattern.matcher(binding.expirationEditText.text)
    if (matcher.find()) {
      if (matcher.groupCount() == 2) {
        month = matcher.group(1)
        year = matcher.group(2)
      }
    }
    return Pair(month, year)
  }

  // Fewer than three characters counts as no CVC.
  fun getCvc(): String {
    return if (binding.cvcEditText.text.length >= 3) {
      binding.cvcEditText.text.toString()
    } else {
      ""
    }
  }

  fun getEmail(): String {
    return if (binding.emailEditText.text.isNullOrEmpty()) {
      ""
    } else {
      binding.emailEditText.text.toString()
    }
  }

  fun getCardholderName(): String {
    return if (binding.holderNameEditText.text.isNullOrEmpty()) {
      ""
    } else {
      binding.holderNameEditText.text.toString()
    }
  }

  fun getCardNumber(): String {
    return binding.numberEditText.number
  }

  /**
   * True when any of card number, CVC or expiration has content; name and email are ignored, and a
   * CVC shorter than three characters counts as empty.
   */
  fun hasAnyInput(): Boolean {
    return !(TextUtils.isEmpty(getCardNumber()) && TextUtils.isEmpty(getCvc()) && TextUtils.isEmpty(
      binding.expirationEditText.text.toString()
    ))
  }

  fun validateAll(): Pair<Boolean, String> {
    // All five validators run while the arguments are built, so every field's error is refreshed.
    // Empty results are then dropped, the rest are joined with newlines, and blockingGet returns
    // at once. For example, a failing CVC and email give false and two lines, while an all-valid
    // form gives true and an empty string.
    val rtn = Observable.just(
        validateCardNumber(),
        validateExpiration(),
        validateCvc(),
        validateName(),
        validateEmail()
    ).filter(NonEmptyStringPredicate).toList()
        .map(MessageJoiner)
        .blockingGet()
    return Pair(TextUtils.isEmpty(rtn), rtn)
  }

  /**
   * Length limits come from the detected brand. An empty number, or an unknown brand below its
   * minimum, shows the number label as the error. A Visa below its minimum gets a range message.
   * Otherwise the length must equal the brand maximum, though a Visa may also equal its minimum.
   * With a minimum of 13 and a maximum of 16, a 14-digit Visa fails and 13 or 16 digits pass.
   */
  fun validateCardNumber(): String {
    var rtn = ""
    val brand: CardBrand = binding.numberEditText.brand
    val minNumberLength: Int = brand.minLength()
    val maxNumberLength: Int = brand.maxLength()
    val cardNumber = binding.numberEditText.number
    if (TextUtils.isEmpty(cardNumber)) {
      rtn = getString(R.string.payment_add_card_number_label)
      binding.numberTextInputLayout.error = rtn
    } else if (brand == CardBrand.UNKNOWN && cardNumber.length < minNumberLength) {
      rtn = getString(R.string.payment_add_card_number_label)
      binding.numberTextInputLayout.error = rtn
    } else if (brand == CardBrand.VISA && cardNumber.length < minNumberLength) {
      rtn = getString(
          R.string.payment_add_card_number_visa_length_invalid_alert,
          minNumberLength,
          maxNumberLength
      )
      binding.numberTextInputLayout.error = rtn
    } else if (cardNumber.length != maxNumberLength && !(brand == CardBrand.VISA && cardNumber.length == minNumberLength)) {
      rtn = getString(R.string.payment_add_card_number_length_invalid_alert, maxNumberLength)
      binding.numberTextInputLayout.error = rtn
    } else {
      binding.numberTextInputLayout.error = null
    }
    return rtn
  }

  /**
   * Joins the messages that survive the filter with newline separators for validateAll.
   */
  private object MessageJoiner : Function<List<String>, String> {
    private fun joinMessages(t: List<String>): String {
      return TextUtils.join("\n", t)
    }

    override fun apply(t: List<String>): String {
      return joinMessages(t)
    }
  }

  /**
   * validateAll uses this to drop validators that returned an empty string, meaning that field
   * passed.
   */
  private object NonEmptyStringPredicate : Predicate<String> {
    private fun isNonEmpty(t: String): Boolean {
      return !TextUtils.isEmpty(t)
    }

    override fun test(t: String): Boolean {
      return isNonEmpty(t)
    }

  }
}
