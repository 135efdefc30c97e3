/*
 * Static text helpers. Prices are formatted in the default locale's currency style with a given
 * currency code. Numbers go through an ICU ordinal formatter in one locale case and become plain
 * digits otherwise. There are also empty-string checks and a hand-built English ordinal suffix.
 */
package app.network;

import com.ibm.icu.text.RuleBasedNumberFormat;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFormatter {

    public static String formatPrice(Double price, String currencyCode) {
        try {
            // Currency.getInstance throws IllegalArgumentException for a code it does not know,
            // which the catch below turns into a placeholder.
            Currency currency = Currency.getInstance(currencyCode);
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
            numberFormat.setCurrency(currency);
            // The minimum fraction digits follow the currency, so a two-digit currency always
            // shows cents and a zero-digit currency shows none.
            numberFormat.setMinimumFractionDigits(currency.getDefaultFractionDigits());
            return numberFormat.format(price);
        } catch (IllegalArgumentException e) {
            Logger.logNonFatal("Failed to format price. currency: " + currencyCode, e);
            // Callers get this fixed placeholder instead of an exception for a bad currency code.
            return "--";
        }
    }


    public static String formatNumber(int number) {
        String currentLanguage = Locale.getDefault().getLanguage();
        if (currentLanguage.equals("")) {
            try {
                return new RuleBasedNumberFormat(Locale.US, RuleBasedNumberFormat.ORDINAL)
                        .format(number);
            } catch (Throwable throwable) {
                return String.valueOf(number);
            }
        }

        return String.valueOf(number);
    }

    public static boolean isNotEmpty(String maxHeader) {
        return !"".equals(maxHeader);
    }

    public static boolean isNotEmptyValue(String value) {
        return !"".equals(value);
    }

    /**
     * The English ordinal of a number: 1st, 2nd, 3rd, 4th, ... with 11th to 13th as exceptions.
     */
    public static String intToOrdinal(int number) {
        // Example: 112 gives lastTwo 12, so "th" (112th); 22 gives lastTwo 22 and 22 % 10 == 2, so
        // "nd". For negative input the Java remainder is negative, so -1 becomes "-1th".
        int lastTwo = number % 100;
        String suffix = lastTwo >= 11 && lastTwo <= 13 ? "th"
                : number % 10 == 1 ? "st" : number % 10 == 2 ? "nd" : number % 10 == 3 ? "rd" : "th";
        return number + suffix;
    }
}
