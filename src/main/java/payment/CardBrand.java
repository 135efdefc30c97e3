package payment;

/**
 * A card's brand, read from the first digits of its number, with how many digits it has and how
 * they are grouped when shown (American Express 4-6-5, the others 4-4-4-4).
 */
public enum CardBrand {
    AMERICAN_EXPRESS(15, 15, new int[]{4, 6, 5}),
    VISA(13, 16, new int[]{4, 4, 4, 4}),
    UNKNOWN(14, 16, new int[]{4, 4, 4, 4});

    private final int minLength;
    private final int maxLength;
    private final int[] groupLengths;

    CardBrand(int minLength, int maxLength, int[] groupLengths) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.groupLengths = groupLengths;
    }

    /** 34 or 37 is American Express, 4 is Visa; anything else, or no number, is UNKNOWN. */
    public static CardBrand fromNumber(String number) {
        if (number == null) {
            return UNKNOWN;
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return AMERICAN_EXPRESS;
        }
        if (number.startsWith("4")) {
            return VISA;
        }
        return UNKNOWN;
    }

    public int minLength() {
        return minLength;
    }

    public int maxLength() {
        return maxLength;
    }

    public int getMaxNumberLength() {
        return maxLength;
    }

    public int[] getGroupLengths() {
        return groupLengths.clone();
    }

    /** One space between each two groups. */
    public int getSeparatorCount() {
        return groupLengths.length - 1;
    }

    /** Whether index of the spaced text is where a space goes: 4, 9 and 14 for 4-4-4-4. */
    public boolean isSpacePosition(int index) {
        int groupEnd = -1;
        for (int i = 0; i < groupLengths.length - 1; i++) {
            groupEnd += groupLengths[i] + 1;
            if (index == groupEnd) {
                return true;
            }
        }
        return false;
    }
}
