// Stand-in for Icepick (no registry here serves it): writes and reads a field type Bundle can't hold.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
