/*
 * Gives the installation id directly and its token as an asynchronous Task, and accepts a nullable
 * listener that is called with an installation id string.
 */
package app.installation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

public interface InstallationIdProvider {

    String getId();

    @NonNull
    Task<String> getToken();

    void addIdListener(@Nullable IdListener idListener);

    interface IdListener {
        void onIdChanged(String installationId);
    }
}
