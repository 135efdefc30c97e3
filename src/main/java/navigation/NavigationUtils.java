package navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.entrance.activity.EntranceHowToPairingActivity;
import com.sylavo.tfam.entrance.activity.EntranceLoginActivity;
import com.sylavo.tfam.entrance.activity.EntranceRegisterAddressesActivity;
import com.sylavo.tfam.entrance.activity.EntranceRegisterChildrenActivity;
import com.sylavo.tfam.entrance.activity.EntranceRegisterPaymentActivity;
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;

/**
 * Where the entrance screens go next. A finished step starts SplashActivity in a new task, which
 * picks the next screen from the user's status; login and the pairing guide open on top. A new
 * family goes through the sign-up tutorial: children, addresses, then the payment choice.
 */
public final class NavigationUtils {

    private NavigationUtils() {
    }

    private static void startNewTask(Activity activity, Intent intent) {
        TaskStackBuilder.create(activity).addNextIntent(intent).startActivities();
    }

    private static void restart(Activity activity) {
        startNewTask(activity, new Intent(activity, SplashActivity.class));
    }

    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, EntranceLoginActivity.class));
    }

    public static void openInvited(Activity activity) {
        activity.startActivity(new Intent(activity, EntranceHowToPairingActivity.class));
    }

    /** Login in a new task, with the welcome screen below it. */
    public static void navigateToSignIn(Activity activity) {
        TaskStackBuilder.create(activity)
                .addNextIntent(new Intent(activity, EntranceWelcomeActivity.class))
                .addNextIntent(new Intent(activity, EntranceLoginActivity.class))
                .startActivities();
    }

    /** Back to the welcome screen, as its own task. */
    public static void navigateBack(Activity activity) {
        startNewTask(activity, new Intent(activity, EntranceWelcomeActivity.class));
    }

    /** A login that was the task's only screen goes back to the welcome screen. */
    public static void navigateBackFromLogin(Activity activity) {
        if (activity.isTaskRoot()) {
            navigateBack(activity);
        }
    }

    public static void navigateToMain(Activity activity) {
        restart(activity);
    }

    /** From the children step to the addresses step. */
    public static void navigateForward(Activity activity) {
        startNewTask(activity, EntranceRegisterAddressesActivity.Companion.createIntent(activity));
    }

    /** The addresses step, done or skipped, goes on to the payment choice. */
    public static void goToStep(Activity activity, int registeredCount) {
        startNewTask(activity, EntranceRegisterPaymentActivity.Companion.createIntent(activity));
    }

    public static void resumeRegistration(Activity activity) {
        restart(activity);
    }

    public static void continueRegistration(Activity activity) {
        restart(activity);
    }

    /** A new family starts the sign-up tutorial with its children step. */
    public static void navigateAfterCreate(Activity activity) {
        startNewTask(activity, EntranceRegisterChildrenActivity.Launcher.createIntent(activity));
    }

    public static void navigateAfterDelete(Activity activity) {
        restart(activity);
    }

    public static void navigateAfterLoginWithoutApply(Activity activity) {
        restart(activity);
    }

    public static void navigateAfterLoginWithPendingApply(Activity activity) {
        restart(activity);
    }

    public static void navigateAfterLoginWithAcceptedApply(Activity activity) {
        restart(activity);
    }

    public static void navigateAfterSnsLoginWithoutApply(Activity activity) {
        restart(activity);
    }

    public static void navigateAfterSnsLoginWithPendingApply(Activity activity) {
        restart(activity);
    }

    public static void navigateAfterSnsLoginWithAcceptedApply(Activity activity) {
        restart(activity);
    }
}
