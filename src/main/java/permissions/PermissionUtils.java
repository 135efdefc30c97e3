package permissions;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.network.PermissionHelper;

/**
 * Runtime permission checks, on top of PermissionsDispatcher's, and (through PermissionHelper) the
 * messages shown when a permission needs a rationale or was denied.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean verifyPermissions(int... grantResults) {
        return permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults);
    }

    public static boolean allGranted(int... grantResults) {
        return verifyPermissions(grantResults);
    }

    public static boolean hasSelfPermissions(Context context, String... perms) {
        return permissions.dispatcher.PermissionUtils.hasSelfPermissions(context, perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        return hasSelfPermissions(context, perms);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... perms) {
        return permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, perms);
    }

    public static boolean shouldShowRationale(Activity activity, String... perms) {
        return shouldShowRequestPermissionRationale(activity, perms);
    }

    public static boolean shouldShowRationale(Fragment fragment, String... perms) {
        return permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(fragment, perms);
    }

    public static String getRationaleMessage(Context context, String... perms) {
        return PermissionHelper.getRationaleMessage(context, perms);
    }

    public static String getDeniedMessage(Context context, String... perms) {
        return PermissionHelper.getDeniedMessage(context, perms);
    }
}
