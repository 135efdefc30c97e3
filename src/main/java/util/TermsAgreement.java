package util;

import android.content.Context;

import app.cloud.AppSession;

/**
 * Whether the user agreed to the terms of use: starting an account from the welcome screen, which
 * links the terms, is the agreement, so a signed-in session counts as agreed.
 */
public final class TermsAgreement {

    private TermsAgreement() {
    }

    public static boolean isAgreed(Context context) {
        return AppSession.getInstance().isLoggedIn(context);
    }
}
