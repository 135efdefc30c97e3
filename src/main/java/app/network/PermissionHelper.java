/*
 * Chooses the media-read permissions for the running Android version and turns permission names
 * into user-facing messages. On API 33 (TIRAMISU) and above it uses the image and video
 * permissions, and below that the external-storage permission. The request list and the granted
 * check follow the same version split. Messages look up each permission's label, join the labels
 * with a separator from resources and insert the result into a rationale or denied template
 * string.
 */
package app.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sylavo.tfam.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static String[] getRequiredPermissions() {
        // The request list must match the version split in hasRequiredPermissions; otherwise a
        // granted request could still fail the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[] {
                    PermissionGroup.IMAGE.permission,
                    PermissionGroup.VIDEO.permission
            };
        } else {
            return new String[] {
                    PermissionGroup.STORAGE.permission
            };
        }
    }

    /**
     * accept only READ_MEDIA_* and READ_EXTERNAL_STORAGE.
     */
    public static String getRationaleMessage(Context context, String... permissions) {
        // Permissions with no matching group are dropped from the label list, so an unknown
        // permission adds nothing to the message.
        return context.getString(R.string.permission_rationale, joinPermissionLabels(context, permissions));
    }

    /**
     * accept only READ_MEDIA_* and READ_EXTERNAL_STORAGE.
     */
    public static String getDeniedMessage(Context context, String... permissions) {
        return context.getString(R.string.permission_denied, joinPermissionLabels(context, permissions));
    }

    public static boolean hasRequiredPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above both image and video access must be granted; either one alone
            // returns false.
            return ContextCompat.checkSelfPermission(context, PermissionGroup.IMAGE.permission) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, PermissionGroup.VIDEO.permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(context, PermissionGroup.STORAGE.permission) == PackageManager.PERMISSION_GRANTED;
        }
    }


    private static String joinPermissionLabels(Context context, String... permissions) {
        // Labels keep the input order. All three groups share one label resource, so passing image
        // and video together gives that label twice, joined by the separator.
        String[] labels = PermissionGroup.resolveLabels(context, permissions).toArray(new String[0]);
        String separator = getLabelSeparator(context);
        return TextUtils.join(separator, labels);
    }

    private static String getLabelSeparator(Context context) {
        return context.getString(R.string.permission_label_separator);
    }

    public enum PermissionGroup {
        // STORAGE -> Android 12(31)以下にて、ストレージを読むための権限
        // IMAGE   -> Android 13(33)以上にて、画像を読むための権限
        // VIDEO   -> Android 13(33)以上にて、動画を読むための権限
        STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.permission_label_storage),
        IMAGE(Manifest.permission.READ_MEDIA_IMAGES, R.string.permission_label_storage),
        VIDEO(Manifest.permission.READ_MEDIA_VIDEO, R.string.permission_label_storage),
        ;

        /**
         * The manifest permission string that findLabelResId compares against the caller's input.
         */
        private final String permission;
        private final int labelResId;

        PermissionGroup(String permission, int labelResId) {
            this.permission = permission;
            this.labelResId = labelResId;
        }

        static List<String> resolveLabels(Context context, String... permissions) {
            List<String> labels = new ArrayList<>();

            // A null or empty array gives an empty list, and the joined text is then empty.
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    int resId = findLabelResId(permission);
                    // Positive ids only, which filters out the -1 returned for an empty or unknown
                    // permission.
                    if (resId > 0) {
                        labels.add(context.getString(resId));
                    }
                }
            }

            return labels;
        }

        /**
         * Scans the groups in declaration order and returns the label of the first exact match; an
         * empty, null or unmatched name gives -1.
         */
        static int findLabelResId(String permission) {
            if (TextUtils.isEmpty(permission)) {
                return -1;
            }

            for (PermissionGroup group : values()) {
                if (group.permission.equals(permission)) {
                    return group.labelResId;
                }
            }

            return -1;

        }
    }
}
