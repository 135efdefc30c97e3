/*
 * Builds the app's outgoing Intents and one IntentFilter: app settings, store pages, text and
 * image sharing, email, image picking and cropping, deep-link launch and a library-licenses
 * screen. Files are handed to other apps as content URIs from FileProvider under one fixed
 * authority. The crop builder also grants URI access to every activity that matches it. The two
 * resolve checks let callers test an intent before starting it, and createAppSettingsIntent
 * already does so.
 */
package app.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.sylavo.tfam.R;

import java.io.File;
import java.util.List;

import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;

public class IntentFactory {


    public static Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (canResolveIntent(context, intent)) {
            return intent;
        }

        // Returns null when no activity handles the settings action, so callers must null-check
        // before starting it.
        return null;
    }

    public static Intent createCropIntent(Context context, Uri source, Uri destination) {
        Uri srcUri = source;
        // Only file-scheme sources are turned into content URIs; a content URI is passed through
        // unchanged.
        if (srcUri.getScheme().equals("file")) {
            srcUri = FileProvider.getUriForFile(
                    context,
                    getFileProviderAuthority(),
                    new File(srcUri.getPath())
            );
        }

        // The destination is always rebuilt from its path as a FileProvider URI, whatever its
        // scheme.
        Uri outputUri = FileProvider.getUriForFile(
                context,
                getFileProviderAuthority(),
                new File(destination.getPath())
        );

        // Asks the crop activity for a 300 by 300 square result. The read flag lets the receiver
        // open the source URI in the intent data.
        final Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(srcUri, "image/*")
                .putExtra("outputX", 300)
                .putExtra("outputY", 300)
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("scale", true)
                .putExtra("return-data", true)
                .putExtra("output", outputUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The output URI travels as an extra, so the grant flags on the intent do not reach it.
        // Each package whose activity matches with MATCH_DEFAULT_ONLY is therefore granted read
        // and write access to it explicitly.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(
                    packageName,
                    outputUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION
            );
        }

        return intent;
    }

    public static Intent createAppMarketIntent() {
        return createMarketIntent("com.sylavo.tfam");
    }

    public static Intent createAppWebStoreIntent() {
        return createPlayStoreWebIntent("com.sylavo.tfam");
    }

    public static Intent createInstagramShareIntent(Context context, File mediaToShare) {
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority.
        Uri uri = FileProvider.getUriForFile(context, getFileProviderAuthority(), mediaToShare);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Pinning the package sends the share straight to Instagram with no chooser. Starting it
        // fails with ActivityNotFoundException if that app is missing.
        share.setPackage("com.instagram.android");
        return share;
    }

    public static Intent createEmailIntent(String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // The argument is parsed as a whole URI, so callers must pass a full mailto: URI, not a
        // bare address.
        emailIntent.setData(Uri.parse(email));
        return emailIntent;
    }

    public static Intent createShareChooser(String text, String dialogTitle) {
        return Intent.createChooser(createShareTextIntent(text), dialogTitle);
    }

    public static Intent createShareTextIntent(String text) {
        // setFlags replaces all flags with NEW_TASK, which allows starting the intent from a
        // non-activity context.
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * Matches all eight photo-upload outcome broadcasts, so one receiver can handle success, no
     * upload and each failure kind.
     */
    public static IntentFilter createPhotoUploadFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_UNKNOWN");
        intentFilter.addAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_FILE_IO");
        intentFilter.addAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_USER_INFO");
        intentFilter.addAction("com.sylavo.tfam.ACTION_PHOTO_FAIL_DATA_NOT_FOUND");
        intentFilter.addAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_AWS_TOKEN");
        intentFilter.addAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_TRANSFER");
        intentFilter.addAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_NONE");
        intentFilter.addAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_SUCCESS");
        return intentFilter;
    }

    public static Intent createPickImageIntent() {
        // A null chooser title leaves the system's default title in place.
        return Intent.createChooser(
                new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                ),
                null
        );
    }

    public static Intent createMarketIntent(String packageName) {
        // The market: scheme opens the store app. When no store app is present,
        // createPlayStoreWebIntent gives the same page over http.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_TASK allows launching
        // from a non-activity context.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        return goToMarket;
    }

    public static Intent createMarketIntentFromLink(String link) {
        return createMarketIntent(Uri.parse(link).getQueryParameter("id"));
    }

    public static Intent createJoinUsIntent(Context context) {
        // Builds the intent for an AboutLibraries activity: light style, a title from resources,
        // an HTML description, licenses shown and the version line hidden.
        return new LibsBuilder()
                .withActivityStyle(Libs.ActivityStyle.LIGHT)
                .withActivityTitle(context.getString(R.string.join_us))
                .withAboutDescription(
                        "<br /><i>Join Us</i>" +
                                "<br />* " +
                                "<a href=\"https://company.example/\">Example Co.</a>"
                )
                .withAboutIconShown(true)
                .withAboutVersionString("27.0.0")
                .withVersionShown(false)
                .withLicenseShown(true)
                .intent(context);
    }

    public static Intent createAppLaunchIntent(Context context, String targetPath) {
        if (TextUtils.isEmpty(targetPath)) {
            // A null or empty target falls back to the home path. Any given path is appended as
            // is, so it must start with a slash.
            targetPath = "/home";
        }

        return new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(Logger.getAppScheme(context) + "://launch" + targetPath)
        );
    }

    public static Intent createPlayStoreWebIntent(String packageName) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);

        return goToMarket;
    }

    /**
     * Queries with flags 0, so activities without the DEFAULT category also count. Any Throwable
     * is logged as non-fatal and treated as not resolvable.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        try {
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                return true;
            }
        } catch (Throwable throwable) {
            Logger.logNonFatal("not found Settings", throwable);
        }

        return false;
    }

    /**
     * Unlike canResolveIntent, this requires a MATCH_DEFAULT_ONLY match and lets exceptions
     * propagate.
     */
    public static boolean hasResolvableActivity(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfos != null && !resolveInfos.isEmpty();
    }

    private static String getFileProviderAuthority() {
        // getUriForFile succeeds only when this string equals the authority of a declared
        // FileProvider.
        return "com.sylavo.tfam.androidx.core.content.FileProvider";
    }

}
