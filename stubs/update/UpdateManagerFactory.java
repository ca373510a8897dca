// Stands in for the store's in-app update service's factory (Play Core), which can't be had here.
package update;

import android.content.Context;

public class UpdateManagerFactory {

    public static UpdateManager create(Context context) {
        return new UpdateManager();
    }
}
