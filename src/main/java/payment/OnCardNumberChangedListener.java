package payment;

/** Told of the card number's digits and brand each time the number field changes. */
public interface OnCardNumberChangedListener {
    void onCardNumberChanged(String number, CardBrand brand);
}
