package com.sylavo.tfam.util.creditcard;

import payment.CardBrand;
import payment.OnCardNumberChangedListener;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

/**
 * EditText for card numbers that keeps the digits split into the brand's groups with single
 * spaces. Listeners get the number without spaces.
 */
public class CreditCardNumberEditText extends AppCompatEditText {
    private ArrayList<OnCardNumberChangedListener> listeners;

    public CreditCardNumberEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView();
    }

    public CreditCardNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView();
    }

    @Override
    public final void setInputType(int type) {
        // The input type is fixed; the numeric keyboard comes from the raw input type.
        super.setInputType(InputType.TYPE_NULL);
    }


    @Override
    public final void setRawInputType(int type) {
        // Always use a numeric keyboard.
        super.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initView() {
        // The raw type must be set second, because setInputType also overwrites the type the
        // keyboard reads.
        super.setInputType(InputType.TYPE_NULL);
        super.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // This replaces any filters set earlier, including a maxLength from XML. Length is capped
        // by the brand inside the filter.
        setFilters(new InputFilter[]{
                new CardNumberKeyListener()
        });

        addTextChangedListener(textWatcher);
    }

    /**
     * Returns the {@link CardBrand} determined from the current number.
     * @return the brand
     */
    public CardBrand getBrand() {
        // The brand is worked out again from the digits on every call.
        return CardBrand.fromNumber(getNumber());
    }

    /**
     * Gets the current number of the {@link CreditCardNumberEditText}
     * with all spaces removed.
     * @return the current number string
     */
    @NonNull
    public String getNumber() {
        Editable editable = getText();
        return removeAllSpaces(editable == null ? "" : editable.toString());
    }

    /**
     * Takes a snapshot of the text and selection before each edit, then reformats the whole text
     * afterwards.
     */
    private final TextWatcher textWatcher =
            new TextWatcher() {
                private int previousStart;
                private int previousEnd;
                private String previousText;

                private void notifyListeners(
                        @NonNull String number,
                        @NonNull CardBrand brand) {
                    if (listeners == null) {
                        return;
                    }

                    final ArrayList<OnCardNumberChangedListener> tempListeners = listeners;
                    final int listenerCount = tempListeners.size();
                    for (int i = 0; i < listenerCount; i++) {
                        tempListeners.get(i).onCardNumberChanged(number, brand);
                    }
                }

                @Override
                public void beforeTextChanged(
                        CharSequence s,
                        int start,
                        int count,
                        int after) {
                    // afterTextChanged uses this snapshot to spot a backspace over a space and to
                    // place the cursor.
                    previousText = s.toString();
                    previousStart = getSelectionStart();
                    previousEnd = getSelectionEnd();
                }

                @Override
                public void onTextChanged(
                        CharSequence s,
                        int start,
                        int before,
                        int count) {
                    // Unused
                }

                @Override
                public void afterTextChanged(Editable s) {
                    stripSpaces(previousText);
                    int previousLength = previousText.length();

                    String textStripped = stripSpaces(s.toString());
                    CardBrand brand = CardBrand.fromNumber(textStripped);

                    // A backspace right behind a space also removes the digit before that space.
                    boolean deleteChar = previousStart > 1 && previousStart == previousEnd
                            && getSelectionStart() == previousStart - 1
                            && getSelectionStart() == getSelectionEnd()
                            && previousStart < previousLength
                            && hasCharAt(previousText, previousStart - 1, ' ');

                    // The text is rebuilt from the current content and written back only if it
                    // differs.
                    StringBuilder builder = new StringBuilder(s);

                    // Example with groups of four: "4242 4242" with the cursor at 5, then
                    // backspace, gives "42424242" with the cursor at 4. Deleting index 3 leaves
                    // "4244242", which is shown as "4244 242".
                    if (deleteChar && !hasCharAt(previousText, previousStart, ' ')) {
                        builder.deleteCharAt(getSelectionStart() - 1);
                    }
                    // All spaces are stripped and then put back from the brand. A space typed or
                    // pasted anywhere ends up only at a group boundary.
                    removeSpacesFrom(builder, 0);
                    formatGroups(builder, brand, 0);
                    int newCursorPosition;

                    // Listeners fire only when the text is already formatted. The replace below
                    // runs this watcher again, and that inner pass does the notifying.
                    if (TextUtils.equals(s, builder)) {
                        notifyListeners(textStripped, brand);
                    } else {
                        s.replace(0, s.length(), builder.toString());
                        StringBuilder oldBuilder = new StringBuilder(previousText);
                        // The cursor drops the spaces before it, gains the group spaces at or
                        // before it, and is capped at the brand's longest formatted length.
                        int cursorWithoutSpaces = removeSpacesFrom(oldBuilder,
                                deleteChar ? previousStart - 1 : previousStart);
                        newCursorPosition = formatGroups(oldBuilder, brand, cursorWithoutSpaces);
                        int min = Math.min(newCursorPosition, brand.getMaxNumberLength()
                                + brand.getSeparatorCount());
                        setSelection(min);
                    }
                }
            };

    /**
     * Input filter that lets only digits and spaces through. It drops spaces that don't fall on a
     * group position for the brand, and trims input that would go past the brand's formatted
     * length.
     */
    private static class CardNumberKeyListener extends NumberKeyListener {

        // Digits and the space separator.
        @NonNull
        private final char[] acceptedChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', ' '};

        @Override
        @NonNull
        protected char[] getAcceptedChars() {
            return acceptedChars;
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER;
        }

        /**
         * To handle a pasted number longer than the max length of the field.
         */
        @Nullable
        private static CharSequence truncateInput(
                int maxLength,
                @NonNull CharSequence source,
                int start,
                int end,
                @NonNull Spanned dest,
                int dstart,
                int dend) {

            // Room left is maxLength minus the text that remains outside the replaced range.
            // Example: max 19, 18 characters, nothing replaced, so keep is 1.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                // There is no space for this input. Disregard it.
                return "";
            }

            if (keep >= end - start) {
                // Return null to indicate that there was no truncation necessary.
                return null;
            }

            // Adjust keep to not cause an invalid pair of UTF-16 chars to be created.
            keep -= start + keep > 0 && Character.isHighSurrogate(source.charAt(start + keep - 1))
                    ? 1 : 0;
            if (keep == 0) {
                return "";
            }

            return source.subSequence(start, start + keep);
        }

        @Override
        @Nullable
        public CharSequence filter(
                @NonNull CharSequence source,
                int start,
                int end,
                @NonNull Spanned dest,
                int dstart,
                int dend) {
            // The parent drops every character except digits and space. An empty result means
            // nothing is left to insert.
            CharSequence result = super.filter(source, start, end, dest, dstart, dend);
            if (TextUtils.equals(result, "")) {
                return "";
            }

            // Continue with the filtered text, or with the source when nothing was filtered.
            CharSequence output;
            if (result != null) {
                output = result;
                end = result.length();
                start = 0;
            } else {
                output = source;
            }

            // The brand comes from the text as it would read after this edit, so a paste that
            // changes the brand uses the new grouping.
            String newText = new StringBuilder(dest).replace(dstart, dend,
                    output.subSequence(start, end).toString()).toString();
            CardBrand brand = CardBrand.fromNumber(CreditCardNumberEditText.stripSpaces(
                    newText));

            // The loop below walks from the right, so each deletion leaves the indices still to be
            // checked unchanged.
            CharSequence newOutput = new StringBuilder(output.subSequence(start, end));

            // Remove any spaces that occur at non-grouping indices
            for (int index = end - 1; index >= start; index--) {
                // If this is actually a space, then remove it
                if (newOutput.charAt(index) == ' ' && !brand.isSpacePosition(index + dstart)) {
                    ((StringBuilder) newOutput).deleteCharAt(index);
                }
            }

            if (!TextUtils.equals(output, newOutput)) {
                output = newOutput;
                // Set the new start and end based on the length of the new string
                start = 0;
                end = output.length();
            }

            // The limit is the most digits plus the separators between them.
            CharSequence truncatedInput = truncateInput(brand.getMaxNumberLength() + brand.getSeparatorCount(),
                    output, start, end, dest, dstart, dend);
            // If the result returned from truncation is defined, then we should return it since the
            // original length of the input was not valid.
            return truncatedInput != null ? truncatedInput : output;
        }
    }

    /**
     * Adds spaces between the groups of the given {@link CardBrand} in the given
     * {@link StringBuilder} and returns the new cursor position.
     *
     * @param builder the StringBuilder to format
     * @param brand the brand which determines the grouping of numbers separated by spaces
     * @param startFromRight the cursor position before formatting
     * @return the cursor position after formatting
     */
    private static int formatGroups(
            @NonNull StringBuilder builder,
            @NonNull CardBrand brand,
            int startFromRight) {
        return insertGroupSpaces(builder, brand, startFromRight);
    }

    /**
     * Removes all spaces from the {@link StringBuilder} and returns the given cursor
     * position moved left by the spaces removed before it.
     */
    private static int removeSpacesFrom(
            @NonNull StringBuilder builder,
            int fromCursorFromTheLeft) {

        // Example: "4242 4242" with the cursor at 7 becomes "42424242" with the cursor at 6.
        int newCursorPosition = fromCursorFromTheLeft;

        //checking the space character from the right.
        for (int i = builder.length() - 1; i >= 0; i--) {
            if (builder.charAt(i) == ' ') {
                builder.deleteCharAt(i);
                // Because we're deleting from the right to left here, if the location we're
                // deleting is before the index, we need to decrement the index.
                if (i < fromCursorFromTheLeft) {
                    newCursorPosition--;
                }
            }
        }

        return newCursorPosition;
    }

    @NonNull
    private static String removeAllSpaces(@NonNull String str) {
        return str.replace(String.valueOf(' '), "");
    }

    @NonNull
    private static String stripSpaces(@NonNull String input) {
        return removeAllSpaces(input);
    }

    /**
     * Inserts a space after each group of the brand and returns the cursor position
     * moved right by the spaces inserted at or before it.
     */
    private static int insertGroupSpaces(
            @NonNull StringBuilder builder,
            @NonNull CardBrand brand,
            int startFromRight) {

        // Example, groups of four: digits "42424242" with the cursor at 6 get one space at index
        // 4, and the function returns 7.
        int rightDigitsSeen = 0;
        int previousRightIndex = 0;
        int[] tags = brand.getGroupLengths();

        for (int groupLength : tags) {
            int groupEnd = groupLength + previousRightIndex;
            // A group gets a space only when at least one digit follows it, so the text never ends
            // with a space.
            if (builder.length() <= groupEnd) {
                break;
            }

            builder.insert(groupEnd, ' ');
            // Earlier inserted spaces have already shifted the indices, so the cursor is compared
            // after adding them.
            if (groupEnd <= startFromRight + rightDigitsSeen) {
                rightDigitsSeen++;
            }
            previousRightIndex = groupEnd + 1;
        }

        return startFromRight + rightDigitsSeen;
    }

    private static boolean isCharAt(
            @NonNull CharSequence seq,
            int index,
            char character) {
        // An index past the end gives false rather than throwing.
        return (index < seq.length())
                && (seq.charAt(index) == character);
    }

    private static boolean hasCharAt(
            @NonNull CharSequence seq,
            int index,
            char character) {
        return isCharAt(seq, index, character);
    }
}
