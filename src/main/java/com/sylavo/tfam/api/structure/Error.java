/*
 * Pairs an integer error code with a message, and defines the known code values as int constants
 * inside the ErrorCode annotation. The codes are mostly grouped by their first three digits per
 * area. All listed values are distinct, so a code maps to at most one constant name.
 */
package com.sylavo.tfam.api.structure;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Error {
    private final int code;
    private final String message;

    /**
     * The code can be any int, and nothing checks it against the ErrorCode constants.
     */
    public Error(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * SOURCE retention drops this annotation after compiling, so it only marks ints for tools and
     * readers. The constants are compile-time values inlined where they are used, so changing one
     * means rebuilding every user.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {

        /* The mock error of the development for mock. */
        int MOCK_ERROR_CODE = 0;

        /* Common Part */
        int SERVER_ERROR = 101001;
        int REQUEST_VALIDATE_ERROR = 101002;
        int AUTH_ERROR = 101003;
        int INVALID_ERROR = 101004;
        int OFFLINE_ERROR = 101005;

        /* User Part **/
        int USER_CREATE_EMAIL_EXISTS = 201001;
        int USER_CREATE_EMAIL_ERROR = 201004;
        int FAILED_TO_UPDATE_EMAIL = 201013;
        /**
         * Codes are not in numeric order within a group; for example, 201005 comes after 201013.
         * Check the whole list for clashes before adding a new code.
         */
        int EMAIL_DOES_NOT_EXIST = 201005;

        int INVALID_FAMILY_ID = 203000;
        int COLLAGE_REFRESH_FAILED = 205001;

        /* Payment Part */
        int PAYMENT_FAILURE = 220002;
        int INVALID_CREDIT_CARD = 220009;
        int INVALID_PAYMENT_AMOUNT = 220007;

        // Yearly contract
        int YEARLY_CONTRACT_ORDER_FAILED = 290001;
        int YEARLY_CONTRACT_ORDER_ADDRESS_COUNT = 290002;
        int YEARLY_CONTRACT_RUNNING = 290003;

        // Point
        int EMAIL_IS_NOT_REGISTERED = 320001;
        int INVALID_POINT = 320002;
        int POINT_NOT_AVAILABLE_GOODS = 320005;
        int INSUFFICIENT_POINT_BALANCE = 350001;

        // Referral
        int INVALID_CAMPAIGN_CODE = 330001;
        int NOT_REGISTERED_EMAIL = 330002;
        int INVALID_REFERRAL_CODE = 330003;
        int ALREADY_APPLIED_REFERRAL_CODE = 330004;
        int SAME_FAMILY = 330005;
        int ALREADY_ORDER = 330006;
        int LIMIT_OF_INPUT = 330007;
        int LIMIT_OF_CAMPAIGN = 330009;
        int LIMIT_OF_PER_PERSON = 330010;
        int LIMIT_OF_CAMPAIGN_ON_INPUT = 330011;

        /**
         * These two sit outside any labelled group, and their leading digits differ from the
         * referral codes around them.
         */
        int FAILED_TO_DELETE_PHOTO_DATA = 202003;
        int UNDER_CONTRACT = 310003;

        // Coupon Error
        int COUPON_CODE_INVALID = 240001;
        int COUPON_CODE_LIMIT = 240002;
        int COUPON_CODE_ALREADY_REGISTERED = 240003;
        int COUPON_CODE_EXPIRE_DATE = 240004;
        int COUPON_CODE_INVALID_CAUSE_PARTNER = 240005;
        int COUPON_CODE_INVALID_YOUR_COUPON = 240006;

        /* Address */
        int NAME_UNPRINTABLE_CHARACTER = 230006;
        int ADDRESS1_UNPRINTABLE_CHARACTER = 230007;
        int ADDRESS2_UNPRINTABLE_CHARACTER = 230008;
        int ADDRESS_NOT_FOUND = 300003;
        int PAST_PHOTO_CALENDAR_ADDRESS_COUNT = 250006;
    }
}
